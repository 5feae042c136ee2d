/*
 * Implements ServerService. Paging and removal are delegated to custom statements on ServerMapper,
 * while save and update use the inherited MyBatis-Plus methods. saveServer fills in a default
 * config before the insert whenever the incoming one is blank.
 */
package cn.mellalin.admin.service.monitor.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.dao.ServerMapper;
import cn.mellalin.admin.service.monitor.entity.Server;
import cn.mellalin.admin.service.monitor.service.ServerService;
import cn.mellalin.admin.service.monitor.service.impl.dto.RemoveDTO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ServerServiceImpl extends ServiceImpl<ServerMapper, Server> implements ServerService {

    @Override
    public List<Server> listPage(PageParam<Server> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public boolean saveServer(Server server) {
        // The form's field is serverConfig, so the converted server arrives without a config.
        if (StringUtils.isBlank(server.getConfig())) {
            // The temporary Server exists only for its config. Its constructor builds the same
            // default JSON whatever name, host and lan are passed in.
            server.setConfig(new Server(server.getName(), server.getHost(), server.getLan()).getConfig());
        }
        return save(server);
    }

    @Override
    public boolean updateServer(Server server) {
        // Unlike saveServer, this method never defaults config, so the row's config changes only
        // as the incoming entity dictates.
        return updateById(server);
    }

    @Override
    public boolean removeServer(Integer userId, List<Integer> ids) {
        // Returns true when at least one row changed, so a list of ids that match nothing gives
        // false.
        return baseMapper.removeByIds(new RemoveDTO(userId, ids)) > 0;
    }
}
