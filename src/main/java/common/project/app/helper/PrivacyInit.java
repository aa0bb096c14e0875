package common.project.app.helper;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng once the user has consented.
 */
public class PrivacyInit {
    public static void init(Context context) {
        UMConfigure.init(context, null, ServiceInit.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
