/*
 * Spring bean backing ClientRegistryService. ServiceImpl supplies the CRUD methods through the
 * injected ClientRegistryMapper, held as baseMapper, and both list methods forward their argument
 * straight to the matching mapper statement.
 */
package cn.mellalin.admin.service.client.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.client.dao.ClientRegistryMapper;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.admin.service.client.service.ClientRegistryService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ClientRegistryServiceImpl extends ServiceImpl<ClientRegistryMapper, ClientRegistry> implements ClientRegistryService {

    @Override
    public List<ClientRegistry> listPage(PageParam<ClientRegistry> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public List<ClientRegistry> listAll(Map<String, Object> map) {
        // The mapper binds this map under the name "page", so the SQL must read its keys as
        // page.key.
        return baseMapper.listAll(map);
    }

}
