/*
 * Identifies one node by app name, public and LAN address and port, plus the time it was last
 * updated; the all-args constructor takes these in declaration order.
 */
package cn.mellalin.admin.core.thread.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 心跳刷新 / 注销时匹配节点；port 为节点的通信端口（netty_port）
 */
@Data
@AllArgsConstructor
public class ClientRegistryDTO {
    private String appName;

    private String host;

    private String lan;

    private Integer port;

    private Long updateTime;
}
