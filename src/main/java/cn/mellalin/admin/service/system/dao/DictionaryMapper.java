/*
 * MyBatis mapper for sys_dictionary that offers only the generic BaseMapper operations.
 */
package cn.mellalin.admin.service.system.dao;

import cn.mellalin.admin.service.system.entity.Dictionary;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DictionaryMapper extends BaseMapper<Dictionary> {
}
