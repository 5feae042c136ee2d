package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.service.system.entity.Role;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * Service for roles with only the generic MyBatis-Plus operations.
 */
public interface RoleService extends IService<Role> {
}
