/*
 * Menus: inherited CRUD plus a page query and a per-user menu query, both answered directly by
 * MenuMapper.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.dao.MenuMapper;
import cn.mellalin.admin.service.system.entity.Menu;
import cn.mellalin.admin.service.system.service.MenuService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MenuServiceImpl extends ServiceImpl<MenuMapper, Menu> implements MenuService {

    @Override
    public List<Menu> listPage(PageParam<Menu> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public List<Menu> getUserMenu(Integer userId, Integer type) {
        // The type is passed as given. loadUserByUsername in UserServiceImpl calls the same mapper
        // method with null in this slot.
        return baseMapper.listByUserId(userId, type);
    }
}
