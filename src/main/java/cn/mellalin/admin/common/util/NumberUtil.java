/*
 * Static numeric helpers for rounding a BigDecimal to a double, dividing with a zero guard,
 * formatting to two decimals and pulling the first number out of a string.
 */
package cn.mellalin.admin.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumberUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(NumberUtil.class);

    public static Double getDouble(BigDecimal value, Integer scale) {
        if (null != value) {
            if (null == scale) {
                scale = 2;
            }
            // Rounds half up, so 1.005 at the default 2 places gives 1.01. A null value gives 0.0.
            return value.setScale(scale, RoundingMode.HALF_UP).doubleValue();
        } else {
            return 0.0D;
        }
    }

    public static BigDecimal divide(BigDecimal dividend, BigDecimal divisor) {
        // Returns zero when either operand is zero instead of dividing; otherwise the quotient is
        // rounded half up to 5 places, so 1 / 3 gives 0.33333.
        return dividend.compareTo(BigDecimal.ZERO) != 0 && divisor.compareTo(BigDecimal.ZERO) != 0 ? dividend.divide(divisor, 5, RoundingMode.HALF_UP) : BigDecimal.ZERO;
    }

    public static String formatDouble(double d) {
        // Uses the default locale, so the decimal separator follows it; with grouping off and at
        // most 2 fraction digits, 1234.5678 prints as 1234.57 and 2.0 as 2.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(2);
        return nf.format(d);
    }

    public static Double getDouble(String doubleStr) {
        String regex = "\\d+(?:\\.\\d+)?";
        // Takes the first unsigned number, so "ab-12.5x" gives 12.5. No match gives 0.0.
        Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(doubleStr);
        return m.find() ? Double.parseDouble(m.group()) : 0.0D;
    }
}
