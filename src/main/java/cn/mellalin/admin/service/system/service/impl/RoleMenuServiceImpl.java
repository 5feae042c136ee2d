/*
 * Role-menu link rows: inherited CRUD plus a count of the links held by one role.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.service.system.dao.RoleMenuMapper;
import cn.mellalin.admin.service.system.entity.RoleMenu;
import cn.mellalin.admin.service.system.service.RoleMenuService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class RoleMenuServiceImpl extends ServiceImpl<RoleMenuMapper, RoleMenu> implements RoleMenuService {

    @Override
    public int countByRoleId(Integer roleId) {
        // Counts rows whose role_id column equals roleId. The column is named as a string, not
        // through an entity getter, so a renamed column must be changed here too.
        return count(new QueryWrapper<RoleMenu>().eq("role_id", roleId));
    }
}
