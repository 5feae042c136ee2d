/*
 * Issues and verifies login tokens; createToken and getUsername must use the same secret bytes, so
 * changing jwt.secret invalidates every outstanding token.
 */
package cn.mellalin.admin.common.security;

import cn.hutool.jwt.JWT;
import cn.hutool.jwt.JWTUtil;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 登录令牌：HS256 签名，载荷为用户名和过期时间
 */
@Component
public class JwtUtil {
    private static final String USERNAME = "username";

    @Value("${jwt.secret}")
    private String secret;

    @Value("${jwt.expire-seconds}")
    private long expireSeconds;

    public String createToken(String username) {
        return JWT.create()
                .setPayload(USERNAME, username)
                .setExpiresAt(new Date(System.currentTimeMillis() + expireSeconds * 1000))
                .setKey(secret.getBytes(StandardCharsets.UTF_8))
                .sign();
    }

    /**
     * 签名正确且未过期时返回用户名，否则 null
     */
    public String getUsername(String token) {
        try {
            JWT jwt = JWTUtil.parseToken(token).setKey(secret.getBytes(StandardCharsets.UTF_8));
            // validate(0) checks the signature and time claims with no leeway, and any parse error
            // is turned into null rather than thrown.
            return jwt.validate(0) ? (String) jwt.getPayload(USERNAME) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
