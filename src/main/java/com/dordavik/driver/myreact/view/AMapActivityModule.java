/*
 * Each of the three JavaScript-callable methods parses its JSON argument with Gson into the entity
 * its screen reads. It then passes that entity to open, which starts the activity with the entity
 * as a Serializable extra. open uses the current activity as context when there is one and the
 * application context otherwise.
 */
package com.dordavik.driver.myreact.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordavik.driver.entity.MapDetailEntity;
import com.dordavik.driver.entity.OrderDetailEntity;
import com.dordavik.driver.entity.SpotEntity;
import com.dordavik.driver.order.MapDetailActivity;
import com.dordavik.driver.order.OrderDetailActivity;
import com.dordavik.driver.order.ReceiveOrderActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Opens the native map screens from JavaScript, each with its entity parsed from JSON under "params".
 */
public class AMapActivityModule extends ReactContextBaseJavaModule {

    public AMapActivityModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name in NativeModules.
        return "AMapActivity";
    }

    @ReactMethod
    public void openOrderDetail(String json) {
        // Gson throws JsonSyntaxException on malformed JSON; a null or empty string parses to
        // null, which is then passed as a null extra.
        open(OrderDetailActivity.class, new Gson().fromJson(json, OrderDetailEntity.class));
    }

    @ReactMethod
    public void openMapDetail(String json) {
        open(MapDetailActivity.class, new Gson().fromJson(json, MapDetailEntity.class));
    }

    @ReactMethod
    public void openReceiveOrder(String json) {
        open(ReceiveOrderActivity.class, new Gson().fromJson(json, SpotEntity.class));
    }

    private void open(Class<? extends Activity> screen, Serializable params) {
        Activity activity = getCurrentActivity();
        // No current activity exists when the app has none in the foreground, so the application
        // context is used.
        Context context = activity != null ? activity : getReactApplicationContext();
        Intent intent = new Intent(context, screen);
        intent.putExtra("params", params);
        if (activity == null) {
            // Starting an activity from a non-activity context without this flag throws
            // AndroidRuntimeException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
