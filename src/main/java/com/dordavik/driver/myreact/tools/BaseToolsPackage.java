/*
 * Builds a fresh RNTest from the React context on every createNativeModules call and returns it as
 * the only native module. It adds no view managers.
 */
package com.dordavik.driver.myreact.tools;

import com.dordavik.driver.RNTest;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The tools for JavaScript: registers RNTest.
 */
public class BaseToolsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNTest(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
