/*
 * Turns client heartbeats and registration events into cached metrics, server and app rows, and
 * alerts. setSystemInfo caches each report in Redis for 30 seconds under host and lan keys. It
 * then rebuilds the server's stored disk thresholds from the reported disks and calls
 * doServerNotify, which adds CPU and memory checks and sends the gathered text to subscribed
 * users. appNotify can first create missing app and server rows, and then doAppNotify sends online
 * or offline notices. The site, email and wechat helpers build payloads and hand them to
 * AsyncMessage's async methods.
 */
package cn.mellalin.admin.core.thread;

import cn.mellalin.admin.common.enums.ListenState;
import cn.mellalin.admin.common.enums.MessageLevel;
import cn.mellalin.admin.common.enums.MessageType;
import cn.mellalin.admin.common.enums.SiteMessageType;
import cn.mellalin.admin.common.enums.ThresholdType;
import cn.mellalin.admin.common.util.DateUtil;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.common.util.NumberUtil;
import cn.mellalin.admin.common.util.cache.JedisClusterUtil;
import cn.mellalin.admin.core.thread.model.SystemInfo;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.admin.service.monitor.dao.AppMapper;
import cn.mellalin.admin.service.monitor.dao.AppNotifyMapper;
import cn.mellalin.admin.service.monitor.dao.ServerMapper;
import cn.mellalin.admin.service.monitor.dao.ServerNotifyMapper;
import cn.mellalin.admin.service.monitor.entity.App;
import cn.mellalin.admin.service.monitor.entity.AppConfig;
import cn.mellalin.admin.service.monitor.entity.AppNotify;
import cn.mellalin.admin.service.monitor.entity.MessageConfig;
import cn.mellalin.admin.service.monitor.entity.Server;
import cn.mellalin.admin.service.monitor.entity.ServerConfig;
import cn.mellalin.admin.service.monitor.entity.ServerNotify;
import cn.mellalin.admin.service.monitor.entity.ThresholdConfig;
import cn.mellalin.admin.service.system.dao.UserMapper;
import cn.mellalin.admin.service.system.entity.SiteMessage;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.monitor.core.model.RegistryParam;
import cn.mellalin.monitor.core.util.GsonUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class AsyncService {
    private static final Logger logger = LoggerFactory.getLogger(AsyncService.class);

    @Autowired
    private AsyncMessage asyncMessage;

    @Autowired
    private AppMapper appMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private ServerMapper serverMapper;

    @Autowired
    private AppNotifyMapper appNotifyMapper;

    @Autowired
    private ServerNotifyMapper serverNotifyMapper;

    /**
     * Holds the metric cache, the listen markers and the per-server notice throttle keys.
     */
    @Autowired
    private JedisClusterUtil jedisClusterUtil;

    /**
     * The model's expire value and the 30-second Redis TTL below are set separately, so changing
     * one does not change the other.
     */
    @Async
    public void setSystemInfo(ClientRegistry client, SystemInfo systemInfo) {
        //失效时间默认 30 秒
        systemInfo.setExpire(30);
        systemInfo.setUpdateTime(new Date());
        // A client may report only a host or only a lan. Each non-blank one gets its own copy of
        // the JSON, so readers can look up metrics by either.
        if (!StringUtils.isBlank(client.getHost())) {
            String hostKey = String.format("%s:%s", "monitor:client:host", client.getHost());
            jedisClusterUtil.set(hostKey, GsonUtil.toJson(systemInfo), 30);
        }
        if (!StringUtils.isBlank(client.getLan())) {
            String lanKey = String.format("%s:%s", "monitor:client:lan", client.getLan());
            jedisClusterUtil.set(lanKey, GsonUtil.toJson(systemInfo), 30);
        }
        // Matches a server row by host or by lan, so a row is found when only one of them matches.
        Server server = getServer(client.getHost(), client.getLan());
        if (server != null) {
            ServerConfig serverConfig = JsonUtil.json2Object(server.getConfig(), ServerConfig.class);
            if (serverConfig != null) {
                List<ThresholdConfig> ioConfigs = serverConfig.getIoConfigs();
                Map<String, Integer> ioValueMap = new HashMap<>();
                // Collectors.toMap throws IllegalStateException if two stored disk configs share a
                // code.
                if (ioConfigs != null && ioConfigs.size() > 0) {
                    ioValueMap = ioConfigs.stream().collect(Collectors.toMap(ThresholdConfig::getCode, ThresholdConfig::getValue));
                }
                StringBuffer notifyContent = new StringBuffer();
                List<ThresholdConfig> newIoConfigs = new ArrayList<>();
                // Copied into an effectively final variable so the lambda below can read it.
                Map<String, Integer> finalIoValueMap = ioValueMap;
                // Rebuilds the disk threshold list from the reported disks. A new disk gets value
                // 0, which means no alert. A known disk keeps its stored value. A disk no longer
                // reported drops out when the list is replaced.
                systemInfo.getIo().forEach(io -> {
                    ThresholdConfig thresholdConfig = new ThresholdConfig();
                    if (!finalIoValueMap.containsKey(io.getDirName())) {
                        thresholdConfig.setCode(io.getDirName());
                        thresholdConfig.setMsg(io.getTypeName());
                        thresholdConfig.setValue(0);
                    } else {
                        // Disk alerts are gathered only when the server's notify flag is 1, but
                        // the stored threshold is carried over either way.
                        if (server.getIsNotify().equals(1)) {
                            //判断io阈值发送通知
                            double thresholdValue = finalIoValueMap.getOrDefault(io.getDirName(), 0);
                            //计算当前磁盘使用百分比
                            double ioUsage = NumberUtil.getDouble(io.getUsed()) / NumberUtil.getDouble(io.getTotal()) * 100;
                            // Example: used 80 and total 100 give ioUsage 80.0. With threshold 75
                            // a line is appended; with threshold 0 the disk is never checked.
                            if (thresholdValue > 0 && ioUsage > thresholdValue) {
                                //超出阈值
                                notifyContent.append(String.format("%s(%s)：磁盘使用量：%s(percent)，超过预警值：%s(percent)；", io.getTypeName(), io.getDirName(), ioUsage, thresholdValue));
                            }
                        }
                        thresholdConfig.setCode(io.getDirName());
                        thresholdConfig.setMsg(io.getTypeName());
                        thresholdConfig.setValue(finalIoValueMap.getOrDefault(io.getDirName(), 0));
                    }
                    newIoConfigs.add(thresholdConfig);
                });
                serverConfig.setIoConfigs(newIoConfigs);
                server.setConfig(JsonUtil.object2Json(serverConfig));
                // The server row is rewritten on every heartbeat that finds a row with a parsable
                // config, before any notice is considered.
                serverMapper.updateById(server);
                // The disk text collected above is passed in, so disk, CPU and memory findings go
                // out together as one notice.
                doServerNotify(server, serverConfig, systemInfo, notifyContent);
            }
        }
    }

    /**
     * Sends nothing unless the server's notify flag is 1 and the combined text is non-blank.
     * Recipients come from server-notify rows, and the channels come from the server's message
     * configs.
     */
    public void doServerNotify(Server server, ServerConfig serverConfig, SystemInfo systemInfo, StringBuffer notifyContent) {
        if (server.getIsNotify().equals(1)) {
            //需要发送通知
            // Keyed by the server's id: servers without a lan must not hold back each other's notices.
            String repeatKey = String.format("%s:%s", "monitor:notify:server:id", server.getId());
            // A 5-second Redis marker limits notices to one per server id per 5 seconds. If Redis
            // throws, the error is logged and the notice is still sent.
            try {
                if (jedisClusterUtil.isExist(repeatKey)) {
                    return;
                }
                jedisClusterUtil.set(repeatKey, "server-notify-repeat-key", 5);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("redis 获取key失败", e);
            }
            String title = "服务器指标异常通知！";
            double cpuUsage = systemInfo.getCpu().getUsed();
            // Memory usage is passed through NumberUtil.formatDouble and then NumberUtil.getDouble
            // with 2 before comparison. CPU usage is compared as reported.
            double memoryUsage = NumberUtil.getDouble(new BigDecimal(NumberUtil.formatDouble(systemInfo.getMem().getUsage())), 2);
            // Only entries whose code equals the CPU or MEMORY threshold type code are checked. A
            // threshold of 0 or less disables its check.
            serverConfig.getThresholdConfigs().forEach(thresholdConfig -> {
                if (ThresholdType.CPU.code().equals(thresholdConfig.getCode())) {
                    double cpuThresholdValue = thresholdConfig.getValue();
                    if (cpuThresholdValue > 0 && cpuUsage > cpuThresholdValue) {
                        notifyContent.append(String.format("%s使用量：%s(percent)，超过预警值：%s(percent)；", thresholdConfig.getMsg(), cpuUsage, cpuThresholdValue));
                    }
                }
                if (ThresholdType.MEMORY.code().equals(thresholdConfig.getCode())) {
                    double memoryThresholdValue = thresholdConfig.getValue();
                    if (memoryThresholdValue > 0 && memoryUsage > memoryThresholdValue) {
                        notifyContent.append(String.format("%s使用量：%s(percent)，超过预警值：%s(percent)；", thresholdConfig.getMsg(), memoryUsage, memoryThresholdValue));
                    }
                }
            });
            String content = notifyContent.toString();
            if (!StringUtils.isBlank(content)) {
                String date = DateUtil.getDate();
                // The WeChat template gets the raw alert text under exception. Site and email get
                // it prefixed with the date, server name and lan.
                Map<String, String> wechatContent = new HashMap<>(4);
                wechatContent.put("serverName", server.getName());
                wechatContent.put("ip", server.getLan());
                wechatContent.put("exception", content);
                wechatContent.put("date", date);
                //拼接站内、邮箱内容
                content = String.format("%s：服务器：%s（%s）指标异常通知：%s",
                        date, server.getName(), server.getLan(), content);
                QueryWrapper<ServerNotify> serverNotifyQueryWrapper = new QueryWrapper<>();
                serverNotifyQueryWrapper.eq("server_id", server.getId());
                List<ServerNotify> serverNotifyList = serverNotifyMapper.selectList(serverNotifyQueryWrapper);
                // If there are no subscriber rows, or none of their user ids resolves to a user,
                // nothing is sent.
                if (serverNotifyList.size() > 0) {
                    List<Integer> userIds = serverNotifyList.stream().map(ServerNotify::getUserId).collect(Collectors.toList());
                    List<User> userList = userMapper.selectBatchIds(userIds);
                    if (userList.size() > 0) {
                        List<MessageConfig> messageConfigs = serverConfig.getMessageConfigs();
                        // An empty message config list means all three channels, and the return
                        // skips the per-channel checks.
                        if (messageConfigs.size() == 0) {
                            //默认全部
                            site(userList, title, content);
                            wechat(userList.stream().map(User::getOpenId).toArray(String[]::new),
                                    "TPL_ID_NOTICE_SERVER_EXCEPTION", wechatContent);
                            email(userList.stream().map(User::getEmail).toArray(String[]::new), title, content);
                            return;
                        }
                        // A channel is used only when its code is present and marked checked, so
                        // an absent or unchecked channel is skipped.
                        Map<String, Boolean> typeMap = messageConfigs.stream().collect(Collectors.toMap(MessageConfig::getCode, MessageConfig::isChecked));
                        //根据配置发送
                        if (typeMap.containsKey(MessageType.SITE.code()) &&
                                typeMap.getOrDefault(MessageType.SITE.code(), false)) {
                            //包含站内信并且打开
                            site(userList, title, content);
                        }
                        if (typeMap.containsKey(MessageType.EMAIL.code()) &&
                                typeMap.getOrDefault(MessageType.EMAIL.code(), false)) {
                            //包含邮箱并且打开
                            email(userList.stream().map(User::getEmail).toArray(String[]::new), title, content);
                        }
                        if (typeMap.containsKey(MessageType.WECHAT.code()) &&
                                typeMap.getOrDefault(MessageType.WECHAT.code(), false)) {
                            //包含微信并且打开
                            wechat(userList.stream().map(User::getOpenId).toArray(String[]::new),
                                    "TPL_ID_NOTICE_SERVER_EXCEPTION", wechatContent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes both cached metric keys for a client, using the same formats setSystemInfo writes. A
     * blank host or lan skips that key.
     */
    @Async
    public void removeSystemInfo(String host, String lan) {
        if (!StringUtils.isBlank(host)) {
            String hostKey = String.format("%s:%s", "monitor:client:host", host);
            logger.info(">>>>>>>>>>> REMOVE host system key = {}", hostKey);
            jedisClusterUtil.deleteKey(hostKey);
        }
        if (!StringUtils.isBlank(lan)) {
            String lanKey = String.format("%s:%s", "monitor:client:lan", lan);
            logger.info(">>>>>>>>>>> REMOVE lan system key = {}", lanKey);
            jedisClusterUtil.deleteKey(lanKey);
        }
    }

    /**
     * 客户端上下线通知
     *
     * @param listenState
     * @param client
     */
    @Async
    public void appNotify(ListenState listenState, RegistryParam client, boolean needSync) {
        // When needSync is true, the app and server rows are created first, so doAppNotify can
        // find them by name and address.
        if (needSync) {
            syncAppAndServer(client);
        }
        doAppNotify(listenState, client.getAppName(), client.getLan(), client.getHost());
    }

    /**
     * Creates a missing app named after the client's app name, with its port. The port must parse
     * as an integer, or Integer.valueOf throws NumberFormatException.
     */
    private void syncAppAndServer(RegistryParam client) {
        App app = getApp(client.getAppName());
        if (app == null) {
            app = new App(client.getAppName(), client.getAppName(), Integer.valueOf(client.getPort()));
            appMapper.insert(app);
            logger.info(">>>>>>>>>>> 新增应用：{}", JsonUtil.object2Json(app));
        }
        Server server = getServer(client.getHost(), client.getLan());
        if (server == null) {
            if (StringUtils.isBlank(client.getHost())) {
                client.setHost(String.format("%s-w", client.getLan()));
            }
            server = new Server(String.format("%s-%s", client.getAppName(), client.getLan()), client.getHost(), client.getLan());
            serverMapper.insert(server);
            logger.info(">>>>>>>>>>> 新增服务器：{}", JsonUtil.object2Json(server));
        }
        // Marks the server as listened to for 30 seconds, keyed by lan when present and otherwise
        // by host.
        String listenKey;
        if (!StringUtils.isBlank(client.getLan())) {
            listenKey = String.format("%s:%s", "monitor:client:server:listen:lan", client.getLan());
        } else {
            listenKey = String.format("%s:%s", "monitor:client:server:listen:host", client.getHost());
        }
        jedisClusterUtil.set(listenKey, "1", 30);
    }

    @Async
    public void appNotify(ListenState listenState, List<ClientRegistry> clientList) {
        // Sends the same state notice for each registry entry in turn, without syncing app or
        // server rows.
        clientList.forEach(client -> doAppNotify(listenState, client.getAppName(), client.getLan(), client.getHost()));
    }

    /**
     * Does nothing unless the app exists and its notify flag is 1.
     */
    private void doAppNotify(ListenState listenState, String appName, String lan, String host) {
        App app = getApp(appName);
        if (app != null && app.getIsNotify() == 1) {
            Server server = getServer(host, lan);
            String serverName, serverIp;
            // A matched row supplies its name and its lan, or its host when the lan is blank. With
            // no row, the lan, or else the host, stands for both name and ip.
            if (server != null) {
                serverName = server.getName();
                serverIp = StringUtils.isBlank(server.getLan()) ? server.getHost() : server.getLan();
            } else {
                String ip = StringUtils.isBlank(lan) ? host : lan;
                serverIp = serverName = ip;
            }
            String date = DateUtil.getDate();
            String title = String.format("应用【%s】-%s通知！", app.getAppName(), listenState.msg());
            String content = String.format("%s：应用服务【%s】，在服务器【%s】（ip：%s）-%s！",
                    date, app.getAppName(), serverName, serverIp, listenState.msg());
            Map<String, String> wechatContent = new HashMap<>(5);
            wechatContent.put("onOff", listenState.msg());
            wechatContent.put("appName", appName);
            wechatContent.put("serverName", serverName);
            wechatContent.put("ip", serverIp);
            wechatContent.put("date", date);
            QueryWrapper<AppNotify> appNotifyQueryWrapper = new QueryWrapper<>();
            appNotifyQueryWrapper.eq("app_id", app.getId());
            // Recipients are the users linked to the app through app-notify rows.
            List<AppNotify> appNotifyList = appNotifyMapper.selectList(appNotifyQueryWrapper);
            if (appNotifyList.size() > 0) {
                List<Integer> userIds = appNotifyList.stream().map(AppNotify::getUserId).collect(Collectors.toList());
                List<User> userList = userMapper.selectBatchIds(userIds);
                if (userList.size() > 0) {
                    AppConfig appConfig = JsonUtil.json2Object(app.getConfig(), AppConfig.class);
                    // A config that parses to null or has an empty message list falls back to all
                    // three channels.
                    if (appConfig == null || appConfig.getMessageConfigs().size() == 0) {
                        //默认全部
                        site(userList, title, content);
                        wechat(userList.stream().map(User::getOpenId).toArray(String[]::new), "TPL_ID_NOTICE_ON_OFF_LINE", wechatContent);
                        email(userList.stream().map(User::getEmail).toArray(String[]::new), title, content);
                    } else {
                        Map<String, Boolean> typeMap = appConfig.getMessageConfigs().stream().collect(Collectors.toMap(MessageConfig::getCode, MessageConfig::isChecked));
                        //根据配置发送
                        if (typeMap.containsKey(MessageType.SITE.code()) &&
                                typeMap.getOrDefault(MessageType.SITE.code(), false)) {
                            //包含站内信并且打开
                            site(userList, title, content);
                        }
                        if (typeMap.containsKey(MessageType.WECHAT.code()) &&
                                typeMap.getOrDefault(MessageType.WECHAT.code(), false)) {
                            //包含微信并且打开
                            wechat(userList.stream().map(User::getOpenId).toArray(String[]::new),
                                    "TPL_ID_NOTICE_ON_OFF_LINE", wechatContent);
                        }
                        if (typeMap.containsKey(MessageType.EMAIL.code()) &&
                                typeMap.getOrDefault(MessageType.EMAIL.code(), false)) {
                            //包含邮箱并且打开
                            email(userList.stream().map(User::getEmail).toArray(String[]::new), title, content);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one unread, undeleted notice per user from sender 0, "system", at emergent level. All
     * of them are inserted in one batch through AsyncMessage.
     */
    private void site(List<User> userList, String title, String content) {
        List<SiteMessage> siteMessageList = new ArrayList<>();
        userList.forEach(user -> {
            SiteMessage siteMessage = new SiteMessage();
            siteMessage.setTitle(title);
            siteMessage.setFromId(0);
            siteMessage.setToId(user.getUserId());
            siteMessage.setFromName("system");
            siteMessage.setToName(user.getUsername());
            siteMessage.setHasRead(0);
            siteMessage.setContent(content);
            siteMessage.setDeleted(0);
            siteMessage.setType(SiteMessageType.NOTICE.code());
            siteMessage.setLevel(MessageLevel.EMERGENT.code());
            siteMessage.setDeleteTime(System.currentTimeMillis());
            siteMessageList.add(siteMessage);
        });
        asyncMessage.sendSiteMessage(siteMessageList);
    }

    private void email(String[] users, String title, String content) {
        asyncMessage.sendEmail(users, title, content);
    }

    private void wechat(String[] users, String type, Map<String, String> wechatMap) {
        // The map goes out as a JSON string, with the template id passed as the message type.
        asyncMessage.sendWechat(users, type, JsonUtil.object2Json(wechatMap));
    }

    private App getApp(String appName) {
        QueryWrapper<App> appQueryWrapper = new QueryWrapper<>();
        appQueryWrapper.eq("app_name", appName);
        // Matches the exact app_name, and selectOne returns null when no row matches.
        return appMapper.selectOne(appQueryWrapper);
    }

    private Server getServer(String host, String lan) {
        QueryWrapper<Server> serverQueryWrapper = new QueryWrapper<>();
        // The condition is host = ? OR lan = ?, so one server's host can match a different
        // server's lan when those values coincide.
        serverQueryWrapper.eq("host", host).or().eq("lan", lan);
        return serverMapper.selectOne(serverQueryWrapper);
    }
}
