/*
 * Starts a barcode scan through the ZXing IntentIntegrator and passes the decoded text to a
 * ScanListener. The host activity must forward its onActivityResult here, because the scan result
 * returns to the activity and not to this object.
 */
package com.dalsatec.sdk.zxing;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ZxingScan {
    Activity activity;
    ScanListener listener;

    public ZxingScan(Activity activity) {
        this.activity = activity;
    }

    public void startScan(ScanListener listener){
        this.listener = listener;
        new IntentIntegrator(activity).initiateScan();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // null unless this is the scanner's result; a cancelled scan has no contents.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && listener != null) {
            listener.onScanResult(result.getContents() == null ? "" : result.getContents());
        }
    }
}
