/*
 * MyBatis-Plus mapper for App rows. It adds listing by PageParam, listing filtered by a map bound
 * as "page", and removeByIds, which takes a RemoveDTO and returns the affected row count.
 */
package cn.mellalin.admin.service.monitor.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.entity.App;
import cn.mellalin.admin.service.monitor.service.impl.dto.RemoveDTO;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AppMapper extends BaseMapper<App> {
    List<App> listPage(@Param("page") PageParam<App> page);

    List<App> listAll(@Param("page") Map<String, Object> page);

    int removeByIds(RemoveDTO removeDTO);
}
