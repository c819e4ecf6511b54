package com.dalsatec.sdk.otherCall;

/**
 * Reply channel of a bridge call; OtherCall sends each reply back to the game with the call's id.
 */
public interface OtherCallCallBack {
    void onReturn(String str);
}
