package cn.mellalin.admin.system;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.mellalin.admin.ApiTestSupport;

import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Calls as a given token or as the admin, answering the parsed JSON body, and makes users and roles.
 */
abstract class SystemTestSupport extends ApiTestSupport {
    private static String adminToken;
    private static int plainRoleId;

    protected DocumentContext as(String token, MockHttpServletRequestBuilder builder) throws Exception {
        if (token != null) {
            builder.header("Authorization", token);
        }
        byte[] body = mockMvc.perform(builder).andReturn().getResponse().getContentAsByteArray();
        return JsonPath.parse(new String(body, StandardCharsets.UTF_8));
    }

    protected DocumentContext admin(MockHttpServletRequestBuilder builder) throws Exception {
        if (adminToken == null) {
            adminToken = adminToken();
        }
        return as(adminToken, builder);
    }

    protected static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder builder, String body) {
        return builder.contentType(MediaType.APPLICATION_JSON).content(body);
    }

    protected static int code(DocumentContext json) {
        return json.read("$.code", Integer.class);
    }

    /** A role with these menus granted; answers its id. */
    protected int addRole(String code, Integer... menuIds) throws Exception {
        admin(json(post("/api/sys/role"), "{\"roleCode\":\"" + code + "\",\"roleName\":\"" + code + "\"}"));
        int roleId = admin(get("/api/sys/role/page").param("roleCode", code)).read("$.data[0].roleId", Integer.class);
        admin(json(put("/api/sys/role/menu/" + roleId), Arrays.toString(menuIds)));
        return roleId;
    }

    /** A user with these roles, or with a role without menus when none is given; answers its id. */
    protected int addUser(String username, String password, int... roleIds) throws Exception {
        if (roleIds.length == 0) {
            if (plainRoleId == 0) {
                plainRoleId = addRole("t_plain");
            }
            roleIds = new int[]{plainRoleId};
        }
        String roles = Arrays.toString(roleIds);
        admin(json(post("/api/sys/user"), "{\"username\":\"" + username + "\",\"nickname\":\"" + username
                + "\",\"password\":\"" + password + "\",\"email\":\"" + username + "@test.cn\",\"roleIds\":" + roles + "}"));
        return admin(get("/api/sys/user/page").param("username", username)).read("$.data[0].userId", Integer.class);
    }

    protected interface Check {
        boolean ok() throws Exception;
    }

    /** Waits up to 5 s for an asynchronous write to show; answers whether it did. */
    protected static boolean await(Check check) throws Exception {
        for (int i = 0; i < 50; i++) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
