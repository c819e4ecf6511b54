/*
 * Purchase answer from a channel's buy, with JSON either way.
 */
package com.dalsatec.sdk.pay;

import com.alibaba.fastjson.JSONObject;

public interface PayCallBack {
    void paySuccess(JSONObject obj);

    void payFail(JSONObject obj);
}
