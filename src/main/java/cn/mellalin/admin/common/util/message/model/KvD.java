/*
 * One template-message field: the text value and its display color.
 */
package cn.mellalin.admin.common.util.message.model;

import lombok.Data;

/**
 * 模版消息的一项：值与颜色
 */
@Data
public class KvD {
    private String value;

    private String color;
}
