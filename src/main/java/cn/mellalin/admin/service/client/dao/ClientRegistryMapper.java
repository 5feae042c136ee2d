/*
 * MyBatis-Plus mapper for ClientRegistry rows that adds several queries to the inherited CRUD
 * methods: listing by page, listing filtered by a map, a count by key and ip, a timestamp update,
 * a delete, and lookups that split clients by an activity timestamp.
 */
package cn.mellalin.admin.service.client.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.core.thread.model.ClientRegistryDTO;
import cn.mellalin.admin.service.client.entity.ClientRegistry;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ClientRegistryMapper extends BaseMapper<ClientRegistry> {
    List<ClientRegistry> listPage(@Param("page") PageParam<ClientRegistry> page);

    List<ClientRegistry> listAll(@Param("page") Map<String, Object> page);

    Integer countByKeyAndIp(String key, String ip);

    Integer updateTime(ClientRegistryDTO clientRegistryDTO);

    /**
     * Returns only ids, while findDeadClient returns whole rows for the same activeTimestamp
     * bound.
     */
    List<Integer> findDead(@Param("activeTimestamp") Long activeTimestamp);

    List<ClientRegistry> findDeadClient(@Param("activeTimestamp") Long activeTimestamp);

    List<ClientRegistry> findActive(@Param("activeTimestamp") Long activeTimestamp);

    Integer deleteClient(ClientRegistryDTO clientRegistryDTO);
}
