/*
 * Creates roles and users through the admin endpoints and answers their ids by looking them up
 * again with page queries. addUser falls back to one shared role without menus when no role ids
 * are given. Names and passwords are spliced into JSON unescaped, so they must not hold quotes or
 * backslashes.
 */
package cn.mellalin.admin.system;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.mellalin.admin.ApiTestSupport;

import java.util.Arrays;

/**
 * Makes users and roles.
 */
abstract class SystemTestSupport extends ApiTestSupport {
    /**
     * Zero means the shared role has not been made yet. Being static, the value is kept across
     * every test in the same run.
     */
    private static int plainRoleId;

    /** A role with these menus granted; answers its id. */
    protected int addRole(String code, Integer... menuIds) throws Exception {
        admin(json(post("/api/sys/role"), "{\"roleCode\":\"" + code + "\",\"roleName\":\"" + code + "\"}"));
        int roleId = admin(get("/api/sys/role/page").param("roleCode", code)).read("$.data[0].roleId", Integer.class);
        // Arrays.toString gives a JSON array, for example (1, 10) gives "[1, 10]" and no ids give
        // "[]". The PUT therefore sets exactly these grants.
        admin(json(put("/api/sys/role/menu/" + roleId), Arrays.toString(menuIds)));
        return roleId;
    }

    /** A user with these roles, or with a role without menus when none is given; answers its id. */
    protected int addUser(String username, String password, int... roleIds) throws Exception {
        if (roleIds.length == 0) {
            // The shared role "t_plain" is created on first use only, since a second create with
            // the same code would be refused.
            if (plainRoleId == 0) {
                plainRoleId = addRole("t_plain");
            }
            roleIds = new int[]{plainRoleId};
        }
        // Arrays.toString of the int array yields the JSON array for roleIds, for example "[5]".
        String roles = Arrays.toString(roleIds);
        admin(json(post("/api/sys/user"), "{\"username\":\"" + username + "\",\"nickname\":\"" + username
                + "\",\"password\":\"" + password + "\",\"email\":\"" + username + "@test.cn\",\"roleIds\":" + roles + "}"));
        return admin(get("/api/sys/user/page").param("username", username)).read("$.data[0].userId", Integer.class);
    }
}
