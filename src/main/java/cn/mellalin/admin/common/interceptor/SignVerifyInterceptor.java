/*
 * Interceptor that checks a request signature on controllers marked with Sign on the class or the
 * method. verifySign requires "timestamp" and "sign" headers and rejects timestamps more than 60
 * seconds old. It then collects the body parameters in key order, strips spaces from scalar
 * values, and compares the MD5 computed by sign with the one sent. A mismatch makes preHandle
 * throw BizException(BIZ_SIGN_ERROR).
 */
package cn.mellalin.admin.common.interceptor;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.mellalin.admin.common.annotation.Sign;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.servlet.RequestWrapper;
import cn.mellalin.admin.common.util.ServletUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class SignVerifyInterceptor implements HandlerInterceptor {

	private static final Logger LOG = LoggerFactory.getLogger(SignVerifyInterceptor.class);

	/** 签名字段题要超时时间，60秒 */
	private static final long TIMEOUT = 60 * 1000;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
			HandlerMethod handlerMethod = (HandlerMethod) handler;
			Class<?> clazz = handlerMethod.getBeanType();
			Method m = handlerMethod.getMethod();
			if (needSign(clazz, m)) {
				if (!verifySign(request)) {
					throw new BizException(ResponseCode.BIZ_SIGN_ERROR);
				}
			}
		}
		return true;
	}

	/**
	 * 验签
	 *
	 */
	private boolean verifySign(HttpServletRequest request) throws IOException {
		String token = request.getHeader("Authorization");
		String timestamp = request.getHeader("timestamp");
		String sign = request.getHeader("sign");

		if (StringUtils.isEmpty(timestamp) || StringUtils.isEmpty(sign)) {
			LOG.warn( "验签->[时间戳为空]");
			return false;
		}

		long nowTime = System.currentTimeMillis();
		// A non-numeric timestamp makes Long.parseLong throw NumberFormatException, which leaves
		// preHandle as that exception rather than as a false result.
		long timestampLong = Long.parseLong(timestamp);

		// With the server clock at 100000 ms, a timestamp of 30000 is 70000 ms old and rejected,
		// while 50000 is 50000 ms old and accepted.
		if (nowTime - timestampLong > TIMEOUT) { // 请求已经超时了
			LOG.warn( "验签->[请求超时：{}]", timestamp);
			return false;
		}

		HttpServletRequest requestWrapper = new RequestWrapper(request);

		// 1. 获取 body 参数
		SortedMap<String, Object> dealParams = new TreeMap<>();
		SortedMap<String, Object> bodyParams = ServletUtil.getBodyParams(requestWrapper);
		// Nested JSON arrays and objects are kept whole. Every other value has its spaces removed,
		// so "a b" is signed as "ab".
		bodyParams.forEach((key, value) -> {
			if(value instanceof JSONArray || value instanceof JSONObject) {
				dealParams.put(key, value);
			} else {
				// 2. 去掉所有空格
				dealParams.put(key, value.toString().replace(" ",""));
			}
		});

		// 3. 获取当前sign
		String curSign = sign(token, timestamp, dealParams);

		LOG.info("验签{}->[前端timestamp:{}, 前端sign:{}, 后端sign:{}]", request.getRequestURI(), timestamp, sign, curSign);

		// equals is case-sensitive, so the client must send the digest in the same letter case
		// that SecureUtil.md5 produces.
		return sign.equals(curSign);
	}

	/** 根据接口传输的参数签名 */
	private String sign(String token, String timestamp, SortedMap<String, Object> params) {
		StringBuilder paramValues = new StringBuilder();
		paramValues.append(timestamp).append(token);
		params.forEach((key, value) -> paramValues.append(key).append(value));
		return SecureUtil.md5(paramValues.toString());
	}

	private boolean needSign(Class<?> clazz, Method m) {
		return clazz.isAnnotationPresent(Sign.class) || m.isAnnotationPresent(Sign.class);
	}

}
