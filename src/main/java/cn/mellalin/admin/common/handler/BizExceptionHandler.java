/*
 * Spring MVC exception resolver that answers only BizException. It builds an ErrorResponse from
 * the exception's own code and message, logs a warning with the request URI, and returns the view
 * produced by ResponseBuilder.
 */
package cn.mellalin.admin.common.handler;

import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.response.ErrorResponse;
import cn.mellalin.admin.common.response.builder.ResponseBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * 业务异常处理
 */
@Component
public class BizExceptionHandler implements HandlerExceptionResolver {
    private static final Logger log = LoggerFactory.getLogger(BizExceptionHandler.class);

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object o, Exception e) {
        // Any other exception type reaches the null return below, which tells Spring to try the
        // next resolver, such as DefaultExceptionHandler.
        if(e instanceof BizException) {
            // The HTTP status is always 200; the failure is carried only in the body's code.
            response.setStatus(HttpStatus.OK.value());
            BizException bizException = (BizException) e;
            ErrorResponse error = ErrorResponse.error(bizException.getCode(),bizException.getMsg(), e);
            log.warn("URL:{},{}！", request.getRequestURI(), bizException.getMsg(), e);
            return ResponseBuilder.build(error);
        }
        return null;
    }

}
