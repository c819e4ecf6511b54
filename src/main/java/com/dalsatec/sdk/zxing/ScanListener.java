/*
 * Receives the scanned text as one string.
 */
package com.dalsatec.sdk.zxing;

public interface ScanListener {
    void onScanResult(String result);
}
