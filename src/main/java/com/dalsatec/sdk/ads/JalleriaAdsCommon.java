/*
 * Sets the contract every ad backend meets. Subclasses must supply init, the show calls and banner
 * control, while the native-ad and lifecycle hooks do nothing unless overridden.
 * JalleriaReflectAds creates backends by reflection and calls them through this type.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;
import android.app.Application;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public abstract class JalleriaAdsCommon {
    public abstract void init(Activity activity);

    public abstract void show(OtherCallCallBack callback);
    public abstract void showInersititial(OtherCallCallBack callback);
    public abstract void vedioCanShow(OtherCallCallBack callback);

    public abstract boolean showBanner(int width, int height, int isRegisterBottom, int widthPercentage);
    public abstract void hideBannder();

    public void getNativeADData(OtherCallCallBack callback) {}
    public void nativeExposured(){}
    public void nativeClick(){}
    public void nativeClose(){}

    /**
     * JalleriaReflectAds.applicationContext calls this on a fresh instance built with a public
     * no-argument constructor.
     */
    public void applicatonContext(Application application) {}
    protected void onStart(){};
    protected void onRestart(){};
    protected void onResume(){};
    protected void onPause(){};
    protected void onStop(){};
    protected void onDestroy(){};
}
