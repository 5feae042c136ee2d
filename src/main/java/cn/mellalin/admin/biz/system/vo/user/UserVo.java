/*
 * User-management list item converted from User; for page and list calls, UserBiz.withRoles sets
 * roles after the conversion, replacing whatever the conversion put there.
 */
package cn.mellalin.admin.biz.system.vo.user;

import cn.mellalin.admin.service.system.entity.Role;

import java.util.List;

import lombok.Data;

/**
 * 用户管理列表项
 */
@Data
public class UserVo {
    private Integer userId;

    private String username;

    private String nickname;

    private String avatar;

    private String email;

    private String openId;

    /**
     * 0 正常，1 禁用
     */
    private Integer state;

    private Integer organizationId;

    private String organizationName;

    private List<Role> roles;

    private Long createTime;

    private Long updateTime;
}
