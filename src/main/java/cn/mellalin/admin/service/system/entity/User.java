/*
 * Row of sys_user that also acts as the Spring Security principal. UserDetails is met through
 * username, password and authorities plus four status checks, of which only isEnabled depends on
 * stored data. Organization name, roles and authorities are not columns, and only code or custom
 * queries fill them.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.List;

import lombok.Data;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 用户
 */
@Data
@TableName("sys_user")
public class User extends BaseEntity implements UserDetails {
    /**
     * Needed because UserDetails extends Serializable.
     */
    private static final long serialVersionUID = 1L;

    @TableId(value = "user_id", type = IdType.AUTO)
    private Integer userId;

    private String username;

    /**
     * BCrypt 密文，只写不读
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;

    private String nickname;

    private String avatar;

    private String email;

    /**
     * 微信 openId
     */
    private String openId;

    /**
     * 状态：0 正常，1 禁用
     */
    private Integer state;

    private Integer organizationId;

    /**
     * exist = false keeps this field out of the SQL that MyBatis-Plus generates, so inserts and
     * updates never touch it.
     */
    @TableField(exist = false)
    private String organizationName;

    /**
     * Also excluded from generated SQL; it is filled only when a query or caller sets it.
     */
    @TableField(exist = false)
    private List<Role> roles;

    /**
     * 角色所有菜单的权限标识
     */
    @JsonIgnore
    @TableField(exist = false)
    private Collection<? extends GrantedAuthority> authorities;

    @JsonIgnore
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @JsonIgnore
    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    /**
     * Null state counts as enabled, as when a User is built in code without setting state. State
     * 1, or any value other than 0, returns false, which Spring Security treats as a disabled
     * account.
     */
    @JsonIgnore
    @Override
    public boolean isEnabled() {
        return state == null || state == 0;
    }
}
