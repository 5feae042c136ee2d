/*
 * Generic envelope for one template message: recipient, top color, template id and field data.
 */
package cn.mellalin.admin.common.util.message.model;

import lombok.Data;

/**
 * 模版消息
 */
@Data
public class SendData<D> {

    private String touser;

    private String topcolor;

    private String template_id;

    private D data;
}
