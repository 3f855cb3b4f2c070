/*
 * Robolectric tests for DuringTaskActivity, the trip screen, run against the loopback Backend.
 * They cover sliding through the trip statuses, reporting via points, collecting and uploading the
 * trail, cancellation, and a few extras. setUp reloads the Backend seed and swaps RxJava's
 * computation and IO schedulers for one TestScheduler, so timed work moves only when tick advances
 * it; tearDown undoes the swap and destroys the AMapNavi instance. trip builds the activity from
 * Backend's order JSON with a chosen token and an optional last known location, and keeps its
 * controller so tests can destroy it. Cached trail points are read back through CacheUtil under
 * the keys "currentCoordinate" and "currentWaitCoordinate".
 */
package com.dordavik.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.dordavik.driver.Idle;
import com.dordavik.driver.R;
import com.dordavik.driver.SecondActivity;
import com.dordavik.driver.constants.MessageEvent;
import com.dordavik.driver.entity.OrderDetailEntity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.haohaohu.cachemanage.CacheUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Backend;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class TripTest {

    static final String TOKEN = "driver-test-token";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Timed Rx work scheduled through the swapped schedulers runs only when tick advances this
     * clock.
     */
    private final TestScheduler clock = new TestScheduler();
    private Backend backend;
    /**
     * Holds the most recently built trip, so a test can destroy it before opening another one.
     */
    private ActivityController<DuringTaskActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        // Tests change order 102's tripStatus, accessStatus and via reachTime on the shared server
        // and keep its trails, so each test starts from the seed again.
        backend.reset();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> clock);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        // Destroying the navi instance keeps one test's trip from carrying over into the next.
        AMapNavi.getInstance(app).destroy();
    }

    static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private LocationManager locations() {
        return app.getSystemService(LocationManager.class);
    }

    /** Opens the trip for a backend order, with the driver at the given place. */
    private DuringTaskActivity trip(int id, String token, Location at) {
        // With null, no last known location is set. theFourthFailedPlanClosesThePage depends on
        // this.
        if (at != null) {
            shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        }
        controller = Robolectric.buildActivity(DuringTaskActivity.class, tripIntent(id, token)).setup();
        Idle.forMillis(0);
        return controller.get();
    }

    private Intent tripIntent(int id, String token) {
        // The order comes from Backend's live JSON, so changes made with addProperty before
        // calling trip reach the screen. Only the token is replaced.
        OrderDetailEntity order = new Gson().fromJson(backend.order(id), OrderDetailEntity.class);
        order.setToken(token);
        return new Intent(app, DuringTaskActivity.class).putExtra("params", order);
    }

    private static String text(DuringTaskActivity trip, int id) {
        return ((TextView) trip.findViewById(id)).getText().toString();
    }

    private static void slide(DuringTaskActivity trip) {
        View handle = trip.findViewById(R.id.handle_image);
        // A drag from x 0 to x 5000 on the handle. The distance is far beyond the handle's width,
        // so a single call counts as a full slide.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 0, 0));
    }

    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Work queued on the main thread by the advanced clock is drained before the caller checks
        // anything.
        Idle.forMillis(0);
    }

    private static int cached(String key) {
        JsonArray points = CacheUtil.get(key, JsonArray.class);
        // A missing cache entry counts as zero points.
        return points == null ? 0 : points.size();
    }

    @Test
    public void slideSendsTheTrailThenTheNextStatus() {
        DuringTaskActivity trip = trip(102, TOKEN, location(23.09, 113.31));
        assertEquals("去接乘客", text(trip, R.id.page_name));
        assertTrue(text(trip, R.id.distance_text).endsWith("米"));
        assertTrue(text(trip, R.id.time_text).endsWith("秒"));
        tick(0);

        slide(trip);
        Idle.until(() -> "等待中".equals(text(trip, R.id.page_name)));
        assertEquals(4, backend.order(102).get("tripStatus").getAsInt());
        assertEquals(1, backend.trail(102).size());
        // After 3.5 s the wait text shows "3sec".
        Idle.forMillis(3500);
        assertEquals("等待 3sec", text(trip, R.id.wait_time_text));

        slide(trip);
        Idle.until(() -> "行程中".equals(text(trip, R.id.page_name)));
        assertEquals(5, backend.order(102).get("tripStatus").getAsInt());
        // The label shows 中大北门 once the trip is under way, together with a prompt for the first
        // via point.
        assertEquals("中大北门", text(trip, R.dimen.status_bar_battery_progress_cutout_margin_bottom));
        assertEquals("到达第一个途经点", text(trip, R.id.handle_succ));
    }

    @Test
    public void aSlideBeforeTheFirstFixCanBeRepeated() {
        shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(23.09, 113.31));
        // Only create() runs, so no fix has reached the screen yet.
        DuringTaskActivity trip = Robolectric.buildActivity(DuringTaskActivity.class, tripIntent(102, TOKEN)).create().get();
        slide(trip);
        Idle.forMillis(0);
        // The first slide only shows a toast and does not block the handle: the second slide still
        // moves the trip to 等待中.
        assertTrue(ShadowToast.showedToast("请等待定位成功"));
        slide(trip);
        Idle.until(() -> "等待中".equals(text(trip, R.id.page_name)));
    }

    @Test
    public void viasAreReportedInTurnThenTheFareOpens() {
        // Starts the trip already at tripStatus 5, so each slide reports the next via point.
        backend.order(102).addProperty("tripStatus", 5);
        DuringTaskActivity trip = trip(102, TOKEN, location(23.09, 113.31));
        slide(trip);
        Idle.until(() -> "到达第二个途经点".equals(text(trip, R.id.handle_succ)));
        // The backend sets reachTime only when /api/order/stop names a known via id, so a value
        // here shows the first via was reported.
        assertNotNull(backend.order(102).getAsJsonArray("viaList").get(0).getAsJsonObject().get("reachTime").getAsString());
        assertEquals("江南西", text(trip, R.dimen.status_bar_battery_progress_cutout_margin_bottom));
        slide(trip);
        Idle.until(() -> "到达目的地".equals(text(trip, R.id.handle_succ)));
        assertEquals("广州塔", text(trip, R.dimen.status_bar_battery_progress_cutout_margin_bottom));

        slide(trip);
        Intent fare = shadowOf(trip).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), fare.getComponent().getClassName());
        assertEquals("Cost", fare.getStringExtra("SCREEN"));
        // DATA joins the order id, 3, and the latitude and longitude of the last known location
        // set in trip.
        assertEquals("102,3,23.09,113.31", fare.getStringExtra("DATA"));
    }

    @Test
    public void theFourthFailedPlanClosesThePage() {
        // With no last known location the page closes on its own, and the latest toast starts with
        // 行车线路规划失败.
        DuringTaskActivity trip = trip(102, TOKEN, null);
        assertTrue(trip.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("行车线路规划失败"));
    }

    @Test
    public void trailIsCollectedEveryTenSecondsAndUploadedWithThePrice() {
        backend.order(102).addProperty("tripStatus", 4);
        DuringTaskActivity trip = trip(102, TOKEN, location(23.09, 113.31));
        tick(0);
        // At time 0 one point is cached. Another location followed by 10 s more gives a second
        // point.
        assertEquals(1, cached("currentCoordinate"));
        shadowOf(locations()).simulateLocation(location(23.10, 113.31));
        tick(10);
        assertEquals(2, cached("currentCoordinate"));
        // At 15 s the cached points are uploaded. Backend prices the kept trail, the price text
        // shows a number followed by 元, and the cache is emptied.
        tick(5);
        Idle.until(() -> text(trip, R.id.price_text).matches("[0-9.]+元"));
        assertEquals(2, backend.trail(102).size());
        assertEquals(0, cached("currentCoordinate"));
        tick(60);
        // Six more points in 60 s at one every 10 s: 2 + 6 = 8 points kept on the backend.
        Idle.until(() -> backend.trail(102).size() == 8);
    }

    @Test
    public void aFailedUploadKeepsTheTrailForTheReopenedTrip() {
        // Backend rejects this token, so after 15 s both points are still cached.
        trip(102, "expired", location(23.09, 113.31));
        tick(15);
        Idle.settle();
        assertEquals(2, cached("currentCoordinate"));
        controller.destroy();

        trip(102, TOKEN, location(23.09, 113.31));
        tick(15);
        // The reopened trip uploads the 2 leftover points plus 2 new ones: 4 in all.
        Idle.until(() -> backend.trail(102).size() == 4);
    }

    @Test
    public void pointsTakenDuringAnUploadAreCachedApart() {
        trip(102, TOKEN, location(23.09, 113.31));
        tick(10);
        // Backend.handle also locks on this object, so while the test holds the lock the upload
        // due at 15 s cannot finish.
        synchronized (backend) {
            tick(5);
            tick(5);
            // The point taken at 20 s, while the upload is still waiting on the lock, is cached
            // under the second key.
            assertEquals(1, cached("currentWaitCoordinate"));
        }
        Idle.until(() -> cached("currentCoordinate") == 0);
        tick(10);
        // Once the upload completes, the point held apart joins the main cache. Together with the
        // point taken at 30 s that makes 2, and the second key is empty again.
        assertEquals(2, cached("currentCoordinate"));
        assertEquals(0, cached("currentWaitCoordinate"));
    }

    @Test
    public void cancellationClosesTheTrip() {
        DuringTaskActivity trip = trip(102, TOKEN, location(23.09, 113.31));
        // An event naming another order id ("101") leaves the trip open. Only "102", this order's
        // id, closes it.
        EventBus.getDefault().post(new MessageEvent("101"));
        Idle.forMillis(0);
        assertFalse(trip.isFinishing());
        EventBus.getDefault().post(new MessageEvent("102"));
        Idle.forMillis(0);
        assertTrue(trip.isFinishing());
        controller.destroy();
        // Destroying the trip unregisters it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(trip));

        // accessStatus 3 is what Backend sets on /api/order/cancel, so a trip opened for this
        // order is expected to close by itself.
        backend.order(102).addProperty("accessStatus", 3);
        DuringTaskActivity cancelled = trip(102, TOKEN, location(23.09, 113.31));
        Idle.until(cancelled::isFinishing);
    }

    @Test
    public void tripExtras() {
        ReactContext react = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        DuringTaskActivity trip = trip(102, TOKEN, location(23.09, 113.31));
        trip.findViewById(R.dimen.f_s_24).performClick();
        assertEquals("13800000002", text(trip, R.id.modal_content));
        trip.findViewById(R.id.modal_ok).performClick();
        Intent dial = shadowOf(trip).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        trip.findViewById(R.dimen.navi_header_common_margin).performClick();
        Intent detail = shadowOf(trip).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, ((OrderDetailEntity) detail.getSerializableExtra("params")).getTripStatus());

        int events = react.getEmittedEvents().size();
        shadowOf(locations()).simulateLocation(location(23.11, 113.31));
        Idle.forMillis(0);
        // While the trip is in front, a location update emits no React events.
        assertEquals(events, react.getEmittedEvents().size());

        tick(0);
        trip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the back key, 30 more seconds add no points: the single point taken at time 0 is
        // all that remains cached.
        tick(30);
        assertEquals(1, cached("currentCoordinate"));
        controller.destroy();
        shadowOf(locations()).simulateLocation(location(23.12, 113.31));
        Idle.forMillis(0);
        // After the trip is destroyed, location updates emit React events again.
        assertTrue(react.getEmittedEvents().size() > events);

        // With the GPS provider turned off, opening a trip shows the 请打开定位 toast.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        trip(102, TOKEN, location(23.09, 113.31));
        assertTrue(ShadowToast.showedToast("请打开定位"));
    }
}
