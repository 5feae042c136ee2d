/*
 * Read-only endpoints over client registrations: a paged list built from request parameters and a
 * detail view by id. Both delegate to ClientBiz and are guarded by monitor:registry authorities.
 * Unlike the other monitor controllers, it has no write or operation-logged endpoints.
 */
package cn.mellalin.admin.controller.monitor;

import cn.mellalin.admin.biz.monitor.ClientBiz;
import cn.mellalin.admin.biz.monitor.vo.client.ClientRegistryVo;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.controller.system.BaseController;
import cn.mellalin.admin.service.client.entity.ClientRegistry;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 客户端注册 前端控制器
 * </p>
 *
 */
@Validated
@RestController
@RequestMapping(value = "/api/monitor/registry")
public class RegistryController extends BaseController {

    @Autowired
    private ClientBiz clientBiz;

    @PreAuthorize("hasAuthority('monitor:registry:list')")
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<ClientRegistryVo> page(HttpServletRequest request) {
        // As in the other page endpoints, the total is taken from pageParam only after
        // clientBiz.page has run with it, since Java evaluates constructor arguments left to
        // right.
        PageParam<ClientRegistry> pageParam = new PageParam<>(request);
        return new PageResponse<>(clientBiz.page(pageParam), pageParam.getTotal());
    }

    @PreAuthorize("hasAuthority('monitor:registry:detail')")
    @ApiPageParam
    @GetMapping("/detail/{id}")
    public JsonResponse detail(@PathVariable("id") Integer id) {

        // Whatever ClientBiz.detail returns, including null, is placed as the data of an ok
        // response.
        ClientRegistryVo clientRegistryVo = clientBiz.detail(id);
        return JsonResponse.ok().setData(clientRegistryVo);
    }
}
