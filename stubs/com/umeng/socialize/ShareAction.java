/*
 * Stand-in for Umeng's share panel (no share platform here): open() keeps the share and answers
 * its listener's onCancel. The last share stays readable, and a test may answer its listener.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static ShareAction last;

    public UMWeb media;
    public String text;
    public SHARE_MEDIA[] displayList;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        last = this;
        if (callback != null) {
            callback.onCancel(SHARE_MEDIA.MORE);
        }
    }
}
