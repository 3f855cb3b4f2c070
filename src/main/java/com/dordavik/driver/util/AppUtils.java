package com.dordavik.driver.util;

import android.content.Context;

public class AppUtils {

    /**
     * The label the manifest gives the application.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
