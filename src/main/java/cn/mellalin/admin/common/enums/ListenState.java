/*
 * Maps a client's online or offline state to an int code, 1 for ON and 0 for OFF, with a display
 * label.
 */
package cn.mellalin.admin.common.enums;

/**
 * 客户端上下线状态
 */
public enum ListenState {
    ON(1, "上线"),
    OFF(0, "下线");

    private final int code;
    private final String msg;

    ListenState(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}
