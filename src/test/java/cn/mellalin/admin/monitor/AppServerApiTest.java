/*
 * End-to-end checks of the admin API for apps and servers, all made as the admin user through
 * MockMvc. Each test creates rows under names no other test uses and reads them back through the
 * page endpoints. It then changes bindings and the notify switch and deletes the rows, so the
 * shared database keeps none of them. Private helpers post the forms, look ids up by name or lan,
 * and assert code 200 on each step.
 */
package cn.mellalin.admin.monitor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.mellalin.admin.ApiTestSupport;

import com.jayway.jsonpath.DocumentContext;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Apps and servers added, updated, bound, switched and removed by hand.
 */
class AppServerApiTest extends ApiTestSupport {

    @Test
    void appIsAddedUpdatedBoundSwitchedAndRemoved() throws Exception {
        // appTitle is left out, so validation answers code 400 and names the missing field in
        // detail.
        DocumentContext missing = admin(json(post("/api/monitor/app"), "{\"appName\":\"crud-app\",\"listen\":1,\"isNotify\":0}"));
        assertThat(code(missing)).isEqualTo(400);
        assertThat(missing.read("$.detail", String.class)).contains("appTitle");
        int id = addApp("crud-app");
        // Only id and appTitle are sent; the update succeeds, and the page then lists the new
        // title.
        assertThat(code(admin(json(put("/api/monitor/app"), "{\"id\":" + id + ",\"appTitle\":\"订单服务\"}")))).isEqualTo(200);
        assertThat(apps("crud-app").read("$.data[0].appTitle", String.class)).isEqualTo("订单服务");

        // saved with the default config: every message type, unchecked
        DocumentContext info = admin(get("/api/monitor/app/bind/list/" + id));
        // A new app's config lists the message types in the fixed order site, email, wechat, with
        // none checked, and shows the admin user as unbound.
        assertThat(info.read("$.data.configs.messageConfigs[*].code", List.class)).containsExactly("site", "email", "wechat");
        assertThat(info.read("$.data.configs.messageConfigs[*].checked", List.class)).containsOnly(false);
        assertThat(info.read("$.data.users[?(@.userName == 'admin')].checked", List.class)).containsExactly(false);

        // An entry with change true binds that user or checks that message type; here that is user
        // 1 and email.
        bind("/api/monitor/app/bind", "{\"appId\":" + id + ",\"bindUser\":[{\"userId\":1,\"change\":true}],"
                + "\"messageTypeConfig\":[{\"code\":\"email\",\"change\":true}]}");
        info = admin(get("/api/monitor/app/bind/list/" + id));
        // The order stays site, email, wechat, so only the middle entry, email, is checked.
        assertThat(info.read("$.data.configs.messageConfigs[*].checked", List.class)).containsExactly(false, true, false);
        assertThat(info.read("$.data.users[?(@.userName == 'admin')].checked", List.class)).containsExactly(true);
        // Switching notify on answers with the bound users' names in notifyUser, here just admin;
        // the app page then shows isNotify 1.
        assertThat(notify("/api/monitor/app/notify/" + id, 1)).isEqualTo("admin");
        assertThat(apps("crud-app").read("$.data[0].isNotify", Integer.class)).isEqualTo(1);

        // change false unbinds user 1, and an empty message type list is accepted.
        bind("/api/monitor/app/bind", "{\"appId\":" + id + ",\"bindUser\":[{\"userId\":1,\"change\":false}],\"messageTypeConfig\":[]}");
        // With no user bound and notify off, notifyUser comes back as an empty string, not null.
        assertThat(notify("/api/monitor/app/notify/" + id, 0)).isEmpty();

        assertThat(code(admin(delete("/api/monitor/app/" + id)))).isEqualTo(200);
        assertThat(apps("crud-app").read("$.count", Integer.class)).isZero();
        // Batch delete takes a bare JSON array of ids as the body, for example [12,13].
        String ids = "[" + addApp("crud-b1") + "," + addApp("crud-b2") + "]";
        assertThat(code(admin(json(delete("/api/monitor/app/batch"), ids)))).isEqualTo(200);
        // The count is read with crud-b, the part both names share, so zero rows means neither of
        // the two remains.
        assertThat(apps("crud-b").read("$.count", Integer.class)).isZero();
    }

    @Test
    void serverIsAddedWithTheDefaultConfigBoundSwitchedAndRemoved() throws Exception {
        // lan is left out, and the 400 answer names it.
        DocumentContext missing = admin(json(post("/api/monitor/server"), "{\"name\":\"crud-db\",\"host\":\"10.30.0.1\"}"));
        assertThat(code(missing)).isEqualTo(400);
        assertThat(missing.read("$.detail", String.class)).contains("lan");
        int id = addServer("crud-db", "10.30.0.2");
        // no system info in Redis for it: offline
        DocumentContext page = servers("10.30.0.2");
        // With no system info for the server, listen reads 0, and isNotify starts at 0.
        assertThat(page.read("$.data[0].listen", Integer.class)).isZero();
        assertThat(page.read("$.data[0].isNotify", Integer.class)).isZero();
        assertThat(code(admin(json(put("/api/monitor/server"), "{\"id\":" + id + ",\"name\":\"crud-db-main\"}")))).isEqualTo(200);
        assertThat(servers("10.30.0.2").read("$.data[0].name", String.class)).isEqualTo("crud-db-main");

        DocumentContext info = admin(get("/api/monitor/server/bind/list/" + id));
        // A new server's config lists three message types, cpu and memory thresholds at 0, and no
        // IO entries.
        assertThat(info.read("$.data.configs.messageConfigs[*].code", List.class)).containsExactly("site", "email", "wechat");
        assertThat(info.read("$.data.configs.thresholdConfigs[*].code", List.class)).containsExactly("cpu", "memory");
        assertThat(info.read("$.data.configs.thresholdConfigs[*].value", List.class)).containsOnly(0);
        assertThat(info.read("$.data.configs.ioConfigs", List.class)).isEmpty();

        // gpu is not a threshold this config knows: the next read shows only cpu and memory, at 80
        // and 90, so unknown codes are dropped.
        bind("/api/monitor/server/bind", "{\"serverId\":" + id + ",\"bindUser\":[{\"userId\":1,\"change\":true}],"
                + "\"messageTypeConfig\":[{\"code\":\"site\",\"change\":true}],"
                + "\"thresholdConfig\":[{\"code\":\"cpu\",\"value\":80},{\"code\":\"memory\",\"value\":90},{\"code\":\"gpu\",\"value\":5}],\"ioConfig\":[]}");
        info = admin(get("/api/monitor/server/bind/list/" + id));
        // Only site, the first type, is checked.
        assertThat(info.read("$.data.configs.messageConfigs[*].checked", List.class)).containsExactly(true, false, false);
        assertThat(info.read("$.data.configs.thresholdConfigs[*].value", List.class)).containsExactly(80, 90);
        assertThat(info.read("$.data.users[?(@.userName == 'admin')].checked", List.class)).containsExactly(true);
        assertThat(notify("/api/monitor/server/notify/" + id, 1)).isEqualTo("admin");
        assertThat(servers("10.30.0.2").read("$.data[0].isNotify", Integer.class)).isEqualTo(1);

        assertThat(code(admin(delete("/api/monitor/server/" + id)))).isEqualTo(200);
        assertThat(servers("10.30.0.2").read("$.count", Integer.class)).isZero();
        // Two more servers, on lans that share the 10.30.1. prefix, are removed in one batch call.
        String ids = "[" + addServer("crud-b1", "10.30.1.1") + "," + addServer("crud-b2", "10.30.1.2") + "]";
        assertThat(code(admin(json(delete("/api/monitor/server/batch"), ids)))).isEqualTo(200);
        assertThat(servers("10.30.1.").read("$.count", Integer.class)).isZero();
    }

    @Test
    void unknownRecordsAreNotFound() throws Exception {
        // Unknown ids on bind list, bind, notify and registry detail answer code 1020. Deleting an
        // unknown app answers 500 instead.
        assertThat(code(admin(get("/api/monitor/app/bind/list/999999")))).isEqualTo(1020);
        assertThat(code(admin(json(post("/api/monitor/app/bind"), "{\"appId\":999999,\"bindUser\":[],\"messageTypeConfig\":[]}")))).isEqualTo(1020);
        assertThat(code(admin(get("/api/monitor/server/bind/list/999999")))).isEqualTo(1020);
        assertThat(code(admin(put("/api/monitor/server/notify/999999").param("isNotify", "1")))).isEqualTo(1020);
        assertThat(code(admin(get("/api/monitor/registry/detail/999999")))).isEqualTo(1020);
        assertThat(code(admin(delete("/api/monitor/app/999999")))).isEqualTo(500);
    }

    private int addApp(String appName) throws Exception {
        // Names are spliced into the JSON unescaped, so they must not contain quotes or
        // backslashes. appTitle is set to the name itself, and the port is fixed at 9001.
        String form = "{\"appTitle\":\"" + appName + "\",\"appName\":\"" + appName + "\",\"appPort\":9001,\"listen\":1,\"isNotify\":0}";
        assertThat(code(admin(json(post("/api/monitor/app"), form)))).isEqualTo(200);
        // The new id comes from the first row of the page filtered by this name, so the name must
        // not match other rows.
        return apps(appName).read("$.data[0].id", Integer.class);
    }

    private int addServer(String name, String lan) throws Exception {
        // host is the name plus .host. The row is found again by lan, which must not be shared
        // with other rows.
        String form = "{\"name\":\"" + name + "\",\"host\":\"" + name + ".host\",\"lan\":\"" + lan + "\"}";
        assertThat(code(admin(json(post("/api/monitor/server"), form)))).isEqualTo(200);
        return servers(lan).read("$.data[0].id", Integer.class);
    }

    private DocumentContext apps(String appName) throws Exception {
        return admin(get("/api/monitor/app/page").param("appName", appName));
    }

    private DocumentContext servers(String lan) throws Exception {
        return admin(get("/api/monitor/server/page").param("lan", lan));
    }

    private void bind(String url, String form) throws Exception {
        assertThat(code(admin(json(post(url), form)))).isEqualTo(200);
    }

    private String notify(String url, int isNotify) throws Exception {
        // notifyUser is read at the top level of the answer, not under data.
        return admin(put(url).param("isNotify", String.valueOf(isNotify))).read("$.notifyUser", String.class);
    }
}
