package common.project.app.helper;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Pre-initialises Umeng, which is allowed before the user has consented.
 */
public class ServiceInit {
    public static final String CHANNEL = "official";

    public static void init(Context context) {
        UMConfigure.preInit(context, null, CHANNEL);
    }
}
