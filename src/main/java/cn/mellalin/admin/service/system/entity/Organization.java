/*
 * Row of sys_organization for one node in the organization tree, holding its parent, name, depth
 * level, sort order and remarks.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 组织机构
 */
@Data
@TableName("sys_organization")
public class Organization extends BaseEntity {
    @TableId(value = "organization_id", type = IdType.AUTO)
    private Integer organizationId;

    /**
     * 上级机构，0 为根
     */
    private Integer parentId;

    /**
     * Display name only; the tree is linked through organizationId and parentId.
     */
    private String organizationName;

    /**
     * 层级，根为 1
     */
    private Integer level;

    private Integer sortNumber;

    private String comments;
}
