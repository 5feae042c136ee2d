/*
 * Request item naming one user whose binding to the app is changed.
 */
package cn.mellalin.admin.biz.monitor.vo.app;

import lombok.Data;

@Data
public class BindUserInfo {
    private Integer userId;

    /**
     * true 绑定，false 解绑
     */
    private Boolean change;
}
