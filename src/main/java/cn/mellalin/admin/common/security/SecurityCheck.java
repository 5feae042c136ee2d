/*
 * Bean named sc whose checkAdmin is called from @PreAuthorize expressions; it reads the current
 * authentication and grants access only if the principal is a User holding a role whose code
 * equals RoleBiz.SYSTEM_ROLE_CODE.
 */
package cn.mellalin.admin.common.security;

import cn.mellalin.admin.biz.system.RoleBiz;
import cn.mellalin.admin.service.system.entity.User;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * 供 @PreAuthorize 使用：@sc.checkAdmin()
 */
@Component("sc")
public class SecurityCheck {

    /**
     * 登录用户是否有系统管理员角色
     */
    public boolean checkAdmin() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Anonymous or non-User principals are denied rather than raising an error.
        if (authentication == null || !(authentication.getPrincipal() instanceof User)) {
            return false;
        }
        User user = (User) authentication.getPrincipal();
        return user.getRoles() != null && user.getRoles().stream().anyMatch(role -> RoleBiz.SYSTEM_ROLE_CODE.equals(role.getRoleCode()));
    }
}
