/*
 * Request item that pairs one threshold key with a percent value for a server.
 */
package cn.mellalin.admin.biz.monitor.vo.server;

import lombok.Data;

@Data
public class ThresholdInfo {
    /**
     * ThresholdType.code() 或磁盘目录
     */
    private String code;

    /**
     * 阈值（百分比），0 不预警
     */
    private Integer value;
}
