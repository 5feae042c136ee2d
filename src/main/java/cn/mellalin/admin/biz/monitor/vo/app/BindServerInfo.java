/*
 * Pairs a server id with a change flag.
 */
package cn.mellalin.admin.biz.monitor.vo.app;

import lombok.Data;

@Data
public class BindServerInfo {
    private Integer serverId;

    /**
     * Boxed Boolean, so it stays null when not supplied.
     */
    private Boolean change;
}
