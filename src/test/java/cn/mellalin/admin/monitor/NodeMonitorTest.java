/*
 * Drives the monitoring path end to end over real HTTP. MonitoredNode objects register with the
 * running application on its random port, and the tests watch the registry, server and app pages,
 * the site message list, GreenMail and wechatApi. The four tests run in @Order sequence and share
 * state: the node registered in startNode, the servers created from registrations in test 1, the
 * bindings made in test 3, and the node stopped in test 4. PER_CLASS lets @BeforeAll be an
 * instance method, so it can use the autowired mappers, the port and the access token.
 */
package cn.mellalin.admin.monitor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.mellalin.admin.ApiTestSupport;
import cn.mellalin.admin.common.enums.ListenState;
import cn.mellalin.admin.core.thread.model.ClientRegistryDTO;
import cn.mellalin.admin.service.client.dao.ClientRegistryMapper;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.admin.service.system.dao.UserMapper;
import cn.mellalin.admin.service.system.entity.User;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.jayway.jsonpath.DocumentContext;

import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import standin.node.MonitoredNode;

/**
 * A stand-in node registers, the monitor thread reads it and drops a silent one, and the
 * server and app notices reach the site messages, GreenMail and the WeChat stand-in.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NodeMonitorTest extends ApiTestSupport {
    private static final String APP = "m-node";
    private static final String HOST = "10.20.0.1";
    private static final String LAN = "10.20.0.2";
    /**
     * The header the /client endpoints read the access token from; test 2 shows a wrong or absent
     * value refused.
     */
    private static final String TOKEN_HEADER = "LT-MONITOR-ACCESS-TOKEN";
    /**
     * JSON fragment that checks all three message types, spliced into the app and server bind
     * bodies.
     */
    private static final String ALL_TYPES = "\"messageTypeConfig\":[{\"code\":\"site\",\"change\":true},"
            + "{\"code\":\"email\",\"change\":true},{\"code\":\"wechat\",\"change\":true}]";

    @Autowired
    private ClientRegistryMapper clientRegistryMapper;

    @Autowired
    private UserMapper userMapper;

    /**
     * The token every node and every direct /client call presents.
     */
    @Value("${admin.access-token}")
    private String accessToken;

    /**
     * Registered for APP with both host and lan; test 4 stops it.
     */
    private MonitoredNode node;
    /** Two nodes, of two apps, registered by host only, with no lan. */
    private final MonitoredNode[] hostOnly = new MonitoredNode[2];
    /**
     * Id of the row inserted by hand in startNode; test 3 expects the monitor thread to have
     * deleted it.
     */
    private Integer staleId;

    @BeforeAll
    void startNode() throws Exception {
        // Gives admin the mail address and open id that mail() and wechat() match on, so notices
        // sent to admin can be found.
        userMapper.update(null, new UpdateWrapper<User>().eq("username", "admin")
                .set("email", "admin@monitor.test").set("open_id", "open-admin"));
        // a node whose last heartbeat is two minutes old, of an app that notifies the admin by site message
        admin(json(post("/api/monitor/app"), "{\"appTitle\":\"m-stale\",\"appName\":\"m-stale\",\"listen\":1,\"isNotify\":1}"));
        int staleApp = admin(get("/api/monitor/app/page").param("appName", "m-stale")).read("$.data[0].id", Integer.class);
        admin(json(post("/api/monitor/app/bind"), "{\"appId\":" + staleApp + ",\"bindUser\":[{\"userId\":1,\"change\":true}],"
                + "\"messageTypeConfig\":[{\"code\":\"site\",\"change\":true}]}"));
        // Inserted directly through the mapper, not through /client/registry, so no running node
        // stands behind the row.
        ClientRegistry stale = new ClientRegistry("m-stale", "10.20.9.9", "10.20.9.9", 1, 1, "http://127.0.0.1:1");
        clientRegistryMapper.insert(stale);
        staleId = stale.getId();
        // The heartbeat time is set back 120000 ms, so the first monitor round removes the row and
        // sends the m-stale offline site message that test 3 looks for.
        clientRegistryMapper.updateTime(new ClientRegistryDTO("m-stale", "10.20.9.9", "10.20.9.9", 1, System.currentTimeMillis() - 120_000));
        // Nodes call the application over real HTTP on the random port, outside MockMvc.
        node = new MonitoredNode("http://127.0.0.1:" + port, APP, 0, accessToken, HOST, LAN);
        node.start();
        for (int i = 0; i < hostOnly.length; i++) {
            // A null lan makes these register by host only, as apps m-host0 and m-host1 on hosts
            // under the 10.20.1. prefix.
            hostOnly[i] = new MonitoredNode("http://127.0.0.1:" + port, "m-host" + i, 0, accessToken, "10.20.1." + i, null);
            hostOnly[i].start();
        }
    }

    @AfterAll
    void stopNode() {
        node.stop();
        for (MonitoredNode each : hostOnly) {
            each.stop();
        }
    }

    @Test
    @Order(1)
    void registeredNodeGetsItsAppServerAndCount() throws Exception {
        // Registration runs apart from the test thread, so each count is polled for up to five
        // seconds.
        assertThat(await(5, () -> nodes().read("$.count", Integer.class) == 1)).isTrue();
        // No server was added by hand; the row for the node's lan comes from the registration
        // itself.
        assertThat(await(5, () -> admin(get("/api/monitor/server/page").param("lan", LAN)).read("$.count", Integer.class) == 1)).isTrue();
        DocumentContext app = admin(get("/api/monitor/app/page").param("appName", APP));
        assertThat(app.read("$.data[0].lanList", List.class)).containsExactly(LAN);
        // A server made from a registration is named after the app, a dash and the lan.
        assertThat(app.read("$.data[0].servers[0].serverName", String.class)).isEqualTo(APP + "-" + LAN);
        DocumentContext count = admin(get("/api/monitor/dashboard/count"));
        // The dashboard counts reflect the new app and the online node.
        assertThat(count.read("$.data.appCount", Integer.class)).isPositive();
        assertThat(count.read("$.data.nodeOnCount", Integer.class)).isPositive();

        // two servers with no lan on one page of apps
        assertThat(await(5, () -> admin(get("/api/monitor/server/page").param("host", "10.20.1.")).read("$.count", Integer.class) == 2)).isTrue();
        DocumentContext hosts = admin(get("/api/monitor/app/page").param("appName", "m-host"));
        // The app page still answers 200 for servers without a lan and lists each host once under
        // hostList.
        assertThat(code(hosts)).isEqualTo(200);
        assertThat(hosts.read("$.data[*].hostList[*]", List.class)).containsExactlyInAnyOrder("10.20.1.0", "10.20.1.1");
    }

    @Test
    @Order(2)
    void heartbeatKeepsOneRowAndBadRegistrationsAreRefused() throws Exception {
        // Built from the row as registered, before any change is made.
        String body = registryBody();
        long before = nodes().read("$.data[0].updateTime", Long.class);
        // The /client API answers code 0 on success, not the 200 the admin API uses.
        assertThat(code(as(null, json(post("/client/registry"), body).header(TOKEN_HEADER, accessToken)))).isZero();
        // updateTime grows while the count stays 1, so a repeat registration refreshes the row
        // instead of adding one.
        assertThat(await(5, () -> nodes().read("$.data[0].updateTime", Long.class) > before)).isTrue();
        assertThat(nodes().read("$.count", Integer.class)).isEqualTo(1);

        // Empties the app name: "appName":"m-node" becomes "appName":"".
        String blankApp = body.replace("\"appName\":\"" + APP, "\"appName\":\"");
        assertThat(as(null, json(post("/client/registry"), blankApp).header(TOKEN_HEADER, accessToken)).read("$.msg", String.class))
                .isEqualTo("Illegal Argument.");
        assertThat(as(null, json(post("/client/registry"), body).header(TOKEN_HEADER, "wrong")).read("$.msg", String.class))
                .isEqualTo("access token is wrong.");
        // registryRemove without the header is refused with the same message.
        assertThat(as(null, json(post("/client/registryRemove"), body)).read("$.msg", String.class)).isEqualTo("access token is wrong.");
        // A GET on /client/registry answers code 500.
        assertThat(code(as(null, get("/client/registry").header(TOKEN_HEADER, accessToken)))).isEqualTo(500);
        // None of the refused calls added or removed a row.
        assertThat(nodes().read("$.count", Integer.class)).isEqualTo(1);
    }

    @Test
    @Order(3)
    void monitorRoundStoresSystemInfoDropsSilentNodeAndSendsServerNotices() throws Exception {
        // The lan server from test 1 plus the two host-only servers give three ids.
        int serverId = admin(get("/api/monitor/server/page").param("lan", LAN)).read("$.data[0].id", Integer.class);
        List<Integer> serverIds = admin(get("/api/monitor/server/page").param("host", "10.20.1.")).read("$.data[*].id");
        serverIds.add(serverId);
        for (int id : serverIds) {
            // the servers with no lan share a name until they are renamed
            admin(json(put("/api/monitor/server"), "{\"id\":" + id + ",\"name\":\"m-server-" + id + "\"}"));
            String bind = "{\"serverId\":" + id + ",\"bindUser\":[{\"userId\":1,\"change\":true}]," + ALL_TYPES
                    + ",\"thresholdConfig\":[{\"code\":\"cpu\",\"value\":1},{\"code\":\"memory\",\"value\":1}],\"ioConfig\":[]}";
            assertThat(code(admin(json(post("/api/monitor/server/bind"), bind)))).isEqualTo(200);
            // Notify on; the answer names admin as the bound user.
            assertThat(admin(put("/api/monitor/server/notify/" + id).param("isNotify", "1")).read("$.notifyUser", String.class)).isEqualTo("admin");
        }

        // the monitor thread goes round every 30 s; memory use is always above 1 %; each server has its own notice
        String title = "服务器指标异常通知";
        // 45 s covers at least one full 30 s round. Mail and wechatApi are checked for the lan
        // server, and every server must have its own site message.
        assertThat(await(45, () -> siteMessage(title) && mail(title) && wechat("NOTICE_SERVER_EXCEPTION", LAN)
                && serverNotices(serverIds))).isTrue();
        // Server notices are switched off again once seen.
        for (int id : serverIds) {
            admin(put("/api/monitor/server/notify/" + id).param("isNotify", "0"));
        }

        // The registry detail carries the system info the node reported: memory usage and disk
        // entries.
        DocumentContext detail = admin(get("/api/monitor/registry/detail/" + nodes().read("$.data[0].id", Integer.class)));
        assertThat(detail.read("$.data.systemInfo.mem.usage", Double.class)).isPositive();
        assertThat(detail.read("$.data.systemInfo.io", List.class)).isNotEmpty();
        DocumentContext server = admin(get("/api/monitor/server/page").param("lan", LAN));
        assertThat(server.read("$.data[0].listen", Integer.class)).isEqualTo(ListenState.ON.code());
        assertThat(server.read("$.data[0].systemInfo.cpu", Object.class)).isNotNull();
        // the disks the node reported are kept in the server's config, threshold 0 for new ones
        assertThat(server.read("$.data[0].config", String.class)).contains("\"ioConfigs\":[{\"code\":");
        // The hand-inserted row is gone, and its app's offline site message reached admin.
        assertThat(clientRegistryMapper.selectById(staleId)).isNull();
        assertThat(siteMessage("应用【m-stale】-下线通知")).isTrue();
    }

    @Test
    @Order(4)
    void offlineAndOnlineNoticesFollowTheAppConfig() throws Exception {
        // admin is bound to the node's app with every channel checked, and notify is switched on
        // before the node stops.
        int appId = admin(get("/api/monitor/app/page").param("appName", APP)).read("$.data[0].id", Integer.class);
        assertThat(code(admin(json(post("/api/monitor/app/bind"), "{\"appId\":" + appId + ",\"bindUser\":[{\"userId\":1,\"change\":true}]," + ALL_TYPES + "}")))).isEqualTo(200);
        admin(put("/api/monitor/app/notify/" + appId).param("isNotify", "1"));
        // Taken while the row still exists; after the stop, the registry page has no data[0] to
        // read.
        String body = registryBody();

        node.stop();
        String off = "应用【" + APP + "】-下线通知";
        // Stopping the node removes its row within ten seconds and sends the offline notice on all
        // three channels.
        assertThat(await(10, () -> nodes().read("$.count", Integer.class) == 0
                && siteMessage(off) && mail(off) && wechat("NOTICE_ON_OFF_LINE", "下线"))).isTrue();

        // only the checked channels are used
        admin(json(post("/api/monitor/app/bind"), "{\"appId\":" + appId + ",\"bindUser\":[],"
                + "\"messageTypeConfig\":[{\"code\":\"email\",\"change\":false},{\"code\":\"wechat\",\"change\":false}]}"));
        // The node re-registers by hand with the saved body. With email and wechat unchecked, site
        // is the only channel left, and admin, absent from the empty bindUser, stays bound.
        assertThat(code(as(null, json(post("/client/registry"), body).header(TOKEN_HEADER, accessToken)))).isZero();
        String on = "应用【" + APP + "】-上线通知";
        assertThat(await(10, () -> siteMessage(on))).isTrue();
        // The one-second wait gives the mail and wechat senders time to act before their absence
        // is checked.
        Thread.sleep(1000);
        assertThat(mail(on) || wechat("NOTICE_ON_OFF_LINE", "上线")).isFalse();
        // registryRemove with the token deletes the row again; notify is then switched back off.
        assertThat(code(as(null, json(post("/client/registryRemove"), body).header(TOKEN_HEADER, accessToken)))).isZero();
        assertThat(await(5, () -> nodes().read("$.count", Integer.class) == 0)).isTrue();
        admin(put("/api/monitor/app/notify/" + appId).param("isNotify", "0"));
    }

    private DocumentContext nodes() throws Exception {
        return admin(get("/api/monitor/registry/page").param("appName", APP));
    }

    /** The node's registration as it sends it. */
    private String registryBody() throws Exception {
        // address comes from nettyAddress, and both port and serverPort are sent as the stored
        // nettyPort, quoted as strings. With no row, data[0] throws.
        DocumentContext row = nodes();
        String address = row.read("$.data[0].nettyAddress", String.class);
        int nodePort = row.read("$.data[0].nettyPort", Integer.class);
        return String.format("{\"appName\":\"%s\",\"address\":\"%s\",\"host\":\"%s\",\"lan\":\"%s\",\"port\":\"%d\",\"serverPort\":\"%d\"}",
                APP, address, HOST, LAN, nodePort, nodePort);
    }

    private boolean siteMessage(String title) throws Exception {
        // Matches by substring against every title in the wait list, so extra text around the
        // title still counts.
        List<String> titles = admin(get("/api/sys/site/message/wait/list")).read("$.data[*].title");
        return titles.stream().anyMatch(t -> t.contains(title));
    }

    /** A site message names each of these servers. */
    private boolean serverNotices(List<Integer> serverIds) throws Exception {
        List<String> contents = admin(get("/api/sys/site/message/wait/list")).read("$.data[*].content");
        // The full-width bracket after the name keeps ids apart: the content for m-server-1 holds
        // 服务器：m-server-1（, which a notice for m-server-12 does not contain.
        return serverIds.stream().allMatch(id -> contents.stream().anyMatch(c -> c.contains("服务器：m-server-" + id + "（")));
    }

    private boolean mail(String subject) throws Exception {
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            // Only the first recipient is compared, against the address set in startNode.
            if (message.getSubject().contains(subject) && "admin@monitor.test".equals(message.getAllRecipients()[0].toString())) {
                return true;
            }
        }
        return false;
    }

    private boolean wechat(String template, String text) {
        // A body counts when it holds the template name, admin's open id and the given text, such
        // as the lan or 下线.
        return wechatApi.received().stream().anyMatch(b -> b.contains(template) && b.contains("open-admin") && b.contains(text));
    }
}
