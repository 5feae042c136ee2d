package cn.mellalin.admin;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * The wildcard scans pick up the dao and entity packages under every subpackage of
 * cn.mellalin.admin.service.
 */
@SpringBootApplication
@MapperScan("cn.mellalin.admin.service.*.dao")
@EntityScan("cn.mellalin.admin.service.*.entity")
@EnableAsync
public class MonitorAdminApplication {

    public static void main(String[] args) {
        SpringApplication.run(MonitorAdminApplication.class, args);
    }
}
