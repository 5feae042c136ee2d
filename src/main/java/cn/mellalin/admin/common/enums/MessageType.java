/*
 * Notification channels keyed by the lowercase string codes site, email and wechat; code() gives
 * the key and msg() the display label.
 */
package cn.mellalin.admin.common.enums;

/**
 * 通知消息类型
 */
public enum MessageType {
    SITE("site", "站内信"),
    EMAIL("email", "邮件"),
    WECHAT("wechat", "微信");

    private final String code;
    private final String msg;

    MessageType(String code, String msg) {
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
