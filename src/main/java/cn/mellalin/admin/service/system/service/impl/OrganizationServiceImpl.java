/*
 * Organizations: inherited MyBatis-Plus CRUD plus a page query and a filtered list query. Each
 * hands its argument unchanged to OrganizationMapper, so filtering and paging rest entirely on the
 * mapper.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.dao.OrganizationMapper;
import cn.mellalin.admin.service.system.entity.Organization;
import cn.mellalin.admin.service.system.service.OrganizationService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class OrganizationServiceImpl extends ServiceImpl<OrganizationMapper, Organization> implements OrganizationService {

    @Override
    public List<Organization> listPage(PageParam<Organization> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public List<Organization> listAll(Map<String, Object> map) {
        // The map is passed through as it is; this class adds no keys.
        return baseMapper.listAll(map);
    }
}
