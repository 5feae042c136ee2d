/*
 * Provides read-only endpoints for login records under /api/sys/loginRecord: a paged query, a full
 * list and a single lookup, all requiring sys:login_record:view. Each builds a PageParam, either
 * from the request or empty with one key, and hands it to LoginRecordBiz.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.LoginRecordBiz;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.service.system.entity.LoginRecord;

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
 * 登录记录 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/sys/loginRecord")
public class LoginRecordController extends BaseController {

    @Autowired
    private LoginRecordBiz loginRecordBiz;

    @PreAuthorize("hasAuthority('sys:login_record:view')")
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<LoginRecord> page(HttpServletRequest request) {
        // The default order has to be set after the PageParam is built and before the page call,
        // so the query is built with it. create_time goes in the second argument slot, whereas the
        // menu controller fills the first.
        PageParam<LoginRecord> pageParam = new PageParam<>(request);
        // 默认按照创建时间排序
        pageParam.setDefaultOrder(null, new String[]{"create_time"});
        return new PageResponse<>(loginRecordBiz.page(pageParam), pageParam.getTotal());
    }

    /**
     * 列表（排序）
     *
     * @return
     */
    @PreAuthorize("hasAuthority('sys:login_record:view')")
    @GetMapping
    public PageResponse<LoginRecord> list(HttpServletRequest request) {
        PageParam<LoginRecord> pageParam = new PageParam<>(request);
        List<LoginRecord> list = loginRecordBiz.list(pageParam);
        // No default order is set on this path. The biz result goes through sortRecords on the
        // PageParam built from the request, and that return value is sent without a total.
        return new PageResponse<>(pageParam.sortRecords(list));
    }

    /**
     * 根据id查询记录
     *
     * @param id
     * @return
     */
    @PreAuthorize("hasAuthority('sys:login_record:view')")
    @GetMapping(value = "/{id}")
    public JsonResponse get(@PathVariable("id") Integer id) {
        PageParam<LoginRecord> pageParam = new PageParam<>();
        // The id reaches the biz layer as the key id inside an otherwise empty PageParam.
        pageParam.put("id", id);
        return JsonResponse.ok().setData(loginRecordBiz.get(pageParam));
    }

}
