/*
 * Wraps the share SDK: the constructor sets the QQ and Weibo app keys, show opens a share panel
 * with a web card, and showSimple uses the system share chooser instead. getSocialUserData fetches
 * a user profile and returns it as JSON through a callback. The host activity must pass its
 * results to onActivityResult so the SDK can finish the flows it starts in other apps.
 */
package com.dalsatec.sdk.umeng;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidashuconfig.Ini;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Social {
    private final UMShareAPI umengShareApi;
    //单例模式
    private static Social instance;

    private HashMap<String, String[]> socialData = new HashMap<>();

    /**
     * Creates one shared instance on first use; the context and key from that first call are kept,
     * and later arguments are ignored.
     */
    public static Social getInstance(Context context , String umengKey) {
        if (instance == null) {
            instance = new Social(context , umengKey);
        }
        return instance;
    }

    //上下文
    protected Context context;


    public Social(Context context , String umengKey) {
        super();

        this.context = context;

        PlatformConfig.setQQZone(Ini.QQKey,Ini.QQPass);
        PlatformConfig.setSinaWeibo(Ini.SinaKey,Ini.SinaPass,"http://sns.whalecloud.com");

        umengShareApi = UMShareAPI.get(context);

    }

    public void showSimple(String userStr) {
        String str = "";
        // Appends the first value stored under the key "str" to the user's text, or nothing when
        // that key is missing or its array is empty.
        String[] data = socialData.get("str");
        if (data != null && data.length > 0) {
            str = data[0];
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, userStr + str);
        // Needed because the stored context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    // 友盟分享
    public void show(String title, String str,String img, String url,final OtherCallCallBack callBack) {
        UMShareListener umShareListener = new UMShareListener() {


            @Override
            public void onStart(SHARE_MEDIA share_media) {
                //分享开始的回调
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat", "platform" + platform);
                Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                Log.e(Social.class.getName(), platform + " 分享成功啦");
                // Each outcome reports a plain string: "true" on success, "false" on error and
                // "cancel" on cancel; with a null callback only the toast is shown.
                if(callBack!=null){
                    callBack.onReturn("true");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
                Log.e(Social.class.getName(), platform + " 分享失败啦");
                if(callBack!=null){
                    callBack.onReturn("false");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                Log.e(Social.class.getName(), platform + " 分享取消啦");
                if(callBack!=null){
                    callBack.onReturn("cancel");
                }
            }
        };

        UMImage image = null;

        // A value that does not start with "http" is treated as a local file path, so
        // "/sdcard/a.png" becomes a File image, while both http and https addresses load by URL.
        if(!img.startsWith("http")){
            image = new UMImage(this.context, new File(img));
        }else{
            image = new UMImage(this.context, img);
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(str);//描述

        // The panel opens on Manager.activity rather than the stored context and offers QQ, Qzone
        // and the system "more" list; the text is the title and link joined by two spaces.
        new ShareAction(Manager.activity)
                .withMedia(web)
                .withText(title + "  " + url)//分享内容
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setCallback(umShareListener)
                .open();

    }

    // 获取登录用户信息
    OtherCallCallBack getUserDataCallBack = null;
    /**
     * One listener serves every profile request and reports to whichever callback
     * getSocialUserData stored last, so overlapping requests all answer the latest caller. Success
     * returns {"status":"success","data":{...}}, and error and cancel both return
     * {"status":"error"}.
     */
    UMAuthListener  authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            JSONObject responseData = new JSONObject();
            responseData.put("status", "success");
            responseData.put("data", data);
            getUserDataCallBack.onReturn(responseData.toJSONString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            JSONObject responseData = new JSONObject();
            responseData.put("status", "error");
            getUserDataCallBack.onReturn(responseData.toJSONString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            JSONObject responseData = new JSONObject();
            responseData.put("status","error");
            getUserDataCallBack.onReturn(responseData.toJSONString());
        }
    };

    public void getSocialUserData(String platform,OtherCallCallBack callBack){
        getUserDataCallBack = callBack;
        // Matching is exact and case-sensitive, so any other name, such as "qq" or "FACEBOOK",
        // falls back to QQ.
        SHARE_MEDIA p = SHARE_MEDIA.QQ;

        if(platform.equals("QQ")){
            p = SHARE_MEDIA.QQ;
        }else if(platform.equals("WEIXIN")){
            p = SHARE_MEDIA.WEIXIN;
        }else if(platform.equals("SINA")){
            p = SHARE_MEDIA.SINA;
        }

        umengShareApi.getPlatformInfo(Manager.activity,p,authListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the SDK so it can complete logins and shares that return from
        // another app.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
