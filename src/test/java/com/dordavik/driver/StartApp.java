/*
 * Launches the app the way the launcher does, for manual runs. It resolves the manifest's launcher
 * activity and shows it, idles 2000 ms for the splash delay, then shows whatever activity the
 * splash started. With -Dscreen and -Djson, it also calls the matching AMapActivityModule open
 * method by reflection, then shows the activity that call started. Each shown activity is saved as
 * a 720x1280 PNG under target/screens.
 */
package com.dordavik.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dordavik.driver.myreact.view.AMapActivityModule;
import com.facebook.react.ReactApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.Backend;

/**
 * Starts the app as Android does: the manifest's launcher activity, with the backend replacement
 * running. Run with `mvn -B test -Dtest=StartApp`; add `-Dscreen=orderDetail|mapDetail|receiveOrder
 * -Djson=FILE` to open that screen the way JavaScript does, through the AMapActivity module.
 * Screenshots go to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints where the Backend replacement listens, so the running app can be matched to it.
        System.out.println("backend at " + Backend.shared().url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that answers MAIN with LAUNCHER in this package. An empty match
        // list throws here.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, info.activityInfo.name);
        Activity activity = show(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The splash starts the next activity only after the 2000 ms idled above, so
        // getNextStartedActivity is empty before that.
        activity = show(shadowOf(app).getNextStartedActivity());
        String screen = System.getProperty("screen");
        if (screen != null) {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("json"))), StandardCharsets.UTF_8);
            AMapActivityModule module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                    .getCurrentReactContext().getNativeModule(AMapActivityModule.class);
            // The method name comes from the screen value with its first letter upper-cased, so
            // "orderDetail" calls openOrderDetail(String) with the file's text. An unknown screen
            // throws NoSuchMethodException.
            AMapActivityModule.class.getMethod("open" + Character.toUpperCase(screen.charAt(0)) + screen.substring(1), String.class)
                    .invoke(module, json);
            // The open method starts the activity from the main screen, so the started intent is
            // read from that activity's shadow.
            show(shadowOf(activity).getNextStartedActivity());
        }
    }

    /**
     * Builds the intent's activity through create, start and resume. It then idles 500 ms for
     * posted layout work and draws the content into a bitmap.
     */
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View content = activity.findViewById(android.R.id.content);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // The content is measured and laid out at exactly 720x1280 by hand, so the drawing has a
        // size.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        content.draw(new Canvas(bitmap));
        // The file is named after the class's simple name, so showing the same activity twice
        // overwrites its screenshot.
        File file = new File("target/screens/" + type.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("showing " + type.getName() + ", screenshot " + file);
        return activity;
    }
}
