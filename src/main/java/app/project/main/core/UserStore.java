package app.project.main.core;

import com.alibaba.fastjson.JSONObject;

/**
 * The signed-in user as the server last sent it; null when signed out.
 */
public class UserStore {
    private static JSONObject user;

    public static JSONObject getUser() {
        return user;
    }

    public static void setUser(JSONObject value) {
        user = value;
    }
}
