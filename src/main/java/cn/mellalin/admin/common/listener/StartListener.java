/*
 * Checks that Redis is reachable once the Spring Boot application has started, by writing a
 * short-lived key through JedisClusterUtil, and closes the application context when that write
 * fails.
 */
package cn.mellalin.admin.common.listener;

import cn.mellalin.admin.common.util.cache.JedisClusterUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class StartListener implements ApplicationListener<ApplicationStartedEvent> {

	private static final Logger log = LoggerFactory.getLogger(StartListener.class);

    public static final String LISTENER_KEY = "redis-listener";

    @Autowired
    private JedisClusterUtil jedisClusterUtil;

    @Override
    public void onApplicationEvent(ApplicationStartedEvent applicationStartedEvent) {

        // set catches every exception and returns false, so a connection error lands in the else
        // branch; the probe key expires after 10 seconds.
        if (jedisClusterUtil.set(LISTENER_KEY, "ok",10)) {
			log.info("redis 连接成功!!!");
        } else {
			log.warn("redis 连接失败...请检查redis连接是否正常!!!");
            applicationStartedEvent.getApplicationContext().close();
			log.warn("退出程序");
        }
    }
}
