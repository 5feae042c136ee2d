/*
 * Server list row: stored fields such as isNotify, config and lastUserId with Long create and
 * update times, plus two fields that are not stored (listen and systemInfo), which are filled in
 * from cache.
 */
package cn.mellalin.admin.biz.monitor.vo.server;

import cn.mellalin.admin.core.thread.model.SystemInfo;

import lombok.Data;

/**
 * 服务器，listen 与 systemInfo 取自缓存
 */
@Data
public class ServerVo {
    private Integer id;

    private String name;

    private String host;

    private String lan;

    private Integer listen;

    private Integer isNotify;

    private String config;

    private Integer lastUserId;

    private Long createTime;

    private Long updateTime;

    private SystemInfo systemInfo;
}
