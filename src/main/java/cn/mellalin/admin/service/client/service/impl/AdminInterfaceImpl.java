/*
 * Spring service implementing AdminInterface, the entry point through which clients register and
 * deregister. Each call logs the parameter as JSON and passes it unchanged to the
 * MonitorRegistryHelper singleton, returning that helper's Result as is.
 */
package cn.mellalin.admin.service.client.service.impl;

import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.core.thread.MonitorRegistryHelper;
import cn.mellalin.monitor.core.common.response.Result;
import cn.mellalin.monitor.core.model.RegistryParam;
import cn.mellalin.monitor.core.sapi.AdminInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AdminInterfaceImpl implements AdminInterface {
    private static final Logger logger = LoggerFactory.getLogger(AdminInterfaceImpl.class);

    /**
     * 客户端注册.
     */
    @Override
    public Result<String> registry(RegistryParam registryParam) {
        // The argument is serialized to JSON on every call, even when info logging is off, because
        // Java evaluates it before logger.info runs.
        logger.info("client:{},执行注册",JsonUtil.object2Json(registryParam));
        // Success and the returned message are decided by the helper; this class adds only
        // logging.
        return MonitorRegistryHelper.getInstance().registry(registryParam);
    }

    /**
     * 客户端注销.
     */
    @Override
    public Result<String> registryRemove(RegistryParam registryParam) {
        logger.info("client:{},执行注销",JsonUtil.object2Json(registryParam));
        return MonitorRegistryHelper.getInstance().registryRemove(registryParam);
    }

}
