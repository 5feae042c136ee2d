/*
 * Serves the app-management operations: paging apps with their registered client nodes and
 * matching servers, toggling notification, creating, updating and deleting apps, and reading or
 * changing which message types and users each app notifies. page() loads a page of apps, then
 * fetches all client registrations for those app names in one query and all servers matching their
 * hosts or lans in another, and joins them in memory. An app's message-type switches live as JSON
 * in its config column, while its notified users are separate AppNotify rows keyed by app id and
 * user id. Both delete paths remove an app's notify rows before removing the app itself.
 */
package cn.mellalin.admin.biz.monitor;

import cn.mellalin.admin.biz.monitor.vo.app.AddForm;
import cn.mellalin.admin.biz.monitor.vo.app.AppVo;
import cn.mellalin.admin.biz.monitor.vo.app.BindForm;
import cn.mellalin.admin.biz.monitor.vo.app.BindInfoVo;
import cn.mellalin.admin.biz.monitor.vo.app.BindUserVo;
import cn.mellalin.admin.biz.monitor.vo.app.MessageTypeInfo;
import cn.mellalin.admin.biz.monitor.vo.app.ServerVo;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.common.util.dozer.impl.ConvertBean;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.admin.service.client.service.ClientRegistryService;
import cn.mellalin.admin.service.monitor.entity.App;
import cn.mellalin.admin.service.monitor.entity.AppConfig;
import cn.mellalin.admin.service.monitor.entity.AppNotify;
import cn.mellalin.admin.service.monitor.entity.MessageConfig;
import cn.mellalin.admin.service.monitor.entity.Server;
import cn.mellalin.admin.service.monitor.service.AppNotifyService;
import cn.mellalin.admin.service.monitor.service.AppService;
import cn.mellalin.admin.service.monitor.service.ServerService;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.service.UserService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *    应用管理入口类
 **/

@Component
public class AppBiz {

    @Autowired
    private ConvertBean convertBean;

    @Autowired
    private AppService appService;

    @Autowired
    private UserService userService;

    @Autowired
    private ServerService serverService;

    @Autowired
    private AppNotifyService appNotifyService;

    @Autowired
    private ClientRegistryService clientRegistryService;

    /**
     * 分页查询应用信息，并根据应用名来查询节点列表
     * @param pageParam
     * @return
     */
    public List<AppVo> page(PageParam<App> pageParam) {
        // Passes create_time as the default order column before the page query runs.
        pageParam.setDefaultOrder(null, "create_time");
        List<App> appList = this.appService.listPage(pageParam);
        List<AppVo> appVos = new ArrayList<>();
        // Apps with a blank name are left out of the registry lookup, so they end up with empty
        // node and server lists.
        List<String> appNameList = appList.stream().map(App::getAppName)
                .filter(appName -> !StringUtils.isBlank(appName)).collect(Collectors.toList());

        // 初始化节点信息
        List<String> lanList = new ArrayList<>();
        List<String> hostList = new ArrayList<>();
        Map<String, List<ClientRegistry>> clientMap = new HashMap<>();
        // With no usable app names the registry query is skipped and the map and both lists stay
        // empty, which also skips the server query below.
        if (appNameList.size() > 0) {
            QueryWrapper<ClientRegistry> clientRegistryQueryWrapper = new QueryWrapper<>();
            clientRegistryQueryWrapper.in("app_name", appNameList);
            List<ClientRegistry> clientRegistryList = this.clientRegistryService.list(clientRegistryQueryWrapper);
            // Registrations are grouped per app name so each app can later pick its own clients
            // with a single map lookup.
            clientMap = clientRegistryList.stream().collect(Collectors.groupingBy(ClientRegistry::getAppName));
            hostList = clientRegistryList.stream().map(ClientRegistry::getHost)
                    .filter(host -> !StringUtils.isBlank(host)).collect(Collectors.toList());
            lanList = clientRegistryList.stream().map(ClientRegistry::getLan)
                    .filter(lan -> !StringUtils.isBlank(lan)).collect(Collectors.toList());
        }

        // 根据host和lan查询服务器信息
        Map<String, Server> lanServer = new HashMap<>();
        // Builds "host IN (...) OR lan IN (...)" when both lists have values, or only the
        // non-empty condition otherwise; for hosts [h1] and no lans the query is just host IN
        // (h1).
        if (hostList.size() > 0 || lanList.size() > 0) {
            QueryWrapper<Server> serverQueryWrapper = new QueryWrapper<>();
            if (hostList.size() > 0) {
                serverQueryWrapper.in("host", hostList);
                if (lanList.size() > 0) {
                    serverQueryWrapper.or().in("lan", lanList);
                }
            } else {
                serverQueryWrapper.in("lan", lanList);
            }
            List<Server> serverList = this.serverService.getBaseMapper().selectList(serverQueryWrapper);
            // Servers are keyed by lan only. A server found only through its host appears for an
            // app only if its lan also equals one of that app's client lans. When two returned
            // servers share a lan (or both have none), the first is kept.
            lanServer = serverList.stream().collect(Collectors.toMap(Server::getLan, server -> server, (first, second) -> first));
        }
        // Effectively final copies are needed because the lambdas below cannot capture the
        // reassigned locals lanServer and clientMap.
        Map<String, Server> finalLanServer = lanServer;
        Map<String, List<ClientRegistry>> finalClientMap = clientMap;
        appList.forEach(app -> {
            AppVo appVo = convertBean.convert(app, AppVo.class);
            List<ClientRegistry> clientList = finalClientMap.getOrDefault(app.getAppName(), new ArrayList<>());
            // Unlike the query lists above, these lists are not filtered, so blank or duplicate
            // lans and hosts from the app's clients appear as they are.
            appVo.setLanList(clientList.stream().map(ClientRegistry::getLan).collect(Collectors.toList()));
            appVo.setHostList(clientList.stream().map(ClientRegistry::getHost).collect(Collectors.toList()));
            List<String> appLanList = clientList.stream().map(ClientRegistry::getLan).collect(Collectors.toList());
            List<ServerVo> serverVoList = new ArrayList<>();
            // Servers are matched per client lan, so two clients on the same lan add the same
            // server twice; because HashMap allows a null key, a client with no lan can match a
            // server with no lan.
            appLanList.forEach(appLan -> {
                Server server = finalLanServer.get(appLan);
                if (server != null) {
                    ServerVo serverVo = new ServerVo();
                    serverVo.setLan(server.getLan());
                    serverVo.setHost(server.getHost());
                    serverVo.setServerName(server.getName());
                    serverVoList.add(serverVo);
                }
            });
            appVo.setServers(serverVoList);
            appVos.add(appVo);
        });
        return appVos;
    }

    /**
     * 修改通知状态
     *
     * @param id
     * @param isNotify
     * @return
     */
    public String updateNotify(Integer id, Integer isNotify, User loginUser) {
        // Unknown ids raise BIZ_RECORD_NOT_FOUND rather than returning a result.
        App app = this.appService.getById(id);
        if( app == null ) {
            throw new BizException(ResponseCode.BIZ_RECORD_NOT_FOUND);
        }
        app.setIsNotify(isNotify);
        app.setLastUserId(loginUser.getUserId());
        // The comma-joined usernames of the app's notify users are returned only when the update
        // succeeds and the app has at least one relation; for two such users u1 and u2 the result
        // is "u1,u2", and in every other case it is "".
        if( this.appService.updateById(app) ) {
            List<AppNotify> appNotifyList = this.appNotifyService.listByAppId(id);
            List<Integer> userIds =  appNotifyList.stream().map(AppNotify::getUserId).collect(Collectors.toList());
            if( userIds.size() > 0 ) {
                List<User> userList = this.userService.listByIds(userIds);
                List<String> nameList = userList.stream().map(User::getUsername).collect(Collectors.toList());
                return String.join(",", nameList);
            }
        }
        return "";
    }

    /**
     * Copies the form fields onto a new App and hands it to saveApp, returning its result.
     */
    public boolean add(AddForm form) {
        App app = convertBean.convert(form, App.class);
        return this.appService.saveApp(app);
    }

    public boolean update(App app) {
        return this.appService.updateApp(app);
    }

    /**
     * 删除应用及关联通知信息
     *
     * @param user
     * @param ids
     * @return
     */
    public boolean deleteBatch(User user, List<Integer> ids) {
        // Notify relations are removed before the apps, whatever removeApp then returns.
        this.appNotifyService.removeByAppIds(ids);
        return this.appService.removeApp(user.getUserId(), ids);
    }

    /**
     * 删除应用及关联通知信息
     *
     * @param user
     * @param id
     * @return
     */
    public boolean delete(User user, Integer id) {
        // Wraps the single id in a list so it follows the same path as deleteBatch.
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        this.appNotifyService.removeByAppIds(ids);
        return this.appService.removeApp(user.getUserId(), ids);
    }

    public BindInfoVo bindList(Integer id) {
        BindInfoVo bindInfoVo = new BindInfoVo();
        App app = this.appService.getById(id);
        if( app == null ) {
            throw new BizException(ResponseCode.BIZ_RECORD_NOT_FOUND);
        }

        // The stored config JSON is parsed and returned as it is, for the message-type settings.
        AppConfig appConfig = JsonUtil.json2Object(app.getConfig(), AppConfig.class);
        bindInfoVo.setConfigs(appConfig);

        List<BindUserVo> bindUserVoList = new ArrayList<>();
        // 获取所有用户
        List<User> userList = this.userService.listAll();
        // 获取当前应用配置的关联通知人
        List<AppNotify> notifyRelations = this.appNotifyService.listByAppId(id);
        // Relations are indexed by user id so each user's checked flag costs one map lookup.
        Map<Integer, AppNotify> notifyRelationsMap = notifyRelations.stream()
                .collect(Collectors.toMap(AppNotify::getUserId, relation -> relation));
        // Every user is listed, not only the bound ones, and checked marks those that already have
        // a relation to this app.
        userList.forEach( user -> {
            BindUserVo bindUserVo = new BindUserVo();
            bindUserVo.setChecked(notifyRelationsMap.get(user.getUserId()) != null);
            bindUserVo.setUserId(user.getUserId());
            bindUserVo.setUserName(user.getUsername());
            bindUserVoList.add(bindUserVo);
        });
        bindInfoVo.setUsers(bindUserVoList);
        return bindInfoVo;
    }

    /**
     * 配置通知类型和通知人
     *
     * @param form
     */
    public void bind(BindForm form) {
        App app = this.appService.getById(form.getAppId());
        if( app == null ) {
            throw new BizException(ResponseCode.BIZ_RECORD_NOT_FOUND);
        }

        // Maps each submitted message-type code to its new checked value, for example {A: true}.
        Map<String, Boolean> messageTypeConfigMap = form.getMessageTypeConfig().stream()
                .collect(Collectors.toMap(MessageTypeInfo::getCode, MessageTypeInfo::getChange));
        AppConfig appConfig = JsonUtil.json2Object(app.getConfig(), AppConfig.class);

        // Message settings change only when the stored config parses to an object; the user
        // bindings below are applied either way.
        if (appConfig != null) {
            // A converted copy carries over every config field other than the message list, which
            // is rebuilt next.
            AppConfig newAppConfig = convertBean.convert(appConfig, AppConfig.class);
            if (appConfig.getMessageConfigs() != null) {
                List<MessageConfig> newMessageConfigList = new ArrayList<>();
                // Each stored entry whose code was submitted is rebuilt with its code, msg and the
                // submitted value; others are copied unchanged. Stored [A false, B true] with {A:
                // true} gives [A true, B true], and submitted codes missing from the stored list
                // are ignored.
                appConfig.getMessageConfigs().forEach(notifyMessageType -> {
                    MessageConfig newMessageConfig = new MessageConfig();
                    if (messageTypeConfigMap.get(notifyMessageType.getCode()) != null) {
                        newMessageConfig.setCode(notifyMessageType.getCode());
                        newMessageConfig.setMsg(notifyMessageType.getMsg());
                        newMessageConfig.setChecked(messageTypeConfigMap.get(notifyMessageType.getCode()));
                    } else {
                        convertBean.convert(notifyMessageType, newMessageConfig);
                    }
                    newMessageConfigList.add(newMessageConfig);
                });
                newAppConfig.setMessageConfigs(newMessageConfigList);
            }
            // The merged config is written back as JSON through updateApp.
            app.setConfig(JsonUtil.object2Json(newAppConfig));
            this.appService.updateApp(app);
        }

        form.getBindUser().forEach( bindUserInfo -> {
            // A true change adds a relation only if none exists yet, so repeating it creates no
            // duplicate; a false change looks up the existing relation and removes it.
            if (bindUserInfo.getChange()) {
                // 添加
                if (this.appNotifyService.getRelationByAppIdAndUserId(form.getAppId(), bindUserInfo.getUserId()) == null) {
                    AppNotify appNotify = new AppNotify();
                    appNotify.setAppId(form.getAppId());
                    appNotify.setUserId(bindUserInfo.getUserId());
                    this.appNotifyService.insertRelation(appNotify);
                }
            } else {
                // 删除
                AppNotify appNotify = this.appNotifyService.getRelationByAppIdAndUserId(form.getAppId(), bindUserInfo.getUserId());
                this.appNotifyService.removeById(appNotify);
            }
        });
    }
}
