// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util;

import cn.mellalin.monitor.core.common.response.Result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * JSON POST between the admin and its nodes.
 */
public class CallUtil {
    private static final String ACCESS_TOKEN_HEADER = "LT-MONITOR-ACCESS-TOKEN";

    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    /**
     * Posts requestObj as JSON and reads the reply as a Result. With returnType String the content
     * is kept as JSON text when it is not a plain string. Any failure gives an ERROR_CODE Result.
     */
    public static <T> Result<T> postBody(String url, String accessToken, int timeoutSeconds, Object requestObj, Class<T> returnType) {
        try {
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(timeoutSeconds))
                    .header("Content-Type", "application/json;charset=UTF-8")
                    .POST(HttpRequest.BodyPublishers.ofString(GsonUtil.toJson(requestObj), StandardCharsets.UTF_8));
            if (accessToken != null && !accessToken.isBlank()) {
                builder.header(ACCESS_TOKEN_HEADER, accessToken);
            }
            HttpResponse<String> response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() != 200) {
                return new Result<>(Result.ERROR_CODE, "call " + url + " failed, http status " + response.statusCode());
            }
            JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
            Result<T> result = new Result<>();
            result.setCode(json.get("code").getAsInt());
            JsonElement msg = json.get("msg");
            result.setMsg(msg == null || msg.isJsonNull() ? null : msg.getAsString());
            JsonElement content = json.get("content");
            if (content != null && !content.isJsonNull()) {
                if (returnType == String.class) {
                    String text = content.isJsonPrimitive() ? content.getAsString() : content.toString();
                    result.setContent(returnType.cast(text));
                } else {
                    result.setContent(GsonUtil.fromJson(content.toString(), returnType));
                }
            }
            return result;
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return new Result<>(Result.ERROR_CODE, "call " + url + " failed: " + e);
        }
    }
}
