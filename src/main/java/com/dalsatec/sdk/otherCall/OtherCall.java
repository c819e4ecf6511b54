/*
 * Calls a named Java method with a string payload and sends its reply back to Unity, prefixed with
 * the request's call id.
 */
package com.dalsatec.sdk.otherCall;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class OtherCall {

    public static void CallFuction(String className, String functionName, String str){
        // The call id is the text before the first "-+-". Every occurrence of id plus "-+-" is
        // then removed, so "7-+-a7-+-b" gives id "7" and value "ab". Without the separator, the id
        // is the whole string and the value is unchanged. A null str throws before the try.
        final String callId = str.split("-\\+-")[0];
        String value = str.replace(callId+"-+-","");

        try {
            Class<?> c = Class.forName(className);
            Method method = c.getMethod(functionName,String.class,OtherCallCallBack.class);
            OtherCallCallBack callBack = new OtherCallCallBack() {
                @Override
                public void onReturn(String reply) {
                    UnityPlayer.UnitySendMessage("GameManager", "onCallBackMessage",callId+"-+-"+reply);
                }
            };
            // The Class object is passed as the receiver, which is ignored only for static
            // methods. So the target must be a public static method taking (String,
            // OtherCallCallBack); otherwise the exception is logged.
            method.invoke(c,
                    value,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
