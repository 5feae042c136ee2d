/*
 * Gives paged and single-record access to client registrations. detail adds the node's live system
 * info, read as JSON from the Redis cluster under a key built from the node's lan, or from its
 * host when the lan is blank or has no entry there.
 */
package cn.mellalin.admin.biz.monitor;

import cn.mellalin.admin.biz.monitor.vo.client.ClientRegistryVo;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.common.util.cache.JedisClusterUtil;
import cn.mellalin.admin.common.util.dozer.impl.ConvertBean;
import cn.mellalin.admin.core.thread.model.SystemInfo;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.admin.service.client.service.ClientRegistryService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClientBiz {

    private static final Logger logger = LoggerFactory.getLogger(ClientBiz.class);
    @Autowired
    private ConvertBean convertBean;

    @Autowired
    private JedisClusterUtil jedisClusterUtil;
    @Autowired
    private ClientRegistryService clientRegistryService;

    /**
     * 分页查询节点信息
     * @param pageParam
     * @return
     */
    public List<ClientRegistryVo> page(PageParam<ClientRegistry> pageParam) {
        // Passes create_time as the default order column before the page query runs.
        pageParam.setDefaultOrder(null, "create_time");
        List<ClientRegistry> clientRegistryList = this.clientRegistryService.listPage(pageParam);
        return convertBean.convert(clientRegistryList, ClientRegistryVo.class);
    }

    /**
     * 根据id获取节点信息
     * @param id
     * @return
     */
    public ClientRegistryVo detail(Integer id) {
        ClientRegistry client = this.clientRegistryService.getById(id);
        if( client == null ) {
            // A missing registration raises BIZ_RECORD_NOT_FOUND.
            throw new BizException(ResponseCode.BIZ_RECORD_NOT_FOUND);
        }
        ClientRegistryVo clientRegistryVo = convertBean.convert(client, ClientRegistryVo.class);
        clientRegistryVo.setSystemInfo(getSystemInfo(client.getHost(), client.getLan()));
        return clientRegistryVo;
    }

    private SystemInfo getSystemInfo(String host, String lan) {
        String systemInfoStr = "";
        // 优先根据lan去查询，查不到再根据host查询
        if (!StringUtils.isBlank(lan)) {
            String lanKey = String.format("%s:%s", "monitor:client:lan", lan);
            logger.info("GET lan = {}",lanKey);
            systemInfoStr = this.jedisClusterUtil.get(lanKey);
        }
        // An empty result under the lan key falls back to the host key, and when neither yields
        // data the method returns null, so the VO gets no system info.
        if (StringUtils.isBlank(systemInfoStr)) {
            if (!StringUtils.isBlank(host)) {
                String hostKey = String.format("%s:%s", "monitor:client:host", host);
                logger.info("GET host = {}",hostKey);
                systemInfoStr = this.jedisClusterUtil.get(hostKey);
            }
            if( StringUtils.isBlank(systemInfoStr) ) {
                return null;
            } else {
                return JsonUtil.json2Object(systemInfoStr, SystemInfo.class);
            }
        }
        return JsonUtil.json2Object(systemInfoStr, SystemInfo.class);
    }
}
