/*
 * Extracts client details from headers: getIp prefers proxy headers, and getOs and getBrowser
 * parse User-Agent with Hutool, returning null when that header is blank.
 */
package cn.mellalin.admin.common.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 从请求取 ip、操作系统、浏览器
 */
public class UserAgentGetter {

    /**
     * 经过代理时取 X-Forwarded-For 的第一个地址
     */
    public static String getIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StrUtil.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            // For 'a, b, c' only a is returned, the client as recorded by the first proxy.
            return StrUtil.subBefore(ip, ",", false).trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (StrUtil.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            return ip;
        }
        // Falls back to the socket peer when neither header holds a usable value.
        return request.getRemoteAddr();
    }

    public static String getOs(HttpServletRequest request) {
        UserAgent userAgent = parse(request);
        return userAgent == null ? null : userAgent.getOs().getName();
    }

    public static String getBrowser(HttpServletRequest request) {
        UserAgent userAgent = parse(request);
        // The version may be null, so it is treated as empty and the trailing space trimmed,
        // giving e.g. Chrome rather than Chrome null.
        return userAgent == null ? null : StrUtil.trim(userAgent.getBrowser().getName() + " " + StrUtil.nullToEmpty(userAgent.getVersion()));
    }

    private static UserAgent parse(HttpServletRequest request) {
        String ua = request.getHeader("User-Agent");
        return StrUtil.isBlank(ua) ? null : UserAgentUtil.parse(ua);
    }
}
