/*
 * Request item that switches one message type for a server, given by its code, on or off.
 */
package cn.mellalin.admin.biz.monitor.vo.server;

import lombok.Data;

@Data
public class MessageTypeInfo {
    /**
     * MessageType.code()
     */
    private String code;

    /**
     * 是否选中
     */
    private Boolean change;
}
