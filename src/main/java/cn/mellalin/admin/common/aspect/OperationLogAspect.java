/*
 * Wraps every method annotated with @OperationLog and saves one OperRecord per call, whether the
 * call succeeds or fails. Before the call, it collects the annotation's module and description,
 * the logged-in User if the principal is one, the URI and HTTP method if a servlet request is
 * bound to the thread, the method name, and the arguments as JSON. Afterwards, it adds the state,
 * the optional result or the error, and the elapsed time, then saves the record.
 */
package cn.mellalin.admin.common.aspect;

import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.service.system.entity.OperRecord;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.service.OperRecordService;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * 每次 @OperationLog 调用写一条操作记录。排在事务之外，调用回滚时记录仍在。
 */
@Aspect
@Component
@Order(Ordered.LOWEST_PRECEDENCE - 1)
public class OperationLogAspect {
    private static final Logger logger = LoggerFactory.getLogger(OperationLogAspect.class);

    @Autowired
    private OperRecordService operRecordService;

    /**
     * Binding the annotation as a parameter lets each call read its own value, desc and result
     * settings.
     */
    @Around("@annotation(operationLog)")
    public Object around(ProceedingJoinPoint point, OperationLog operationLog) throws Throwable {
        long start = System.currentTimeMillis();
        OperRecord record = new OperRecord();
        record.setModule(operationLog.value());
        record.setDescription(operationLog.desc());
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Anonymous calls, and principals of any other type, leave userId and username null.
        if (authentication != null && authentication.getPrincipal() instanceof User) {
            User user = (User) authentication.getPrincipal();
            record.setUserId(user.getUserId());
            record.setUsername(user.getUsername());
        }
        // Outside a web request, for example on a background thread, the URL and request method
        // stay null.
        if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes) {
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            record.setUrl(request.getRequestURI());
            record.setRequestMethod(request.getMethod());
        }
        MethodSignature signature = (MethodSignature) point.getSignature();
        record.setMethod(signature.getDeclaringTypeName() + "." + signature.getName());
        record.setParams(params(signature.getParameterNames(), point.getArgs()));
        try {
            Object result = point.proceed();
            // State 0 marks success and 1 marks failure; the result is serialized only when the
            // annotation's result flag is true.
            record.setState(0);
            if (operationLog.result()) {
                record.setResult(JsonUtil.object2Json(result));
            }
            return result;
        } catch (Throwable e) {
            record.setState(1);
            record.setError(e.toString());
            // The original throwable is rethrown, so logging never changes what the caller sees.
            throw e;
        } finally {
            record.setSpendTime(System.currentTimeMillis() - start);
            // A failed save is logged and swallowed, so it cannot replace the method's own result
            // or exception.
            try {
                operRecordService.save(record);
            } catch (RuntimeException e) {
                logger.error("操作记录保存失败：{}", record, e);
            }
        }
    }

    /**
     * 参数名到参数值的 JSON；请求、响应对象不记，文件只记文件名，名字含密码的参数不记
     */
    private String params(String[] names, Object[] args) {
        // LinkedHashMap keeps the parameters in declaration order.
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Parameter names are null when they are not available at runtime, so the keys fall
            // back to arg0, arg1 and so on.
            String name = names == null ? "arg" + i : names[i];
            // Lower-casing makes the match case-insensitive, so parameters named newPassword and
            // oldPsw are both skipped.
            if (arg instanceof ServletRequest || arg instanceof ServletResponse || name.toLowerCase().matches(".*(psw|password).*")) {
                continue;
            }
            params.put(name, arg instanceof MultipartFile ? ((MultipartFile) arg).getOriginalFilename() : arg);
        }
        return JsonUtil.object2Json(params);
    }
}
