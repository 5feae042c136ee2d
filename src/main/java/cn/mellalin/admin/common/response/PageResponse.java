/*
 * List reply that defaults to the SUCCESS code and message; count stays null unless the
 * two-argument constructor supplies it.
 */
package cn.mellalin.admin.common.response;

import cn.mellalin.admin.common.enums.ResponseCode;

import java.util.List;

import lombok.Data;

/**
 * 分页/列表返回
 */
@Data
public class PageResponse<T> {
    private Integer code = ResponseCode.SUCCESS.code();
    private String msg = ResponseCode.SUCCESS.msg();
    private List<T> data;
    private Long count;

    public PageResponse(List<T> data) {
        this.data = data;
    }

    public PageResponse(List<T> data, long count) {
        this.data = data;
        this.count = count;
    }
}
