/*
 * Row of m_server_notify linking one server to one user who receives that server's notifications;
 * the id comes from database auto-increment.
 */
package cn.mellalin.admin.service.monitor.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 服务器通知人
 */
@Data
@TableName("m_server_notify")
public class ServerNotify extends BaseEntity implements Serializable {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * Paired with userId, this is the key that ServerNotifyServiceImpl uses to find a single link.
     */
    private Integer serverId;

    private Integer userId;
}
