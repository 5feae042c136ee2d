/*
 * Posts a request asynchronously to a registered client and hands back the response body as a
 * Future.
 */
package cn.mellalin.admin.core.thread;

import cn.mellalin.admin.common.config.AdminConfig;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.monitor.core.common.response.Result;
import cn.mellalin.monitor.core.util.CallUtil;

import java.util.concurrent.Future;

import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

@Component
public class AsyncCall {
    private static final int TIMEOUT = 15;

    /**
     * Runs on Spring's async executor only when called through the bean proxy. The POST carries
     * the admin access token, a timeout of 15 and the client's app name. A non-zero result code
     * yields the literal "error" instead of the content.
     */
    @Async
    public Future<String> monitor(String uri, ClientRegistry client) {
        Result<String> result = CallUtil.postBody(url(client, uri), AdminConfig.getAdminConfig().getAccessToken(), TIMEOUT, client.getAppName(), String.class);
        if (result.getCode() == 0) {
            //监控成功
            return new AsyncResult<>(result.getContent());
        }
        return new AsyncResult<>("error");
    }

    private String url(ClientRegistry clientRegistry, String uri) {
        return String.format("%s%s", clientRegistry.getNettyAddress(), uri);
    }
}
