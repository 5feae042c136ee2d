/*
 * Exercises role CRUD with its refusal codes, granting and revoking menus for a role, and menu
 * CRUD with batch operations. Each test makes roles or menus through the API, finds their ids
 * again with page queries, and removes them at the end. Role authorisation is checked both by the
 * granted set listed per role and by a 403 for a user lacking the needed authority.
 */
package cn.mellalin.admin.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.jayway.jsonpath.DocumentContext;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Roles, role authorisation, menus.
 */
class RoleMenuApiTest extends SystemTestSupport {

    /**
     * Reads the id from the first row of a page search by code, so the code should match only one
     * role.
     */
    private int roleId(String code) throws Exception {
        return admin(get("/api/sys/role/page").param("roleCode", code)).read("$.data[0].roleId", Integer.class);
    }

    @Test
    void roles() throws Exception {
        assertThat(code(admin(json(post("/api/sys/role"), "{\"roleCode\":\"r_one\",\"roleName\":\"R one\"}")))).isEqualTo(200);
        // A duplicate roleCode answers 1050; the next call shows a duplicate roleName answers
        // 1051.
        assertThat(code(admin(json(post("/api/sys/role"), "{\"roleCode\":\"r_one\",\"roleName\":\"other\"}")))).isEqualTo(1050);
        assertThat(code(admin(json(post("/api/sys/role"), "{\"roleCode\":\"r_x\",\"roleName\":\"R one\"}")))).isEqualTo(1051);
        int id = roleId("r_one");
        // The update sends only the name, and the code is left as it was.
        assertThat(code(admin(json(put("/api/sys/role"), "{\"roleId\":" + id + ",\"roleName\":\"R 1\"}")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/role/" + id)).read("$.data.roleName", String.class)).isEqualTo("R 1");
        assertThat(admin(get("/api/sys/role")).read("$.data[*].roleCode", List.class)).contains("admin", "r_one");
        assertThat(code(admin(delete("/api/sys/role/" + id)))).isEqualTo(200);

        // Role 1 cannot be removed (1052), and neither can a role still assigned to a user (1053).
        assertThat(code(admin(delete("/api/sys/role/1")))).isEqualTo(1052);
        int used = addRole("r_used");
        addUser("r_user", "pw1", used);
        assertThat(code(admin(delete("/api/sys/role/" + used)))).isEqualTo(1053);
        // the batch removal refuses the same roles
        assertThat(code(admin(json(delete("/api/sys/role/batch"), "[1]")))).isEqualTo(1052);
        assertThat(code(admin(json(delete("/api/sys/role/batch"), "[" + used + "]")))).isEqualTo(1053);

        assertThat(code(admin(json(post("/api/sys/role/batch"), "[{\"roleCode\":\"r_b1\",\"roleName\":\"B1\"},{\"roleCode\":\"r_b2\",\"roleName\":\"B2\"}]")))).isEqualTo(200);
        // Two entries sharing a code inside one batch answer 1022.
        assertThat(code(admin(json(post("/api/sys/role/batch"), "[{\"roleCode\":\"r_b3\",\"roleName\":\"B3\"},{\"roleCode\":\"r_b3\",\"roleName\":\"B4\"}]")))).isEqualTo(1022);
        assertThat(code(admin(json(delete("/api/sys/role/batch"), "[" + roleId("r_b1") + "," + roleId("r_b2") + "]")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/role/page").param("roleCode", "r_b1")).read("$.count", Integer.class)).isZero();
    }

    /**
     * Answers the ids of the menus flagged checked in the role's menu list, which are the menus
     * granted to that role.
     */
    private List<Integer> checked(int roleId) throws Exception {
        return admin(get("/api/sys/role/menu").param("roleId", String.valueOf(roleId))).read("$.data[?(@.checked == true)].menuId");
    }

    @Test
    void roleAuthorisation() throws Exception {
        int id = addRole("r_auth");
        DocumentContext all = admin(get("/api/sys/role/menu").param("roleId", String.valueOf(id)));
        // The list holds every menu, at least 52 of them, all expanded, even for a role with
        // nothing granted.
        assertThat(all.read("$.data.length()", Integer.class)).isGreaterThanOrEqualTo(52);
        assertThat(all.read("$.data[*].open", List.class)).containsOnly(true);
        assertThat(checked(id)).isEmpty();

        // POST adds one menu, PUT replaces the whole set, and DELETE removes one. Each step is
        // followed by a check of the exact granted set.
        assertThat(code(admin(post("/api/sys/role/menu").param("roleId", "" + id).param("menuId", "10")))).isEqualTo(200);
        assertThat(checked(id)).containsExactly(10);
        assertThat(code(admin(json(put("/api/sys/role/menu/" + id), "[1,10,11]")))).isEqualTo(200);
        assertThat(checked(id)).containsExactlyInAnyOrder(1, 10, 11);
        assertThat(code(admin(delete("/api/sys/role/menu").param("roleId", "" + id).param("menuId", "11")))).isEqualTo(200);
        assertThat(checked(id)).containsExactlyInAnyOrder(1, 10);

        // The new user's role holds only menus 1 and 10, so replacing the role's set with its own
        // token answers 403.
        addUser("r_authuser", "pw1", id);
        String token = login("r_authuser", "pw1");
        // only sys:role:auth or the admin role may set the whole set
        assertThat(code(as(token, json(put("/api/sys/role/menu/" + id), "[]")))).isEqualTo(403);
    }

    @Test
    void menus() throws Exception {
        assertThat(code(admin(json(post("/api/sys/menu"), "{\"parentId\":1,\"menuName\":\"m_one\",\"authority\":\"m:one\",\"menuType\":0,\"sortNumber\":90}")))).isEqualTo(200);
        DocumentContext page = admin(get("/api/sys/menu/page").param("authority", "m:one"));
        assertThat(page.read("$.count", Integer.class)).isEqualTo(1);
        int id = page.read("$.data[0].menuId", Integer.class);
        // With limit 3, exactly three rows come back, each with sortNumber 1.
        assertThat(admin(get("/api/sys/menu/page").param("limit", "3")).read("$.data[*].sortNumber", List.class)).containsExactly(1, 1, 1);
        assertThat(admin(get("/api/sys/menu")).read("$.data[*].menuId", List.class)).contains(1, 96, id);
        assertThat(code(admin(json(put("/api/sys/menu"), "{\"menuId\":" + id + ",\"menuName\":\"m_1\"}")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/menu/" + id)).read("$.data.menuName", String.class)).isEqualTo("m_1");

        // Two children with the same name are both accepted, so menu batch creation does not check
        // names for duplicates.
        assertThat(code(admin(json(post("/api/sys/menu/batch"), "[{\"parentId\":" + id + ",\"menuName\":\"m_b\",\"menuType\":1},{\"parentId\":" + id + ",\"menuName\":\"m_b\",\"menuType\":1}]")))).isEqualTo(200);
        List<Integer> children = admin(get("/api/sys/menu/page").param("parentId", "" + id)).read("$.data[*].menuId");
        assertThat(children).hasSize(2);
        assertThat(code(admin(json(put("/api/sys/menu/batch"), "{\"ids\":" + children + ",\"data\":{\"sortNumber\":7}}")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/menu/page").param("parentId", "" + id)).read("$.data[*].sortNumber", List.class)).containsOnly(7);
        // The children go first, then the parent, and the authority search finally counts zero
        // rows.
        assertThat(code(admin(json(delete("/api/sys/menu/batch"), children.toString())))).isEqualTo(200);
        assertThat(code(admin(delete("/api/sys/menu/" + id)))).isEqualTo(200);
        assertThat(admin(get("/api/sys/menu/page").param("authority", "m:one")).read("$.count", Integer.class)).isZero();
    }
}
