/*
 * Row of sys_login_record describing one login attempt or logout: who it was, from which OS,
 * browser and IP, its outcome type, and remarks.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 登录记录
 */
@Data
@TableName("sys_login_record")
public class LoginRecord extends BaseEntity {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String username;

    private String os;

    private String browser;

    /**
     * Plain text; nothing here restricts it to IPv4 or IPv6.
     */
    private String ip;

    /**
     * 类型：0 登录成功，1 登录失败，2 退出登录
     */
    private Integer type;

    private String comments;
}
