/*
 * Row of sys_role_menu granting one menu to one role; each pairing is a separate row with its own
 * auto-increment id.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 角色菜单（授权）
 */
@Data
@TableName("sys_role_menu")
public class RoleMenu extends BaseEntity {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * A role holding several menus has one row per menu.
     */
    private Integer roleId;

    private Integer menuId;
}
