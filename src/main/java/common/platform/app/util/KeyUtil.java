package common.platform.app.util;

import java.util.UUID;

public class KeyUtil {
    /** A fresh random key for one request. */
    public static String createKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
