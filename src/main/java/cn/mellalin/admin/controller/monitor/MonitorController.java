/*
 * Dashboard endpoints under /api/monitor/dashboard. count returns the statistics MonitorBiz
 * computes, wrapped as the data of an ok JsonResponse.
 */
package cn.mellalin.admin.controller.monitor;

import cn.mellalin.admin.biz.monitor.MonitorBiz;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.response.JsonResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/monitor/dashboard")
public class MonitorController {

    @Autowired
    private MonitorBiz monitorBiz;

    /**
     * Needs the monitor:dashboard:count authority, and each read is also recorded in the operation
     * log.
     */
    @PreAuthorize("hasAuthority('monitor:dashboard:count')")
    @OperationLog(value = "控制台", desc = "监控数据统计", result = true)
    @GetMapping(value = "/count")
    public JsonResponse count() {
        return JsonResponse.ok().setData(monitorBiz.count());
    }

    @GetMapping(value = "/session/disconnect")
    public JsonResponse disconnect(@RequestParam String key) {

        return JsonResponse.ok();
    }

    @GetMapping(value = "/session/close")
    public JsonResponse close(@RequestParam String key) {

        return JsonResponse.ok();
    }
}
