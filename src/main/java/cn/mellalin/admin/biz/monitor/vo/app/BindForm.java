/*
 * Request body that binds users and message-type settings to one application.
 */
package cn.mellalin.admin.biz.monitor.vo.app;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates accessors, equals, hashCode and toString for these fields.
 */
@Data
public class BindForm {
    /** app id */
    private Integer appId;
    /** 绑定用户 */
    private List<BindUserInfo> bindUser;
    /** 消息类型配置 */
    private List<MessageTypeInfo> messageTypeConfig;
}
