/*
 * Service contract for menus: a paged query, and the menus a user reaches through all of that
 * user's roles, optionally limited to menus or to buttons.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.Menu;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface MenuService extends IService<Menu> {
    List<Menu> listPage(PageParam<Menu> page);

    /**
     * 用户所有角色的菜单
     *
     * @param type 0 菜单，1 按钮，null 全部
     */
    List<Menu> getUserMenu(Integer userId, Integer type);
}
