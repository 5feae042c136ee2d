/*
 * Personal-profile view; unlike the user-management UserVo, it has no state or updateTime, and
 * roles holds full Role entities.
 */
package cn.mellalin.admin.biz.system.vo.main;

import cn.mellalin.admin.service.system.entity.Role;

import java.util.List;

import lombok.Data;

/**
 * 个人信息
 */
@Data
public class UserVo {
    private Integer userId;

    private String username;

    private String nickname;

    private String avatar;

    private String email;

    private String openId;

    private Integer organizationId;

    private String organizationName;

    private List<Role> roles;

    private Long createTime;
}
