/*
 * Database row for a monitored server in m_server, whose config column holds a JSON-serialized
 * ServerConfig. The three-argument constructor is where a new server gets its default config:
 * buildConfig adds one unchecked MessageConfig per MessageType, one zero ThresholdConfig per
 * ThresholdType and an empty disk list, then serializes the result with JsonUtil.
 * ServerServiceImpl.saveServer builds a temporary Server only to reuse that JSON when an incoming
 * entity has no config.
 */
package cn.mellalin.admin.service.monitor.entity;

import cn.mellalin.admin.common.entity.BaseEntity;
import cn.mellalin.admin.common.enums.MessageType;
import cn.mellalin.admin.common.enums.ThresholdType;
import cn.mellalin.admin.common.util.JsonUtil;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;

/**
 * 服务器
 */
@Data
@TableName("m_server")
public class Server extends BaseEntity {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 名称
     */
    private String name;

    /**
     * 外网地址
     */
    private String host;

    /**
     * 内网地址
     */
    private String lan;

    /**
     * 监听状态
     */
    private Integer listen;

    /**
     * 是否发送通知
     */
    private Integer isNotify;

    /**
     * 配置（ServerConfig 的 JSON）
     */
    private String config;

    /**
     * 最后操作人
     */
    private Integer lastUserId;

    /**
     * Leaves every field null, config included; saveServer fills in the config when an entity
     * built this way is saved.
     */
    public Server() {

    }

    public Server(String name, String host, String lan) {
        this.name = name;
        this.host = host;
        this.lan = lan;
        // isNotify starts at 0, while listen, lastUserId and id stay null until set elsewhere.
        this.isNotify = 0;
        // buildConfig reads none of the fields set above, so every new server gets the same
        // default JSON.
        this.config = buildConfig();
    }

    /**
     * 默认配置：消息类型均不选，CPU、内存阈值为 0（不预警），磁盘列表由监控线程填充
     */
    private String buildConfig() {
        ServerConfig serverConfig = new ServerConfig();
        List<MessageConfig> messageConfigList = new ArrayList<>();
        // Entries follow the declaration order of MessageType.values(). Adding an enum constant
        // changes the default only for servers created afterwards; configs already stored keep
        // their old list.
        Arrays.stream(MessageType.values()).forEach(messageType -> {
            MessageConfig messageConfig = new MessageConfig();
            messageConfig.setCode(messageType.code());
            messageConfig.setMsg(messageType.msg());
            messageConfig.setChecked(false);
            messageConfigList.add(messageConfig);
        });
        List<ThresholdConfig> thresholdConfigList = new ArrayList<>();
        Arrays.stream(ThresholdType.values()).forEach(thresholdType -> {
            ThresholdConfig thresholdConfig = new ThresholdConfig();
            thresholdConfig.setCode(thresholdType.code());
            thresholdConfig.setMsg(thresholdType.msg());
            // 0 is the no-warning value described on ThresholdConfig, so a new server raises no
            // CPU or memory alerts until a threshold is set.
            thresholdConfig.setValue(0);
            thresholdConfigList.add(thresholdConfig);
        });
        serverConfig.setMessageConfigs(messageConfigList);
        serverConfig.setThresholdConfigs(thresholdConfigList);
        // An empty list rather than null, so the serialized JSON always holds an array for
        // ioConfigs.
        serverConfig.setIoConfigs(new ArrayList<>());
        return JsonUtil.object2Json(serverConfig);
    }
}
