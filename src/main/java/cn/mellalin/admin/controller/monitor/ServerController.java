/*
 * REST endpoints under /api/monitor/server that list, add, edit, delete, bind and toggle
 * notification for servers. Each is guarded by a monitor:server authority and delegates to
 * ServerBiz. Mutating calls are written to the operation log under the server management module.
 * The boolean results from ServerBiz decide between JsonResponse.ok and JsonResponse.fail. Delete
 * and notify calls pass the logged-in user from BaseController along with the ids.
 */
package cn.mellalin.admin.controller.monitor;

import cn.mellalin.admin.biz.monitor.ServerBiz;
import cn.mellalin.admin.biz.monitor.vo.server.AddForm;
import cn.mellalin.admin.biz.monitor.vo.server.BindForm;
import cn.mellalin.admin.biz.monitor.vo.server.ServerVo;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.controller.system.BaseController;
import cn.mellalin.admin.service.monitor.entity.Server;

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
 * 主机表 前端控制器
 * </p>
 *
 */
@Validated
@RestController
@RequestMapping(value = "/api/monitor/server")
public class ServerController extends BaseController {

    @Autowired
    private ServerBiz serverBiz;

    @PreAuthorize("hasAuthority('monitor:server:list')")
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<ServerVo> page(HttpServletRequest request) {
        // Paging comes from the request; the total is read only after serverBiz.page has run with
        // the same PageParam.
        PageParam<Server> pageParam = new PageParam<>(request);
        return new PageResponse<>(serverBiz.page(pageParam), pageParam.getTotal());
    }

    /**
     * The AddForm is bean-validated before ServerBiz.add sees it.
     */
    @PreAuthorize("hasAuthority('monitor:server:save')")
    @OperationLog(value = "服务器管理", desc = "添加", result = true)
    @PostMapping
    public JsonResponse add(@Validated @RequestBody AddForm form) {
        if (serverBiz.add(form)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * The Server entity is bound straight from the body, without validation, and passed whole to
     * ServerBiz.update.
     */
    @PreAuthorize("hasAuthority('monitor:server:update')")
    @OperationLog(value = "服务器管理", desc = "修改", result = true)
    @PutMapping
    public JsonResponse update(@RequestBody Server server) {
        if (serverBiz.update(server)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * isNotify is an unannotated parameter, so it is bound from the query or form and is null if
     * absent. ServerBiz returns the notify user, which is echoed back under notifyUser.
     */
    @PreAuthorize("hasAuthority('monitor:server:notify')")
    @OperationLog(value = "服务器管理", desc = "修改通知状态", result = true)
    @PutMapping("/notify/{id}")
    public JsonResponse updateNotify(@PathVariable("id") Integer id, Integer isNotify) {

        String notifyUser = serverBiz.updateNotify(id, isNotify, this.getLoginUser());
        return JsonResponse.ok().put("notifyUser", notifyUser);
    }

    /**
     * Returns the current bindings for one server; being read-only, it is not operation-logged.
     */
    @PreAuthorize("hasAuthority('monitor:server:bind:info')")
    @GetMapping("/bind/list/{id}")
    public JsonResponse bindList(@PathVariable("id") Integer id) {
        return JsonResponse.ok().setData(serverBiz.bindList(id));
    }

    @PreAuthorize("hasAuthority('monitor:server:remove')")
    @OperationLog(value = "服务器管理", desc = "删除", result = true)
    @DeleteMapping("/{id}")
    public JsonResponse remove(@PathVariable("id") Integer id) {
        if(serverBiz.delete(this.getLoginUser(), id)){
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * Batch delete needs its own monitor:server:remove:batch authority, separate from the
     * single-delete one. The ids come as a JSON array in the body.
     */
    @PreAuthorize("hasAuthority('monitor:server:remove:batch')")
    @OperationLog(value = "服务器管理", desc = "批量删除", result = true)
    @DeleteMapping("/batch")
    public JsonResponse deleteBatch(@RequestBody List<Integer> ids){
        if(serverBiz.deleteBatch(this.getLoginUser(), ids)){
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * There is no failure branch: ok is returned whenever ServerBiz.bind returns.
     */
    @PreAuthorize("hasAuthority('monitor:server:bind')")
    @OperationLog(value = "服务器管理", desc = "服务器配置", result = true)
    @PostMapping("/bind")
    public JsonResponse bind(@Validated @RequestBody BindForm form) {
        serverBiz.bind(form);
        return JsonResponse.ok();
    }
}
