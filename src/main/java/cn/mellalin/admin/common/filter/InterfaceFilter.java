/*
 * Wraps every incoming request in a MultiReadHttpServletRequest and passes the wrapper, not the
 * original request, down the filter chain. Every later filter, interceptor and handler for this
 * request therefore sees the wrapped object.
 */
package cn.mellalin.admin.common.filter;

import cn.mellalin.admin.common.servlet.MultiReadHttpServletRequest;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.stereotype.Component;

@Component
public class InterfaceFilter implements Filter {

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // Request复用
        MultiReadHttpServletRequest requestWrapper = new MultiReadHttpServletRequest(servletRequest);
        filterChain.doFilter(requestWrapper, servletResponse);
    }
}
