/*
 * Reads one field from a JSON string, parsing it again on each call; a missing boolean reads as
 * false.
 */
package app.project.main.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static String getString(String json, String key) {
        return JSON.parseObject(json).getString(key);
    }

    public static Boolean getBoolean(String json, String key) {
        return JSON.parseObject(json).getBooleanValue(key);
    }
}
