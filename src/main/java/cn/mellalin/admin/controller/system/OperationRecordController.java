/*
 * Provides read-only endpoints for operation records under /api/sys/operRecord, with the same
 * shape as the login record controller. The paged, listed and single lookups all require
 * sys:oper_record:view and are delegated to OperRecordBiz.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.OperRecordBiz;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.service.system.entity.OperRecord;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 操作记录 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/sys/operRecord")
public class OperationRecordController extends BaseController {

    @Autowired
    private OperRecordBiz operRecordBiz;

    @PreAuthorize("hasAuthority('sys:oper_record:view')")
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<OperRecord> page(HttpServletRequest request) {
        PageParam<OperRecord> pageParam = new PageParam<>(request);
        // create_time fills the second slot of setDefaultOrder, as in the login record page. It is
        // set before the page call, and only the paged path gets this default.
        pageParam.setDefaultOrder(null, new String[]{"create_time"});
        return new PageResponse<>(operRecordBiz.page(pageParam), pageParam.getTotal());
    }

    /**
     * 列表（排序）
     *
     * @return
     */
    @PreAuthorize("hasAuthority('sys:oper_record:view')")
    @GetMapping
    public PageResponse<OperRecord> list(HttpServletRequest request) {
        PageParam<OperRecord> pageParam = new PageParam<>(request);
        List<OperRecord> list = operRecordBiz.list(pageParam);
        // The biz list is reordered by sortRecords on the PageParam built from the request, and it
        // is sent without a total.
        return new PageResponse<>(pageParam.sortRecords(list));
    }

    /**
     * 根据id查询记录
     *
     * @param id
     * @return
     */
    @PreAuthorize("hasAuthority('sys:oper_record:view')")
    @GetMapping(value = "/{id}")
    public JsonResponse get(@PathVariable("id") Integer id) {
        PageParam<OperRecord> pageParam = new PageParam<>();
        // The lookup id travels as the key id in an otherwise empty PageParam, which is passed
        // whole to the biz get.
        pageParam.put("id", id);
        return JsonResponse.ok().setData(operRecordBiz.get(pageParam));
    }

}
