/*
 * Stand-in for the default_pack channel's pay and sign-in SDK (billing and sign-in are not rebuilt
 * here): nobody signs in, every buy answers unpaid unless a test's own call to payNext() makes the
 * next one paid, and exitGame ends the game screen. Calls are kept in `calls` for a run to read.
 */
package com.jalleria.default_pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.pay.GameSdkBase;
import com.dalsatec.sdk.pay.LoginCallBack;
import com.dalsatec.sdk.pay.PayCallBack;
import com.dalsatec.sdk.pay.UserMsgCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameSdk extends GameSdkBase {
    /** Every call's name, oldest first, from all instances. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static boolean paidNext;
    private Activity activity;

    /** Only for tests: the next buy answers paid. */
    public static void payNext() {
        paidNext = true;
    }

    @Override
    public void applicationCreate(Context context) {
        calls.add("applicationCreate");
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        calls.add("init");
    }

    @Override
    public void login(LoginCallBack callBack) {
        JSONObject answer = new JSONObject();
        answer.put("msg", "no sign-in service on this machine");
        callBack.onFail(answer);
    }

    @Override
    public void getUserMsg(UserMsgCallBack callBack) {
        callBack.onFail("");
    }

    @Override
    public void buy(String name, String desc, float amount, String gameOrderId, String otherData,
                    String otherPayData, String callBackUrl, PayCallBack callBack) {
        JSONObject order = new JSONObject();
        order.put("gameOrderId", gameOrderId);
        order.put("amount", amount);
        if (paidNext) {
            paidNext = false;
            callBack.paySuccess(order);
        } else {
            order.put("msg", "unpaid");
            callBack.payFail(order);
        }
    }

    @Override
    public void exitGame() {
        calls.add("exitGame");
        activity.finish();
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onStart() {
        calls.add("onStart");
    }

    @Override
    public void onStop() {
        calls.add("onStop");
    }

    @Override
    public void onRestart() {
        calls.add("onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }
}
