/*
 * One entry of the users list in BindInfoVo: the user's id, name and bound flag.
 */
package cn.mellalin.admin.biz.monitor.vo.app;

import lombok.Data;

/**
 * 用户及其是否已绑定
 */
@Data
public class BindUserVo {
    private Integer userId;

    private String userName;

    private Boolean checked;
}
