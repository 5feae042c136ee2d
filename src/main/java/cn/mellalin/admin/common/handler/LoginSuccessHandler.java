/*
 * Spring Security success hook for form login: records the successful login, then answers with a
 * JSON body holding a fresh JWT under access_token.
 */
package cn.mellalin.admin.common.handler;

import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.security.JwtUtil;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.service.system.service.LoginRecordService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * 登录成功：答复令牌 access_token，记录登录（类型 0）
 */
@Component
public class LoginSuccessHandler implements AuthenticationSuccessHandler {

    @Autowired
    private JwtUtil jwtUtil;
    @Autowired
    private LoginRecordService loginRecordService;

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException {
        // Casts the principal to UserDetails; any other principal type throws ClassCastException
        // here.
        String username = ((UserDetails) authentication.getPrincipal()).getUsername();
        // Type 0 marks a success, so no reason text is passed.
        loginRecordService.saveAsync(username, 0, null, request);
        response.setContentType("application/json;charset=UTF-8");
        // The token carries only the username; JwtAuthenticationFilter later turns it back into a
        // user on each request.
        response.getWriter().write(JsonUtil.object2Json(JsonResponse.ok().put("access_token", jwtUtil.createToken(username))));
    }
}
