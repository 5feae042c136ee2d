/*
 * Drives the organisation, dictionary and dictionary-data endpoints as the admin and checks the
 * answer codes for each rule. The rules covered are duplicates, one root, tree depth, in-use
 * refusals, sorting and batch operations. Each test creates its own rows and finds their ids again
 * through page or list queries. It then feeds those ids back into update and delete calls, so each
 * test's steps must run in the order written.
 */
package cn.mellalin.admin.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Organisations, dictionaries, dictionary data.
 */
class OrganizationDictionaryApiTest extends SystemTestSupport {

    /**
     * Answers the new organisation's id when the server answers 200, otherwise the negated answer
     * code, so one int carries either outcome. For example, a duplicate name answers 1041 and the
     * method returns -1041. The id is read from the first row of a page search by name, so the
     * name should match only the new row.
     */
    private int addOrg(String name, int parentId) throws Exception {
        int code = code(admin(json(post("/api/sys/organization"), "{\"organizationName\":\"" + name + "\",\"parentId\":" + parentId + "}")));
        if (code != 200) {
            return -code;
        }
        return admin(get("/api/sys/organization/page").param("organizationName", name)).read("$.data[0].organizationId", Integer.class);
    }

    @Test
    void organisations() throws Exception {
        // Reuses the first existing root if one exists, because a second root is refused (1040
        // below). It creates o_root only when the parentId 0 list is empty.
        int root = admin(get("/api/sys/organization").param("parentId", "0")).read("$.data.length()", Integer.class) == 0
                ? addOrg("o_root", 0) : admin(get("/api/sys/organization").param("parentId", "0")).read("$.data[0].organizationId", Integer.class);
        assertThat(addOrg("o_second_root", 0)).isEqualTo(-1040);
        int level2 = addOrg("o_l2", root);
        assertThat(addOrg("o_l2", root)).isEqualTo(-1041);
        // level2 sits at level 2, so this child is at level 3. The next two assertions show that
        // level 3 is the deepest allowed: a child of level3 answers 1042.
        int level3 = addOrg("o_l3", level2);
        assertThat(admin(get("/api/sys/organization/" + level3)).read("$.data.level", Integer.class)).isEqualTo(3);
        assertThat(addOrg("o_l4", level3)).isEqualTo(-1042);
        // level2 still has level3 as a child here, so its removal answers 1043. It succeeds at the
        // end of the test, once its children are gone.
        assertThat(code(admin(delete("/api/sys/organization/" + level2)))).isEqualTo(1043);

        // Renames level3 and moves it under root, which must also lower its level from 3 to 2.
        assertThat(code(admin(json(put("/api/sys/organization"), "{\"organizationId\":" + level3 + ",\"organizationName\":\"o_l3b\",\"parentId\":" + root + "}")))).isEqualTo(200);
        // an update with neither name nor parent keeps the level
        assertThat(code(admin(json(put("/api/sys/organization"), "{\"organizationId\":" + level3 + ",\"sortNumber\":5}")))).isEqualTo(200);
        // The level is 2 after both updates: the move set it, and the sortNumber-only update left
        // it alone.
        assertThat(admin(get("/api/sys/organization/" + level3)).read("$.data.level", Integer.class)).isEqualTo(2);
        // In descending name order "o_l3b" comes before "o_l2" because '3' sorts after '2'.
        // containsSubsequence lets other children of root sit between them.
        assertThat(admin(get("/api/sys/organization").param("parentId", "" + root).param("sort", "organizationName").param("order", "desc"))
                .read("$.data[*].organizationName", List.class)).containsSubsequence("o_l3b", "o_l2");

        // level2 has no children at this point, since level3 was moved away, so the page query
        // below returns only o_b1 and o_b2.
        assertThat(code(admin(json(post("/api/sys/organization/batch"), "[{\"organizationName\":\"o_b1\",\"parentId\":" + level2 + "},{\"organizationName\":\"o_b2\",\"parentId\":" + level2 + "}]")))).isEqualTo(200);
        List<Integer> batch = admin(get("/api/sys/organization/page").param("parentId", "" + level2)).read("$.data[*].organizationId");
        // List.toString gives "[a, b]", which is a valid JSON array. The batch update body pairs
        // those ids with the fields to set on all of them.
        assertThat(code(admin(json(put("/api/sys/organization/batch"), "{\"ids\":" + batch + ",\"data\":{\"sortNumber\":3}}")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/organization").param("parentId", "" + level2)).read("$.data[*].sortNumber", List.class)).containsOnly(3);
        assertThat(code(admin(json(delete("/api/sys/organization/batch"), batch.toString())))).isEqualTo(200);
        // Succeeds where the same call answered 1043 earlier, because the batch delete removed
        // level2's last children.
        assertThat(code(admin(delete("/api/sys/organization/" + level2)))).isEqualTo(200);
    }

    @Test
    void dictionaries() throws Exception {
        assertThat(code(admin(json(post("/api/sys/dict"), "{\"dictCode\":\"d_sex\",\"dictName\":\"性别\"}")))).isEqualTo(200);
        // Same dictCode as an existing dictionary answers 1030; the next call shows a duplicate
        // dictName answers 1031.
        assertThat(code(admin(json(post("/api/sys/dict"), "{\"dictCode\":\"d_sex\",\"dictName\":\"其他\"}")))).isEqualTo(1030);
        assertThat(code(admin(json(post("/api/sys/dict"), "{\"dictCode\":\"d_other\",\"dictName\":\"性别\"}")))).isEqualTo(1031);
        int id = admin(get("/api/sys/dict/page").param("dictCode", "d_sex")).read("$.data[0].dictId", Integer.class);
        // The update keeps d_sex's own code and is accepted, so the duplicate check skips the row
        // being updated.
        assertThat(code(admin(json(put("/api/sys/dict"), "{\"dictId\":" + id + ",\"dictCode\":\"d_sex\",\"dictName\":\"性别2\"}")))).isEqualTo(200);
        assertThat(admin(get("/api/sys/dict/" + id)).read("$.data.dictName", String.class)).isEqualTo("性别2");
        assertThat(admin(get("/api/sys/dict")).read("$.data[*].dictCode", List.class)).contains("d_sex");

        // Two entries with the same code inside one batch answer 1023. This is a different code
        // from the 1030 given when a code clashes with a stored row.
        assertThat(code(admin(json(post("/api/sys/dict/batch"), "[{\"dictCode\":\"d_a\",\"dictName\":\"A\"},{\"dictCode\":\"d_a\",\"dictName\":\"B\"}]")))).isEqualTo(1023);
        assertThat(code(admin(json(post("/api/sys/dict/batch"), "[{\"dictCode\":\"d_sex\",\"dictName\":\"C\"}]")))).isEqualTo(1030);
        // The name clashes with d_sex's name as renamed above, so this batch answers 1031.
        assertThat(code(admin(json(post("/api/sys/dict/batch"), "[{\"dictCode\":\"d_new\",\"dictName\":\"性别2\"}]")))).isEqualTo(1031);
        assertThat(code(admin(json(post("/api/sys/dict/batch"), "[{\"dictCode\":\"d_a\",\"dictName\":\"A\"},{\"dictCode\":\"d_b\",\"dictName\":\"B\"}]")))).isEqualTo(200);
        // The JSONPath filter picks the ids of just the two batch-created dictionaries from the
        // full list.
        List<Integer> batch = admin(get("/api/sys/dict")).read("$.data[?(@.dictCode in ['d_a','d_b'])].dictId");
        assertThat(code(admin(json(delete("/api/sys/dict/batch"), batch.toString())))).isEqualTo(200);
        assertThat(code(admin(delete("/api/sys/dict/" + id)))).isEqualTo(200);
        // d_sex and d_a are absent, showing that both the single and the batch delete removed
        // their rows.
        assertThat(admin(get("/api/sys/dict")).read("$.data[*].dictCode", List.class)).doesNotContain("d_sex", "d_a");
    }

    @Test
    void dictionaryData() throws Exception {
        String base = "/api/sys/dictdata";
        // Codes are unique per dictId: "m" is refused again under 77 with 1030 but accepted under
        // 78.
        assertThat(code(admin(json(post(base), "{\"dictId\":77,\"dictDataCode\":\"m\",\"dictDataName\":\"男\"}")))).isEqualTo(200);
        assertThat(code(admin(json(post(base), "{\"dictId\":77,\"dictDataCode\":\"m\",\"dictDataName\":\"男2\"}")))).isEqualTo(1030);
        assertThat(code(admin(json(post(base), "{\"dictId\":78,\"dictDataCode\":\"m\",\"dictDataName\":\"男\"}")))).isEqualTo(200);
        assertThat(code(admin(json(post(base + "/batch"), "[{\"dictId\":77,\"dictDataCode\":\"f\",\"dictDataName\":\"女\"},{\"dictId\":77,\"dictDataCode\":\"u\",\"dictDataName\":\"未知\"}]")))).isEqualTo(200);
        // Exactly three codes come back in descending order, so the page filter by dictId 77
        // excludes the "m" row stored under 78.
        assertThat(admin(get(base + "/page").param("dictId", "77").param("sort", "dictDataCode").param("order", "desc"))
                .read("$.data[*].dictDataCode", List.class)).containsExactly("u", "m", "f");
        // Ascending code order makes ids hold the rows for f, m and u in that order.
        List<Integer> ids = admin(get(base).param("dictId", "77").param("sort", "dictDataCode")).read("$.data[*].dictDataId");
        assertThat(ids).hasSize(3);
        // Changing f's row to code "m" collides with the existing m row under the same dictId and
        // answers 1030. Keeping "f" with a new name in the next call succeeds.
        assertThat(code(admin(json(put(base), "{\"dictDataId\":" + ids.get(0) + ",\"dictId\":77,\"dictDataCode\":\"m\",\"dictDataName\":\"x\"}")))).isEqualTo(1030);
        assertThat(code(admin(json(put(base), "{\"dictDataId\":" + ids.get(0) + ",\"dictId\":77,\"dictDataCode\":\"f\",\"dictDataName\":\"女性\"}")))).isEqualTo(200);
        assertThat(admin(get(base + "/" + ids.get(0))).read("$.data.dictDataName", String.class)).isEqualTo("女性");
        // The batch delete removes the f and m rows, and the single delete removes u, so the final
        // count for dictId 77 is zero.
        assertThat(code(admin(json(delete(base + "/batch"), ids.subList(0, 2).toString())))).isEqualTo(200);
        assertThat(code(admin(delete(base + "/" + ids.get(2))))).isEqualTo(200);
        assertThat(admin(get(base + "/page").param("dictId", "77")).read("$.count", Integer.class)).isZero();
    }
}
