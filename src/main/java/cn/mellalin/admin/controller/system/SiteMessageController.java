/*
 * Exposes in-site messages under /api/sys/site/message: a paged listing, a wait list and marking
 * messages as read, each delegated to the injected SiteMessageBiz. The paged query reads its input
 * from the request through PageParam. The wait list is tied to the caller through getLoginUser
 * from the base controller.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.SiteMessageBiz;
import cn.mellalin.admin.biz.system.vo.message.SiteMessageVo;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.controller.system.form.notice.MessageInfo;
import cn.mellalin.admin.service.system.entity.SiteMessage;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.websocket.server.PathParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName: SiteMessageController
 * @description: 站内消息（推送消息）
 */
@RestController
@RequestMapping("/api/sys/site/message")
public class SiteMessageController extends BaseController {

    @Autowired
    private SiteMessageBiz siteMessageBiz;

    @PreAuthorize("hasAuthority('sys:site:message:list')")
    @ApiPageParam
    @GetMapping("/page")
    public PageResponse<SiteMessageVo> page(HttpServletRequest request) {
        // pageParam is typed on the SiteMessage entity while the response carries SiteMessageVo,
        // so siteMessageBiz.page returns view objects for an entity-typed query.
        PageParam<SiteMessage> pageParam = new PageParam<>(request);
        return new PageResponse<>(siteMessageBiz.page(pageParam), pageParam.getTotal());
    }

    @PreAuthorize("hasAuthority('sys:site:message:wait:list')")
    @ApiPageParam
    @GetMapping("/wait/list")
    public JsonResponse list(@PathParam("type") String type) {
        // Both the type value and the current login user go to the biz, so results depend on who
        // is calling.
        return JsonResponse.ok().setData(siteMessageBiz.list(type, getLoginUser()));
    }

    @PreAuthorize("hasAuthority('sys:site:message:read')")
    @OperationLog(value = "站内消息关联", desc = "标为已读", result = true)
    @PostMapping("/read")
    public JsonResponse read(@Validated @RequestBody List<MessageInfo> form) {
        // The whole list goes to read in one call, and one ok or fail is returned for it.
        if (siteMessageBiz.read(form)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

}
