/*
 * Logs request timing. preHandle stores the start time in a request attribute, and postHandle
 * reads it back and computes the elapsed milliseconds. It then writes one JSON line through
 * LogBuilder to the "gateLogger" logger, with the method and path, client IP, formatted duration
 * and response status.
 */
package cn.mellalin.admin.common.interceptor;

import cn.mellalin.admin.common.util.DateUtil;
import cn.mellalin.admin.common.util.UserAgentGetter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

@Component
public class GateInterceptor implements HandlerInterceptor {
    // 统计
    private static final Logger LOG = LoggerFactory.getLogger("gateLogger");

    private static final String REQUEST_START_TIME_ATTRIBUTE_KEY =
            "request_start";

    @Override
    public boolean preHandle(HttpServletRequest request,
                             HttpServletResponse response,
                             Object handler) {
        Long start = System.currentTimeMillis();
        request.setAttribute(REQUEST_START_TIME_ATTRIBUTE_KEY, start);
        return true;
    }

    /**
     * Spring calls postHandle only when the handler returns without throwing, so failed requests
     * produce no entry here.
     */
    @Override
    public void postHandle(HttpServletRequest request,
                           HttpServletResponse response,
                           Object handler,
                           @Nullable ModelAndView modelAndView)
    {
        Long end = System.currentTimeMillis();
        Long start = (Long) request.getAttribute(REQUEST_START_TIME_ATTRIBUTE_KEY);

        String method = request.getMethod();
        String uri = request.getServletPath();
        // A start of 1000 and an end of 1250 give 250 ms, which DateUtil.formatMilliSecond turns
        // into the logged text.
        long duration = end - start;
        // action_time reads the clock again, so it can be a moment after end. url joins method and
        // servlet path with no separator, as in "GET/user/list". LogBuilder drops any blank value.
        LogBuilder node = LogBuilder.builder()
                .put("action_time", System.currentTimeMillis())
                .put("url", method + uri)
                .put("ip", UserAgentGetter.getIp(request))
                .put("duration", DateUtil.formatMilliSecond(duration))
                .put("status", response.getStatus());
        LOG.info(node.build());
    }


}
