/*
 * An ad backend with the Activity constructor that JalleriaReflectAds needs. Its methods do
 * nothing, except that showBanner returns true and show keeps the given callback in playCallBack.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class JalleriaUnityAds extends JalleriaAdsCommon {

    Activity activity;

    OtherCallCallBack playCallBack;

    public JalleriaUnityAds (Activity mActivity) {
        activity = mActivity;
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void show(OtherCallCallBack callback) {
        // Each call replaces the callback kept from the previous one.
        playCallBack = callback;

    }
    public void showInersititial(OtherCallCallBack callback){

    }

    @Override
    public void vedioCanShow(OtherCallCallBack callback) {

    }

    @Override
    public boolean showBanner(int width, int height, int isRegisterBottom, int widthPercentage) {
        return true;
    }
    @Override
    public void hideBannder() {

    }
}
