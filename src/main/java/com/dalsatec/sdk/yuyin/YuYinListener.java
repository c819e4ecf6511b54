package com.dalsatec.sdk.yuyin;

public interface YuYinListener {
    /** The uploaded recording's url, or "" when recording or uploading failed. */
    void onRecordOver(String url);
}
