/*
 * Small wrapper around a Jackson ObjectNode that builds one JSON log line: put adds fields in a
 * chain, and build returns the JSON text.
 */
package cn.mellalin.admin.common.interceptor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.apache.commons.lang3.StringUtils;

/**
 * JsonNode 包装
 */
public class LogBuilder {

    private static final JsonNodeFactory FACTORY = JsonNodeFactory.instance;

    private ObjectNode node = FACTORY.objectNode();

    LogBuilder() {}

    static LogBuilder builder() {
        return new LogBuilder();
    }

    String build() {
        return node.toString();
    }

    /**
     * Null values and values whose text is blank are skipped. JsonNode values are nested as they
     * are, and everything else is stored as its string form, so status 200 becomes "200". A
     * repeated key replaces the earlier value.
     */
    LogBuilder put(String key, Object value) {
        if (value == null || StringUtils.isBlank(value.toString())) {
            return this;
        }

        if (value instanceof JsonNode) {
            this.node.set(key, (JsonNode) value);
        } else {
            if (StringUtils.isNotBlank(value.toString())) {
                this.node.put(key, value.toString());
            }
        }
        return this;
    }

}
