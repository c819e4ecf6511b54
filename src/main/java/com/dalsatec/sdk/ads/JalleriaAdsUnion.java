/*
 * An ad backend whose calls all do nothing, except showBanner, which returns true. Its public
 * constructor takes an Activity, which is the signature JalleriaReflectAds looks up, so the class
 * can be loaded by name. The constructor keeps that Activity, and init ignores its argument.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class JalleriaAdsUnion extends JalleriaAdsCommon {

    Activity activity;
    OtherCallCallBack playCallBack;

    public JalleriaAdsUnion (Activity mActivity) {
        activity = mActivity;
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void show(OtherCallCallBack callback) {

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

    @Override
    public void getNativeADData(OtherCallCallBack callback) {}

    @Override
    public void nativeExposured() {

    }

    @Override
    public void nativeClick() {

    }
}
