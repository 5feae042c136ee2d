/*
 * Builds the JedisCluster client from a comma-separated node list; the client is closed when the
 * context shuts down.
 */
package cn.mellalin.admin.common.config;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

@Configuration
public class RedisConfig {

    /**
     * redis.cluster.nodes: host:port[,host:port...]
     */
    @Bean(destroyMethod = "close")
    public JedisCluster jedisCluster(@Value("${redis.cluster.nodes}") String nodes,
                                     @Value("${redis.cluster.timeout:2000}") int timeout) {
        // Each entry is trimmed and parsed as host:port, so "a:7000, b:7001" gives two nodes, and
        // the Set drops a repeated entry.
        Set<HostAndPort> hostAndPorts = Arrays.stream(nodes.split(",")).map(String::trim)
                .map(HostAndPort::from).collect(Collectors.toSet());
        return new JedisCluster(hostAndPorts, timeout);
    }
}
