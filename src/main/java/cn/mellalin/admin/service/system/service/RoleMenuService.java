/*
 * Service for role-to-menu grants that adds a count of the grants held by one role.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.service.system.entity.RoleMenu;

import com.baomidou.mybatisplus.extension.service.IService;

public interface RoleMenuService extends IService<RoleMenu> {
    int countByRoleId(Integer roleId);
}
