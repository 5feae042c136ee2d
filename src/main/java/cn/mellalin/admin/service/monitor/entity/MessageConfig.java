/*
 * One selectable notification type inside a config, holding its code, its display text and whether
 * it is switched on.
 */
package cn.mellalin.admin.service.monitor.entity;

import lombok.Data;

/**
 * 通知消息类型配置，code 为 MessageType.code()
 */
@Data
public class MessageConfig {
    private String code;

    private String msg;

    /**
     * A primitive boolean, so an entry whose JSON omits checked reads back as false.
     */
    private boolean checked;
}
