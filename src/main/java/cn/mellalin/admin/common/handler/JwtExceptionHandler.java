/*
 * Security-layer error writer that serves as both the access-denied handler and the authentication
 * entry point. Both callbacks delegate to doHandler, which picks a ResponseCode from the exception
 * type and writes the serialized ErrorResponse straight to the response as UTF-8 JSON. Unlike the
 * MVC resolvers, it writes the body itself rather than returning a view.
 */
package cn.mellalin.admin.common.handler;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.response.ErrorResponse;
import cn.mellalin.admin.common.util.JsonUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AccountExpiredException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * Jwt异常处理， 继承了403, 401两个异常处理接口
 */
public class JwtExceptionHandler implements AccessDeniedHandler, AuthenticationEntryPoint {

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException e) throws IOException {
        doHandler(response, e);
    }

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException e) throws IOException {
        doHandler(response, e);
    }

    private void doHandler(HttpServletResponse response, Exception e) throws IOException{
        // The content type and charset are set before getWriter so that the writer encodes in
        // UTF-8; setting them afterwards would not change the writer's encoding.
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = response.getWriter();
        ErrorResponse result;
        // Checks run in order and the first match wins. AccessDeniedException arrives only through
        // handle, while commence supplies AuthenticationException subtypes. Any subtype not listed
        // is mapped to BIZ_NO_LOGIN_OR_EXPIRE.
        if(e instanceof AccessDeniedException) {
            result = ErrorResponse.error(ResponseCode.BIZ_NO_PRIVILEGE, e); // 权限不足
        } else if(e instanceof InsufficientAuthenticationException) {
            result = ErrorResponse.error(ResponseCode.BIZ_NO_LOGIN, e); // 认证失败
        } else if(e instanceof AccountExpiredException){
            result = ErrorResponse.error(ResponseCode.BIZ_NO_LOGIN_EXPIRE, e); // 登录超时
        } else {
            result = ErrorResponse.error(ResponseCode.BIZ_NO_LOGIN_OR_EXPIRE, e);
        }
        out.write(JsonUtil.object2Json(result));
        out.flush();
    }

}
