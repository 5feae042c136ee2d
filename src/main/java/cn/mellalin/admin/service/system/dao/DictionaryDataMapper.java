/*
 * MyBatis mapper for sys_dictionary_data. It inherits BaseMapper's CRUD and adds a paged query and
 * an unpaged query, whose SQL is defined outside this interface because neither method is
 * annotated with a statement.
 */
package cn.mellalin.admin.service.system.dao;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.DictionaryData;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DictionaryDataMapper extends BaseMapper<DictionaryData> {
    /**
     * Both queries bind their argument under the name page, so the SQL refers to page even when
     * the argument is a plain map.
     */
    List<DictionaryData> listPage(@Param("page") PageParam<DictionaryData> page);

    List<DictionaryData> listAll(@Param("page") Map<String, Object> page);
}
