/*
 * MyBatis-Plus mapper for Server rows. It adds listing by PageParam, listing filtered by a map
 * bound as "page", and removeByIds, which takes a RemoveDTO and returns the affected row count.
 */
package cn.mellalin.admin.service.monitor.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.entity.Server;
import cn.mellalin.admin.service.monitor.service.impl.dto.RemoveDTO;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ServerMapper extends BaseMapper<Server> {
    List<Server> listPage(@Param("page") PageParam<Server> page);

    List<Server> listAll(@Param("page") Map<String, Object> page);

    int removeByIds(RemoveDTO removeDTO);
}
