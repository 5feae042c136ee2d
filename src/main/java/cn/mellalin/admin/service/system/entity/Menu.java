/*
 * Row of sys_menu for one node in the menu tree, which is either a menu or a button. It holds the
 * parent link, display name, permission string, route path, icon and sort order.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 菜单
 */
@Data
@TableName("sys_menu")
public class Menu extends BaseEntity {
    /**
     * The key column is menu_id, and parentId values refer to it.
     */
    @TableId(value = "menu_id", type = IdType.AUTO)
    private Integer menuId;

    /**
     * 上级菜单，0 为顶级
     */
    private Integer parentId;

    private String menuName;

    /**
     * 权限标识
     */
    private String authority;

    private String path;

    private String icon;

    /**
     * 类型：0 菜单，1 按钮
     */
    private Integer menuType;

    /**
     * A boxed Integer, so ordering code has to handle menus that have no sort number.
     */
    private Integer sortNumber;
}
