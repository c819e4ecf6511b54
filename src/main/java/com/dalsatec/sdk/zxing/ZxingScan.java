package com.dalsatec.sdk.zxing;

import android.app.Activity;
import android.content.Intent;

public class ZxingScan {
    Activity activity;
    ScanListener listener;

    public ZxingScan(Activity activity) {
        this.activity = activity;
    }

    public void startScan(ScanListener listener){
        this.listener = listener;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
