/*
 * Stand-in for the default_pack channel's ad network (ad services are not rebuilt here): it answers
 * that no ad is ready and shows none. Calls are kept in `calls` for a run to read.
 */
package com.jalleria.default_pack;

import android.app.Activity;
import android.app.Application;

import com.dalsatec.sdk.ads.JalleriaAdsCommon;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdNetAds extends JalleriaAdsCommon {
    /** Every call's name, oldest first, from all instances. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** For the application-start hook. */
    public AdNetAds() {
    }

    public AdNetAds(Activity activity) {
    }

    @Override
    public void applicatonContext(Application application) {
        calls.add("applicatonContext");
    }

    @Override
    public void init(Activity activity) {
        calls.add("init");
    }

    @Override
    public void show(OtherCallCallBack callback) {
        callback.onReturn("false");
    }

    @Override
    public void showInersititial(OtherCallCallBack callback) {
        callback.onReturn("false");
    }

    @Override
    public void vedioCanShow(OtherCallCallBack callback) {
        callback.onReturn("false");
    }

    @Override
    public boolean showBanner(int width, int height, int isRegisterBottom, int widthPercentage) {
        calls.add("showBanner");
        return false;
    }

    @Override
    public void hideBannder() {
        calls.add("hideBannder");
    }

    @Override
    public void getNativeADData(OtherCallCallBack callback) {
        callback.onReturn("");
    }

    @Override
    public void nativeExposured() {
        calls.add("nativeExposured");
    }

    @Override
    public void nativeClick() {
        calls.add("nativeClick");
    }

    @Override
    public void nativeClose() {
        calls.add("nativeClose");
    }

    @Override
    protected void onStart() {
        calls.add("onStart");
    }

    @Override
    protected void onRestart() {
        calls.add("onRestart");
    }

    @Override
    protected void onResume() {
        calls.add("onResume");
    }

    @Override
    protected void onPause() {
        calls.add("onPause");
    }

    @Override
    protected void onStop() {
        calls.add("onStop");
    }

    @Override
    protected void onDestroy() {
        calls.add("onDestroy");
    }
}
