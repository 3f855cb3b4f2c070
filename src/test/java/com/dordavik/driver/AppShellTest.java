/*
 * Robolectric tests of the app shell: splash timing, the notification channel, the cache, React
 * screens and native modules, logging, the version check, the foreground service, and the network,
 * GPS and battery prompts. Each test starts from a reset Backend replacement. Each also runs with
 * the battery exemption and location permissions granted, so MainActivity prompts only when a test
 * takes a setting away. Work posted to the main looper is driven through Idle, so assertions see
 * results only after the needed idling.
 */
package com.dordavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dordavik.driver.keep.service.ForegroundService;
import com.dordavik.driver.myreact.geolocation.AMapGeolocationModule;
import com.dordavik.driver.tools.FileUtil;
import com.dordavik.driver.util.FileUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonArray;
import com.haohaohu.cachemanage.CacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import backend.Backend;
import me.pqpo.librarylog4a.Log4a;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * The application Robolectric created for this test, used both as the context and as the
     * ReactApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    /**
     * reset clears whatever backend state an earlier test changed, such as the versionCode or an
     * order's status.
     */
    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        backend.reset();
        // With the exemption granted here, MainActivity starts no battery request, which
        // batteryExemptionIsAskedOnlyWhenMissing checks before revoking it.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The React context of the application's host, through which tests reach native modules and
     * the events sent to JavaScript.
     */
    private ReactContext reactContext() {
        return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Assumes the content view's first child is the ReactRootView, and throws ClassCastException
     * otherwise.
     */
    private static Bundle launchOptions(android.app.Activity activity) {
        return ((ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getAppProperties();
    }

    /**
     * Idling 1999 ms, then 1 ms more, pins the splash delay to exactly 2000 ms: nothing starts
     * before that, and MainActivity starts right at it.
     */
    @Test
    public void splashOpensMainActivityAfterTwoSecondsAndFinishes() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).create().get();
        Idle.forMillis(1999);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Idle.forMillis(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash shows that the static finishActivity finishes the latest instance.
        LaunchActivity latest = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        LaunchActivity.finishActivity();
        assertTrue(latest.isFinishing());
    }

    @Test
    public void startCreatesTheNotificationChannel() {
        // The channel is read right after the application exists, with no activity built, so
        // application startup must have created it.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertEquals("XunLian", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.RED, channel.getLightColor());
        assertTrue(Arrays.equals(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}, channel.getVibrationPattern()));
    }

    /**
     * After app.onCreate runs again, the stored value still comes back. Meanwhile the cache folder
     * holds files, yet none is named by the plain key.
     */
    @Test
    public void cacheKeepsValuesUnderEncryptedKeysAcrossAFreshInit() {
        JsonArray trail = new JsonArray();
        trail.add("23.09,113.32");
        CacheUtil.put("currentCoordinate", trail);
        app.onCreate();
        assertEquals(trail, CacheUtil.get("currentCoordinate", JsonArray.class));
        List<String> names = Arrays.asList(FileUtils.getCacheDir(app).list());
        assertFalse(names.isEmpty());
        assertFalse(names.contains("currentCoordinate"));
    }

    @Test
    public void reactScreensGetTheirComponentAndLaunchOptions() {
        // The SCREEN and DATA extras must reach JavaScript unchanged as the root view's launch
        // properties.
        Intent intent = new Intent(app, MainActivity.class).putExtra("SCREEN", "Cost").putExtra("DATA", "7,3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        ReactRootView root = (ReactRootView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("XunLian", root.getJSModuleName());
        assertEquals("Cost", root.getAppProperties().getString("SCREEN"));
        assertEquals("7,3", root.getAppProperties().getString("DATA"));

        // Without extras, both launch properties are null.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).create().get();
        assertNull(launchOptions(second).getString("SCREEN"));
        assertNull(launchOptions(second).getString("DATA"));
        assertEquals("Second", ((ReactRootView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getJSModuleName());
        // getInstance and finishActivity act on the newest SecondActivity only, so the earlier one
        // keeps running.
        SecondActivity latest = Robolectric.buildActivity(SecondActivity.class).create().get();
        assertEquals(latest, SecondActivity.getInstance());
        SecondActivity.finishActivity();
        assertTrue(latest.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void hostCreatesEveryPackagesModulesUnderUniqueNames() {
        Set<String> names = new HashSet<>();
        for (NativeModule module : reactContext().getNativeModules()) {
            // Set.add returns false for a repeat, and the message names the module, so a clash
            // fails on the duplicated name.
            assertTrue(module.getName(), names.add(module.getName()));
        }
        assertTrue(names.containsAll(Arrays.asList("RNTest", "AMapGeolocation", "AMapActivity")));
    }

    @Test
    public void logsGoToLogcatAndToTheDaysFile() throws Exception {
        // Creating MainActivity sets up logging.
        Robolectric.buildActivity(MainActivity.class).create();
        Log4a.i("Net", "order 7 loaded");
        // The flush is needed before reading, or buffered lines may not be in the file yet.
        Log4a.flush();
        // The log file is named by the day as yyyy_MM_dd inside the log folder. The line must show
        // up both there and in logcat under the tag with the "Log4a-" prefix.
        File file = new File(FileUtils.getLogDir(app), new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date()));
        String text = read(file);
        assertTrue(text, text.contains("Log4a-Net") && text.contains("order 7 loaded"));
        assertFalse(ShadowLog.getLogsForTag("Log4a-Net").isEmpty());
    }

    @Test
    public void deviceInfoIsWrittenOnlyOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).create();
        File device = new File(app.getExternalFilesDir("logs"), "device");
        assertTrue(read(device).contains("Manufacturer="));
        // The file is overwritten with a marker. A second MainActivity leaving the marker intact
        // shows that the device info is not written again once the file exists.
        FileUtil.writeFile(device.getPath(), "kept", false);
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals("kept", read(device));
    }

    @Test
    public void updateDialogOnlyForANewerVersion() {
        // Code 1 must not count as newer, so no dialog may appear.
        backend.setVersionCode(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check runs after a delay, so 3000 ms are idled first. settle then waits a full
        // second, because the absence of a dialog cannot be waited for directly.
        Idle.forMillis(3000);
        Idle.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.setVersionCode(2);
        Robolectric.buildActivity(MainActivity.class).setup();
        Idle.forMillis(3000);
        // The answer comes from a network thread, so the test polls the looper until the dialog
        // appears.
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("发现新版本"));
    }

    @Test
    public void mainActivityStartsTheForegroundService() {
        Robolectric.buildActivity(MainActivity.class).create();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        // The started service is run through create and startCommand to get its foreground
        // notification, which must use channel "1", the channel checked above.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("1", notification.getChannelId());
    }

    @Test
    public void batteryExemptionIsAskedOnlyWhenMissing() {
        MainActivity exempt = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(shadowOf(exempt).getNextStartedActivity());

        // Revoking the exemption makes the next MainActivity ask for it, with a package: URI for
        // this app.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());
    }

    /**
     * setup runs create, start and resume, where the settings checks show their prompt. The
     * activity goes out through the array because the method already returns the dialog.
     */
    private AlertDialog resumeWithDialog(MainActivity[] holder) {
        holder[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click runs whatever the button's listener posted.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Idle.forMillis(0);
    }

    @Test
    public void offlineDialogFinishesOrOpensSettingsThenEndsTheProcess() {
        // With no active network, every resume of MainActivity raises the offline prompt.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity[] main = new MainActivity[1];
        click(resumeWithDialog(main), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main[0].isFinishing());

        // The positive button opens the roaming settings, but the process is killed only when that
        // screen's result comes back.
        click(resumeWithDialog(main), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, settings.getAction());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        shadowOf(main[0]).receiveResult(settings, 0, null);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void gpsDialogFinishesOrOpensSettingsThenChecksAgain() {
        // With GPS off, the prompt from SettingsUtil.checkGPS appears on resume.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity[] main = new MainActivity[1];
        click(resumeWithDialog(main), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main[0].isFinishing());

        AlertDialog first = resumeWithDialog(main);
        click(first, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The result of the settings screen triggers a new check, which must raise a new prompt
        // rather than the first one.
        shadowOf(main[0]).receiveResult(settings, 0, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(first, again);
        // The resume that follows the result checks again and keeps the same prompt up.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main[0]);
        // SettingsUtil keeps a showing prompt with the same title on the same context, so the
        // later resume adds none.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(again.isShowing());
    }

    @Test
    public void rnTestToastsAndGivesItsConstants() {
        RNTest module = reactContext().getNativeModule(RNTest.class);
        // The toast must carry both the text and the duration passed in. The module's constants
        // map SHORT and LONG to Toast's values.
        module.show("收到新订单", Toast.LENGTH_LONG);
        assertEquals("收到新订单", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(Toast.LENGTH_SHORT, module.getConstants().get("SHORT"));
        assertEquals(Toast.LENGTH_LONG, module.getConstants().get("LONG"));
    }

    @Test
    public void geolocationSendsFixesToJavaScriptUntilStopped() {
        ReactContext context = reactContext();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1);
        fix.setLongitude(113.3);
        // A GPS fix on the shadow LocationManager must reach JavaScript as an onLocationChanged
        // event with its latitude, once the looper is idled.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Idle.forMillis(0);
        int sent = context.getEmittedEvents().size();
        Object[] last = context.getEmittedEvents().get(sent - 1);
        assertEquals("onLocationChanged", last[0]);
        assertEquals(23.1, ((WritableMap) last[1]).getDouble("latitude"), 1e-9);

        // After stop, a fix adds no events; after start, fixes flow again. The count taken before
        // stop is the baseline for both checks.
        AMapGeolocationModule.stop();
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Idle.forMillis(0);
        assertEquals(sent, context.getEmittedEvents().size());
        AMapGeolocationModule.start();
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Idle.forMillis(0);
        assertTrue(context.getEmittedEvents().size() > sent);
    }
}
