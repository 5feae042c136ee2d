/*
 * Unchecked exception carrying a numeric code and message for business failures; it is built from
 * a ResponseCode, from a message alone, or from both values.
 */
package cn.mellalin.admin.common.exception;

import cn.mellalin.admin.common.enums.ResponseCode;

/**
 * 业务异常
 */
public class BizException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int code;
    private final String msg;

    public BizException(ResponseCode responseCode) {
        this(responseCode.code(), responseCode.msg());
    }

    /**
     * A bare message is reported with FAIL's code, 500.
     */
    public BizException(String msg) {
        this(ResponseCode.FAIL.code(), msg);
    }

    public BizException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
