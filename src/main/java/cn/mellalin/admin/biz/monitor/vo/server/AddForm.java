/*
 * Input for adding a server; name, public host and LAN address must be non-null, though @NotNull
 * still accepts empty strings.
 */
package cn.mellalin.admin.biz.monitor.vo.server;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * serverConfig starts as an empty string, so it is null only if explicitly set so.
 */
@Data
public class AddForm {
    /** 名称 */
    @NotNull(message = "名称不能为空")
    private String name;
    /** 外网地址 */
    @NotNull(message = "外网地址不能为空")
    private String host;
    /** 内网地址 */
    @NotNull(message = "内网地址不能为空")
    private String lan;
    /** 是否通知 */
    private Integer isNotify;
    /** 服务器配置 */
    private String serverConfig = "";
}
