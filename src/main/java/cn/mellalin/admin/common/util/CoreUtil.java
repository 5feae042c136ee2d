/*
 * Validation helpers that read one field from each bean in a list and return accumulated,
 * semicolon-separated error text, empty when all rows pass.
 */
package cn.mellalin.admin.common.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoreUtil {

    /**
     * 检查列表中某字段是否为空，返回错误说明，没有则返回空串
     */
    public static String listCheckBlank(List<?> list, String field, String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            Object value = BeanUtil.getFieldValue(list.get(i), field);
            if (value == null || StrUtil.isBlank(value.toString())) {
                // Row numbers are 1-based, so a blank second row gives a message starting with
                // 第2条.
                sb.append(String.format("第%d条%s不能为空；", i + 1, name));
            }
        }
        return sb.toString();
    }

    /**
     * 检查列表中某字段是否重复，返回错误说明，没有则返回空串
     */
    public static String listCheckRepeat(List<?> list, String field, String name) {
        StringBuilder sb = new StringBuilder();
        Set<Object> values = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            Object value = BeanUtil.getFieldValue(list.get(i), field);
            // Blank values are skipped, and only the second and later occurrences are reported:
            // for values a, b, a only row 3 is flagged; equality follows the value's equals.
            if (value != null && StrUtil.isNotBlank(value.toString()) && !values.add(value)) {
                sb.append(String.format("第%d条%s重复：%s；", i + 1, name, value));
            }
        }
        return sb.toString();
    }
}
