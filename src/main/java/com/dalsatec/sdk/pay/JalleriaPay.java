/*
 * Loads a channel-specific GameSdkBase by reflection, with the class name taken from the
 * UMENG_CHANNEL metadata, and forwards init, login, user lookup, purchase and exit to it. Login
 * and purchase outcomes reach the caller's OtherCallCallBack as one JSON string holding "status"
 * ("success" or "error") and "data". applicationCreateFuc builds a separate instance only to run
 * applicationCreate. The constructor keeps its own instance in gameSdk, so every forwarding method
 * below depends on construction having finished.
 */
package com.dalsatec.sdk.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalleria.game.GameApplication;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.lang.reflect.Constructor;

/**
 * 一个中转类（使用gamesdk进行支付）
 *
 */
public class JalleriaPay {

    /**
     * Once the constructor returns, this holds either the loaded channel class or a GameSdkEmpty,
     * so it is never null afterwards.
     */
    public GameSdkBase gameSdk;

    // 先进行初始化sdk一些东西
    public static void applicationCreateFuc(Context context) {

        // Being static, this builds its own instance and drops it after applicationCreate. An
        // unknown channel (ClassNotFoundException) or a class that is not a GameSdkBase
        // (ClassCastException) is only printed.
        try {
            String umengchannel = GameApplication.getMetaDataByName("UMENG_CHANNEL");
            // Class name is "com.jalleria." + channel + ".GameSdk". For example, channel "vivo"
            // loads com.jalleria.vivo.GameSdk. It needs a public no-arg constructor and must be a
            // GameSdkBase.
            Class<?> classType = Class.forName("com.jalleria." + umengchannel + ".GameSdk");

            Constructor<?> cons = classType.getConstructor();

            GameSdkBase gameSdk = (GameSdkBase) cons.newInstance();
            // 目前针对此vivo sdk 需要在这里进行必要的初始化
            gameSdk.applicationCreate(context);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same lookup as applicationCreateFuc. On any failure it falls back to GameSdkEmpty, so the
     * forwarding methods still have an object to call.
     */
    public JalleriaPay() {
        try {
            String umengchannel = GameApplication.getMetaDataByName("UMENG_CHANNEL");
            Class<?> classType = Class.forName("com.jalleria." + umengchannel + ".GameSdk");

            Constructor<?> cons = classType.getConstructor();

            gameSdk = (GameSdkBase) cons.newInstance();
        } catch (Exception e) {
            Manager.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }

            });
            gameSdk = new GameSdkEmpty();
            e.printStackTrace();
        }

    }

    public void init() {
        try {
            // Hands the SDK Manager.activity as it stands at this call. Exceptions are printed and
            // the caller gets no signal.
            gameSdk.init(Manager.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both outcomes produce one string, e.g. {"status":"success","data":{...}}. If gameSdk.login
     * itself throws, the error is only printed and callBack is never called.
     */
    public void login(final OtherCallCallBack callBack) {
        try {
            gameSdk.login(new LoginCallBack() {
                @Override
                public void onSuccess(JSONObject obj) {
                    JSONObject object = new JSONObject();
                    object.put("status", "success");
                    object.put("data", obj);
                    callBack.onReturn(object.toJSONString());

                }

                @Override
                public void onFail(JSONObject obj) {
                    JSONObject object = new JSONObject();
                    object.put("status", "error");
                    object.put("data", obj);
                    callBack.onReturn(object.toJSONString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getUserMsg(final OtherCallCallBack callBack) {
        try {
            gameSdk.getUserMsg(new UserMsgCallBack() {

                @Override
                public void onSuccess(String userId) {
                    // Success and failure both pass the SDK's string through unchanged, so the
                    // caller cannot tell them apart from the reply.
                    callBack.onReturn(userId);
                }

                @Override
                public void onFail(String userId) {
                    callBack.onReturn(userId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将需要的数据按顺序用$$$$连接起来：
     * name、desc、amount、gameOrderId、otherData、otherPayData、callBackUrl
     *
     * @param kindData
     * @param callBack
     */
    public void buyData(String kindData, final OtherCallCallBack callBack) {
        try {
            // "$" is a regex anchor, so it is escaped to split on literal "$$$$". The limit -1 keeps
            // trailing empty fields, so an empty callBackUrl is passed on as "".
            String[] datas = kindData.split("\\$\\$\\$\\$", -1);

            // Fewer than seven fields makes one of these reads throw
            // ArrayIndexOutOfBoundsException, which the catch answers with "error". Fields after
            // the seventh are ignored.
            String name = datas[0];
            String desc = datas[1];
            String amount = datas[2];
            String gameOrderId = datas[3];
            String otherData = datas[4];
            String otherPayData = datas[5];
            String callBackUrl = datas[6];

            // For example, amount "6.00" gives 6.0f. Non-numeric text or a missing field throws,
            // and the catch below answers "error".
            gameSdk.buy(name, desc, Float.parseFloat(amount), gameOrderId, otherData, otherPayData, callBackUrl,
                    new PayCallBack() {
                        @Override
                        public void paySuccess(JSONObject obj) {

                            JSONObject object = new JSONObject();
                            object.put("status", "success");
                            object.put("data", obj);
                            callBack.onReturn(object.toJSONString());

                        }

                        @Override
                        public void payFail(JSONObject obj) {

                            JSONObject object = new JSONObject();
                            object.put("status", "error");
                            object.put("data", obj);
                            callBack.onReturn(object.toJSONString());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the payFail reply, this error reply has no "data" key.
            JSONObject object = new JSONObject();
            object.put("status", "error");
            callBack.onReturn(object.toJSONString());
        }
    }

    public void exitGame() {
        try {
            // Exceptions are dropped without even a stack trace.
            gameSdk.exitGame();
        } catch (Exception e) {
        }
    }
}
