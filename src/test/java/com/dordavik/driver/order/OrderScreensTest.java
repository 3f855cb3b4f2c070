/*
 * Robolectric tests for the order screens that JavaScript opens through AMapActivityModule: the
 * dispatch map, the map detail and the order detail. Each test builds entity JSON, often with
 * order and PLACES, and passes it to a module method through open. open checks which activity the
 * module started and brings it up, and the test then reads text views, markers and polylines off
 * the screen's MapView. fix pushes a simulated GPS location and drains the main looper, so its
 * effect is visible on the next line. setUp starts the shared loopback Backend and grants the
 * location permissions before any screen opens.
 */
package com.dordavik.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dordavik.driver.R;
import com.dordavik.driver.entity.OrderDetailEntity;
import com.dordavik.driver.myreact.view.AMapActivityModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    static final String VIAS = "\"viaList\":[{\"id\":\"1\",\"name\":\"琶洲\",\"gis\":\"113.332289,23.085413\"},"
            + "{\"id\":\"2\",\"name\":\"新港东路\",\"gis\":\"113.338,23.078\"}]";
    /**
     * Start, end and via places shared by several tests, so marker and address assertions can name
     * the same four places: 赤岗塔, 海珠湖, 琶洲 and 新港东路.
     */
    static final String PLACES = "\"from\":\"赤岗塔\",\"to\":\"海珠湖\",\"fromGis\":\"113.320745,23.095608\","
            + "\"toGis\":\"113.332289,23.067643\"," + VIAS;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the loopback Backend once per JVM, or restarts it if it was stopped, and sets the
        // driver.api property to its URL. Unlike TripTest, this class never calls reset, so any
        // seed changes made by earlier tests in the same JVM stay.
        Backend.shared();
        // Without these grants, the simulated fixes sent by fix would not reach the screens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens a screen as JavaScript does: through the AMapActivity module, with the entity's JSON. */
    static <T extends Activity> T open(BiConsumer<AMapActivityModule, String> method, String json, Class<T> type) {
        // Fails with a NullPointerException unless the application is a ReactApplication whose
        // React context has already been created.
        Application app = RuntimeEnvironment.getApplication();
        AMapActivityModule module = ((com.facebook.react.ReactApplication) app).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(AMapActivityModule.class);
        // The module method returns nothing, so the only way to check its result is the activity
        // it starts on the application.
        method.accept(module, json);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen has drawn its map and markers
        // before the assertions run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Gives work posted with a delay of up to 100 ms on the main looper a chance to run before
        // the screen is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static AMap map(Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    /**
     * Only visible markers count, so a marker hidden after a click drops out of containsAll checks
     * even though getMapScreenMarkers still lists it.
     */
    static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.isVisible()) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Sends the fix to the listeners registered with the shadow LocationManager. idle() then
        // runs any callbacks they posted to the main looper.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dispatchMapPlansTheRouteAndOpensTheTrip() {
        ReceiveOrderActivity screen = open(AMapActivityModule::openReceiveOrder,
                "{\"address\":\"丽影广场\",\"latitude\":\"23.095608\",\"longitude\":\"113.320745\"}", ReceiveOrderActivity.class);
        AMap map = map(screen, R.id.map);
        // The first marker on the screen is taken to be the start point, and its info window is
        // expected to be open without any click.
        Marker start = map.getMapScreenMarkers().get(0);
        assertEquals("标题", start.getTitle());
        assertTrue(start.isInfoWindowShown());
        TextView plan = screen.findViewById(R.id.btn_jumpPlan);
        assertEquals("收到派单\n10", plan.getText().toString());

        plan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LatLng target = map.getCameraPosition().target;
        // Only the latitude is checked. It is the midpoint of the start and end latitudes:
        // (23.095608 + 23.067643) / 2 = 23.0816255.
        assertEquals((23.095608 + 23.067643) / 2, target.latitude, 1e-6);

        fix(23.1, 113.31);
        screen.findViewById(R.id.btn_jumpTask).performClick();
        Intent trip = shadowOf(screen).getNextStartedActivity();
        assertEquals(DuringTaskActivity.class.getName(), trip.getComponent().getClassName());
        OrderDetailEntity entity = (OrderDetailEntity) trip.getSerializableExtra("params");
        assertEquals(3, entity.getTripStatus());
        assertEquals("113.320745,23.095608", entity.getFromGis());
        assertEquals("113.332289,23.067643", entity.getToGis());
        assertEquals("海珠区江海街道江海大道新村东约", entity.getViaList().get(0).getName());
        assertEquals("23.1", ((com.dordavik.driver.entity.DuringTaskEntity) entity).getCurSpot().getLatitude());
    }

    @Test
    public void mapDetailDrawsTheRouteOnlyForTypeOne() {
        MapDetailActivity other = open(AMapActivityModule::openMapDetail, "{\"type\":2," + PLACES + "}", MapDetailActivity.class);
        AMap otherMap = map(other, R.id.map);
        Marker otherStart = otherMap.getMapScreenMarkers().get(0);
        assertEquals("赤岗塔", otherStart.getTitle());
        // With type 2, clicking the info window leaves the start marker visible and draws no
        // route.
        clickInfoWindow(other, R.id.map);
        assertTrue(otherStart.isVisible());
        assertTrue(otherMap.getPolylines().isEmpty());

        MapDetailActivity screen = open(AMapActivityModule::openMapDetail, "{\"type\":1," + PLACES + "}", MapDetailActivity.class);
        AMap map = map(screen, R.id.map);
        Marker start = map.getMapScreenMarkers().get(0);
        // With type 1, the same click hides the start marker, shows all four place markers and
        // draws exactly one polyline.
        clickInfoWindow(screen, R.id.map);
        assertFalse(start.isVisible());
        assertTrue(titles(map).containsAll(List.of("赤岗塔", "海珠湖", "琶洲", "新港东路")));
        assertEquals(1, map.getPolylines().size());

        screen.findViewById(R.id.lay_back).performClick();
        assertTrue(screen.isFinishing());

        // With empty JSON, the first marker still sits at 23.095608,113.320745, the same point as
        // fromGis in PLACES.
        MapDetailActivity plain = open(AMapActivityModule::openMapDetail, "", MapDetailActivity.class);
        assertEquals(new LatLng(23.095608, 113.320745), map(plain, R.id.map).getMapScreenMarkers().get(0).getPosition());
    }

    static void clickInfoWindow(Activity activity, int mapId) {
        MapView mapView = activity.findViewById(mapId);
        // Assumes the info window is the MapView's last child view.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Example: order(900, 1, 2, 3) gives id 900, orderNo "NO900", type 2, tripStatus 1 and
     * payStatus 3, plus driverProfit 36.5, the token and PLACES.
     */
    static String order(int id, int tripStatus, int type, int payStatus) {
        return "{\"id\":" + id + ",\"orderNo\":\"NO" + id + "\",\"nickname\":\"张先生\",\"tel\":\"13800000001\",\"type\":" + type
                + ",\"useTime\":\"2024-01-01 09:00\",\"payStatus\":" + payStatus + ",\"tripStatus\":" + tripStatus
                + ",\"driverProfit\":36.5,\"token\":\"driver-test-token\"," + PLACES + "}";
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void orderDetailShowsTheOrder() {
        OrderDetailActivity screen = open(AMapActivityModule::openOrderDetail, order(900, 1, 2, 3), OrderDetailActivity.class);
        assertEquals("订单号：NO900", text(screen, R.id.detail_order_no));
        assertEquals("张先生", text(screen, R.id.detail_tel));
        // Type 2 gives the label 短租, and payStatus 3 gives 已支付 on both the status text and the pay
        // button.
        assertEquals("短租", text(screen, R.id.detail_order_type));
        assertEquals("2024-01-01 09:00", text(screen, R.id.detail_order_time));
        assertEquals("已支付", text(screen, R.id.detail_pay_status));
        assertEquals("已支付", text(screen, R.id.press_pay_button));
        LinearLayout rows = screen.findViewById(R.id.detail_address_list);
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The place name is the second child of each address row. Rows come in the order
            // start, vias in listed order, end.
            addresses.add(((TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("赤岗塔", "琶洲", "新港东路", "海珠湖"), addresses);
        // At tripStatus 1 the handling buttons are shown and the finish buttons are hidden.
        assertTrue(shown(screen, R.id.handling_button_list));
        assertFalse(shown(screen, R.id.finish_button_list));

        fix(23.0960, 113.3207);
        // The fix lies about 44 m from the fromGis point: 0.000392° of latitude is about 43.6 m
        // and 0.000045° of longitude is about 4.6 m.
        assertEquals("44米", text(screen, R.id.detail_distance));
    }

    @Test
    public void orderDetailLabelsAndPanelsFollowTypeAndStatus() {
        String[] labels = {"即时", "短租", "半日租", "日租", "日租"};
        // Type 9 is expected to get the same label as type 4. payStatus 1 gives 未支付 for every
        // type.
        int[] types = {1, 2, 3, 4, 9};
        for (int i = 0; i < types.length; i++) {
            OrderDetailActivity screen = open(AMapActivityModule::openOrderDetail, order(900, 1, types[i], 1), OrderDetailActivity.class);
            assertEquals(labels[i], text(screen, R.id.detail_order_type));
            assertEquals("未支付", text(screen, R.id.detail_pay_status));
        }
        // At tripStatus 5 the distance line is shown, the handling buttons are hidden, and all
        // four places are drawn on order_detail_map.
        OrderDetailActivity carrying = open(AMapActivityModule::openOrderDetail, order(900, 5, 1, 2), OrderDetailActivity.class);
        assertTrue(shown(carrying, R.id.detail_order_distance_line));
        assertFalse(shown(carrying, R.id.handling_button_list));
        assertTrue(titles(map(carrying, R.id.order_detail_map)).containsAll(List.of("赤岗塔", "海珠湖", "琶洲", "新港东路")));

        // At tripStatus 6 the finish buttons appear, the price shows driverProfit "36.5", and the
        // distance line is hidden.
        OrderDetailActivity finished = open(AMapActivityModule::openOrderDetail, order(900, 6, 1, 3), OrderDetailActivity.class);
        assertTrue(shown(finished, R.id.finish_button_list));
        assertEquals("36.5", text(finished, R.id.detail_price));
        assertFalse(shown(finished, R.id.detail_order_distance_line));
    }
}
