/*
 * Row of sys_role with its code, display name and remarks; users and menus reach it through the
 * sys_user_role and sys_role_menu link tables.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 角色
 */
@Data
@TableName("sys_role")
public class Role extends BaseEntity {
    /**
     * The key column is role_id, which the link tables refer to.
     */
    @TableId(value = "role_id", type = IdType.AUTO)
    private Integer roleId;

    /**
     * 角色标识
     */
    private String roleCode;

    private String roleName;

    private String comments;
}
