/*
 * Registers the three request interceptors and puts the two project exception resolvers at the
 * front of the resolver chain.
 */
package cn.mellalin.admin.common.config;

import cn.mellalin.admin.common.handler.BizExceptionHandler;
import cn.mellalin.admin.common.handler.DefaultExceptionHandler;
import cn.mellalin.admin.common.interceptor.CheckRepeatInterceptor;
import cn.mellalin.admin.common.interceptor.GateInterceptor;
import cn.mellalin.admin.common.interceptor.SignVerifyInterceptor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 拦截器与异常处理注册；业务异常先于默认异常处理，都在 Spring 自带的处理之前
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Autowired
    private GateInterceptor gateInterceptor;
    @Autowired
    private CheckRepeatInterceptor checkRepeatInterceptor;
    @Autowired
    private SignVerifyInterceptor signVerifyInterceptor;
    @Autowired
    private BizExceptionHandler bizExceptionHandler;
    @Autowired
    private DefaultExceptionHandler defaultExceptionHandler;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // preHandle runs in registration order (gate, then repeat check, then signature check),
        // and a false return stops the ones after it.
        registry.addInterceptor(gateInterceptor);
        registry.addInterceptor(checkRepeatInterceptor);
        registry.addInterceptor(signVerifyInterceptor);
    }

    @Override
    public void extendHandlerExceptionResolvers(List<HandlerExceptionResolver> resolvers) {
        // Indices 0 and 1 place these before the resolvers Spring adds itself, and the first
        // resolver that returns a non-null view handles the exception.
        resolvers.add(0, bizExceptionHandler);
        resolvers.add(1, defaultExceptionHandler);
    }
}
