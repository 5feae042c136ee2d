/*
 * Row of sys_dictionary naming one dictionary, with its code, display name, sort order and
 * remarks; the key is generated by auto-increment.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 字典
 */
@Data
@TableName("sys_dictionary")
public class Dictionary extends BaseEntity {
    /**
     * The key column is dict_id, not id, so wrappers and custom SQL must use that name.
     */
    @TableId(value = "dict_id", type = IdType.AUTO)
    private Integer dictId;

    /**
     * 字典标识
     */
    private String dictCode;

    private String dictName;

    private Integer sortNumber;

    private String comments;
}
