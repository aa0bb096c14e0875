package common.project.app.helper;

import common.platform.app.util.Constants;

/**
 * Sets the global values that follow from the server address.
 */
public class GlobalInit {
    public static void init() {
        AppConstants.imageUrl = Constants.BASE_URL + "/images/";
    }
}
