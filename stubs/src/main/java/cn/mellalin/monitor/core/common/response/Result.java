// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.common.response;

import lombok.Data;

/**
 * Reply of a client call: code (SUCCESS_CODE or ERROR_CODE), message and content.
 */
@Data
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
}
