package cn.mellalin.admin.service.monitor.entity;

import java.util.List;

import lombok.Data;

/**
 * Serialized to JSON and stored in Server.config.
 */
@Data
public class ServerConfig {
    /**
     * 通知消息类型
     */
    private List<MessageConfig> messageConfigs;

    /**
     * CPU、内存阈值（ThresholdType）
     */
    private List<ThresholdConfig> thresholdConfigs;

    /**
     * 磁盘阈值，code 为磁盘目录
     */
    private List<ThresholdConfig> ioConfigs;
}
