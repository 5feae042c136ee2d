/*
 * Extends the generic MyBatis-Plus service for ServerNotify links with lookup by server, lookup of
 * one server-user pair, and insertion.
 */
package cn.mellalin.admin.service.monitor.service;

import cn.mellalin.admin.service.monitor.entity.ServerNotify;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface ServerNotifyService extends IService<ServerNotify> {
    List<ServerNotify> listByServerId(Integer serverId);

    /**
     * 服务器与用户的通知关系，没有时为 null
     */
    ServerNotify getRelationByServerIdAndUserId(Integer serverId, Integer userId);

    /**
     * Inserts one link without checking whether the pair already exists.
     */
    boolean insertRelation(ServerNotify serverNotify);
}
