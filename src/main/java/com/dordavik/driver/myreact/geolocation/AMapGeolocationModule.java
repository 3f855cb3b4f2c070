/*
 * Wraps one AMap location client per module. The constructor configures the client, makes this
 * module its listener, records itself in a static field and starts locating at once. Each
 * successful fix becomes a map of numbers emitted through React Native's device event emitter.
 * Failed fixes are dropped without any event.
 */
package com.dordavik.driver.myreact.geolocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Background geolocation: a location client that runs from the module's creation and sends each
 * fix to JavaScript as an "onLocationChanged" event. start() and stop() act on the latest module.
 */
public class AMapGeolocationModule extends ReactContextBaseJavaModule implements AMapLocationListener {

    /**
     * Null until the first module is built; until then start() and stop() do nothing.
     */
    private static AMapGeolocationModule instance;
    private final AMapLocationClient client;

    public AMapGeolocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // No reverse geocoding is asked for; the emitted map carries only numbers.
        option.setNeedAddress(false);
        // In milliseconds: a fix roughly every 10 seconds.
        option.setInterval(10000);
        client = new AMapLocationClient(reactContext.getApplicationContext());
        client.setLocationOption(option);
        client.setLocationListener(this);
        // Assigned before start() so the static call reaches this module's client.
        instance = this;
        start();
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name in NativeModules.
        return "AMapGeolocation";
    }

    public static void start() {
        if (instance != null) {
            instance.client.startLocation();
        }
    }

    public static void stop() {
        if (instance != null) {
            instance.client.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 is AMap's success code; any other code, or a null location, emits nothing.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", location.getLatitude());
        map.putDouble("longitude", location.getLongitude());
        map.putDouble("accuracy", location.getAccuracy());
        map.putDouble("bearing", location.getBearing());
        map.putDouble("speed", location.getSpeed());
        // getTime is epoch milliseconds as a long; a double holds present-day values exactly,
        // being below 2^53.
        map.putDouble("timestamp", location.getTime());
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onLocationChanged", map);
    }
}
