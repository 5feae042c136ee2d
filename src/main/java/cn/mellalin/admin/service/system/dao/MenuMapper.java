/*
 * MyBatis mapper for sys_menu. It adds a paged query, and a per-user query that gathers the menus
 * of all the user's roles, optionally filtered by type.
 */
package cn.mellalin.admin.service.system.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.Menu;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MenuMapper extends BaseMapper<Menu> {
    /**
     * Both userId and type are named parameters, so the per-user SQL refers to them by those
     * names.
     */
    List<Menu> listPage(@Param("page") PageParam<Menu> page);

    /**
     * 用户所有角色的菜单，type 为空时不分类型
     */
    List<Menu> listByUserId(@Param("userId") Integer userId, @Param("type") Integer type);
}
