/*
 * Extends the generic MyBatis-Plus service for AppNotify links with lookups by app and by app-user
 * pair, bulk removal by app, and insertion.
 */
package cn.mellalin.admin.service.monitor.service;

import cn.mellalin.admin.service.monitor.entity.AppNotify;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface AppNotifyService extends IService<AppNotify> {
    List<AppNotify> listByAppId(Integer appId);

    /**
     * Deletes every notification link belonging to any of the given apps in a single call.
     */
    boolean removeByAppIds(List<Integer> appIds);

    /**
     * 应用与用户的通知关系，没有时为 null
     */
    AppNotify getRelationByAppIdAndUserId(Integer appId, Integer userId);

    boolean insertRelation(AppNotify appNotify);
}
