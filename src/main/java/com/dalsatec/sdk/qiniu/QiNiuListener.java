package com.dalsatec.sdk.qiniu;

public interface QiNiuListener {
    /** host + key of the uploaded file, or "" when the upload failed. */
    void onUploadOver(String url);
}
