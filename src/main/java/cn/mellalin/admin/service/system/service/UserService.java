/*
 * User accounts served by one bean. It provides MyBatis-Plus CRUD, list queries, password encoding
 * and checking, and the Spring Security lookup used at login and at token checks. Passwords are
 * stored as encodePsw output and checked later with comparePsw against that stored form.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.User;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * 也是登录与令牌校验用的 UserDetailsService
 */
public interface UserService extends IService<User>, UserDetailsService {
    List<User> listPage(PageParam<User> page);

    List<User> listAll();

    List<User> listAll(Map<String, Object> map);

    /**
     * 用户及其机构名称、角色
     */
    User getFullById(Integer userId);

    /**
     * The result is what comparePsw expects as dbPsw. The same plain text encodes differently on
     * each call, so stored values can only be compared through comparePsw.
     */
    String encodePsw(String psw);

    /**
     * @param dbPsw    库里的密文
     * @param inputPsw 明文
     */
    boolean comparePsw(String dbPsw, String inputPsw);

    /**
     * 带角色和权限标识的用户
     */
    @Override
    User loadUserByUsername(String username) throws UsernameNotFoundException;
}
