package cn.mellalin.admin.common.config;

import cn.mellalin.admin.common.handler.JwtExceptionHandler;
import cn.mellalin.admin.common.handler.JwtLogoutSuccessHandler;
import cn.mellalin.admin.common.handler.LoginFailureHandler;
import cn.mellalin.admin.common.handler.LoginSuccessHandler;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.security.JwtAuthenticationFilter;
import cn.mellalin.admin.common.security.JwtUtil;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.service.system.service.UserService;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.authentication.logout.LogoutFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * 无状态的令牌认证：POST /api/login 表单登录得到令牌，其余 /api/** 凭 Authorization 头里的令牌访问
 */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    @Autowired
    private UserService userService;
    @Autowired
    private JwtUtil jwtUtil;
    @Autowired
    private LoginSuccessHandler loginSuccessHandler;
    @Autowired
    private LoginFailureHandler loginFailureHandler;

    /**
     * 作为 bean 创建，它的 @Autowired 字段才会注入
     */
    @Bean
    public JwtLogoutSuccessHandler jwtLogoutSuccessHandler() {
        return new JwtLogoutSuccessHandler();
    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        // Stored passwords must be BCrypt hashes, or login will never match.
        auth.userDetailsService(userService).passwordEncoder(new BCryptPasswordEncoder());
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // One handler instance answers both unauthenticated access and denied access.
        JwtExceptionHandler jwtExceptionHandler = new JwtExceptionHandler();
        http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and().authorizeRequests()
                .antMatchers("/api/login", "/api/file/captcha", "/client/**").permitAll()
                .antMatchers("/api/**").authenticated()
                .anyRequest().permitAll()
                .and().formLogin()
                .loginProcessingUrl("/api/login").usernameParameter("username").passwordParameter("password")
                .successHandler(loginSuccessHandler).failureHandler(loginFailureHandler)
                .and().logout()
                // 只有带有效令牌时才是登出，否则按未登录答复
                .logoutRequestMatcher(request -> new AntPathRequestMatcher("/api/logout").matches(request)
                        && SecurityContextHolder.getContext().getAuthentication() != null)
                .addLogoutHandler((request, response, authentication) -> writeOk(response))
                .logoutSuccessHandler(jwtLogoutSuccessHandler())
                .and().exceptionHandling()
                .authenticationEntryPoint(jwtExceptionHandler).accessDeniedHandler(jwtExceptionHandler)
                .and().addFilterBefore(new JwtAuthenticationFilter(jwtUtil, userService), LogoutFilter.class);
    }

    /**
     * 退出登录的答复；登出记录由 JwtLogoutSuccessHandler 写
     */
    private static void writeOk(HttpServletResponse response) {
        // Writes JsonResponse.ok() as UTF-8 JSON straight to the response. An IOException is
        // rethrown unchecked because the logout handler lambda cannot throw checked exceptions.
        response.setContentType("application/json;charset=UTF-8");
        try {
            response.getWriter().write(JsonUtil.object2Json(JsonResponse.ok()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
