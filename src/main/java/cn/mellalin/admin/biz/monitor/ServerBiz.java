/*
 * Backs the server-monitoring screens by delegating server CRUD to ServerService and enriching
 * results with live client data read from the cache through jedisClusterUtil. page marks each
 * server as listening only when a cached system-info JSON exists for its LAN or host key. bindList
 * and bind read and rewrite the server's JSON config (message types, thresholds, IO thresholds)
 * and keep the server-to-user notify relations in ServerNotifyService in step with the form.
 * updateNotify flips the notify flag and reports who is bound. The class keeps no state of its own
 * beyond the injected collaborators.
 */
package cn.mellalin.admin.biz.monitor;

import cn.mellalin.admin.biz.monitor.vo.server.AddForm;
import cn.mellalin.admin.biz.monitor.vo.server.BindForm;
import cn.mellalin.admin.biz.monitor.vo.server.BindInfoVo;
import cn.mellalin.admin.biz.monitor.vo.server.BindUserVo;
import cn.mellalin.admin.biz.monitor.vo.server.MessageTypeInfo;
import cn.mellalin.admin.biz.monitor.vo.server.ServerVo;
import cn.mellalin.admin.biz.monitor.vo.server.ThresholdInfo;
import cn.mellalin.admin.common.enums.ListenState;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.common.util.cache.JedisClusterUtil;
import cn.mellalin.admin.common.util.dozer.impl.ConvertBean;
import cn.mellalin.admin.core.thread.model.SystemInfo;
import cn.mellalin.admin.service.monitor.entity.MessageConfig;
import cn.mellalin.admin.service.monitor.entity.Server;
import cn.mellalin.admin.service.monitor.entity.ServerConfig;
import cn.mellalin.admin.service.monitor.entity.ServerNotify;
import cn.mellalin.admin.service.monitor.entity.ThresholdConfig;
import cn.mellalin.admin.service.monitor.service.ServerNotifyService;
import cn.mellalin.admin.service.monitor.service.ServerService;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton bean; every collaborator is field-injected, and no request data is stored on
 * the instance.
 */
@Component
public class ServerBiz {

    private static final Logger logger = LoggerFactory.getLogger(ServerBiz.class);
    @Autowired
    private ConvertBean convertBean;
    @Autowired
    private UserService userService;
    @Autowired
    private ServerService serverService;
    @Autowired
    private ServerNotifyService serverNotifyService;
    @Autowired
    private JedisClusterUtil jedisClusterUtil;

    /**
     * Loads one page of servers and converts each to a ServerVo, filling in the cached SystemInfo.
     * The listen value returned is recomputed per row, so it replaces whatever the stored entity
     * held.
     */
    public List<ServerVo> page(PageParam<Server> pageParam) {
        pageParam.setDefaultOrder(null, "listen", "create_time");
        List<Server> serverList = serverService.listPage(pageParam);
        List<ServerVo> serverVoList = new ArrayList<>();
        serverList.forEach(server -> {
            ServerVo serverVo = convertBean.convert(server, ServerVo.class);
            // Listening is judged only by whether system info is cached: a non-null result gives
            // ON, a null result gives OFF.
            SystemInfo systemInfo = this.getSystemInfo(server.getHost(), server.getLan());
            if (systemInfo != null) {
                serverVo.setListen(ListenState.ON.code());
            } else {
                serverVo.setListen(ListenState.OFF.code());
            }
            serverVo.setSystemInfo(systemInfo);
            serverVoList.add(serverVo);
        });
        return serverVoList;
    }

    /**
     * The form is mapped onto a new Server entity by convertBean, and the save result is passed
     * straight back to the caller.
     */
    public boolean add(AddForm form) {
        Server server = convertBean.convert(form, Server.class);
        return serverService.saveServer(server);
    }

    public boolean update(Server server) {
        return serverService.updateServer(server);
    }

    public boolean deleteBatch(User user, List<Integer> ids) {
        return serverService.removeServer(user.getUserId(), ids);
    }

    /**
     * Wraps the single id in a list so single and batch deletes share one removeServer path, which
     * also receives the acting user's id.
     */
    public boolean delete(User user, Integer id) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        return serverService.removeServer(user.getUserId(), ids);
    }

    /**
     * 获取客户端监听状态
     */
    private int getListen(String host, String lan) {
        // Looks up the LAN key first, e.g. lan "a1" gives key
        // "monitor:client:server:listen:lan:a1".
        String listenStr = "0";
        if (!StringUtils.isBlank(lan)) {
            String lanKey = String.format("%s:%s", "monitor:client:server:listen:lan", lan);
            // 获取监听系统状态
            listenStr = jedisClusterUtil.get(lanKey);
            logger.info("GET listen lan = {},{}", lanKey, listenStr);
        }
        // Falls back to the host key only when the LAN lookup produced a blank value and a host is
        // present.
        if (StringUtils.isBlank(listenStr) && !StringUtils.isBlank(host)) {
            // 获取监听系统状态
            String hostKey = String.format("%s:%s", "monitor:client:server:listen:host", host);
            listenStr = jedisClusterUtil.get(hostKey);
            logger.info("GET listen host = {},{}", hostKey, listenStr);
        }
        // A blank value maps to 0; a non-numeric cached value makes Integer.parseInt throw
        // NumberFormatException.
        return StringUtils.isBlank(listenStr) ? 0 : Integer.parseInt(listenStr);
    }

    /**
     * 获取客户端系统信息
     */
    private SystemInfo getSystemInfo(String host, String lan) {
        // Starts empty so that a blank LAN skips straight to the host lookup; the LAN key wins
        // whenever it yields non-blank JSON.
        String systemInfoStr = "";
        if (!StringUtils.isBlank(lan)) {
            // 获取系统信息
            String lanKey = String.format("%s:%s", "monitor:client:lan", lan);
            logger.info("GET systemInfo lan = {}", lanKey);
            systemInfoStr = jedisClusterUtil.get(lanKey);
            logger.info("GET lan systemInfoStr = {}", systemInfoStr);
        }
        // The host key "monitor:client:host:<host>" is tried only when the LAN key returned
        // nothing; if both are blank, null is returned and the caller treats the server as not
        // listening.
        if (StringUtils.isBlank(systemInfoStr)) {
            if (!StringUtils.isBlank(host)) {
                // 获取系统信息
                String hostKey = String.format("%s:%s", "monitor:client:host", host);
                logger.info("GET systemInfo host = {}", hostKey);
                systemInfoStr = jedisClusterUtil.get(hostKey);
                logger.info("GET host systemInfoStr = {}", systemInfoStr);
            }
            if (StringUtils.isBlank(systemInfoStr)) {
                return null;
            }
            return JsonUtil.json2Object(systemInfoStr, SystemInfo.class);
        } else {
            return JsonUtil.json2Object(systemInfoStr, SystemInfo.class);
        }
    }

    /**
     * Builds the bind dialog data: the server's parsed config plus every user, each flagged as
     * checked when a notify relation to this server exists. An unknown id raises
     * BIZ_RECORD_NOT_FOUND.
     */
    public BindInfoVo bindList(Integer id) {
        BindInfoVo bindInfoVo = new BindInfoVo();
        // 服务器
        Server server = serverService.getById(id);
        if (server == null) {
            throw new BizException(ResponseCode.BIZ_RECORD_NOT_FOUND);
        }
        bindInfoVo.setConfigs(JsonUtil.json2Object(server.getConfig(), ServerConfig.class));
        // 用户信息
        List<BindUserVo> bindUserVoList = new ArrayList<>();
        List<User> userList = userService.listAll();
        // 查找关系
        List<ServerNotify> notifyRelations = serverNotifyService.listByServerId(id);
        // Keyed by user id for constant-time lookups. Collectors.toMap throws
        // IllegalStateException if two relations share the same user id.
        Map<Integer, ServerNotify> notifyRelationsMap = notifyRelations.stream().collect(Collectors.toMap(ServerNotify::getUserId, relation -> relation));
        userList.forEach(user -> {
            BindUserVo bindUserVo = new BindUserVo();
            // 当前用户是否选中
            bindUserVo.setChecked(notifyRelationsMap.get(user.getUserId()) != null);
            bindUserVo.setUserId(user.getUserId());
            bindUserVo.setUserName(user.getUsername());
            bindUserVoList.add(bindUserVo);
        });

        bindInfoVo.setUsers(bindUserVoList);
        return bindInfoVo;
    }

    /**
     * Merges the form's settings into the stored config, saves the server, and then adds or
     * removes notify relations per user. An unknown server id raises BIZ_RECORD_NOT_FOUND before
     * anything is written.
     */
    public void bind(BindForm form) {
        Server server = serverService.getById(form.getServerId());
        if (server == null) {
            throw new BizException(ResponseCode.BIZ_RECORD_NOT_FOUND);
        }

        ServerConfig serverConfig = JsonUtil.json2Object(server.getConfig(), ServerConfig.class);
        // Each list becomes a code-to-value map. Collectors.toMap throws on a duplicate code and
        // with a null value, so every code in a form list must be unique and carry a value.
        Map<String, Boolean> messageTypeConfigMap = form.getMessageTypeConfig().stream().collect(Collectors.toMap(MessageTypeInfo::getCode, MessageTypeInfo::getChange));
        Map<String, Integer> thresholdMap = form.getThresholdConfig().stream().collect(Collectors.toMap(ThresholdInfo::getCode, ThresholdInfo::getValue));
        Map<String, Integer> ioMap = form.getIoConfig().stream().collect(Collectors.toMap(ThresholdInfo::getCode, ThresholdInfo::getValue));
        // With no stored config, the config column is left as it is, but the server is still
        // updated and the relations are still processed.
        if (serverConfig != null) {
            // The replacement config comes from convertBean's conversion of the parsed one; only
            // the three lists below are rebuilt.
            ServerConfig newServerConfig = convertBean.convert(serverConfig, ServerConfig.class);
            if (serverConfig.getMessageConfigs() != null) {
                List<MessageConfig> newMessageConfigList = new ArrayList<>();
                serverConfig.getMessageConfigs().forEach(notifyMessageType -> {
                    MessageConfig newMessageConfig = new MessageConfig();
                    // Only codes already in the stored config are kept. A matching form code
                    // overrides checked while code and msg stay stored, unmatched entries are
                    // converted over unchanged, and form codes absent from the config are dropped.
                    if (messageTypeConfigMap.get(notifyMessageType.getCode()) != null) {
                        newMessageConfig.setCode(notifyMessageType.getCode());
                        newMessageConfig.setMsg(notifyMessageType.getMsg());
                        newMessageConfig.setChecked(messageTypeConfigMap.get(notifyMessageType.getCode()));
                    } else {
                        convertBean.convert(notifyMessageType, newMessageConfig);
                    }
                    newMessageConfigList.add(newMessageConfig);
                });
                newServerConfig.setMessageConfigs(newMessageConfigList);
            }
            if (serverConfig.getThresholdConfigs() != null) {
                List<ThresholdConfig> newThresholdConfigList = new ArrayList<>();
                serverConfig.getThresholdConfigs().forEach(thresholdConfig -> {
                    ThresholdConfig newThresholdConfig = new ThresholdConfig();
                    // Same merge for thresholds: e.g. a stored cpu entry with form value 90
                    // becomes code cpu, stored msg, value 90.
                    if (thresholdMap.get(thresholdConfig.getCode()) != null) {
                        newThresholdConfig.setCode(thresholdConfig.getCode());
                        newThresholdConfig.setMsg(thresholdConfig.getMsg());
                        newThresholdConfig.setValue(thresholdMap.getOrDefault(thresholdConfig.getCode(), 0));
                    } else {
                        convertBean.convert(thresholdConfig, newThresholdConfig);
                    }
                    newThresholdConfigList.add(newThresholdConfig);
                });
                newServerConfig.setThresholdConfigs(newThresholdConfigList);
            }
            if (serverConfig.getIoConfigs() != null) {
                List<ThresholdConfig> newIoConfigList = new ArrayList<>();
                serverConfig.getIoConfigs().forEach(io -> {
                    ThresholdConfig newIoConfig = new ThresholdConfig();
                    // IO thresholds follow the same rule as the thresholds, keyed by the form's
                    // ioConfig codes.
                    if (ioMap.get(io.getCode()) != null) {
                        newIoConfig.setCode(io.getCode());
                        newIoConfig.setMsg(io.getMsg());
                        newIoConfig.setValue(ioMap.getOrDefault(io.getCode(), 0));
                    } else {
                        convertBean.convert(io, newIoConfig);
                    }
                    newIoConfigList.add(newIoConfig);
                });
                newServerConfig.setIoConfigs(newIoConfigList);
            }
            // The rebuilt config is serialized back to JSON and written to the entity before the
            // update.
            server.setConfig(JsonUtil.object2Json(newServerConfig));
        }
        // Runs before the relation changes, so a failure while processing relations leaves the
        // config already updated.
        serverService.updateServer(server);
        // 更新关系
        form.getBindUser().forEach(bindUserInfo -> {
                    // A true change means the user should be notified and a false change means
                    // they should not; each entry of bindUser is handled independently.
                    if (bindUserInfo.getChange()) {
                        // Inserts only when no relation exists, so resending an already bound user
                        // creates no duplicate.
                        if (serverNotifyService.getRelationByServerIdAndUserId(form.getServerId(), bindUserInfo.getUserId()) == null) {
                            ServerNotify serverNotify = new ServerNotify();
                            serverNotify.setServerId(form.getServerId());
                            serverNotify.setUserId(bindUserInfo.getUserId());
                            serverNotifyService.insertRelation(serverNotify);
                        }
                    } else {
                        // Looks up the existing relation for this pair and passes it to
                        // removeById.
                        ServerNotify serverNotify = serverNotifyService.getRelationByServerIdAndUserId(form.getServerId(), bindUserInfo.getUserId());
                        serverNotifyService.removeById(serverNotify);
                    }
                }
        );
    }

    /**
     * Sets the notify flag and records the acting user as the last operator. On a successful
     * update it returns the usernames bound to the server, and an empty string otherwise.
     */
    public String updateNotify(Integer id, Integer isNotify, User loginUser) {
        Server server = serverService.getById(id);
        if (server == null) {
            throw new BizException(ResponseCode.BIZ_RECORD_NOT_FOUND);
        }
        server.setIsNotify(isNotify);
        server.setLastUserId(loginUser.getUserId());
        // Names are gathered only when updateById reports success; a false result falls through to
        // the empty string.
        if (serverService.updateById(server)) {
            List<ServerNotify> serverNotifyList = serverNotifyService.listByServerId(id);
            List<Integer> userIds = serverNotifyList.stream().map(ServerNotify::getUserId).collect(Collectors.toList());
            if (userIds.size() > 0) {
                List<User> userList = userService.listByIds(userIds);
                List<String> nameList = userList.stream().map(User::getUsername).collect(Collectors.toList());
                // Joins names with commas and no spaces, e.g. users "a" and "b" give "a,b".
                return String.join(",", nameList);
            }
        }
        return "";
    }

}
