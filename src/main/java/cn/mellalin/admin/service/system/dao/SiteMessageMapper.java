/*
 * MyBatis mapper for sys_site_message that adds a bulk insert of many messages.
 */
package cn.mellalin.admin.service.system.dao;

import cn.mellalin.admin.service.system.entity.SiteMessage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SiteMessageMapper extends BaseMapper<SiteMessage> {
    /**
     * The list is bound under the name list; the return value is the row count MyBatis reports for
     * the insert.
     */
    int insertBatch(@Param("list") List<SiteMessage> list);
}
