/*
 * Roles through the MyBatis-Plus ServiceImpl base alone; all operations are inherited and run on
 * RoleMapper.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.service.system.dao.RoleMapper;
import cn.mellalin.admin.service.system.entity.Role;
import cn.mellalin.admin.service.system.service.RoleService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl extends ServiceImpl<RoleMapper, Role> implements RoleService {
}
