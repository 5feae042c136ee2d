/*
 * One named percentage limit; code is a ThresholdType code, or a disk directory when the entry
 * sits in ioConfigs.
 */
package cn.mellalin.admin.service.monitor.entity;

import lombok.Data;

/**
 * 阈值配置（百分比），0 表示不预警
 */
@Data
public class ThresholdConfig {
    private String code;

    private String msg;

    /**
     * Boxed Integer, so a missing value is null rather than 0.
     */
    private Integer value;
}
