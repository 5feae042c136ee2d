/*
 * Service contract for ClientRegistry records: the generic IService CRUD plus paged listing and
 * listing filtered by a map of query parameters.
 */
package cn.mellalin.admin.service.client.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.client.entity.ClientRegistry;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

public interface ClientRegistryService extends IService<ClientRegistry> {
    List<ClientRegistry> listPage(PageParam<ClientRegistry> page);

    List<ClientRegistry> listAll(Map<String, Object> map);
}
