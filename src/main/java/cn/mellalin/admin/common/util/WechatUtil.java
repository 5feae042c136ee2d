/*
 * Sends a template message by fetching an access token with the configured app id and secret, then
 * posting the serialised SendData to the template endpoint under that token.
 */
package cn.mellalin.admin.common.util;

import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.util.message.model.SendData;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 微信公众号模版消息
 */
@Component
public class WechatUtil {

    private static final Logger logger = LoggerFactory.getLogger(WechatUtil.class);

    @Value("${wechat.base-url}")
    private String baseUrl;

    @Value("${wechat.app-id}")
    private String appId;

    @Value("${wechat.app-secret}")
    private String appSecret;

    /**
     * 取 access_token 后发送一条模版消息；取不到 token 时抛出 BizException
     */
    public void send(SendData<?> sendData) {
        String tokenUrl = String.format("%s/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s", baseUrl, appId, appSecret);
        // A new token is requested on every send; a failed call or unreadable reply becomes null
        // and triggers the BizException below.
        Map<?, ?> token = JsonUtil.json2Object(HttpUtil.get(tokenUrl), Map.class);
        if (token == null || token.get("access_token") == null) {
            throw new BizException("wechat access_token error: " + token);
        }
        String sendUrl = String.format("%s/cgi-bin/message/template/send?access_token=%s", baseUrl, token.get("access_token"));
        // The reply body is logged with the recipient and not parsed, so send returns normally
        // whatever the reply contains.
        String result = HttpRequest.post(sendUrl).body(JsonUtil.object2Json(sendData), "application/json").execute().body();
        logger.info("wechat template send {}: {}", sendData.getTouser(), result);
    }
}
