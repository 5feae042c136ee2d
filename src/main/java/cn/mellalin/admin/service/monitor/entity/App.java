/*
 * Entity for a monitored application row in m_app, carrying its title, client service name, port,
 * listen and state flags, notify switch, last operator and a JSON config string. The
 * three-argument constructor fills config by way of buildConfig, which builds one notification
 * entry per MessageType constant, while the no-argument constructor leaves config null. toString
 * is written by hand and replaces the one @Data would generate.
 */
package cn.mellalin.admin.service.monitor.entity;

import cn.mellalin.admin.common.entity.BaseEntity;
import cn.mellalin.admin.common.enums.MessageType;
import cn.mellalin.admin.common.util.JsonUtil;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 监控app
 */
@Data
@TableName("m_app")
public class App extends BaseEntity {
    /**
     * The database assigns id by auto increment on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * app名称
     */
    private String appTitle;

    /**
     * Client具体服务名
     */
    private String appName;

    /**
     * 端口
     */
    private Integer appPort;

    /**
     * 监听标识
     */
    private Integer listen;

    /**
     * 服务状态
     */
    private Integer appState;

    /**
     * 是否发送通知
     */
    private Integer isNotify;

    /**
     * 配置
     */
    private String config;

    /**
     * 最后操作人
     */
    private Integer lastUserId;

    public App() {

    }

    public App(String appTitle, String appName, Integer appPort) {
        this.appTitle = appTitle;
        this.appName = appName;
        this.appPort = appPort;
        // buildConfig reads this.config, which has not been assigned yet in this constructor.
        this.config = buildConfig();
    }

    /**
     * Builds the config JSON in MessageType declaration order, taking each entry's msg from the
     * enum and its checked flag from the current config.
     */
    private String buildConfig() {
        AppConfig oldConfig = JsonUtil.json2Object(this.getConfig(), AppConfig.class);
        AppConfig appConfig = new AppConfig();
        List<MessageConfig> messageConfigList = new ArrayList<>();

        Arrays.stream(MessageType.values()).forEach(messageType -> {
            // With no previous config, each message type gets an unchecked entry, so three types
            // give three entries with checked false.
            if (oldConfig == null) {
                MessageConfig notifyMessageConfig = new MessageConfig();
                notifyMessageConfig.setCode(messageType.code());
                notifyMessageConfig.setMsg(messageType.msg());
                notifyMessageConfig.setChecked(false);
                messageConfigList.add(notifyMessageConfig);
            } else {
                List<MessageConfig> oldMessageConfigList = oldConfig.getMessageConfigs();
                // Maps each stored code to its checked state. Collectors.toMap throws
                // IllegalStateException if the stored list repeats a code.
                Map<String, Boolean> typeCodeMap = oldMessageConfigList.stream().collect(Collectors.toMap(MessageConfig::getCode, MessageConfig::isChecked));
                // With a previous config, only types already stored are kept: stored {A:true,
                // B:false} and enum A, B, C give A checked, B unchecked and no entry for C.
                if (typeCodeMap.containsKey(messageType.code())) {
                    MessageConfig notifyMessageConfig = new MessageConfig();
                    notifyMessageConfig.setCode(messageType.code());
                    notifyMessageConfig.setMsg(messageType.msg());
                    notifyMessageConfig.setChecked(typeCodeMap.getOrDefault(messageType.code(), false));
                    messageConfigList.add(notifyMessageConfig);
                }
            }

        });
        appConfig.setMessageConfigs(messageConfigList);
        return JsonUtil.object2Json(appConfig);
    }

    /**
     * Lists only this class's fields and shows config as its raw JSON string.
     */
    @Override
    public String toString() {
        return "App{" +
                "id=" + id +
                ", appTitle='" + appTitle + '\'' +
                ", appName='" + appName + '\'' +
                ", appPort=" + appPort +
                ", listen=" + listen +
                ", appState=" + appState +
                ", isNotify=" + isNotify +
                ", config='" + config + '\'' +
                ", lastUserId=" + lastUserId +
                '}';
    }
}
