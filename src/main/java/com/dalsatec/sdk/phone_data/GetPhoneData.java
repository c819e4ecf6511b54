/*
 * Builds a JSON string from Build fields, the activity's display metrics and the default locale.
 * Each call reads fresh values.
 */
package com.dalsatec.sdk.phone_data;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/** The device's make, system and screen, as JSON. */
public class GetPhoneData {
    private final Activity activity;

    public GetPhoneData(Activity activity) {
        this.activity = activity;
    }

    public String GetData() {
        // Metrics come from the activity's resources, so width and height follow the current
        // configuration.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        JSONObject data = new JSONObject();
        data.put("brand", Build.BRAND);
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("model", Build.MODEL);
        // sdk is stored as a number and density as a float. language uses Locale.toString, giving
        // a form such as "en_US".
        data.put("sdk", Build.VERSION.SDK_INT);
        data.put("release", Build.VERSION.RELEASE);
        data.put("screenWidth", dm.widthPixels);
        data.put("screenHeight", dm.heightPixels);
        data.put("density", dm.density);
        data.put("language", Locale.getDefault().toString());
        return data.toJSONString();
    }
}
