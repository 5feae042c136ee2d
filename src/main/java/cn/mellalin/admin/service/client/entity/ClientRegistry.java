/*
 * Entity for one registered client instance in table m_client_registry, holding its app name,
 * host, LAN address, port and netty endpoint. Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package cn.mellalin.admin.service.client.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * Client注册
 */
@Data
@TableName("m_client_registry")
public class ClientRegistry extends BaseEntity {
    /**
     * The database assigns id by auto increment on insert, so it stays null on a new object until
     * the row is saved.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String appName;

    /**
     * 主机
     */
    private String host;

    /**
     * 局域网ip+port
     */
    private String lan;

    private Integer port;

    /**
     * netty服务端口
     */
    private Integer nettyPort;

    /**
     * netty服务地址
     */
    private String nettyAddress;

    public ClientRegistry() {
    }

    /**
     * Sets every column except id, which is left for the database to assign.
     */
    public ClientRegistry(String appName, String host, String lan, Integer port, Integer nettyPort, String nettyAddress) {
        this.appName = appName;
        this.host = host;
        this.lan = lan;
        this.port = port;
        this.nettyPort = nettyPort;
        this.nettyAddress = nettyAddress;
    }
}
