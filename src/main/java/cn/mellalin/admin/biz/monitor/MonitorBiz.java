/*
 * Counts apps and client registrations whose deleted flag is 0 and returns both counts in one
 * CountVo. The two counts are taken by separate queries, and a client row counts as online here
 * only by not being deleted.
 */
package cn.mellalin.admin.biz.monitor;

import cn.mellalin.admin.biz.monitor.vo.monitor.CountVo;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.admin.service.client.service.ClientRegistryService;
import cn.mellalin.admin.service.monitor.entity.App;
import cn.mellalin.admin.service.monitor.service.AppService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MonitorBiz {

    @Autowired
    private AppService appService;

    @Autowired
    private ClientRegistryService clientRegistryService;

    public CountVo count() {
        CountVo countVo = new CountVo();

        // 总应用数
        QueryWrapper<App> appTotalQueryWrapper = new QueryWrapper<>();
        // Rows with deleted other than 0 are left out of the app total.
        appTotalQueryWrapper.eq("deleted",0);
        int totalApp = this.appService.count(appTotalQueryWrapper);
        countVo.setAppCount(totalApp);

        // 节点上线数
        QueryWrapper<ClientRegistry> clientRegistryQueryWrapper = new QueryWrapper<>();
        // Rows with deleted other than 0 are left out of the node count.
        clientRegistryQueryWrapper.eq("deleted",0);
        int nodeOnCount = this.clientRegistryService.count(clientRegistryQueryWrapper);
        countVo.setNodeOnCount(nodeOnCount);

        return countVo;
    }

}
