// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * JSON through one shared Gson. Dates are written as epoch milliseconds, which Jackson reads too.
 */
public class GsonUtil {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .create();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> List<T> parseJsonList(String json, Class<T[]> arrayClass) {
        T[] array = GSON.fromJson(json, arrayClass);
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }
}
