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

    public static Double getDouble(BigDecimal value, Integer bit) {
        if (null != value) {
            if (null == bit) {
                bit = 2;
            }
            // Rounding mode 4 is ROUND_HALF_UP, so 1.005 at the default 2 places gives 1.01. A
            // null value gives 0.0.
            return value.setScale(bit, 4).doubleValue();
        } else {
            return 0.0D;
        }
    }

    public static BigDecimal divide(BigDecimal divisor, BigDecimal dividend) {
        // Zero on either side returns 0 rather than throwing. Otherwise the quotient keeps 5
        // places, so 1/3 gives 0.33333.
        return divisor.compareTo(new BigDecimal(0)) != 0 && dividend.compareTo(new BigDecimal(0)) != 0 ? divisor.divide(dividend, 5, RoundingMode.HALF_UP) : new BigDecimal(0);
    }

    public static String formatDouble(double d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(2);
        return nf.format(d);
    }

    public static Double getDouble(String doubleStr) {
        String regex = "\\d+(?:\\.\\d+)?";
        // Flag 8 is MULTILINE. Takes the first unsigned number, so "ab-12.5x" gives 12.5. No match
        // gives 0.0.
        Matcher m = Pattern.compile(regex, 8).matcher(doubleStr);
        return m.find() ? Double.parseDouble(m.group()) : 0.0D;
    }
}
