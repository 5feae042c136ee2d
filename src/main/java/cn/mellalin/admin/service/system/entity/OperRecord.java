/*
 * Row of sys_oper_record for one audited request. It records who made it, which module and action,
 * the URL, the HTTP method and handler, the parameters and result as text, success or failure, the
 * error and the duration.
 */
package cn.mellalin.admin.service.system.entity;

import cn.mellalin.admin.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 操作记录
 */
@Data
@TableName("sys_oper_record")
public class OperRecord extends BaseEntity {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private Integer userId;

    private String username;

    /**
     * 模块
     */
    private String module;

    /**
     * 操作说明
     */
    private String description;

    private String url;

    /**
     * 请求方式
     */
    private String requestMethod;

    /**
     * 调用的方法
     */
    private String method;

    /**
     * Stored as a string, so the request parameters must already be serialized before the record
     * is saved.
     */
    private String params;

    /**
     * Also a string, holding the serialized handler result in the same way as params.
     */
    private String result;

    /**
     * 状态：0 成功，1 异常
     */
    private Integer state;

    /**
     * Filled in alongside state when the call fails.
     */
    private String error;

    /**
     * 耗时（毫秒）
     */
    private Long spendTime;
}
