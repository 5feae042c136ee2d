/*
 * Implements ServerNotifyService by building MyBatis-Plus QueryWrapper conditions on the server_id
 * and user_id columns and passing them to the inherited list, getOne and save methods. Column
 * names are written as strings, so renaming a column means changing them here.
 */
package cn.mellalin.admin.service.monitor.service.impl;

import cn.mellalin.admin.service.monitor.dao.ServerNotifyMapper;
import cn.mellalin.admin.service.monitor.entity.ServerNotify;
import cn.mellalin.admin.service.monitor.service.ServerNotifyService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServerNotifyServiceImpl extends ServiceImpl<ServerNotifyMapper, ServerNotify> implements ServerNotifyService {

    @Override
    public List<ServerNotify> listByServerId(Integer serverId) {
        // Returns every link for the server, or an empty list when it has none.
        return list(new QueryWrapper<ServerNotify>().eq("server_id", serverId));
    }

    @Override
    public ServerNotify getRelationByServerIdAndUserId(Integer serverId, Integer userId) {
        // With false as the second argument, getOne does not throw when several rows match; it
        // returns the first match, and null when there is no match.
        return getOne(new QueryWrapper<ServerNotify>().eq("server_id", serverId).eq("user_id", userId), false);
    }

    @Override
    public boolean insertRelation(ServerNotify serverNotify) {
        // No duplicate check, so inserting the same server-user pair twice stores two rows unless
        // the table forbids it.
        return save(serverNotify);
    }
}
