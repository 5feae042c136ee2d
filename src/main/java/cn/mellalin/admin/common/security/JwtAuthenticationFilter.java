/*
 * Per-request filter that restores the login from a JWT: the header token is stripped of its
 * prefix and validated by JwtUtil, then its username is reloaded through UserService so the
 * current enabled flag and authorities apply. Requests always continue down the chain,
 * authenticated or not.
 */
package cn.mellalin.admin.common.security;

import cn.hutool.core.util.StrUtil;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.service.UserService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 读取 Authorization 头里的令牌（可带 "Bearer " 前缀），令牌有效且用户未禁用时登入该用户，权限为其角色菜单的权限标识。
 * 令牌无效时不登入，由后面的访问控制答复未登录。
 */
public class JwtAuthenticationFilter extends OncePerRequestFilter {
    private static final String HEADER = "Authorization";
    private static final String BEARER = "Bearer ";

    private final JwtUtil jwtUtil;
    private final UserService userService;

    public JwtAuthenticationFilter(JwtUtil jwtUtil, UserService userService) {
        this.jwtUtil = jwtUtil;
        this.userService = userService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        String token = request.getHeader(HEADER);
        if (StrUtil.isNotBlank(token)) {
            // Prefix removal ignores case and the token is trimmed on both sides, so 'bearer  abc
            // ' and a bare 'abc' both yield abc; getUsername returns null for a bad signature or
            // an expired token.
            String username = jwtUtil.getUsername(StrUtil.removePrefixIgnoreCase(token.trim(), BEARER).trim());
            if (username != null) {
                try {
                    User user = userService.loadUserByUsername(username);
                    // A disabled user is left unauthenticated even with a valid token, so
                    // disabling takes effect before the token expires.
                    if (user.isEnabled()) {
                        SecurityContextHolder.getContext().setAuthentication(
                                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
                    }
                } catch (UsernameNotFoundException ignored) {
                    // 用户已删除
                }
            }
        }
        chain.doFilter(request, response);
    }
}
