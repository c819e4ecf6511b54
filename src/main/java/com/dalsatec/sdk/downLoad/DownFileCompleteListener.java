package com.dalsatec.sdk.downLoad;

/**
 * Download results, called on the download thread.
 */
public interface DownFileCompleteListener {
    void onDownLoadComplete(String path);

    void onDownLoadFail();

    /** Percent done, 0 to 100; only when the server sends the length. */
    default void onProgress(int progress) {
    }
}
