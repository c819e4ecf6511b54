/*
 * Does nothing for every GameSdkBase call, so callers always hold a usable object. Because no
 * callback passed to login, getUserMsg or buy is ever invoked, a caller waiting on one of those
 * gets no answer at all.
 */
package com.dalsatec.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Used when no channel class loads: every call does nothing, so callers never reach a null SDK.
 */
public class GameSdkEmpty extends GameSdkBase {
    @Override
    public void applicationCreate(Context context) {
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void login(LoginCallBack callBack) {
    }

    @Override
    public void getUserMsg(UserMsgCallBack callBack) {
    }

    /**
     * A purchase here neither succeeds nor fails; the PayCallBack is dropped.
     */
    @Override
    public void buy(String name, String desc, float amount, String gameOrderId, String otherData,
                    String otherPayData, String callBackUrl, PayCallBack callBack) {
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
