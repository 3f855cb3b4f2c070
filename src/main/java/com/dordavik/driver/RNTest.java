/*
 * Exposes a React Native native module named RNTest that shows Android toasts when JavaScript
 * calls it. The two toast lengths are published as the constants SHORT and LONG.
 */
package com.dordavik.driver;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public class RNTest extends ReactContextBaseJavaModule {
    private  ReactApplicationContext mContext;
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    private static final int REQUEST_CONTACTS_CODE = 100;

    public RNTest(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;

    }
    @ReactMethod
    public void show(String message, int duration) {
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }

    @ReactMethod
    public void handleMessage(String msg) {
        //获取Activity
        ReactApplicationContext context = mContext;
        Activity activity = context.getCurrentActivity();
    }
    /**
     * Emits msg to JavaScript listeners of the AndroidToRNMessage event through the device event
     * emitter.
     */
    private void sendMsgToRN(String msg) {
        mContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("AndroidToRNMessage", msg);
    }


    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }
    @Override
    public String getName() {
        return "RNTest";
    }
}
