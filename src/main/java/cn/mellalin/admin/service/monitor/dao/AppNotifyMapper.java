/*
 * MyBatis-Plus mapper for AppNotify records that adds two list queries to the inherited CRUD: one
 * driven by a PageParam, one by a map of filters, both bound as "page".
 */
package cn.mellalin.admin.service.monitor.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.entity.AppNotify;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AppNotifyMapper extends BaseMapper<AppNotify> {
    List<AppNotify> listPage(@Param("page") PageParam<AppNotify> page);

    List<AppNotify> listAll(@Param("page") Map<String, Object> page);
}
