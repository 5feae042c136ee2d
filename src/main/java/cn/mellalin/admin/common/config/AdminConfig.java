/*
 * Spring bean that hands the access token, the client registry mapper and the async beans, through
 * a static instance, to threads that Spring does not manage. The instance is published and the
 * MonitorScheduler is created and started only after every singleton exists, and the scheduler is
 * stopped when the context closes.
 */
package cn.mellalin.admin.common.config;

import cn.mellalin.admin.core.scheduler.MonitorScheduler;
import cn.mellalin.admin.core.thread.AsyncCall;
import cn.mellalin.admin.core.thread.AsyncService;
import cn.mellalin.admin.service.client.dao.ClientRegistryMapper;

import javax.annotation.Resource;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 监控配置：供非 Spring 管理的注册/监控线程取用的单例，随服务启动、停止监控调度
 */
@Component
public class AdminConfig implements SmartInitializingSingleton, DisposableBean {

    /**
     * Null until afterSingletonsInstantiated runs, so getAdminConfig returns null before startup
     * finishes.
     */
    private static AdminConfig adminConfig = null;

    public static AdminConfig getAdminConfig() {
        return adminConfig;
    }

    private MonitorScheduler monitorScheduler;

    /**
     * 客户端访问令牌，空则不校验
     */
    @Value("${admin.access-token:}")
    private String accessToken;

    @Resource
    private ClientRegistryMapper clientRegistryMapper;

    @Resource
    private AsyncService asyncService;

    @Resource
    private AsyncCall asyncCall;

    /**
     * Runs once every singleton exists, so the schema script has run before the monitor thread's
     * first round.
     */
    @Override
    public void afterSingletonsInstantiated() {
        // Published before the scheduler starts, so code run by the scheduler can already call
        // getAdminConfig().
        adminConfig = this;
        monitorScheduler = new MonitorScheduler();
        monitorScheduler.init();
    }

    @Override
    public void destroy() {
        monitorScheduler.destroy();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public ClientRegistryMapper getClientRegistryMapper() {
        return clientRegistryMapper;
    }

    public AsyncService getAsyncService() {
        return asyncService;
    }

    public AsyncCall getAsyncCall() {
        return asyncCall;
    }
}
