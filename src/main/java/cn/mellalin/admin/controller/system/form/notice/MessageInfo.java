/*
 * Carries the id of one message to mark as read; Bean Validation rejects a body with no id once
 * the argument is validated.
 */
package cn.mellalin.admin.controller.system.form.notice;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 要标为已读的消息
 */
@Data
public class MessageInfo {
    @NotNull
    private Integer id;
}
