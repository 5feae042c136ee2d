/*
 * View object for one application: its stored fields (title, identifier, port, listen flag, state,
 * notify flag, last operator, and Long timestamps) plus host and LAN address lists and its
 * servers.
 */
package cn.mellalin.admin.biz.monitor.vo.app;

import java.util.List;

import lombok.Data;

@Data
public class AppVo {
    /**
     * 编号id
     */
    private Integer id;

    /**
     * 应用中文字
     */
    private String appTitle;

    /**
     * 应用标识符
     */
    private String appName;

    /**
     * 应用端口
     */
    private Integer appPort;

    /**
     * 是否监听客户端上线
     */
    private Integer listen;

    /**
     * 应用状态
     */
    private Integer appState;

    /**
     * 是否通知
     */
    private Integer isNotify;

    /**
     * 最后操作人id
     */
    private Integer lastUserId;

    /**
     * 主机地址列表
     */
    private List<String> hostList;

    /**
     * 内网地址列表
     */
    private List<String> lanList;

    /**
     * 服务器
     */
    private List<ServerVo> servers;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 更新时间
     */
    private Long updateTime;

}
