// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.common.response;

/**
 * Reply of a client call: code (SUCCESS_CODE or ERROR_CODE), message and content.
 */
public class Result<T> {
    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = 500;

    private int code;
    private String msg;
    private T content;

    public Result() {
    }

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Result(T content) {
        this.code = SUCCESS_CODE;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
