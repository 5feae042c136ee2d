/*
 * Implements AppService. Paging and removal are delegated to custom statements on AppMapper, while
 * save and update use the inherited MyBatis-Plus methods. saveApp fills in a default config before
 * the insert whenever the incoming one is blank.
 */
package cn.mellalin.admin.service.monitor.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.monitor.dao.AppMapper;
import cn.mellalin.admin.service.monitor.entity.App;
import cn.mellalin.admin.service.monitor.service.AppService;
import cn.mellalin.admin.service.monitor.service.impl.dto.RemoveDTO;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class AppServiceImpl extends ServiceImpl<AppMapper, App> implements AppService {

    @Override
    public List<App> listPage(PageParam<App> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public boolean saveApp(App app) {
        // The form carries no config; take the one App(...) builds.
        if (StringUtils.isBlank(app.getConfig())) {
            // Builds a temporary App from the incoming title, name and port only to read the
            // config that App's constructor produces.
            app.setConfig(new App(app.getAppTitle(), app.getAppName(), app.getAppPort()).getConfig());
        }
        // Runs only after the config check, so a blank config is never stored by this path.
        return save(app);
    }

    @Override
    public boolean updateApp(App app) {
        return updateById(app);
    }

    @Override
    public boolean removeApp(Integer userId, List<Integer> ids) {
        // Passes the operator and the ids together as one RemoveDTO; the call returns true when at
        // least one row changed, so ids that match nothing give false.
        return baseMapper.removeByIds(new RemoveDTO(userId, ids)) > 0;
    }
}
