/*
 * Thin wrappers over Hutool's DateUtil, which shares this class's name, so the Hutool class is
 * referenced by its full name.
 */
package cn.mellalin.admin.common.util;

public class DateUtil {

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return cn.hutool.core.date.DateUtil.now();
    }

    /**
     * 毫秒转可读时长，如 1分2秒3毫秒
     */
    public static String formatMilliSecond(long ms) {
        return cn.hutool.core.date.DateUtil.formatBetween(ms);
    }
}
