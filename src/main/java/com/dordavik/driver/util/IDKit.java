package com.dordavik.driver.util;

import android.view.View;

public class IDKit {
    /** A fresh view id. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
