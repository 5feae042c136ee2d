/*
 * Request body for editing a user; every field is optional and none of them carries validation
 * constraints.
 */
package cn.mellalin.admin.controller.system.form.user;

import java.util.List;

import lombok.Data;

/**
 * 修改用户，为空的字段不改；roleIds 不为空时替换用户的角色
 */
@Data
public class UpdateForm {
    private String nickname;

    private String avatar;

    private String email;

    private String openId;

    private Integer organizationId;

    private List<Integer> roleIds;
}
