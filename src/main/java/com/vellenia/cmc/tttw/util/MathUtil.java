/*
 * Decimal helpers built on BigDecimal with half-up rounding.
 */
package com.vellenia.cmc.tttw.util;

import java.math.BigDecimal;

/**
 * 数值计算
 */
public class MathUtil {

    /**
     * 保留scale位小数
     */
    public static String mathFormat(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 除法,保留scale位小数,除数为0时返回0
     */
    public static double div(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        // Double.toString keeps the short decimal form of each operand, so div(10, 3, 2) gives
        // 3.33.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
