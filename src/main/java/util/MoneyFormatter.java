/*
 * Rounds yuan amounts half-up to two decimals and returns them as text, with or without a ￥
 * prefix, or as a double.
 */
package util;

import java.math.BigDecimal;

/**
 * 格式化金钱
 *
 */
public final class MoneyFormatter {

    public static String formatWithSymbol(double yuan) {
        return "￥" + formatScaled(toBigDecimal(yuan));
    }

    public static String formatAmount(double yuan) {
        return formatScaled(toBigDecimal(yuan));
    }

    private static String formatScaled(BigDecimal amount) {
        return String.valueOf(amount.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    public static double roundYuan(double yuan) {
        return toBigDecimal(yuan).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static BigDecimal toBigDecimal(double yuan) {
        // Double.toString keeps the short decimal form, so 2.675 rounds to 2.68 instead of using
        // its binary value.
        return new BigDecimal(Double.toString(yuan));
    }
}
