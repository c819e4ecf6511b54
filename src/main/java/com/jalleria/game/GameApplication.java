/*
 * Keeps a static reference to the application object, which the static helpers below use as their
 * Context. Pay and ad SDK setup runs in onCreate inside a catch that only prints failures, and
 * MultiDex is installed as the base context attaches. The helpers read manifest meta-data strings
 * and read or write strings in a private "jalleria" preferences file. Because each helper
 * dereferences instance, calling one before onCreate has run throws a NullPointerException.
 */
package com.jalleria.game;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.lidashuconfig.Ini;
import com.dalsatec.sdk.ads.JalleriaReflectAds;
import com.dalsatec.sdk.pay.JalleriaPay;

public class GameApplication extends Application {

    public static GameApplication instance;
    /**
     * Copied once from Ini when the class initializes.
     */
    public static String gameName = Ini.gameName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK calls so that anything they trigger can already reach the static
        // helpers.
        instance = this;

        try {
            JalleriaPay.applicationCreateFuc(this);
            JalleriaReflectAds.applicationContext("com.jalleria.default_pack.AdNetAds", this);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    //分包的
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static String getMetaDataByName(String name) {
        ApplicationInfo appInfo = null;
        try {
            // Only a NameNotFoundException is caught and turned into the "" result below.
            appInfo = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a key that is absent, so a missing key gives null
            // here rather than "".
            return appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDataByName(String name) {
        // Both helpers share the "jalleria" preferences file; an absent key reads as "".
        SharedPreferences sharedPreferences = instance.getSharedPreferences("jalleria", Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, "");
    }

    public static void saveDataByName(String name, String value) {
        SharedPreferences sharedPreferences = instance.getSharedPreferences("jalleria", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        editor.apply();
        editor.commit();
    }

}
