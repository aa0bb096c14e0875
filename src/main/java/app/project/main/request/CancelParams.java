/*
 * Builds request parameters from UserStore's user.
 */
package app.project.main.request;

import app.project.main.core.UserStore;

import java.util.HashMap;

public class CancelParams {
    /** The account to cancel: the signed-in user's id. */
    public static HashMap<String, String> build() {
        HashMap<String, String> params = new HashMap<>();
        // When signed out, the map comes back empty rather than holding a null id.
        if (UserStore.getUser() != null) {
            params.put("id", UserStore.getUser().getString("id"));
        }
        return params;
    }
}
