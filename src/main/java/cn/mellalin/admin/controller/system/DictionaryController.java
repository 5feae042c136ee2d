/*
 * Exposes REST endpoints under /api/sys/dict for dictionary categories, and each handler passes
 * its work to the injected DictionaryBiz. Before each method body runs, Spring Security checks an
 * authority: sys:dict:list for reads, and save, update or remove for writes. The paging and
 * listing handlers build a PageParam from the incoming request. The single-item and write handlers
 * pass the path id or the JSON body straight to the biz layer.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.DictionaryBiz;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.service.system.entity.Dictionary;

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
 * 字典分类 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/sys/dict")
public class DictionaryController extends BaseController {

    /**
     * Injected by Spring by type; every handler delegates to it, and it is the only state the
     * controller holds.
     */
    @Autowired
    private DictionaryBiz dictionaryBiz;

    @PreAuthorize("hasAuthority('sys:dict:list')") //访问权限
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<Dictionary> page(HttpServletRequest request) {
        // The PageParam is built from the raw request, and the same instance is passed to the page
        // call and then read for the total.
        PageParam<Dictionary> pageParam = new PageParam<>(request);
        // Java evaluates arguments left to right, so dictionaryBiz.page runs before getTotal is
        // read. Any split into separate statements must keep that order.
        return new PageResponse<>(dictionaryBiz.page(pageParam), pageParam.getTotal());
    }

    /**
     * 字典列表
     *
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:list')")
    @GetMapping
    public PageResponse<Dictionary> list(HttpServletRequest request) {
        PageParam<Dictionary> pageParam = new PageParam<>(request);
        // Unlike page, the response carries no separate total, and the biz result is wrapped as it
        // is, without sortRecords.
        return new PageResponse<>(dictionaryBiz.list(pageParam));
    }

    /**
     * 字典信息
     *
     * @param dictId
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:list')")
    @GetMapping(value = "/{id}")
    public JsonResponse get(@PathVariable("id") Integer dictId) {
        // The path id goes to the biz layer directly rather than through a PageParam key. Whatever
        // get returns, null included, becomes the data of an ok response.
        return JsonResponse.ok().setData(dictionaryBiz.get(dictId));
    }

    /**
     * 增加字典信息
     *
     * @param dictionary
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:save')")
    @PostMapping
    public JsonResponse add(@RequestBody Dictionary dictionary) {
        // A false result from the biz layer becomes a bare fail response, and no reason is passed
        // back to the caller.
        if (dictionaryBiz.add(dictionary)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 修改字典信息
     *
     * @param dictionary
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:update')")
    @PutMapping
    public JsonResponse update(@RequestBody Dictionary dictionary) {
        if (dictionaryBiz.update(dictionary)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 删除字典
     *
     * @param dictId
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:remove')")
    @DeleteMapping("/{id}")
    public JsonResponse remove(@PathVariable("id") Integer dictId) {
        if (dictionaryBiz.remove(dictId)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 批量增加字典
     *
     * @param dictionaryList
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:save')")
    @PostMapping("/batch")
    public JsonResponse saveBatch(@RequestBody List<Dictionary> dictionaryList) {
        // The whole list goes to the biz layer in one call, so the reply is one ok or fail for the
        // batch, not one per item.
        if (dictionaryBiz.saveBatch(dictionaryList)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 批量删除字典
     *
     * @param ids
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:remove')")
    @DeleteMapping("/batch")
    public JsonResponse removeBatch(@RequestBody List<Integer> ids) {
        if (dictionaryBiz.removeBatch(ids)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }
}
