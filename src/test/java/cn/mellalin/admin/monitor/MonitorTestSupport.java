package cn.mellalin.admin.monitor;

import cn.mellalin.admin.ApiTestSupport;

import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;

import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Calls as the admin answering the parsed JSON body, and waits for what the async parts and the monitor thread write.
 */
abstract class MonitorTestSupport extends ApiTestSupport {
    private static String token;

    protected DocumentContext call(MockHttpServletRequestBuilder builder) throws Exception {
        byte[] body = mockMvc.perform(builder).andReturn().getResponse().getContentAsByteArray();
        return JsonPath.parse(new String(body, StandardCharsets.UTF_8));
    }

    protected DocumentContext admin(MockHttpServletRequestBuilder builder) throws Exception {
        if (token == null) {
            token = adminToken();
        }
        return call(builder.header("Authorization", token));
    }

    protected static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder builder, String body) {
        return builder.contentType(MediaType.APPLICATION_JSON).content(body);
    }

    protected static int code(DocumentContext json) {
        return json.read("$.code", Integer.class);
    }

    protected interface Check {
        boolean ok() throws Exception;
    }

    /** Polls every 200 ms for up to the given seconds; answers whether the check passed. */
    protected static boolean await(int seconds, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (check.ok()) {
                return true;
            }
        }
        return check.ok();
    }
}
