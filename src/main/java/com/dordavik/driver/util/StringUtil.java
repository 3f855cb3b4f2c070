package com.dordavik.driver.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {
    /** A price as plain text, to the cent and without trailing zeros: 12.50 -> "12.5", 12.0 -> "12". */
    public static String convertDouble(Double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
