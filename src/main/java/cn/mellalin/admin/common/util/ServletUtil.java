/*
 * Reads a JSON request body into a TreeMap so parameters come out in key order.
 */
package cn.mellalin.admin.common.util;

import cn.hutool.json.JSONUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.StreamUtils;

public class ServletUtil {

    /**
     * 读取 JSON body 的参数，按参数名排序；body 为空或不是 JSON 对象时返回空集合
     */
    public static SortedMap<String, Object> getBodyParams(HttpServletRequest request) throws IOException {
        // Consumes the input stream, so a later read still gets the body only if the request
        // buffers it, as MultiReadHttpServletRequest does.
        String body = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);
        SortedMap<String, Object> params = new TreeMap<>();
        if (StringUtils.isNotBlank(body) && JSONUtil.isTypeJSONObject(body)) {
            params.putAll(JSONUtil.parseObj(body));
        }
        return params;
    }
}
