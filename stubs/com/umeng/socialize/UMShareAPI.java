/*
 * Stand-in for Umeng's share SDK, a sign-in and share service that is not rebuilt here. No share
 * is ever started through it, so a screen's result has nothing to finish.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no share is in progress in this stand-in
    }
}
