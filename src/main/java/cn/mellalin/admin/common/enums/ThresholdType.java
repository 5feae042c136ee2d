/*
 * Server metric kinds that thresholds apply to, keyed by the lowercase string codes cpu and
 * memory, each with a display label.
 */
package cn.mellalin.admin.common.enums;

/**
 * 服务器指标阈值类型
 */
public enum ThresholdType {
    CPU("cpu", "CPU"),
    MEMORY("memory", "内存");

    private final String code;
    private final String msg;

    ThresholdType(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}
