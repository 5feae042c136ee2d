/*
 * Tests logging in and out, the captcha, token and authority checks, the per-user menu tree, and
 * editing one's own profile and password. Login records are polled with await because they appear
 * after a delay. Logins here go out without the admin token, so refusal codes come back as
 * answered instead of being masked.
 */
package cn.mellalin.admin.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.jayway.jsonpath.DocumentContext;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Login, captcha, logout, access control, own menu, own info, own password.
 */
class SessionApiTest extends SystemTestSupport {

    /**
     * Sends the login without a token and returns the whole answer, errors included.
     */
    private DocumentContext loginAs(String username, String password) throws Exception {
        return as(null, post("/api/login").param("username", username).param("password", password));
    }

    /**
     * True when a login record of this type exists for the user. The tests use type 0 for a
     * successful login, 1 for a failed one and 2 for a logout.
     */
    private boolean recorded(String username, int type) throws Exception {
        return admin(get("/api/sys/loginRecord/page").param("username", username).param("type", String.valueOf(type)))
                .read("$.count", Integer.class) > 0;
    }

    @Test
    void loginAnswersTokenAndWrongPasswordAnErrorBothRecorded() throws Exception {
        addUser("s_login", "pw1");
        DocumentContext ok = loginAs("s_login", "pw1");
        assertThat(code(ok)).isEqualTo(200);
        // The token sits at the top level as access_token, not under data; a failed login has no
        // such key at all.
        assertThat(ok.read("$.access_token", String.class)).isNotBlank();
        DocumentContext bad = loginAs("s_login", "wrong");
        assertThat(code(bad)).isEqualTo(1001);
        assertThat(bad.read("$", Map.class)).doesNotContainKey("access_token");
        assertThat(await(5, () -> recorded("s_login", 0))).isTrue();
        assertThat(await(5, () -> recorded("s_login", 1))).isTrue();
        assertThat(admin(get("/api/sys/loginRecord/page").param("username", "s_login").param("type", "1"))
                .read("$.data[0].comments", String.class)).isEqualTo("用户名或密码错误");
    }

    @Test
    void captchaAnswersImageAndLowerCaseText() throws Exception {
        DocumentContext captcha = as(null, get("/api/file/captcha"));
        // The image arrives as a PNG data URL, and the answer text is five lower-case characters.
        assertThat(captcha.read("$.data", String.class)).startsWith("data:image/png;base64,");
        assertThat(captcha.read("$.text", String.class)).hasSize(5).isLowerCase();
    }

    @Test
    void logoutAnswersAndRecords() throws Exception {
        addUser("s_logout", "pw1");
        String token = login("s_logout", "pw1");
        assertThat(code(as(token, post("/api/logout")))).isEqualTo(200);
        assertThat(await(5, () -> recorded("s_logout", 2))).isTrue();
    }

    @Test
    void withoutTokenOrAuthorityRefused() throws Exception {
        // Missing, malformed and absent-on-logout tokens all answer 401, while an admin token with
        // a "Bearer " prefix is accepted.
        DocumentContext noToken = as(null, get("/api/main/menu"));
        assertThat(code(noToken)).isEqualTo(401);
        assertThat(code(as("not-a-token", get("/api/sys/user/page")))).isEqualTo(401);
        assertThat(code(as(null, post("/api/logout")))).isEqualTo(401);
        assertThat(code(as("Bearer " + adminToken(), get("/api/main/menu")))).isEqualTo(200);

        // Granting menus 1 and 10 is enough for the user page but not the role page. The role page
        // answers 403 with the message "no privilege".
        int roleId = addRole("s_userlist", 1, 10);
        addUser("s_limited", "pw1", roleId);
        String token = login("s_limited", "pw1");
        assertThat(code(as(token, get("/api/sys/user/page")))).isEqualTo(200);
        DocumentContext denied = as(token, get("/api/sys/role/page"));
        assertThat(code(denied)).isEqualTo(403);
        assertThat(denied.read("$.msg", String.class)).isEqualTo("no privilege");
        // the menu tree holds only what the role was granted
        assertThat(as(token, get("/api/main/menu")).read("$.data[*].children[*].menuId", List.class)).containsExactly(10);
    }

    @Test
    void menuTreeOfAdmin() throws Exception {
        DocumentContext menu = admin(get("/api/main/menu"));
        // Only top-level entries sit at the first level of data, and $.. checks that every node at
        // any depth has menuType 0.
        assertThat(menu.read("$.data[*].parentId", List.class)).containsOnly(0);
        assertThat(menu.read("$.data[*].menuName", List.class)).contains("系统管理", "监控中心");
        assertThat(menu.read("$.data[0].children[*].authority", List.class)).contains("sys:user:list", "sys:role:list");
        assertThat(menu.read("$..menuType", List.class)).containsOnly(0);
    }

    @Test
    void ownInfoAndUpdate() throws Exception {
        int roleId = addRole("s_self", 95);
        addUser("s_info", "pw1", roleId);
        String token = login("s_info", "pw1");
        DocumentContext info = as(token, get("/api/main/user"));
        assertThat(info.read("$.data.username", String.class)).isEqualTo("s_info");
        assertThat(info.read("$.data.roles[0].roleCode", String.class)).isEqualTo("s_self");
        // The request also tries to change the username, but a re-read shows it unchanged, so only
        // some fields are taken.
        DocumentContext updated = as(token, put("/api/main/user").param("nickname", "新昵称").param("username", "hacker"));
        assertThat(updated.read("$.data.nickname", String.class)).isEqualTo("新昵称");
        assertThat(as(token, get("/api/main/user")).read("$.data.username", String.class)).isEqualTo("s_info");
    }

    @Test
    void ownPasswordNeedsTheOldOne() throws Exception {
        int roleId = addRole("s_psw", 96);
        addUser("s_psw", "old1", roleId);
        String token = login("s_psw", "old1");
        // A wrong old password answers 1005. After a correct change, the old password fails login
        // with 1001 and the new one succeeds.
        assertThat(code(as(token, put("/api/main/password").param("oldPsw", "bad").param("newPsw", "new1")))).isEqualTo(1005);
        assertThat(code(as(token, put("/api/main/password").param("oldPsw", "old1").param("newPsw", "new1")))).isEqualTo(200);
        assertThat(code(loginAs("s_psw", "old1"))).isEqualTo(1001);
        assertThat(code(loginAs("s_psw", "new1"))).isEqualTo(200);
    }
}
