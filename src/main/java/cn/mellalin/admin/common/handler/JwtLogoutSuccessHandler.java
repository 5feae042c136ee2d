/*
 * On successful logout, reads the username from the authenticated principal and passes it to
 * LoginRecordService.saveAsync. The call also carries the request, the fixed value 2 and null, so
 * a logout entry is recorded.
 */
package cn.mellalin.admin.common.handler;

import cn.mellalin.admin.service.system.service.LoginRecordService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * 处理登出成功业务逻辑
 */
public class JwtLogoutSuccessHandler implements LogoutSuccessHandler {

    /*
     * 记录登录日志
     */
    @Autowired
    private LoginRecordService loginRecordService;

    @Override
    public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
        // Requires a non-null Authentication whose principal is a UserDetails; otherwise this line
        // throws.
        UserDetails userDetails = (UserDetails) authentication.getPrincipal();
        // 登出成功后异步记录用户操作日志
        loginRecordService.saveAsync(userDetails.getUsername(), 2, null, request);
    }

}
