/*
 * Service contract for organizations, offering a paged query and an unpaged map-filtered query on
 * top of the generic MyBatis-Plus service.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.Organization;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

public interface OrganizationService extends IService<Organization> {
    List<Organization> listPage(PageParam<Organization> page);

    /**
     * Returns every matching organization without paging, filtered by the entries in the map.
     */
    List<Organization> listAll(Map<String, Object> map);
}
