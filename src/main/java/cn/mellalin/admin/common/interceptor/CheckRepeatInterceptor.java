/*
 * Interceptor that blocks repeated submissions to controllers marked with CheckRepeat on the class
 * or the method. preHandle builds a key from the session ID, the Authorization header and the URI,
 * then tries to store it in Redis for RedisConstants.CHECK_REPEAT_EXPIRE_TIME. A second request
 * with the same key before it expires throws BizException(SYSTEM_REPEAT_ERROR), which
 * BizExceptionHandler turns into a 200 error response.
 */
package cn.mellalin.admin.common.interceptor;

import cn.hutool.core.date.DateUtil;
import cn.hutool.crypto.SecureUtil;
import cn.mellalin.admin.common.annotation.CheckRepeat;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.util.cache.JedisClusterUtil;
import cn.mellalin.admin.common.util.cache.constants.RedisConstants;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class CheckRepeatInterceptor implements HandlerInterceptor {

	@Autowired
	private JedisClusterUtil jedisClusterUtil;
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		// Handlers that are not controller methods skip the check and always pass.
		if (handler instanceof HandlerMethod) {
			HandlerMethod handlerMethod = (HandlerMethod) handler;
			Class<?> clz = handlerMethod.getBeanType();
			Method m = handlerMethod.getMethod();
			if (needCheckRepeat(clz, m)){
				if (checkRepeat(request)) {
					return true;
				} else {
					throw new BizException(ResponseCode.SYSTEM_REPEAT_ERROR);
				}
			}
		}
		return true;
	}

	/**
	 * redis 去重
	 */
	private boolean checkRepeat(HttpServletRequest request) {
		// A missing session ID or header is formatted as the text "null", so such requests still
		// share one key per URI. The MD5 keeps the key length fixed.
		String repeatKey = SecureUtil.md5(
				String.format("%s-%s-%s",
						request.getRequestedSessionId(),
						request.getHeader("Authorization"),
						request.getRequestURI()));
		// setNx 查与设在 redis 中一步完成，同时到达的重复提交只有一个能设上
		return jedisClusterUtil.setNx(repeatKey, DateUtil.now(), RedisConstants.CHECK_REPEAT_EXPIRE_TIME);
	}

	private boolean needCheckRepeat(Class<?> clz, Method m) {
		return clz.isAnnotationPresent(CheckRepeat.class) || m.isAnnotationPresent(CheckRepeat.class);
	}

}
