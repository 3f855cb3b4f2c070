package com.dordavik.driver.util;

public class DataConvertUtils {
    /** The value's text, or def when the value is null or empty. */
    public static String StringIsNullConvert(Object value, String def) {
        String text = value == null ? "" : String.valueOf(value);
        return text.isEmpty() ? def : text;
    }
}
