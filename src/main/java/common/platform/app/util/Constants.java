package common.platform.app.util;

public class Constants {
    /** The server: the setting scbs.server, or port 8080 of this machine. */
    public static final String BASE_URL = System.getProperty("scbs.server", "http://localhost:8080");
    public static final String USER_AGREEMENT_URL = BASE_URL + "/agreement.html";
    public static final String PRIVACY_POLICY_URL = BASE_URL + "/privacy.html";
}
