/*
 * Hands React Native a new AMapActivityModule on every createNativeModules call. This makes the
 * "AMapActivity" module and its three open methods reachable from JavaScript, with no view
 * managers.
 */
package com.dordavik.driver.myreact.view;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers AMapActivityModule.
 */
public class AMapActivityPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new AMapActivityModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
