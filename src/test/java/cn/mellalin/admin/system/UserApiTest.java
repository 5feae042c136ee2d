package cn.mellalin.admin.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.mellalin.admin.biz.system.UserBiz;

import com.jayway.jsonpath.DocumentContext;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Users, their state and passwords, the Excel import.
 */
class UserApiTest extends SystemTestSupport {

    @Autowired
    private UserBiz userBiz;

    @Value("${admin.init-password}")
    private String initPassword;

    private int loginCode(String username, String password) throws Exception {
        return code(as(null, post("/api/login").param("username", username).param("password", password)));
    }

    @Test
    void usersCrud() throws Exception {
        int roleA = addRole("u_a", 10);
        int roleB = addRole("u_b", 10);
        int id = addUser("u_crud", "pw1", roleA);
        DocumentContext page = admin(get("/api/sys/user/page").param("username", "u_crud"));
        assertThat(page.read("$.count", Integer.class)).isEqualTo(1);
        assertThat(page.read("$.data[0].roles[*].roleId", List.class)).containsExactly(roleA);
        assertThat(page.read("$.data[0]", Map.class)).doesNotContainKey("password");
        assertThat(admin(get("/api/sys/user")).read("$.data[*].username", List.class)).contains("admin", "u_crud");

        assertThat(code(admin(json(put("/api/sys/user"), "{\"userId\":" + id + ",\"nickname\":\"n2\",\"roles\":[{\"roleId\":" + roleB + "}]}")))).isEqualTo(200);
        DocumentContext got = admin(get("/api/sys/user/" + id));
        assertThat(got.read("$.data.nickname", String.class)).isEqualTo("n2");
        assertThat(got.read("$.data.roles[*].roleId", List.class)).containsExactly(roleB);

        assertThat(code(admin(json(put("/api/sys/user/update/" + id), "{\"email\":\"e3@test.cn\",\"roleIds\":[" + roleA + "," + roleB + "]}")))).isEqualTo(200);
        got = admin(get("/api/sys/user/" + id));
        assertThat(got.read("$.data.email", String.class)).isEqualTo("e3@test.cn");
        assertThat(got.read("$.data.roles[*].roleId", List.class)).containsExactlyInAnyOrder(roleA, roleB);

        assertThat(code(admin(json(put("/api/sys/user/batch"), "{\"ids\":[" + id + "],\"data\":{\"nickname\":\"n4\",\"password\":\"x\"}}")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/user/" + id)).read("$.data.nickname", String.class)).isEqualTo("n4");
        assertThat(loginCode("u_crud", "pw1")).isEqualTo(200);

        assertThat(code(admin(delete("/api/sys/user/" + id)))).isEqualTo(200);
        assertThat(admin(get("/api/sys/user/page").param("username", "u_crud")).read("$.count", Integer.class)).isZero();
        // the roles are free again
        assertThat(code(admin(delete("/api/sys/role/" + roleA)))).isEqualTo(1053);
        admin(json(put("/api/sys/role/menu/" + roleA), "[]"));
        assertThat(code(admin(delete("/api/sys/role/" + roleA)))).isEqualTo(200);

        int b1 = addUser("u_batch1", "pw1", roleB);
        int b2 = addUser("u_batch2", "pw1", roleB);
        assertThat(code(admin(json(delete("/api/sys/user/batch"), "[" + b1 + "," + b2 + "]")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/user/" + b2)).read("$", Map.class)).doesNotContainKey("data");
    }

    @Test
    void addValidatesAndRefusesTakenUsername() throws Exception {
        int role = addRole("u_valid", 10);
        DocumentContext invalid = admin(json(post("/api/sys/user"), "{\"username\":\"\",\"nickname\":\"n\",\"password\":\"p\",\"email\":\"bad\",\"roleIds\":[]}"));
        assertThat(code(invalid)).isEqualTo(400);
        assertThat(invalid.read("$.detail", String.class)).contains("username", "email", "roleIds");
        addUser("u_taken", "pw1", role);
        assertThat(code(admin(json(post("/api/sys/user"), "{\"username\":\"u_taken\",\"nickname\":\"n\",\"password\":\"p\",\"roleIds\":[" + role + "]}")))).isEqualTo(1003);
        int other = addUser("u_other", "pw1", role);
        assertThat(code(admin(json(put("/api/sys/user"), "{\"userId\":" + other + ",\"username\":\"u_taken\"}")))).isEqualTo(1003);
    }

    @Test
    void stateAndPasswords() throws Exception {
        int id = addUser("u_state", "pw1");
        assertThat(code(admin(put("/api/sys/user/state/" + id).param("state", "1")))).isEqualTo(200);
        assertThat(loginCode("u_state", "pw1")).isEqualTo(1002);
        assertThat(code(admin(json(put("/api/sys/user/state/batch"), "{\"ids\":[" + id + "],\"data\":{\"state\":0}}")))).isEqualTo(200);
        assertThat(loginCode("u_state", "pw1")).isEqualTo(200);
        assertThat(code(admin(put("/api/sys/user/state/" + id).param("state", "7")))).isEqualTo(400);

        assertThat(code(admin(put("/api/sys/user/psw/" + id).param("password", "pw2")))).isEqualTo(200);
        assertThat(loginCode("u_state", "pw2")).isEqualTo(200);
        assertThat(code(admin(put("/api/sys/user/psw/" + id)))).isEqualTo(1022);
        assertThat(code(admin(json(put("/api/sys/user/psw/batch"), "{\"ids\":[" + id + "],\"data\":{\"password\":\"pw3\"}}")))).isEqualTo(200);
        assertThat(loginCode("u_state", "pw3")).isEqualTo(200);
        assertThat(code(admin(put("/api/sys/user/init/" + id)))).isEqualTo(200);
        assertThat(loginCode("u_state", initPassword)).isEqualTo(200);
    }

    @Test
    void cannotRemoveOrDisableOneself() throws Exception {
        assertThat(code(admin(delete("/api/sys/user/1")))).isEqualTo(1004);
        assertThat(code(admin(put("/api/sys/user/state/1").param("state", "1")))).isEqualTo(1004);
        assertThat(loginCode("admin", "admin123")).isEqualTo(200);
    }

    private static MockMultipartFile xlsx(String... rows) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = workbook.createSheet();
            String[] all = new String[rows.length + 1];
            all[0] = "username,nickname,password,email";
            System.arraycopy(rows, 0, all, 1, rows.length);
            for (int i = 0; i < all.length; i++) {
                XSSFRow row = sheet.createRow(i);
                String[] cells = all[i].split(",", -1);
                for (int j = 0; j < cells.length; j++) {
                    row.createCell(j).setCellValue(cells[j]);
                }
            }
            workbook.write(out);
            return new MockMultipartFile("file", "users.xlsx", null, out.toByteArray());
        }
    }

    @Test
    void importSavesAllOrNothing() throws Exception {
        MockMultipartFile bad = xlsx("i_one,One,pw1,one@test.cn", "i_two,Two,,two@test.cn", ",Three,pw3,");
        assertThat(code(admin(multipart("/api/sys/user/import").file(bad)))).isEqualTo(500);
        assertThat(admin(get("/api/sys/user/page").param("username", "i_one")).read("$.count", Integer.class)).isZero();
        assertThat(userBiz.importBatch(bad)).contains("第3条用户名不能为空");

        MockMultipartFile good = xlsx("i_one,One,pw1,one@test.cn", "i_two,Two,,two@test.cn");
        assertThat(code(admin(multipart("/api/sys/user/import").file(good)))).isEqualTo(200);
        assertThat(loginCode("i_one", "pw1")).isEqualTo(200);
        assertThat(loginCode("i_two", initPassword)).isEqualTo(200);
        assertThat(userBiz.importBatch(good)).contains("i_one", "i_two");
        assertThat(userBiz.importBatch(xlsx("i_3,a,b,c", "i_3,d,e,f"))).contains("重复");
    }
}
