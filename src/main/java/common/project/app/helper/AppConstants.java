package common.project.app.helper;

import java.io.File;

public class AppConstants {
    /** The signed-in user's token, sent with every request; empty when signed out. */
    public static String token = "";
    /** Where the server serves images; set by GlobalInit. */
    public static String imageUrl;
    /** The app's own data folder; set by DataInit. */
    public static File dataDir;
}
