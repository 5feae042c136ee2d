/*
 * Shared Jackson conversion that logs and returns null instead of throwing, so callers must treat
 * null as failure.
 */
package cn.mellalin.admin.common.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonUtil.class);
    /**
     * Unknown JSON properties are ignored so partial target classes still deserialize; one
     * configured mapper is shared by all calls.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String object2Json(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            LOGGER.error("object to json error", e);
            // A null return always means failure, since Jackson writes a null object as the text
            // null.
            return null;
        }
    }

    /**
     * 空串或解析失败返回 null
     */
    public static <T> T json2Object(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            LOGGER.error("json to object error: {}", json, e);
            return null;
        }
    }
}
