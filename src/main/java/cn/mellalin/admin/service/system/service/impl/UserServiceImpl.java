/*
 * User accounts for the admin API and for Spring Security. List and page queries go straight to
 * UserMapper. getFullById and loadUserByUsername add roles from RoleMapper, and loadUserByUsername
 * also turns the authority strings of the user's menus from MenuMapper into granted authorities.
 * Passwords are hashed and checked with one shared BCrypt encoder, so encodePsw output is the only
 * form comparePsw accepts as the stored side.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.dao.MenuMapper;
import cn.mellalin.admin.service.system.dao.RoleMapper;
import cn.mellalin.admin.service.system.dao.UserMapper;
import cn.mellalin.admin.service.system.entity.Menu;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.service.UserService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements UserService {

    /**
     * One BCrypt encoder serves all calls. BCrypt puts a random salt in each hash, so encoding the
     * same password twice gives different strings, and stored values can only be checked with
     * matches, never by string equality.
     */
    private static final BCryptPasswordEncoder PASSWORD_ENCODER = new BCryptPasswordEncoder();

    @Autowired
    private RoleMapper roleMapper;
    @Autowired
    private MenuMapper menuMapper;

    @Override
    public List<User> listPage(PageParam<User> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public List<User> listAll() {
        // An empty map, so this overload lists with no filter keys at all.
        return baseMapper.listAll(new HashMap<>());
    }

    @Override
    public List<User> listAll(Map<String, Object> map) {
        return baseMapper.listAll(map);
    }

    @Override
    public User getFullById(Integer userId) {
        User user = baseMapper.getFullById(userId);
        // Roles are looked up only when the user row exists; an unknown id returns null with no
        // second query.
        if (user != null) {
            user.setRoles(roleMapper.listByUserId(userId));
        }
        return user;
    }

    @Override
    public String encodePsw(String psw) {
        return PASSWORD_ENCODER.encode(psw);
    }

    @Override
    public boolean comparePsw(String dbPsw, String inputPsw) {
        // Null on either side returns false before BCrypt is asked. matches takes the plain text
        // first and the stored hash second, the reverse of this method's parameter order. Example:
        // comparePsw(encodePsw("x"), "x") is true.
        return dbPsw != null && inputPsw != null && PASSWORD_ENCODER.matches(inputPsw, dbPsw);
    }

    @Override
    public User loadUserByUsername(String username) throws UsernameNotFoundException {
        // Looks the user up by the username column. A missing row becomes
        // UsernameNotFoundException carrying the name that was asked for.
        User user = getOne(new QueryWrapper<User>().eq("username", username));
        if (user == null) {
            throw new UsernameNotFoundException(username);
        }
        user.setRoles(roleMapper.listByUserId(user.getUserId()));
        // Null is passed as the type; getUserMenu fills the same slot from its caller.
        List<Menu> menus = menuMapper.listByUserId(user.getUserId(), null);
        // Menus without an authority string are skipped, and repeats are kept once, in first-seen
        // order. Example: authorities "user:list", null, "" and "user:list" give the single
        // authority user:list. No menus gives an empty list, not null.
        user.setAuthorities(menus.stream().map(Menu::getAuthority).filter(StrUtil::isNotBlank).distinct()
                .map(SimpleGrantedAuthority::new).collect(Collectors.toList()));
        return user;
    }
}
