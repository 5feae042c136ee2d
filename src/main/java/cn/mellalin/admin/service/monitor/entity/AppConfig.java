/*
 * Shape that App.config is serialized to: an ordered list of per-message-type notification
 * settings.
 */
package cn.mellalin.admin.service.monitor.entity;

import java.util.List;

import lombok.Data;

@Data
public class AppConfig {
    private List<MessageConfig> messageConfigs;
}
