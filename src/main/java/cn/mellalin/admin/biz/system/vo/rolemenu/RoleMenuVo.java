/*
 * Flat node of a role's permission tree linked by parentId; open and checked are primitives that
 * default to false.
 */
package cn.mellalin.admin.biz.system.vo.rolemenu;

import lombok.Data;

/**
 * 角色授权树节点，checked 为角色已有的菜单
 */
@Data
public class RoleMenuVo {
    private Integer menuId;

    private Integer parentId;

    private String menuName;

    private String authority;

    private Integer menuType;

    private Integer sortNumber;

    private boolean open;

    private boolean checked;
}
