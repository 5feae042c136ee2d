/*
 * Adds nothing to MultiReadHttpServletRequest; it only narrows the constructor argument to
 * HttpServletRequest.
 */
package cn.mellalin.admin.common.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * 验签时读取 body 用的请求包装，body 可重复读取
 */
public class RequestWrapper extends MultiReadHttpServletRequest {

    public RequestWrapper(HttpServletRequest request) {
        super(request);
    }
}
