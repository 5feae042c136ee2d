/*
 * Sends an email through EmailBiz on POST /api/sys/email/send. The endpoint requires the
 * sys:email:send authority and carries an OperationLog annotation.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.EmailBiz;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.response.JsonResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 发送邮件
 */
@RestController
@RequestMapping("/api/sys/email")
public class EmailController {

    @Autowired
    private EmailBiz emailBiz;

    @OperationLog(value = "邮件功能", desc = "发送邮件", result = true)
    @PreAuthorize("hasAuthority('sys:email:send')")
    @PostMapping("/send")
    public JsonResponse send(String title, String html, String email) {
        // None of the three values has @RequestBody, so Spring binds them from request parameters
        // by name. A missing one arrives as null and is passed on as null.
        if (emailBiz.send(title, html, email)) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

}
