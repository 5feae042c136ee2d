/*
 * MyBatis mapper for sys_user. It adds a paged query, an unpaged map-filtered query and a lookup
 * of a single user by id.
 */
package cn.mellalin.admin.service.system.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.User;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserMapper extends BaseMapper<User> {
    List<User> listPage(@Param("page") PageParam<User> page);

    List<User> listAll(@Param("page") Map<String, Object> page);

    /**
     * Separate from the inherited selectById, which maps only sys_user columns and so never fills
     * organizationName or roles, the fields marked exist = false.
     */
    User getFullById(@Param("userId") Integer userId);
}
