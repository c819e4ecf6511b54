/*
 * Registers the app with the push agent when it is built, saving the returned token in a static
 * field, and then registers the vendor push channel with the ids from Ini. The constructor also
 * sets the static Context that addUmengAlias needs, so aliases can only be added after a Push has
 * been built.
 */
package com.dalsatec.sdk.umeng;

import android.content.Context;
import android.util.Log;

import com.lidashuconfig.Ini;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.android.agoo.xiaomi.MiPushRegistar;

public class Push {
    public static Context activity = null;
    /**
     * Stays empty until registration succeeds, because onSuccess fills it asynchronously.
     */
    public static String deviceToken = "";
    public Push(Context activityParent){
        Push.activity = activityParent;
        PushAgent mPushAgent = PushAgent.getInstance(activity);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                deviceToken = token;
                Log.e("push","push   uemng deviceToken "+token);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("push","onFailure " + s + s1);
            }
        });

        MiPushRegistar.register(activityParent, Ini.umengPushXiaoMiId, Ini.umengPushXiaoMiKey);
    }


    public static void addUmengAlias(String alias){
        if(activity!=null){
            PushAgent mPushAgent = PushAgent.getInstance(activity);
            mPushAgent.addAlias(alias, "SINA_WEIBO", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                }
            });
        }
    }
}
