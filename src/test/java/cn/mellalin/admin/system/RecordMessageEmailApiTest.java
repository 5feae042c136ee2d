/*
 * Checks that logins and write requests leave records that can be queried, and that site messages
 * and email reach the user. Site messages are inserted straight through the mapper and then read,
 * filtered and marked read via the message endpoints. Email is sent through the API and caught by
 * the in-test mail server held as greenMail. Login records appear after a delay, so their checks
 * poll with await instead of reading once.
 */
package cn.mellalin.admin.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.mellalin.admin.service.system.dao.SiteMessageMapper;
import cn.mellalin.admin.service.system.entity.SiteMessage;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.jayway.jsonpath.DocumentContext;

import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Login records, operation records, site messages, email.
 */
class RecordMessageEmailApiTest extends SystemTestSupport {

    /**
     * Messages are inserted directly through this mapper, so the endpoints under test only read
     * them and mark them read.
     */
    @Autowired
    private SiteMessageMapper siteMessageMapper;

    @Test
    void loginRecords() throws Exception {
        admin(get("/api/main/menu"));
        // Polls up to the await limit of 5 until a login record for admin exists, because the
        // record is not guaranteed to be there right after the request.
        assertThat(await(5, () -> admin(get("/api/sys/loginRecord/page").param("username", "admin")).read("$.count", Integer.class) > 0)).isTrue();
        // Type 0 is the successful-login type, as the session tests show.
        DocumentContext page = admin(get("/api/sys/loginRecord/page").param("username", "admin").param("type", "0"));
        int id = page.read("$.data[0].id", Integer.class);
        assertThat(page.read("$.data[0].ip", String.class)).isNotBlank();
        assertThat(admin(get("/api/sys/loginRecord/" + id)).read("$.data.username", String.class)).isEqualTo("admin");
        List<Integer> ids = admin(get("/api/sys/loginRecord").param("sort", "id").param("order", "desc")).read("$.data[*].id");
        // The comparator b - a requires descending ids, matching order=desc.
        assertThat(ids).contains(id).isSortedAccordingTo((a, b) -> b - a);
    }

    @Test
    void operationRecordsOfWritesAndFailures() throws Exception {
        // The dictionary post belongs to a different module, so only the two dictdata posts show
        // up in the 字典项管理 query below.
        admin(json(post("/api/sys/dict"), "{\"dictCode\":\"op_code\",\"dictName\":\"op\"}"));
        admin(json(post("/api/sys/dictdata"), "{\"dictId\":5,\"dictDataCode\":\"op_c\",\"dictDataName\":\"op\"}"));
        admin(json(post("/api/sys/dictdata"), "{\"dictId\":5,\"dictDataCode\":\"op_c\",\"dictDataName\":\"op2\"}"));
        // Newest two records by descending id: data[0] is the refused duplicate and data[1] the
        // successful add before it.
        DocumentContext page = admin(get("/api/sys/operRecord/page").param("module", "字典项管理").param("limit", "2")
                .param("sort", "id").param("order", "desc"));
        assertThat(page.read("$.data[*].description", List.class)).containsOnly("添加");
        // State 1 marks the failed request, which also carries the error text; state 0 marks the
        // successful one.
        assertThat(page.read("$.data[0].state", Integer.class)).isEqualTo(1);
        assertThat(page.read("$.data[0].error", String.class)).contains("字典标识已存在");
        assertThat(page.read("$.data[1].state", Integer.class)).isZero();
        assertThat(page.read("$.data[1].username", String.class)).isEqualTo("admin");
        assertThat(page.read("$.data[1].url", String.class)).isEqualTo("/api/sys/dictdata");
        assertThat(page.read("$.data[1].params", String.class)).contains("op_c");
        assertThat(page.read("$.data[1].result", String.class)).contains("添加成功");
        int id = page.read("$.data[1].id", Integer.class);
        assertThat(admin(get("/api/sys/operRecord/" + id)).read("$.data.requestMethod", String.class)).isEqualTo("POST");
        assertThat(admin(get("/api/sys/operRecord").param("module", "字典项管理")).read("$.data[*].id", List.class)).contains(id);

        // addUser logs its own user-module write first, so the newest 用户管理 record is the password
        // reset. Its stored params must not hold the new password.
        admin(put("/api/sys/user/psw/" + addUser("op_user", "pw1")).param("password", "secret-value"));
        assertThat(admin(get("/api/sys/operRecord/page").param("module", "用户管理")
                .param("sort", "id").param("order", "desc")).read("$.data[0].params", String.class))
                .doesNotContain("secret-value");
    }

    /**
     * Builds an unread, undeleted message from sender 0 to toId, with the title also used as the
     * content.
     */
    private SiteMessage message(int toId, int type, String title) {
        SiteMessage message = new SiteMessage();
        message.setTitle(title);
        message.setContent(title);
        message.setFromId(0);
        message.setToId(toId);
        message.setHasRead(0);
        message.setType(type);
        message.setLevel(1);
        message.setDeleted(0);
        return message;
    }

    @Test
    void siteMessages() throws Exception {
        int other = addUser("m_other", "pw1");
        // Two messages go to user 1, which the assertions treat as the admin, and one goes to the
        // other user. The messages differ in type so that the filters below can tell them apart.
        siteMessageMapper.insertBatch(Arrays.asList(message(1, 1, "m_a"), message(1, 2, "m_b"), message(other, 1, "m_c")));
        DocumentContext page = admin(get("/api/sys/site/message/page").param("title", "m_a"));
        assertThat(page.read("$.count", Integer.class)).isEqualTo(1);
        assertThat(page.read("$.data[0].createTime", Long.class)).isNotNull();

        // With type 1 the wait list holds m_a only. m_b has type 2, and m_c belongs to another
        // user.
        List<String> wait = admin(get("/api/sys/site/message/wait/list").param("type", "1")).read("$.data[*].title");
        assertThat(wait).contains("m_a").doesNotContain("m_b", "m_c");
        assertThat(admin(get("/api/sys/site/message/wait/list")).read("$.data[*].title", List.class)).contains("m_a", "m_b");
        int id = page.read("$.data[0].id", Integer.class);
        // Marking is done with a JSON list of objects carrying ids; afterwards m_a leaves the wait
        // list while m_b stays.
        assertThat(code(admin(json(post("/api/sys/site/message/read"), "[{\"id\":" + id + "}]")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/site/message/wait/list")).read("$.data[*].title", List.class)).contains("m_b").doesNotContain("m_a");
        // An empty list is refused with 500.
        assertThat(code(admin(json(post("/api/sys/site/message/read"), "[]")))).isEqualTo(500);
    }

    @Test
    void emailReachesTheMailServer() throws Exception {
        DocumentContext sent = admin(post("/api/sys/email/send").param("title", "mail-send").param("html", "<b>hello</b>").param("email", "to@test.cn"));
        assertThat(code(sent)).isEqualTo(200);
        MimeMessage mail = null;
        // Other mail may already sit on the server, so the loop picks the message by subject; the
        // last match wins.
        for (MimeMessage received : greenMail.getReceivedMessages()) {
            if ("mail-send".equals(received.getSubject())) {
                mail = received;
            }
        }
        assertThat(mail).isNotNull();
        assertThat(GreenMailUtil.getAddressList(mail.getAllRecipients())).isEqualTo("to@test.cn");
        assertThat(mail.getContentType()).startsWith("text/html");
        assertThat(GreenMailUtil.getBody(mail)).contains("<b>hello</b>");
        // An address that cannot be parsed makes the send answer 500.
        assertThat(code(admin(post("/api/sys/email/send").param("title", "t").param("html", "h").param("email", "not an address")))).isEqualTo(500);
    }
}
