/*
 * Registered client node as returned to callers: the stored registry fields (ports, addresses,
 * Long create and update times) plus a systemInfo value filled from cache, not from the stored
 * row.
 */
package cn.mellalin.admin.biz.monitor.vo.client;

import cn.mellalin.admin.core.thread.model.SystemInfo;

import lombok.Data;

/**
 * 节点，systemInfo 取自缓存
 */
@Data
public class ClientRegistryVo {
    private Integer id;

    private String appName;

    private String host;

    private String lan;

    private Integer port;

    private Integer nettyPort;

    private String nettyAddress;

    private Long createTime;

    private Long updateTime;

    private SystemInfo systemInfo;
}
