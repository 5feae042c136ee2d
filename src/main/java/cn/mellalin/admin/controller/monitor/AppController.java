/*
 * REST endpoints under /api/monitor/app for listing, adding, editing, deleting and configuring
 * applications. Each is guarded by a monitor:app authority and delegates to AppBiz. Write
 * operations are recorded through OperationLog, and the boolean results from AppBiz map to
 * JsonResponse.ok or JsonResponse.fail. Deletes and notify changes pass along the logged-in user
 * taken from BaseController.
 */
package cn.mellalin.admin.controller.monitor;

import cn.mellalin.admin.biz.monitor.AppBiz;
import cn.mellalin.admin.biz.monitor.vo.app.AddForm;
import cn.mellalin.admin.biz.monitor.vo.app.AppVo;
import cn.mellalin.admin.biz.monitor.vo.app.BindForm;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.controller.system.BaseController;
import cn.mellalin.admin.service.monitor.entity.App;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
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
 * 应用 前端控制器
 * </p>
 *
 */
@Validated
@RestController
@RequestMapping(value = "/api/monitor/app")
public class AppController extends BaseController {

    @Autowired
    private AppBiz appBiz;

    @PreAuthorize("hasAuthority('monitor:app:list')")
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<AppVo> page(HttpServletRequest request) {
        // PageParam reads its paging from the request. Because arguments are evaluated left to
        // right, getTotal is read only after appBiz.page has run with this same object.
        PageParam<App> pageParam = new PageParam<>(request);
        return new PageResponse<>(appBiz.page(pageParam), pageParam.getTotal());
    }

    /**
     * isNotify has no binding annotation, so it comes from a request parameter and is null when
     * absent. The notify user string returned by AppBiz is sent back under notifyUser.
     */
    @PreAuthorize("hasAuthority('monitor:app:notify')")
    @OperationLog(value = "应用管理", desc = "修改通知状态", result = true)
    @PutMapping("/notify/{id}")
    public JsonResponse updateNotify(@PathVariable("id") Integer id, Integer isNotify) {

        String notifyUser = appBiz.updateNotify(id, isNotify, this.getLoginUser());
        return JsonResponse.ok().put("notifyUser", notifyUser);
    }


    /**
     * The form is bean-validated before AppBiz.add runs; a false result becomes a fail response.
     */
    @PreAuthorize("hasAuthority('monitor:app:save')")
    @OperationLog(value = "应用管理", desc = "添加", result = true)
    @PostMapping
    public JsonResponse add(@Validated @RequestBody AddForm form) {
        if (appBiz.add(form)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * Unlike add, the App entity is bound from the body without validation.
     */
    @PreAuthorize("hasAuthority('monitor:app:update')")
    @OperationLog(value = "应用管理", desc = "修改", result = true)
    @PutMapping
    public JsonResponse update(@RequestBody App app) {
        if (appBiz.update(app)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }


    @PreAuthorize("hasAuthority('monitor:app:remove')")
    @OperationLog(value = "应用管理", desc = "删除", result = true)
    @DeleteMapping("/{id}")
    public JsonResponse remove(@PathVariable("id") Integer id) {
        if(appBiz.delete(this.getLoginUser(), id)){
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * Batch delete requires the same monitor:app:remove authority as single delete.
     */
    @PreAuthorize("hasAuthority('monitor:app:remove')")
    @OperationLog(value = "应用管理", desc = "批量删除", result = true)
    @DeleteMapping("/batch")
    public JsonResponse deleteBatch(@RequestBody List<Integer> ids){
        if(appBiz.deleteBatch(this.getLoginUser(), ids)){
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * Reads the current bindings for one application; unlike the write endpoints, it is not
     * operation-logged.
     */
    @PreAuthorize("hasAuthority('monitor:app:bind:info')")
    @GetMapping("/bind/list/{id}")
    public JsonResponse bindList(@PathVariable("id") Integer id) {
        return JsonResponse.ok().setData(appBiz.bindList(id));
    }

    /**
     * There is no false branch: the response is ok whenever AppBiz.bind returns.
     */
    @PreAuthorize("hasAuthority('monitor:app:bind')")
    @OperationLog(value = "应用管理", desc = "应用配置", result = true)
    @PostMapping("/bind")
    public JsonResponse bind(@Validated @RequestBody BindForm form) {
        appBiz.bind(form);
        return JsonResponse.ok();
    }
}
