/*
 * User-role link rows, with the inherited MyBatis-Plus operations plus a count of the links that
 * point at one role.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.service.system.entity.UserRole;

import com.baomidou.mybatisplus.extension.service.IService;

public interface UserRoleService extends IService<UserRole> {
    int countByRoleId(Integer roleId);
}
