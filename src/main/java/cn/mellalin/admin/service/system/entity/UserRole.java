/*
 * Row of sys_user_role assigning one role to one user, with one row for each pairing.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 用户角色
 */
@Data
@TableName("sys_user_role")
public class UserRole extends BaseEntity {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * A user with several roles has several rows, one per role.
     */
    private Integer userId;

    private Integer roleId;
}
