// Stand-in for React Native's ReactActivityDelegate (no JavaScript engine on the JVM): shows a plain root view with the launch options.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected Context getContext() {
        return mActivity;
    }

    protected void onCreate() {
        ReactInstanceManager manager = ((ReactApplication) mActivity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        ReactRootView rootView = new ReactRootView(mActivity);
        rootView.startReactApplication(manager, mMainComponentName, getLaunchOptions());
        // Creates the native modules on first use and makes this the current activity.
        manager.getCurrentReactContext().onHostResume(mActivity);
        mActivity.setContentView(rootView);
    }
}
