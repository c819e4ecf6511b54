package com.dalsatec.sdk.ads;

import android.app.Activity;

/**
 * Admob banner backend. Like JalleriaAdsUnion, its calls do nothing: no Admob SDK is built in.
 */
public class JalleriaAdmob extends JalleriaAdsUnion {
    public JalleriaAdmob(Activity mActivity) {
        super(mActivity);
    }
}
