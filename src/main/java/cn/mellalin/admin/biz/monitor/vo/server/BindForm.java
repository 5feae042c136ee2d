/*
 * Binding request for one server, carrying bound users, message-type settings and two threshold
 * lists.
 */
package cn.mellalin.admin.biz.monitor.vo.server;

import lombok.Data;

import java.util.List;

/**
 * Unlike the app-level form, general and IO thresholds are separate lists of ThresholdInfo.
 */
@Data
public class BindForm {
    /** 服务器 id */
    private Integer serverId;
    /** 绑定用户 */
    private List<BindUserInfo> bindUser;
    /** 消息类型配置 */
    private List<MessageTypeInfo> messageTypeConfig;
    /** 阈值配置 */
    private List<ThresholdInfo> thresholdConfig;
    /** IO 阈值配置 */
    private List<ThresholdInfo> ioConfig;
}
