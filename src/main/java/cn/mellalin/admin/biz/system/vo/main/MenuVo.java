/*
 * Node of a menu tree; children holds nested MenuVo nodes, while parentId links each node to its
 * parent.
 */
package cn.mellalin.admin.biz.system.vo.main;

import java.util.List;

import lombok.Data;

/**
 * 菜单树节点
 */
@Data
public class MenuVo {
    private Integer menuId;

    private Integer parentId;

    private String menuName;

    private String authority;

    private String path;

    private String icon;

    private Integer menuType;

    private Integer sortNumber;

    private List<MenuVo> children;
}
