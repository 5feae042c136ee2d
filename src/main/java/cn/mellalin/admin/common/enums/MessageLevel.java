/*
 * Single-value site-message level; code() returns a boxed Integer, so compare it with equals
 * rather than ==.
 */
package cn.mellalin.admin.common.enums;

/**
 * 站内信级别
 */
public enum MessageLevel {
    EMERGENT(1, "紧急");

    private final Integer code;
    private final String msg;

    MessageLevel(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}
