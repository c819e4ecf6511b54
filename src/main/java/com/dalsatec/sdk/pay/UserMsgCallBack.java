/*
 * Answer to getUserMsg, carrying a user id string either way.
 */
package com.dalsatec.sdk.pay;

public interface UserMsgCallBack {
    void onSuccess(String userId);

    void onFail(String userId);
}
