/*
 * Serves dictionary values under /api/sys/dictdata with the same shape as the dictionary category
 * controller, and adds an OperationLog annotation to every write. Reads build a PageParam and pass
 * it to DictionaryDataBiz. Writes pass the JSON body or the path id, and the biz boolean is mapped
 * to ok or fail. The single lookup needs sys:dict:detail while listing needs sys:dict:list, so a
 * caller can hold one authority without the other.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.DictionaryDataBiz;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.service.system.entity.DictionaryData;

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
 * 字典值 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/sys/dictdata")
public class DictionaryDataController extends BaseController {

    /**
     * Injected by Spring by type; it is the only collaborator for every endpoint here.
     */
    @Autowired
    private DictionaryDataBiz dictionaryDataBiz;

    /**
     * 分页
     *
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:list')")
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<DictionaryData> page(HttpServletRequest request) {
        PageParam<DictionaryData> pageParam = new PageParam<>(request);
        // Java evaluates arguments left to right, so the page call runs before getTotal is read
        // from the same pageParam.
        return new PageResponse<>(dictionaryDataBiz.page(pageParam), pageParam.getTotal());
    }

    /**
     * 列表并排序
     *
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:list')")
    @GetMapping
    public PageResponse<DictionaryData> list(HttpServletRequest request) {
        PageParam<DictionaryData> pageParam = new PageParam<>(request);
        List<DictionaryData> list = dictionaryDataBiz.list(pageParam);
        // The list from the biz layer is handed to sortRecords on the PageParam built from the
        // request. The return value of sortRecords, not the raw list, is what gets wrapped, and no
        // total is sent.
        return new PageResponse<>(pageParam.sortRecords(list));
    }

    /**
     * 根据id查询字典值信息
     *
     * @param dictDataId
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:detail')")
    @GetMapping("/{id}")
    public JsonResponse get(@PathVariable("id") Integer dictDataId) {
        // A PageParam built without a request serves as a holder for one value. The id is stored
        // under the key dictDataId, and the whole holder is passed to the biz get instead of a
        // bare id.
        PageParam<DictionaryData> pageParam = new PageParam<>();
        pageParam.put("dictDataId", dictDataId);
        return JsonResponse.ok().setData(dictionaryDataBiz.get(pageParam));
    }

    /**
     * 增加字典值
     * <p>
     * ~操作日志注解
     *
     * @param dictionaryData
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:save')")
    @OperationLog(value = "字典项管理", desc = "添加", result = true)
    @PostMapping
    public JsonResponse add(@RequestBody DictionaryData dictionaryData) {
        if (dictionaryDataBiz.add(dictionaryData)) {
            // Only add sends a ResponseCode message. The other writes return a bare ok or fail, so
            // clients that rely on message text get it for adds alone.
            return JsonResponse.ok(ResponseCode.BIZ_ADD_OK.msg());
        }
        return JsonResponse.fail(ResponseCode.BIZ_ADD_ERROR.msg());
    }

    /**
     * 修改字典值
     *
     * @param dictionaryData
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:update')")
    @OperationLog(value = "字典项管理", desc = "修改", result = true)
    @PutMapping
    public JsonResponse update(@RequestBody DictionaryData dictionaryData) {
        if (dictionaryDataBiz.update(dictionaryData)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 根据id删除字典值
     *
     * @param dictDataId
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:remove')")
    @OperationLog(value = "字典项管理", desc = "删除", result = true)
    @DeleteMapping("/{id}")
    public JsonResponse remove(@PathVariable("id") Integer dictDataId) {
        if (dictionaryDataBiz.remove(dictDataId)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 批量增加字典值
     *
     * @param dictDataList
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:save')")
    @OperationLog(value = "字典项管理", desc = "批量添加", result = true)
    @PostMapping("/batch")
    public JsonResponse saveBatch(@RequestBody List<DictionaryData> dictDataList) {
        if (dictionaryDataBiz.saveBatch(dictDataList)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 批量删除字典值
     *
     * @param ids
     * @return
     */
    @PreAuthorize("hasAuthority('sys:dict:remove')")
    @OperationLog(value = "字典项管理", desc = "批量删除", result = true)
    @DeleteMapping("/batch")
    public JsonResponse removeBatch(@RequestBody List<Integer> ids) {
        // The id list is read from the JSON body of a DELETE request, and the biz layer decides
        // the outcome for the whole set in one call.
        if (dictionaryDataBiz.removeBatch(ids)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }
}
