/*
 * Float helpers that divide with the result rounded to two decimals and multiply through
 * BigDecimal.
 */
package com.melvilor.english.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    public static float divideToTwoDecimals(float a, float b) {
        // Locale.ROOT keeps the decimal separator a dot, so parseFloat can read the formatted text
        // back; for example, 1/3 formats as "0.33".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

        return Float.parseFloat(df.format(a / b));
    }

    public static float multiplyFloat(float a, float b) {
        // new BigDecimal(float) takes the exact binary value, so 0.1f is slightly off 0.1; the
        // product is then narrowed back to float.
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        return bigDecimalA.multiply(bigDecimalB).floatValue();
    }
}
