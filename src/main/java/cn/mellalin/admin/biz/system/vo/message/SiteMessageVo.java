/*
 * Site message view that carries both the sender and the receiver as id plus name, with hasRead,
 * type and level as integer codes.
 */
package cn.mellalin.admin.biz.system.vo.message;

import lombok.Data;

/**
 * 站内消息
 */
@Data
public class SiteMessageVo {
    private Integer id;

    private String title;

    private String content;

    private Integer fromId;

    private String fromName;

    private Integer toId;

    private String toName;

    private Integer hasRead;

    private Integer type;

    private Integer level;

    private Long createTime;
}
