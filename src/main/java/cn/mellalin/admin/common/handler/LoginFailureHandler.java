/*
 * Spring Security failure hook for form login: picks a response code from the exception, records
 * the failed attempt, then writes a JSON error body.
 */
package cn.mellalin.admin.common.handler;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.service.system.service.LoginRecordService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Component;

/**
 * 登录失败：答复错误（账号禁用或用户名密码错误），记录登录（类型 1）
 */
@Component
public class LoginFailureHandler implements AuthenticationFailureHandler {

    @Autowired
    private LoginRecordService loginRecordService;

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException e) throws IOException {
        // Only DisabledException maps to BIZ_USER_DISABLED; every other failure, including unknown
        // users and locked accounts, is reported as a wrong username or password.
        ResponseCode code = e instanceof DisabledException ? ResponseCode.BIZ_USER_DISABLED : ResponseCode.BIZ_LOGIN_ERROR;
        // The username is the raw request parameter, so it may be null or unknown; type 1 marks a
        // failure and the code's message is stored as the reason.
        loginRecordService.saveAsync(request.getParameter("username"), 1, code.msg(), request);
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(JsonUtil.object2Json(JsonResponse.fail(code.code(), code.msg())));
    }
}
