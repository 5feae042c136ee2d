/*
 * Implements AppNotifyService by building MyBatis-Plus QueryWrapper conditions on the app_id and
 * user_id columns and passing them to the inherited list, remove, getOne and save methods. Column
 * names are written as strings, so renaming a column means changing them here.
 */
package cn.mellalin.admin.service.monitor.service.impl;

import cn.mellalin.admin.service.monitor.dao.AppNotifyMapper;
import cn.mellalin.admin.service.monitor.entity.AppNotify;
import cn.mellalin.admin.service.monitor.service.AppNotifyService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AppNotifyServiceImpl extends ServiceImpl<AppNotifyMapper, AppNotify> implements AppNotifyService {

    @Override
    public List<AppNotify> listByAppId(Integer appId) {
        // Returns every link for the app, or an empty list when it has none.
        return list(new QueryWrapper<AppNotify>().eq("app_id", appId));
    }

    @Override
    public boolean removeByAppIds(List<Integer> appIds) {
        // Builds an IN condition over app_id and removes all matching rows; the result is the
        // success flag that remove reports.
        return remove(new QueryWrapper<AppNotify>().in("app_id", appIds));
    }

    @Override
    public AppNotify getRelationByAppIdAndUserId(Integer appId, Integer userId) {
        // With false as the second argument, getOne does not throw when several rows match; it
        // returns the first match, and null when there is no match.
        return getOne(new QueryWrapper<AppNotify>().eq("app_id", appId).eq("user_id", userId), false);
    }

    @Override
    public boolean insertRelation(AppNotify appNotify) {
        // No duplicate check, so inserting the same app-user pair twice stores two rows unless the
        // table forbids it.
        return save(appNotify);
    }
}
