package com.dalsatec.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A pay channel's SDK. JalleriaPay loads com.jalleria.&lt;UMENG_CHANNEL&gt;.GameSdk, which extends this
 * class and has a public no-argument constructor.
 */
public abstract class GameSdkBase {
    /** Runs from Application.onCreate, on an instance of its own. */
    public abstract void applicationCreate(Context context);

    public abstract void init(Activity activity);

    public abstract void login(LoginCallBack callBack);

    public abstract void getUserMsg(UserMsgCallBack callBack);

    public abstract void buy(String name, String desc, float amount, String gameOrderId, String otherData,
                             String otherPayData, String callBackUrl, PayCallBack callBack);

    public abstract void exitGame();

    public abstract void onResume(Activity activity);

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
