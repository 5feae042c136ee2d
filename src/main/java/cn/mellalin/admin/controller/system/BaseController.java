/*
 * Base class giving controllers the User that JwtAuthenticationFilter stores in the security
 * context; anonymous requests give null.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.service.system.entity.User;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class BaseController {

    /**
     * 当前请求的登录用户，未登录为 null
     */
    public User getLoginUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // A non-User principal, such as an anonymous token, also yields null.
        if (authentication != null && authentication.getPrincipal() instanceof User) {
            return (User) authentication.getPrincipal();
        }
        return null;
    }
}
