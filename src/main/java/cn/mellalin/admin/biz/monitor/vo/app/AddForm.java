package cn.mellalin.admin.biz.monitor.vo.app;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @description: 新增应用
 */
@Data
public class AddForm {
    /**
     * 应用中文字
     */
    @NotNull(message = "服务名称不能为空")
    private String appTitle;

    /**
     * 应用标识符
     */
    @NotNull(message = "服务名称不能为空")
    private String appName;

    /**
     * 应用端口
     */
    private Integer appPort;

    /**
     * 是否监听客户端上线
     */
    @NotNull(message = "是否监听不能为空")
    private Integer listen;

    /**
     * 应用状态
     */
    private Integer appState;

    /**
     * 是否通知
     */
    @NotNull(message = "是否通知不能为空")
    private Integer isNotify;

}
