/*
 * Response that pairs a server's ServerConfig with a list of users, where each user's checked flag
 * marks a current binding.
 */
package cn.mellalin.admin.biz.monitor.vo.server;

import cn.mellalin.admin.service.monitor.entity.ServerConfig;

import java.util.List;

import lombok.Data;

/**
 * 服务器的通知、阈值配置与用户列表
 */
@Data
public class BindInfoVo {
    private ServerConfig configs;

    private List<BindUserVo> users;
}
