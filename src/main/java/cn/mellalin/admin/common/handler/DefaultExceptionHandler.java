/*
 * Catch-all Spring MVC exception resolver. It maps validation, missing-parameter, unknown-route,
 * access-denied and unreadable-body exceptions to matching ResponseCode values, and every other
 * exception to SYSTEM_ERROR. Each branch sets an HTTP status, logs at error level with the request
 * URI, and returns the ResponseBuilder view of an ErrorResponse. The last branch handles
 * everything, so this resolver never returns null. A BizException is therefore answered by
 * BizExceptionHandler only when that resolver is consulted first.
 */
package cn.mellalin.admin.common.handler;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.response.ErrorResponse;
import cn.mellalin.admin.common.response.builder.ResponseBuilder;
import cn.mellalin.admin.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.stereotype.Component;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * 异常处理
 */
@Component
public class DefaultExceptionHandler implements HandlerExceptionResolver {

    private static final Logger log = LoggerFactory.getLogger(DefaultExceptionHandler.class);

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object o, Exception e) {
        // Field-level binding failures keep HTTP status 200. The JSON list of field errors from
        // methodArgumentNotValid is attached as the detail.
        if(e instanceof MethodArgumentNotValidException) { // 校验不过
            response.setStatus(HttpStatus.OK.value());
            ErrorResponse error = ErrorResponse.error(ResponseCode.SYSTEM_PARAM_IS_INVALID, e,methodArgumentNotValid(e));
            log.error("URL:{},{}！", request.getRequestURI(), ResponseCode.SYSTEM_PARAM_IS_INVALID.msg(), e);
            return ResponseBuilder.build(error);
        } else if (e instanceof ConstraintViolationException) { // 校验不过
            // Unlike the branch above, the HTTP status here is the numeric code of
            // SYSTEM_PARAM_IS_INVALID, and the detail is the concatenated violation messages.
            response.setStatus(ResponseCode.SYSTEM_PARAM_IS_INVALID.code());
            ErrorResponse error = ErrorResponse.error(ResponseCode.SYSTEM_PARAM_IS_INVALID, e, constraintViolation(e));
            log.error("URL:{},{}！", request.getRequestURI(), ResponseCode.SYSTEM_PARAM_IS_INVALID.msg(), e);
            return ResponseBuilder.build(error);
        } else if(e instanceof MissingServletRequestParameterException) { // 缺少请求参数
            response.setStatus(HttpStatus.OK.value());
            MissingServletRequestParameterException msr = (MissingServletRequestParameterException) e;
            // The detail names the missing parameter, so a missing "page" query parameter gives
            // "[page]字段不能为空".
            ErrorResponse error = ErrorResponse.error(ResponseCode.SYSTEM_PARAM_IS_INVALID, e, String.format("[%s]字段不能为空", msr.getParameterName()));
            log.error("URL:{},{}！", request.getRequestURI(), ResponseCode.SYSTEM_PARAM_IS_INVALID.msg(), e);
            return ResponseBuilder.build(error);
        } else if (e instanceof NoHandlerFoundException) { // 没有这个方法不存在
            // The HTTP status comes from SYSTEM_NOT_FOUND's code, and no extra detail is attached.
            response.setStatus(ResponseCode.SYSTEM_NOT_FOUND.code());
            log.error("URL:{},{}！", request.getRequestURI(), ResponseCode.SYSTEM_NOT_FOUND.msg(), e);
            return ResponseBuilder.build(ErrorResponse.error(ResponseCode.SYSTEM_NOT_FOUND, e));
        } else if (e instanceof AccessDeniedException) { // 权限不足
            // An AccessDeniedException raised during handler execution is reported with HTTP 200
            // and SYSTEM_ACCESS_ERROR in the body.
            response.setStatus(HttpStatus.OK.value());
            log.error("URL:{},{}！", request.getRequestURI(), ResponseCode.SYSTEM_ACCESS_ERROR.msg(), e);
            return ResponseBuilder.build(ErrorResponse.error(ResponseCode.SYSTEM_ACCESS_ERROR, e));
        } else if(e instanceof HttpMessageNotReadableException){ // 参数不是JSON类型
            response.setStatus(ResponseCode.SYSTEM_PARAMS_JSON_ERROR.code());
            log.error("URL:{},{}！", request.getRequestURI(), ResponseCode.SYSTEM_PARAMS_JSON_ERROR.msg(), e);
            return ResponseBuilder.build(ErrorResponse.error(ResponseCode.SYSTEM_PARAMS_JSON_ERROR,e));
        }else {
            // Fallback for every remaining exception, including any BizException that reaches this
            // resolver; both the status and the body use SYSTEM_ERROR.
            response.setStatus(ResponseCode.SYSTEM_ERROR.code());
            ErrorResponse error = ErrorResponse.error(ResponseCode.SYSTEM_ERROR, e);
            log.error("URL:{},{}！", request.getRequestURI(), ResponseCode.SYSTEM_ERROR.msg(), e);
            return ResponseBuilder.build(error);
        }
    }

    /**
     * Turns each field error into its own single-entry map of field name to default message, then
     * serializes the list with JsonUtil. Errors on "name" and "age" give a two-element array like
     * [{"name":"..."},{"age":"..."}]. Repeated errors on one field stay as separate entries. The
     * argument must be a MethodArgumentNotValidException, or the cast fails.
     */
    private String methodArgumentNotValid(Exception e) {
        MethodArgumentNotValidException ex = (MethodArgumentNotValidException) e;
        List<FieldError> fieldErrors = ex.getBindingResult().getFieldErrors();
        List<Map<String,String>> info = new ArrayList<>();
        for (FieldError fieldError : fieldErrors) {
            Map<String,String> single = new HashMap<>();
            single.put(fieldError.getField(),fieldError.getDefaultMessage());
            info.add(single);
        }
        return JsonUtil.object2Json(info);
    }

    /**
     * Appends every non-blank violation message in the set's iteration order with no separator, so
     * messages "a" and "b" become "ab". An empty set, or one with only blank messages, yields an
     * empty string.
     */
    private String constraintViolation(Exception e) {
        ConstraintViolationException vex = (ConstraintViolationException) e;
        Set<ConstraintViolation<?>> constraintViolations = vex.getConstraintViolations();
        StringBuilder sbf = new StringBuilder();
        for (ConstraintViolation violation : constraintViolations) {
            String message = violation.getMessage();
            if(StringUtils.isNotBlank(message)) {
                sbf.append(violation.getMessage());
            }
        }
        return sbf.toString();
    }

}
