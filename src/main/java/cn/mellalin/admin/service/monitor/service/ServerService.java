/*
 * Service contract for monitored servers, covering paged listing, creation with a default config,
 * update by id, and removal that records the operator.
 */
package cn.mellalin.admin.service.monitor.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.entity.Server;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface ServerService extends IService<Server> {
    /**
     * 分页查询未删除的服务器
     */
    List<Server> listPage(PageParam<Server> page);

    /**
     * 新增服务器，config 为空时使用默认配置
     */
    boolean saveServer(Server server);

    /**
     * Writes the given server by its primary key; config is not defaulted here as it is in
     * saveServer.
     */
    boolean updateServer(Server server);

    /**
     * 删除，userId 为操作人
     */
    boolean removeServer(Integer userId, List<Integer> ids);
}
