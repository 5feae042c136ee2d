/*
 * Error body with code, message and detail; the overloads differ in where code and message come
 * from and what fills detail.
 */
package cn.mellalin.admin.common.response;

import cn.mellalin.admin.common.enums.ResponseCode;

import lombok.Data;

/**
 * 异常返回
 */
@Data
public class ErrorResponse {
    private Integer code;
    private String msg;
    private String detail;

    public static ErrorResponse error(ResponseCode responseCode, Exception e) {
        return error(responseCode, e, null);
    }

    /**
     * A non-null detail replaces the exception's message; with a null detail the exception's
     * message stays as the detail.
     */
    public static ErrorResponse error(ResponseCode responseCode, Exception e, String detail) {
        ErrorResponse error = error(responseCode.code(), responseCode.msg(), e);
        if (detail != null) {
            error.setDetail(detail);
        }
        return error;
    }

    public static ErrorResponse error(int code, String msg, Exception e) {
        ErrorResponse error = new ErrorResponse();
        error.setCode(code);
        error.setMsg(msg);
        error.setDetail(e == null ? null : e.getMessage());
        return error;
    }
}
