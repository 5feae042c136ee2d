/*
 * Starts and stops the monitor registry helper singleton, and keeps a process-wide cache of client
 * stubs keyed by trimmed address. init and destroy only forward to the helper.
 * getStandardInterface builds a stub on the first request for an address, using the admin access
 * token, and returns the cached stub on later requests.
 */
package cn.mellalin.admin.core.scheduler;

import cn.mellalin.admin.common.config.AdminConfig;
import cn.mellalin.admin.core.thread.MonitorRegistryHelper;
import cn.mellalin.monitor.core.sapi.StandardInterface;
import cn.mellalin.monitor.core.sapi.client.StandardInterfaceClient;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorScheduler {
    private static final Logger logger = LoggerFactory.getLogger(MonitorScheduler.class);

    public void init() {
        MonitorRegistryHelper.getInstance().start();
        logger.info(">>>>>>>>> init monitor registry success.");
    }

    // ---------------------- destroy ----------------------

    public void destroy() {
        MonitorRegistryHelper.getInstance().toStop();
    }

    // ---------------------- client stub ----------------------

    private static final ConcurrentMap<String, StandardInterface> STANDARD_INTERFACE_REPOSITORY = new ConcurrentHashMap<String, StandardInterface>();

    /**
     * Returns null for a null or blank address. Trimming before lookup means " host:9999 " and
     * "host:9999" share one cache entry.
     */
    public static StandardInterface getStandardInterface(String address) {
        // valid
        if (address == null || address.trim().length() == 0) {
            return null;
        }

        // load-cache
        address = address.trim();
        StandardInterface standardInterface = STANDARD_INTERFACE_REPOSITORY.get(address);
        if (standardInterface != null) {
            return standardInterface;
        }

        // set-cache
        standardInterface = new StandardInterfaceClient(address, AdminConfig.getAdminConfig().getAccessToken());
        // Entries are never removed here, so every distinct address seen stays cached for the life
        // of the process.
        STANDARD_INTERFACE_REPOSITORY.put(address, standardInterface);
        return standardInterface;
    }
}
