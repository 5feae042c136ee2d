/*
 * Manages which menus a role is granted, stored as rows linking a role id to a menu id through the
 * role-menu service. Single grants are added or removed one pair at a time, setRoleAuth replaces a
 * role's whole grant set, and getList merges every menu with the role's grants into view objects
 * marked checked or unchecked.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.biz.system.vo.rolemenu.RoleMenuVo;
import cn.mellalin.admin.common.util.dozer.impl.ConvertBean;
import cn.mellalin.admin.service.system.entity.Menu;
import cn.mellalin.admin.service.system.entity.RoleMenu;
import cn.mellalin.admin.service.system.service.MenuService;
import cn.mellalin.admin.service.system.service.RoleMenuService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 角色和权限关联
 *
 */
@Component
public class RoleMenuBiz {

    @Autowired
    private ConvertBean convertBean;

    @Autowired
    private MenuService menuService;

    @Autowired
    private RoleMenuService roleMenuService;

    /**
     * 移除角色授权
     *
     * @param roleId 角色ID
     * @param menuId 菜单id
     */
    public boolean removeRoleAuth(Integer roleId, Integer menuId) {

        // Deletes every link row matching both the role and the menu, and returns the service's
        // result.
        return roleMenuService.remove(new UpdateWrapper<RoleMenu>().eq("role_id",roleId).eq("menu_id",menuId));
    }

    /**
     * 增加角色授权
     *
     * @param roleId 角色ID
     * @param menuId 权限ID
     */
    public boolean addRoleAuth(Integer roleId, Integer menuId) {

        // No check for an existing pair is made, so calling this twice for the same pair stores
        // two identical rows.
        RoleMenu roleMenu = new RoleMenu();

        roleMenu.setRoleId(roleId);
        roleMenu.setMenuId(menuId);

        return roleMenuService.save(roleMenu);
    }

    /**
     * 获取角色授权
     *
     * @param roleId 角色ID
     */
    public List<RoleMenuVo> getList(Integer roleId) {

        // All menus are loaded, not only granted ones, so ungranted entries can be shown
        // unchecked.
        List<Menu> menus = menuService.list(new QueryWrapper<Menu>().orderByAsc("sort_number"));
        List<RoleMenu> roleMenus = roleMenuService.list(new QueryWrapper<RoleMenu>().eq("role_id",roleId));

        List<RoleMenuVo> roleMenuVoList = convertBean.convert(menus,RoleMenuVo.class);

        for (RoleMenuVo roleMenuVo : roleMenuVoList){
            roleMenuVo.setOpen(true);
            roleMenuVo.setChecked(false);
            for (RoleMenu roleMenu : roleMenus){
                // With menus 1, 2, 3 and a role holding only menu 2, only the second view object
                // ends up checked.
                if (roleMenuVo.getMenuId().equals(roleMenu.getMenuId())){
                    roleMenuVo.setChecked(true);
                    break;
                }
            }
        }
        return roleMenuVoList;
    }


    /**
     *  设置角色授权
     *
     * @param roleId           角色ID
     * @param menuIds          带授权的菜单ID
     */
    public boolean setRoleAuth(Integer roleId, List<Integer> menuIds) {

        // Clearing first makes the given list the complete new grant set; an empty list leaves the
        // role with no menus and returns true.
        roleMenuService.remove(new UpdateWrapper<RoleMenu>().eq("role_id", roleId));

        // menuIds must be non-null; each id, duplicates included, becomes one row.
        if (menuIds.size() > 0){
            List<RoleMenu> roleMenuList = new ArrayList<>();

            for (Integer menuId : menuIds){

                RoleMenu roleMenu = new RoleMenu();
                roleMenu.setRoleId(roleId);
                roleMenu.setMenuId(menuId);
                roleMenuList.add(roleMenu);
            }
            return roleMenuService.saveBatch(roleMenuList);
        }
        return true;
    }

}
