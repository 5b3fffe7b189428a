package com.zaltetra.heartintelligencehelp.utils;

import java.math.BigDecimal;

/**
 * Number helpers.
 */
public class ValidateUtils {

    /**
     * Rounds half up to the given number of decimals.
     */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
