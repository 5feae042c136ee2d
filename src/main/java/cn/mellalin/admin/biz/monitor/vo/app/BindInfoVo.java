/*
 * Response that pairs an app's AppConfig with a list of users, where each user's checked flag
 * marks a current binding.
 */
package cn.mellalin.admin.biz.monitor.vo.app;

import cn.mellalin.admin.service.monitor.entity.AppConfig;

import java.util.List;

import lombok.Data;

/**
 * 应用的通知配置与用户列表
 */
@Data
public class BindInfoVo {
    private AppConfig configs;

    private List<BindUserVo> users;
}
