/*
 * Manages system menus under /api/sys/menu, all delegated to MenuBiz: paging, listing, lookup, and
 * single and batch writes. Both page and list give the PageParam a default order on sort_number
 * before calling the biz layer, so the plain list also gets a default order. Writes need the save,
 * update or remove authority and carry OperationLog annotations. Batch update is the only handler
 * that takes a BatchForm rather than a list or a single entity.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.MenuBiz;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.controller.system.form.BatchForm;
import cn.mellalin.admin.service.system.entity.Menu;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 系统菜单 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/sys/menu")
public class MenuController extends BaseController {

    /**
     * Injected by Spring by type; all handlers delegate to it.
     */
    @Autowired
    private MenuBiz menuBiz;

    /**
     * 分页(默认按照排序字段排序)
     *
     * @param request
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:list')") //访问权限
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<Menu> page(HttpServletRequest request) {
        PageParam<Menu> pageParam = new PageParam<>(request);
        // sort_number goes in the first argument slot of setDefaultOrder, while the record
        // controllers put create_time in the second. It must be set before the page call so the
        // query is built with it.
        pageParam.setDefaultOrder(new String[]{"sort_number"}, null);
        // Java evaluates arguments left to right, so the page call runs before getTotal is read.
        return new PageResponse<>(menuBiz.page(pageParam), pageParam.getTotal());
    }

    /**
     * 列表
     *
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:list')")
    @GetMapping
    public PageResponse<Menu> list(HttpServletRequest request) {
        PageParam<Menu> pageParam = new PageParam<>(request);
        // list sets the same default order as page, so both endpoints start from the same
        // ordering. No total is returned here.
        pageParam.setDefaultOrder(new String[]{"sort_number"}, null);
        return new PageResponse<>(menuBiz.list(pageParam));
    }

    /**
     * 根据ID查询
     *
     * @param menuId
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:list')")
    @GetMapping(value = "/{id}")
    public JsonResponse get(@PathVariable("id") Integer menuId) {
        // The path id is passed straight to MenuBiz. Whatever it returns, null included, becomes
        // the data of an ok response.
        return JsonResponse.ok().setData(menuBiz.get(menuId));
    }

    /**
     * 增加菜单
     *
     * @param menu
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:save')")
    @OperationLog(value = "菜单管理", desc = "添加", result = true)
    @PostMapping
    public JsonResponse add(@RequestBody Menu menu) {
        if (menuBiz.add(menu)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 修改菜单
     *
     * @param menu
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:update')")
    @OperationLog(value = "菜单管理", desc = "修改", result = true)
    @PutMapping
    public JsonResponse update(@RequestBody Menu menu) {
        if (menuBiz.update(menu)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 删除菜单
     *
     * @param menuId
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:remove')")
    @OperationLog(value = "菜单管理", desc = "删除", result = true)
    @DeleteMapping("/{id}")
    public JsonResponse remove(@PathVariable("id") Integer menuId) {
        if (menuBiz.remove(menuId)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 批量增加菜单
     *
     * @param menuList
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:save')")
    @OperationLog(value = "菜单管理", desc = "批量添加", result = true)
    @PostMapping("/batch")
    public JsonResponse saveBatch(@RequestBody List<Menu> menuList) {
        // The list is read from the JSON body, and one ok or fail is reported for the whole batch.
        if (menuBiz.saveBatch(menuList)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 批量更新菜单
     *
     * @param batchForm
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:update')")
    @OperationLog(value = "菜单管理", desc = "批量修改", result = true)
    @PutMapping("/batch")
    public JsonResponse updateBatch(@RequestBody BatchForm<Menu> batchForm) {
        // The JSON body is bound to BatchForm<Menu> and handed whole to MenuBiz, which alone
        // decides what gets updated. The reply is one ok or fail.
        if (menuBiz.updateBatch(batchForm)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 批量删除菜单
     *
     * @param ids
     * @return
     */
    @PreAuthorize("hasAuthority('sys:menu:remove')")
    @OperationLog(value = "菜单管理", desc = "批量删除", result = true)
    @DeleteMapping("/batch")
    public JsonResponse removeBatch(@RequestBody List<Integer> ids) {
        // The ids come from the body of a DELETE request rather than the path, so clients must
        // send a JSON array.
        if (menuBiz.removeBatch(ids)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

}
