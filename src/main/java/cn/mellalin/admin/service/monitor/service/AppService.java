/*
 * Service contract for monitored apps, covering paged listing, creation with a default config,
 * update by id, and removal that records the operator.
 */
package cn.mellalin.admin.service.monitor.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.entity.App;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface AppService extends IService<App> {
    /**
     * 分页查询未删除的应用
     */
    List<App> listPage(PageParam<App> page);

    /**
     * 新增应用，config 为空时使用默认配置
     */
    boolean saveApp(App app);

    /**
     * Writes the given app by its primary key; config is not defaulted here as it is in saveApp.
     */
    boolean updateApp(App app);

    /**
     * 删除，userId 为操作人
     */
    boolean removeApp(Integer userId, List<Integer> ids);
}
