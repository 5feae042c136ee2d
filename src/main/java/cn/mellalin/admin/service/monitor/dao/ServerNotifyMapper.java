/*
 * MyBatis-Plus mapper for ServerNotify records that adds two list queries to the inherited CRUD:
 * one driven by a PageParam, one by a map of filters, both bound as "page".
 */
package cn.mellalin.admin.service.monitor.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.entity.ServerNotify;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ServerNotifyMapper extends BaseMapper<ServerNotify> {
    List<ServerNotify> listPage(@Param("page") PageParam<ServerNotify> page);

    List<ServerNotify> listAll(@Param("page") Map<String, Object> page);
}
