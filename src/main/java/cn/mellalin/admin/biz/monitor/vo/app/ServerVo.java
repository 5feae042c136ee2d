/*
 * Server of an app node, given by serverName and its host and lan fields.
 */
package cn.mellalin.admin.biz.monitor.vo.app;

import lombok.Data;

/**
 * 应用节点所在的服务器
 */
@Data
public class ServerVo {
    private String serverName;

    private String host;

    private String lan;
}
