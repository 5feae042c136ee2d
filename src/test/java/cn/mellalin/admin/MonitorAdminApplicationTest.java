package cn.mellalin.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mellalin.admin.common.util.cache.JedisClusterUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The whole application starts against the real MariaDB and Redis cluster node: it stays up (StartListener closes
 * it when Redis is unreachable), the schema and seed ran, and the cluster answers.
 */
class MonitorAdminApplicationTest extends ApiTestSupport {

    @Autowired
    private ConfigurableApplicationContext context;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private JedisClusterUtil jedisClusterUtil;

    @Test
    void startsAgainstTheRealServices() {
        assertTrue(context.isActive());
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from sys_user where username = 'admin'", Integer.class));
        assertTrue(jedisClusterUtil.set("application-test", "ok", 10));
        assertEquals("ok", jedisClusterUtil.get("application-test"));
    }
}
