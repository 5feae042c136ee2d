/*
 * Times every public method in cn.mellalin.admin.biz and its subpackages, and logs the elapsed
 * milliseconds at debug level.
 */
package cn.mellalin.admin.common.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 记录业务方法耗时
 */
@Aspect
@Component
public class UsedTimeAspect {
    private static final Logger logger = LoggerFactory.getLogger(UsedTimeAspect.class);

    @Around("execution(public * cn.mellalin.admin.biz..*.*(..))")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            // The finally block logs the time even when the method throws.
            return point.proceed();
        } finally {
            logger.debug("{} used {} ms", point.getSignature().toShortString(), System.currentTimeMillis() - start);
        }
    }
}
