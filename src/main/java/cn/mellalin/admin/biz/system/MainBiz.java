/*
 * Serves the signed-in user's own data: the menu tree, the profile, and changes to the profile and
 * password. loginUser supplies the id for each query, and updateInfo writes a new nickname and
 * avatar back onto it. Menus arrive flat from MenuService, are converted to MenuVo and are nested
 * by toMenuTree from parent id 0.
 */
package cn.mellalin.admin.biz.system;

import cn.hutool.core.util.StrUtil;
import cn.mellalin.admin.biz.system.vo.main.MenuVo;
import cn.mellalin.admin.biz.system.vo.main.UserVo;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.util.dozer.impl.ConvertBean;
import cn.mellalin.admin.service.system.entity.Menu;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.service.MenuService;
import cn.mellalin.admin.service.system.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Main
 */
@Component
public class MainBiz {

    @Autowired
    private ConvertBean convertBean;
    @Autowired
    private UserService userService;
    @Autowired
    private MenuService menuService;

    public List<MenuVo> userMenu(User loginUser) {
        List<Menu> menus = menuService.getUserMenu(loginUser.getUserId(), 0);
        return toMenuTree(convertBean.convert(menus, MenuVo.class), 0);
    }

    public UserVo userInfo(User loginUser) {
        User user = userService.getFullById(loginUser.getUserId());
        return convertBean.convert(user, UserVo.class);
    }

    public User updateInfo(User user, User loginUser) {
        // The id comes from loginUser and state, password, username and organization are nulled;
        // under MyBatis-Plus's default strategy updateById skips null fields, so the body cannot
        // change these fields or another user.
        user.setUserId(loginUser.getUserId());
        user.setState(null);
        user.setPassword(null);
        user.setUsername(null);
        user.setOrganizationId(null);
        if (userService.updateById(user)) {
            // loginUser is refreshed only after the database update succeeds, and only for fields
            // the request sent.
            if (user.getNickname() != null) {
                loginUser.setNickname(user.getNickname());
            }
            if (user.getAvatar() != null) {
                loginUser.setAvatar(user.getAvatar());
            }
            return userService.getFullById(user.getUserId());
        }
        return null;
    }

    public boolean updatePsw(String oldPsw, String newPsw, User loginUser) {
        if (StrUtil.hasBlank(oldPsw, newPsw)) {
            throw new BizException(ResponseCode.BIZ_PARAMS_CAN_NOT_NULL);
        }
        if (loginUser.getUserId() == null) {
            throw new BizException(ResponseCode.BIZ_NO_LOGIN);
        }
        // Order matters: the stored password is compared with oldPsw through the service before
        // the new one is encoded and written.
        String psw = userService.getById(loginUser.getUserId()).getPassword();
        if (!userService.comparePsw(psw, oldPsw)) {
            throw new BizException(ResponseCode.BIZ_OLD_PASSWORD_ERROR);
        }
        User user = new User();
        user.setUserId(loginUser.getUserId());
        user.setPassword(userService.encodePsw(newPsw));
        return userService.updateById(user);
    }

    /**
     * 转树型对象
     */
    public List<MenuVo> toMenuTree(List<MenuVo> menus, Integer parentId) {
        // Each call scans the whole list for children of parentId and recurses into each match;
        // e.g. menus 1 (parent 0), 2 (parent 1) and 3 (parent 0) give [1 with children [2], 3],
        // keeping input order.
        List<MenuVo> menuTree = new ArrayList<>();
        for (MenuVo menu : menus) {
            if (parentId.equals(menu.getParentId())) {
                menu.setChildren(toMenuTree(menus, menu.getMenuId()));
                menuTree.add(menu);
            }
        }
        return menuTree;
    }
}
