/*
 * Site-message type with the single value NOTICE, code 1; code() returns a boxed Integer, so
 * compare it with equals.
 */
package cn.mellalin.admin.common.enums;

/**
 * 站内信类型
 */
public enum SiteMessageType {
    NOTICE(1, "通知");

    private final Integer code;
    private final String msg;

    SiteMessageType(Integer code, String msg) {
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
