package com.dalsatec.sdk.ads;

import android.app.Activity;

/**
 * InMobi backend. Like JalleriaAdsUnion, its calls do nothing: no InMobi SDK is built in.
 */
public class JalleriaInMobiAds extends JalleriaAdsUnion {
    public JalleriaInMobiAds(Activity mActivity) {
        super(mActivity);
    }
}
