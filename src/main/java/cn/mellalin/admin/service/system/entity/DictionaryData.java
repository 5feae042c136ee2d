/*
 * Row of sys_dictionary_data holding one entry, identified by its code and name, that sits under
 * the dictionary given by dictId, with its own sort order and remarks.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 字典数据
 */
@Data
@TableName("sys_dictionary_data")
public class DictionaryData extends BaseEntity {
    /**
     * The key column is dict_data_id, not id, so wrappers and custom SQL must use that name.
     */
    @TableId(value = "dict_data_id", type = IdType.AUTO)
    private Integer dictDataId;

    private Integer dictId;

    private String dictDataCode;

    private String dictDataName;

    private Integer sortNumber;

    private String comments;
}
