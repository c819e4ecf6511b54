/*
 * Answers package queries through an OtherCallCallBack on the caller's thread, before returning.
 * checkIsInstall answers "true" or "false", and getAllInstallApp answers the package names as one
 * JSON array string.
 */
package com.dalsatec.sdk.installapp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class InstallAppScan {
    private final Activity activity;

    public InstallAppScan(Activity activity) {
        this.activity = activity;
    }

    /** Answers "true" when the package is installed, else "false". */
    public void checkIsInstall(String packageName, OtherCallCallBack callBack) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. Only that
            // exception turns into "false", and flags 0 asks for no extra detail.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            callBack.onReturn("true");
        } catch (PackageManager.NameNotFoundException e) {
            callBack.onReturn("false");
        }
    }

    /** Answers the installed package names as a JSON array. */
    public void getAllInstallApp(OtherCallCallBack callBack) {
        JSONArray names = new JSONArray();
        // The list holds the packages the PackageManager returns to this app, including the app's
        // own package.
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        callBack.onReturn(names.toJSONString());
    }
}
