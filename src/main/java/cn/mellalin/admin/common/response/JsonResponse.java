/*
 * Builds API response bodies as a map holding a code, a message and optional data, which a JSON
 * serializer can render as an object. The static factories fill in the code and the message, and
 * put the SUCCESS or FAIL defaults of ResponseCode in place of null arguments. The chainable
 * setters all go through the overridden put.
 */
package cn.mellalin.admin.common.response;

import cn.mellalin.admin.common.enums.ResponseCode;

import java.util.HashMap;

public class JsonResponse extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
    private static final String CODE_NAME = "code";
    private static final String MSG_NAME = "msg";
    private static final String DATA_NAME = "data";

    private JsonResponse() {
    }

    public static JsonResponse ok() {
        return ok(null);
    }

    public static JsonResponse ok(String msg) {
        if (msg == null) {
            msg = ResponseCode.SUCCESS.msg();
        }
        return write(ResponseCode.SUCCESS.code(), msg);
    }

    public static JsonResponse ok(Integer code, String msg) {
        if (code == null) {
            code = ResponseCode.SUCCESS.code();
        }
        if (msg == null) {
            msg = ResponseCode.SUCCESS.msg();
        }
        return write(code, msg);
    }

    public static JsonResponse fail() {
        return fail(null);
    }

    public static JsonResponse fail(String msg) {
        if (msg == null) {
            msg = ResponseCode.FAIL.msg();
        }
        return write(ResponseCode.FAIL.code(), msg);
    }

    public static JsonResponse fail(Integer code, String msg) {
        if (code == null) {
            code = ResponseCode.FAIL.code();
        }
        if (msg == null) {
            msg = ResponseCode.FAIL.msg();
        }
        return write(code, msg);
    }

    /**
     * Public, so callers can write any code and message directly; unlike ok and fail it does not
     * replace nulls, and put then drops them, leaving that key absent.
     */
    public static JsonResponse write(Integer code, String msg) {
        JsonResponse jsonResponse = new JsonResponse();
        jsonResponse.put(CODE_NAME, code);
        jsonResponse.put(MSG_NAME, msg);
        return jsonResponse;
    }

    public JsonResponse setCode(Integer code) {
        return put(CODE_NAME, code);
    }

    public JsonResponse setMsg(String message) {
        return put(MSG_NAME, message);
    }

    public JsonResponse setData(Object object) {
        return put(DATA_NAME, object);
    }

    public Integer getCode() {
        Object o = get(CODE_NAME);
        // Parses the string form, so a code stored as the string "200" also yields 200.
        return o == null ? null : Integer.parseInt(o.toString());
    }

    public String getMsg() {
        Object o = get(MSG_NAME);
        return o == null ? null : o.toString();
    }

    public Object getData() {
        return get(DATA_NAME);
    }

    /**
     * Ignores a null key or value instead of storing it, so setData(null) neither adds nor clears
     * data; returns this instead of the previous value so that setters chain.
     */
    @Override
    public JsonResponse put(String key, Object object) {
        if (key != null && object != null) {
            super.put(key, object);
        }
        return this;
    }
}
