package com.tordetia.anusualremind.app;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BigDecimalUtils {
    /**
     * A coin count of zero or less, or a rate that cannot be parsed, gives "0.00". For example, 3 ×
     * "0.125" = 0.375, which rounds HALF_UP to "0.38".
     */
    public static String multiplyRound_Dot2(int coins, String ratePerCoin) {
        if (coins <= 0) return "0.00";
        try {
            return new BigDecimal(ratePerCoin)
                    .multiply(new BigDecimal(coins))
                    .setScale(2, RoundingMode.HALF_UP).toString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static int compareZero(BigDecimal bd) {
        return bd.compareTo(BigDecimal.ZERO);
    }
}
