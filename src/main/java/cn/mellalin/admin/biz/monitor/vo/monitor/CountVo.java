/*
 * Holds two counters: application count and online node count.
 */
package cn.mellalin.admin.biz.monitor.vo.monitor;

import lombok.Data;

@Data
public class CountVo {
    /** 应用数量 */
    private Integer appCount;
    /** 节点在线数量 */
    private Integer nodeOnCount;
}
