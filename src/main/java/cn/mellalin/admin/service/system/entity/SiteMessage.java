/*
 * Row of sys_site_message for one in-site message, holding title, content, sender and recipient
 * ids and names, read flag, type, level, a soft-delete flag, and the time of deletion.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 站内消息
 */
@Data
@TableName("sys_site_message")
public class SiteMessage extends BaseEntity {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String title;

    private String content;

    /**
     * Sender and recipient are stored both as ids and as names, so the names are copies that can
     * drift if a user is renamed.
     */
    private Integer fromId;

    private Integer toId;

    private String fromName;

    private String toName;

    /**
     * 0 未读，1 已读
     */
    private Integer hasRead;

    /**
     * 类型，见 SiteMessageType
     */
    private Integer type;

    /**
     * 级别，见 MessageLevel
     */
    private Integer level;

    /**
     * 0 正常，1 已删除
     */
    private Integer deleted;

    /**
     * A Long, which the shown code never sets; it sits next to the deleted flag.
     */
    private Long deleteTime;
}
