// Stand-in for React Native's ReactContext (no JavaScript engine on the JVM): holds the modules and records events meant for JavaScript.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final List<Object[]> mEmittedEvents = Collections.synchronizedList(new ArrayList<Object[]>());
    private Activity mCurrentActivity;

    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    mEmittedEvents.add(new Object[]{eventName, data});
                }
            };

    public ReactContext(Context base) {
        super(base);
    }

    public void registerNativeModule(NativeModule module) {
        if (mModules.containsKey(module.getName())) {
            throw new IllegalStateException("Native module " + module.getName() + " is registered twice");
        }
        mModules.put(module.getName(), module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public Collection<NativeModule> getNativeModules() {
        return mModules.values();
    }

    // Only the device event emitter is used: it records each event instead of sending it.
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Asking for any JavaScriptModule other than RCTDeviceEventEmitter throws
        // ClassCastException here, since the one emitter implements only that interface.
        return jsInterface.cast(mEmitter);
    }

    public List<Object[]> getEmittedEvents() {
        return mEmittedEvents;
    }

    /**
     * Only records the activity, while React Native's version also notifies lifecycle listeners
     * and holds the activity through a weak reference.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
