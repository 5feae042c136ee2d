/*
 * User-role link rows: inherited CRUD plus a count of the users linked to one role.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.service.system.dao.UserRoleMapper;
import cn.mellalin.admin.service.system.entity.UserRole;
import cn.mellalin.admin.service.system.service.UserRoleService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class UserRoleServiceImpl extends ServiceImpl<UserRoleMapper, UserRole> implements UserRoleService {

    @Override
    public int countByRoleId(Integer roleId) {
        // Counts rows whose role_id column equals roleId. The column is named as a string, so it
        // must match the table as written.
        return count(new QueryWrapper<UserRole>().eq("role_id", roleId));
    }
}
