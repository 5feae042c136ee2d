/*
 * Pass-through business layer for menus: each method hands its argument to MenuService and returns
 * the result, with no uniqueness or tree checks of its own.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.controller.system.form.BatchForm;
import cn.mellalin.admin.service.system.entity.Menu;
import cn.mellalin.admin.service.system.service.MenuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 菜单表
 */
@Component
public class MenuBiz {

    @Autowired
    private MenuService menuService;

    // ===========================================================通用============================================================

    public List<Menu> page(PageParam<Menu> pageParam) {
        // Paging goes through the service's listPage, while list below uses MyBatis-Plus list with
        // the order wrapper and no paging.
        return menuService.listPage(pageParam);
    }

    public List<Menu> list(PageParam<Menu> pageParam) {
        return menuService.list(pageParam.getOrderWrapper());
    }

    public Menu get(Integer id) {
        return menuService.getById(id);
    }

    public boolean add(Menu menu) {
        return menuService.save(menu);
    }

    public boolean update(Menu menu) {
        return menuService.updateById(menu);
    }

    /**
     * Removes by id only; child menus that point at it through their parent id are not touched
     * here.
     */
    public boolean remove(Integer id) {
        return menuService.removeById(id);
    }

    // ===========================================================批量============================================================

    public boolean saveBatch(List<Menu> menuList) {
        return menuService.saveBatch(menuList);
    }

    public boolean updateBatch(BatchForm<Menu> batchForm) {
        // The batch is applied by BatchForm itself, given the service and "menu_id" as the key
        // column name.
        return batchForm.update(menuService, "menu_id");
    }

    public boolean removeBatch(List<Integer> ids) {
        return menuService.removeByIds(ids);
    }
}
