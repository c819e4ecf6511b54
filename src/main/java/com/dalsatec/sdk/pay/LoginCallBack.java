/*
 * Login answer from a pay channel, with JSON either way.
 */
package com.dalsatec.sdk.pay;

import com.alibaba.fastjson.JSONObject;

public interface LoginCallBack {
    void onSuccess(JSONObject obj);

    void onFail(JSONObject obj);
}
