package com.dordavik.driver.util;

public class TimeUtils {
    /** The current time in milliseconds. */
    public static long getLongDate() {
        return System.currentTimeMillis();
    }
}
