/*
 * MyBatis mapper for sys_role that adds a query returning the roles assigned to one user.
 */
package cn.mellalin.admin.service.system.dao;

import cn.mellalin.admin.service.system.entity.Role;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface RoleMapper extends BaseMapper<Role> {
    /**
     * Returns a list, so a user with no roles gives an empty result rather than null.
     */
    List<Role> listByUserId(@Param("userId") Integer userId);
}
