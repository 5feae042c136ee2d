/*
 * Request body for creating a user, checked by Bean Validation before it is used. Username,
 * nickname, password and a non-empty role list are required, while email, openId and
 * organizationId may be left out.
 */
package cn.mellalin.admin.controller.system.form.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 添加用户
 */
@Data
public class AddForm {
    @NotBlank(message = "用户名不能为空")
    private String username;

    @NotBlank(message = "昵称不能为空")
    private String nickname;

    /**
     * 只写不读，操作记录里不出现
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    @NotBlank(message = "密码不能为空")
    private String password;

    @Email(message = "邮箱格式不正确")
    private String email;

    private String openId;

    private Integer organizationId;

    @NotEmpty(message = "角色不能为空")
    private List<Integer> roleIds;
}
