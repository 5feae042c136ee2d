/*
 * Shared timestamps for entities: MyBatis-Plus auto-fills createTime only on insert and updateTime
 * on every insert and update.
 */
package cn.mellalin.admin.common.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;

/**
 * 创建、更新时间（毫秒），由 MyMetaObjectHandler 填充
 */
@Data
public class BaseEntity {
    @TableField(fill = FieldFill.INSERT)
    private Long createTime;

    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Long updateTime;
}
