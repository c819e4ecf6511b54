/*
 * Stand-in for Umeng's share and social sign-in API (no sign-in service here): asking for a
 * user's data answers that no service is there.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 2, new IllegalStateException("no " + platform + " sign-in service on this machine"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
