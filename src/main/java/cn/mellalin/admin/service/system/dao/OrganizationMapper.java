/*
 * MyBatis mapper for sys_organization. It adds a paged query and an unpaged map-filtered query to
 * BaseMapper, and both bind their argument under the name page.
 */
package cn.mellalin.admin.service.system.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.Organization;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OrganizationMapper extends BaseMapper<Organization> {
    /**
     * The argument is a PageParam here and a plain map in listAll, so the shared SQL name page
     * refers to different types.
     */
    List<Organization> listPage(@Param("page") PageParam<Organization> page);

    List<Organization> listAll(@Param("page") Map<String, Object> page);
}
