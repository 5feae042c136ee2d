/*
 * Boots the full application through ApiTestSupport. It checks that the context is still active
 * and that exactly one admin user row exists, which shows the schema and seed ran on the freshly
 * dropped database.
 */
package cn.mellalin.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The whole application starts against the real MariaDB and Redis cluster node: it stays up (StartListener closes
 * it when Redis is unreachable), and the schema and seed ran.
 */
class MonitorAdminApplicationTest extends ApiTestSupport {

    @Autowired
    private ConfigurableApplicationContext context;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void startsAgainstTheRealServices() {
        assertTrue(context.isActive());
        // Counted directly through JDBC, bypassing the API and its login.
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from sys_user where username = 'admin'", Integer.class));
    }
}
