/*
 * Bridges string-based calls to Android features: web view, media player, voice recording, photo
 * picking, ads, payment, sharing, permissions, QR scanning, clipboard and app info. Most public
 * static methods take one String parameter and an OtherCallCallBack, and results come back as
 * strings through onReturn. Multi-value parameters are split on a literal four-dollar-sign
 * separator before being forwarded to helper objects kept in static fields, often posted to the UI
 * thread. The constructor must run first, since it stores the Activity and builds most helpers;
 * initPaySdk adds the payment wrapper and analytics. The host activity relays its lifecycle,
 * result and key events to the instance methods.
 */
package com.dalsatec.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.jalleria.game.GameApplication;
import com.jalleria.game.UnityPlayerActivity;
import com.dalsatec.sdk.ads.JalleriaAdmob;
import com.dalsatec.sdk.ads.JalleriaAdsUnion;
import com.dalsatec.sdk.ads.JalleriaInMobiAds;
import com.dalsatec.sdk.ads.JalleriaReflectAds;
import com.dalsatec.sdk.ads.JalleriaUnityAds;
import com.dalsatec.sdk.agroa.Agroa;
import com.dalsatec.sdk.installapp.InstallAppScan;
import com.dalsatec.sdk.openUrl.OpenUrlActivity;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.dalsatec.sdk.pay.JalleriaPay;
import com.dalsatec.sdk.permission.PermissionCheckAndGet;
import com.dalsatec.sdk.phone_data.GetPhoneData;
import com.dalsatec.sdk.player.BDPlayer;
import com.dalsatec.sdk.selectPhoto.SelectPhoto;
import com.dalsatec.sdk.selectPhoto.SelectPhotoListener;
import com.dalsatec.sdk.umeng.Push;
import com.dalsatec.sdk.umeng.SimpleSocial;
import com.dalsatec.sdk.umeng.Social;
import com.dalsatec.sdk.versionCheck.VersionCheck;
import com.dalsatec.sdk.webView.MyWebView;
import com.dalsatec.sdk.yuyin.YuYin;
import com.dalsatec.sdk.yuyin.YuYinListener;
import com.dalsatec.sdk.zxing.ScanListener;
import com.dalsatec.sdk.zxing.ZxingScan;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class Manager {
    /**
     * Set only by the constructor; nearly every static method dereferences it, so calls made
     * before a Manager is constructed fail.
     */
    public static Activity activity;
    static String umengKey = "";
    /**
     * One-shot value filled in onResume from OpenUrlActivity and emptied again by getUrlParams.
     */
    static String urlParams = "";
    public static PermissionCheckAndGet permissionCheckAndGet;
    static YuYin yuYin;
    static SelectPhoto selectPhoto;
    /**
     * Stays null on x86 or when construction throws; the media player methods check for null
     * before use.
     */
    private static BDPlayer bdPlayer;
    private static MyWebView myWebView;
    static JalleriaAdsUnion unionAds;
    static JalleriaUnityAds unityAds;
    static JalleriaAdmob admobAds;
    static JalleriaInMobiAds inMobiAds;
    static JalleriaPay jalleriaPay;
    static InstallAppScan installAppScan;
    static Agroa agroa;
    static VersionCheck check;
    static ZxingScan zxingScan;
    static JalleriaReflectAds reflectAds;
    /**
     * Default video ad kind; setVedioKind replaces it with any string, unchecked.
     */
    public static String videoAds="unity";
    /**
     * Default banner kind; showBanner acts only on "unionAds" or "admob" and shows nothing for
     * other values.
     */
    public static String bannerAds="admob";
    /**
     * Replaced wholesale by setServerCustomData; keeps its previous contents when that parse
     * fails.
     */
    public static com.alibaba.fastjson.JSONObject CustomData=new com.alibaba.fastjson.JSONObject();



    /**
     * Builds the shared helpers, all bound to the same activity; the web view is given the photo
     * picker instance. jalleriaPay and inMobiAds are not created here, so the payment field stays
     * null until initPaySdk runs.
     */
    public Manager(Activity activity) {
        Manager.activity = activity;
        yuYin = new YuYin(activity);
        selectPhoto = new SelectPhoto(activity);
        myWebView = new MyWebView(activity, selectPhoto);

        // x86 上没有 liteav .so，跳过 BDPlayer
        boolean isX86 = Build.CPU_ABI != null && Build.CPU_ABI.toLowerCase().contains("x86");
        if (!isX86){
            // Catching Throwable also covers native library load errors, which are Errors rather
            // than Exceptions; the player is then left null instead of crashing startup.
            try {
                bdPlayer = new BDPlayer(activity);
            } catch (Throwable t) {
                Log.e("Manager", "BDPlayer init failed, skip live player: " + t, t);
                bdPlayer = null;
            }
        }else {
            Log.i("Manager","x86: skip BDPlayer (no x86 liteav so)");
        }


        unityAds = new JalleriaUnityAds(activity);
        permissionCheckAndGet = new PermissionCheckAndGet(activity);
        zxingScan = new ZxingScan(activity);

        unionAds = new JalleriaAdsUnion(activity);
        admobAds = new JalleriaAdmob(activity);

        reflectAds = new JalleriaReflectAds(activity);

        installAppScan = new InstallAppScan(activity);
        agroa = new Agroa(activity);
        check = new VersionCheck(activity);

    }

    /**
     * Must run before login, getUserMsg, buyData and gameSdkExit, which use jalleriaPay without a
     * null check. umengKey is set before Social.getInstance. If reading the meta-data throws,
     * umengKey keeps its previous value and Social is still created.
     */
    public static void initPaySdk(String param, OtherCallCallBack callBack) {
        // The payment wrapper is created and initialised before the metadata reads, so it exists
        // even if the block below throws.
        jalleriaPay = new JalleriaPay();
        jalleriaPay.init();

        try {
            String UMENG_APPKEY = GameApplication.getMetaDataByName("UMENG_APPKEY");
            umengKey = UMENG_APPKEY;
            String UMENG_MESSAGE_SECRET = GameApplication.getMetaDataByName("UMENG_MESSAGE_SECRET");
            String channel = GameApplication.getMetaDataByName("UMENG_CHANNEL");
            // The push helper is constructed only after the analytics init call succeeds; any
            // exception in the metadata reads skips both.
            UMConfigure.init(activity, UMENG_APPKEY, channel, 0,
                    UMENG_MESSAGE_SECRET);
            new Push(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Social.getInstance(activity, umengKey);
    }

    /**
     * Expects "eventId$$$$json". Each JSON value is turned into a string before being sent, so
     * {"level":3} is recorded as level="3". A missing second part or invalid JSON throws inside
     * the try and is only printed.
     */
    public static void umengEvent(String param, OtherCallCallBack callBack) {
        try {
            String[] datas = param.split("\\$\\$\\$\\$");
            String eventID = datas[0];
            String data = datas[1];

            com.alibaba.fastjson.JSONObject object = JSON.parseObject(data);
            Object[] keyArr = object.keySet().toArray();

            Map<String, Object> attributes = new HashMap<>();
            for (int i = 0; i < keyArr.length; i++) {
                // Prefixing with "" turns keys and values into strings; a null value becomes the
                // text "null".
                String key = "" + keyArr[i];
                String value = "" + object.get(key);
                attributes.put(key, value);
            }
            MobclickAgent.onEventObject(activity, eventID, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread; the result reaches the caller through callBack from inside the
     * payment wrapper.
     */
    public static void login(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jalleriaPay.login(callBack);
            }
        });

    }

    public static void getUserMsg(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jalleriaPay.getUserMsg(callBack);
            }
        });
    }

    public static void buyData(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jalleriaPay.buyData(param, callBack);
            }
        });
    }

    /**
     * Takes no callback; the exit flow is left entirely to the payment wrapper.
     */
    public static void gameSdkExit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jalleriaPay.exitGame();
            }
        });
    }

    /**
     * Returns the named manifest metadata value synchronously on the caller's thread.
     */
    public static void getXmlParam(String param, OtherCallCallBack callBack) {
        String value = GameApplication.getMetaDataByName(param);
        callBack.onReturn(value);
    }

    public static void showWebView(String param, OtherCallCallBack callBack) {
        String[] datas = param.split("\\$\\$\\$\\$");
        if (datas.length != 5) {
            Log.e("manager showwebView", "param is error  " + param);
            return;
        }
        String url = datas[0];
        int x = Integer.parseInt(datas[1]);
        int y = Integer.parseInt(datas[2]);
        int width = Integer.parseInt(datas[3]);
        int height = Integer.parseInt(datas[4]);
        Log.e("manager showwebView", "param is   " + x + " " + y + " " + width + " " + height);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.showWebViewC(url, x, y, width, height);
            }
        });
    }

    /**
     * Runs on the caller's thread and returns "width_height", for example "1080_1920", using the
     * values the web view measures in getWidthAndHeight.
     */
    public static void getTrueScreenWidthAndHeight(String param, OtherCallCallBack callBack) {
        myWebView.getWidthAndHeight();
        callBack.onReturn(myWebView.width + "_" + myWebView.height);
    }


    public static void hideWebView(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.hideWebViewC();
            }
        });
    }

    /**
     * The answer is delivered asynchronously from the UI thread as the literal "true" or "false".
     */
    public static void canGoBack(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myWebView.canGoBack()) {
                    callBack.onReturn("true");
                } else {
                    callBack.onReturn("false");
                }
            }
        });
    }

    public static void canGoForward(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myWebView.canGoForward()) {
                    callBack.onReturn("true");
                } else {
                    callBack.onReturn("false");
                }
            }
        });
    }

    public static void goBack(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.goBack();
            }
        });
    }

    public static void goForward(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.goForward();
            }
        });
    }

    public static void reFresh(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.reFresh();
            }
        });
    }

    /**
     * The chosen path is delivered later through selectOver; if no selection is made, callBack is
     * not invoked.
     */
    public static void onSelectPhoto(String param, OtherCallCallBack callBack) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectPhoto.show(new SelectPhotoListener() {
                    @Override
                    public void selectOver(String path) {
                        callBack.onReturn(path);
                    }
                });
            }
        });
    }

    /**
     * Parameter is an integer; a non-numeric value is silently ignored and the previous size
     * stays.
     */
    public static void setPhotoSize(String param, OtherCallCallBack callBack) {

        try {
            SelectPhoto.imgSize = Integer.parseInt(param);
        } catch (Exception e) {

        }
    }

    /**
     * Only the exact text "true" enables background running; any other value disables it, and a
     * null parameter throws NullPointerException.
     */
    public static void setCanBackGround(String canBackGround, OtherCallCallBack callBack) {
        if (canBackGround.equals("true")) {
            UnityPlayerActivity.canBackGround = true;
        } else {
            UnityPlayerActivity.canBackGround = false;
        }
    }

    /**
     * Same five-part format and checks as showWebView; the null check is done on the UI thread, so
     * a call on x86 is accepted and then dropped there.
     */
    public static void showMediaPlayer(String param, OtherCallCallBack callBack) {
        String[] datas = param.split("\\$\\$\\$\\$");
        if (datas.length != 5) {
            Log.e("manager showwebView", "param is error  " + param);
            return;
        }
        String url = datas[0];
        int x = Integer.parseInt(datas[1]);
        int y = Integer.parseInt(datas[2]);
        int width = Integer.parseInt(datas[3]);
        int height = Integer.parseInt(datas[4]);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bdPlayer == null) {
                    Log.w("Manager", "showMediaPlayer: bdPlayer null (x86)");
                    return;
                }
                bdPlayer.showMediaPlayer(url, x, y, width, height);
            }
        });
    }

    public static void hideMediaPlayer(String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bdPlayer == null) return;
                bdPlayer.hideMediaPlayer();
            }
        });
    }

    /**
     * The listener posts the recorded URL back to the UI thread before invoking callBack, so the
     * caller always receives it there.
     */
    public static void yuYinStart(final String param, final OtherCallCallBack callBack) {
        YuYinListener listener = new YuYinListener() {
            @Override
            public void onRecordOver(final String url) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReturn(url);
                    }
                });
            }
        };
        yuYin.startRecord(listener);
    }

    public static void yuYinStop(String param, final OtherCallCallBack callBack) {
        yuYin.stopRecord();
    }

    /**
     * The parameter itself is the sound URL to play.
     */
    public static void yuYinPlay(String param, final OtherCallCallBack callBack) {
        yuYin.playSoundUrl(param);
    }

    /**
     * Hands out the pending launch parameters and empties them, so a second call returns "" until
     * onResume stores new ones.
     */
    public static void getUrlParams(String param, OtherCallCallBack callBack) {
        callBack.onReturn(urlParams);
        urlParams = "";

    }

    /**
     * Returns a JSON object with versionCode, productName (model, SDK level and release joined by
     * commas), packageName and channel. If a step throws, the keys added before it are still
     * returned.
     */
    public static void getAppData(String param, OtherCallCallBack callBack) {
        int versionCode = getVersionCode(activity);
        String productName = "";

        HashMap<String, String> data = new HashMap<>();
        try {
            productName = "" + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;

            data.put("versionCode", "" + versionCode);
            data.put("productName", productName);
            data.put("packageName", activity.getPackageName());
            data.put("channel", GameApplication.getMetaDataByName("UMENG_CHANNEL"));


        } catch (Exception e) {

        }
        callBack.onReturn(JSON.toJSONString(data));
    }

    /**
     * Same map as getAppData plus a phoneData entry; if building phone data throws, the other four
     * keys are still returned.
     */
    public static void getPhoneData(String param, OtherCallCallBack callBack) {
        int versionCode = getVersionCode(activity);
        String productName = "";

        HashMap<String, String> data = new HashMap<>();
        try {
            productName = "" + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;

            data.put("versionCode", "" + versionCode);
            data.put("productName", productName);
            data.put("packageName", activity.getPackageName());
            data.put("channel", GameApplication.getMetaDataByName("UMENG_CHANNEL"));
            GetPhoneData phoneDataObj = new GetPhoneData(activity);
            data.put("phoneData", phoneDataObj.GetData());

        } catch (Exception e) {

        }


        callBack.onReturn(JSON.toJSONString(data));
    }

    /**
     * Uses the modern clipboard API above API 11 and the legacy text clipboard otherwise; API 11
     * itself takes the legacy branch because the test is strictly greater.
     */
    public static void setClipBorad(String param, OtherCallCallBack callBack) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager c = (android.content.ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("data", param);
            c.setPrimaryClip(mClipData);
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(param);
        }

    }

    /**
     * Built on the UI thread; the button handler is empty because the positive button already
     * dismisses the dialog by default.
     */
    public static void showSystemAlert(final String param, OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("注意");
                builder.setMessage(param);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Needs at least four parts "title$$$$text$$$$image$$$$url"; extra parts are ignored and fewer
     * return silently. The share opens only after the permission helper reports "true", and passes
     * a null callback, so the caller gets no result.
     */
    public static void share(String param, OtherCallCallBack callBack) {
        String[] datas = param.split("\\$\\$\\$\\$");
        if (datas.length < 4)
            return;
        final String title = datas[0];
        final String text = datas[1];
        final String img = datas[2];
        final String url = datas[3];
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty permission list is checked, so the outcome depends solely on how
                // checkAndGets treats an empty request.
                String[] mPermissionList = new String[]{};

                permissionCheckAndGet.checkAndGets(mPermissionList,new OtherCallCallBack(){
                    @Override
                    public void onReturn(String data) {
                        if(data.equals("true")){
                            Social.getInstance(GameApplication.instance, umengKey).show(title, text, img, url, null);
                        }
                    }
                });



            }
        });

    }

    /**
     * 设置视频广告类型
     *
     * @param param
     * @param callBack
     */
    public static void setVedioKind(final String param, OtherCallCallBack callBack) {
        videoAds=param;
    }

    /**
     * The ad class name is picked from the package name: a default class, with two specific
     * package names mapped to their own classes, and the name is then dispatched to an ad wrapper.
     * vedioCanShow repeats this selection, so the two must be changed together.
     */
    public static void showVedioAds(final String param, final OtherCallCallBack callBack) {
        String className="com.jalleria.default_pack.AdNetAds";
        if(activity.getPackageName().equals("com.jalleria.qiuqiu2.huawei")){
            className="com.jalleria.huawei.Ads";
        }else if(activity.getPackageName().equals("com.jalleria.qiuqiu21.vivo")){
            className="com.jalleria.vivo.Ads";
        }
        if(className.equals("unity")){
            unityAds.show(callBack);
        }else if(className.equals("unionAds")){
            unionAds.show(callBack);
        }else{

            reflectAds.show(className,callBack);
        }
    }

    /**
     * Interstitial ads always go through the union wrapper, regardless of videoAds or bannerAds.
     */
    public static void showSimpleAds(final String param, final OtherCallCallBack callBack) {
        unionAds.showInersititial(callBack);
    }

    public static void setBannerKind(final String param, OtherCallCallBack callBack) {
        bannerAds=param;
    }

    /**
     * Expects four parts "x$$$$y$$$$width$$$$height" in pixels. In "admob" mode the union banner
     * is always shown, and the admob banner is added only when the width is over 250 dp.
     */
    public static void showBanner(final String param, final OtherCallCallBack callBack) {
        String[] datas=param.split("\\$\\$\\$\\$");
        if (datas.length!=4) {
            Log.e("manager showwebView", "param is error  " + param);
            return ;
        }
        int x=Integer.parseInt(datas[0]);
        int y=Integer.parseInt(datas[1]);
        int width=Integer.parseInt(datas[2]);
        int height=Integer.parseInt(datas[3]);
        if(bannerAds.equals("unionAds")){
            unionAds.showBanner(x,y,width,height);
        }else if(bannerAds.equals("admob")){
            unionAds.showBanner(x,y,width,height);
            // Example at density 2.0: width 600 px gives 300 dp and shows the second banner; width
            // 500 px gives 250 dp and does not.
            if(px2dp(activity,width)>250){
                admobAds.showBanner(x,y,width,height);
            }

        }
    }

    /** px转dp/dip */
    public static int px2dp(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds to the nearest dp: 301 px at density 2.0 gives
        // 150.5 + 0.5 = 151.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Hides both banner wrappers unconditionally, whichever mode showed them.
     */
    public static void hideBanner(String param, final OtherCallCallBack callBack) {
        unionAds.hideBannder();
        admobAds.hideBannder();

    }

    /**
     * Invalid JSON leaves the previous CustomData in place.
     */
    public static void setServerCustomData(String param, OtherCallCallBack callBack) {
        try {
            Manager.CustomData=JSON.parseObject(param);
        }catch (Exception e){

        }
    }

    /**
     * 是否有可以当前打开的视频广告
     *
     * @param param
     * @param callBack
     */
    public static void vedioCanShow(String param, final OtherCallCallBack callBack) {
        String className="com.jalleria.default_pack.AdNetAds";
        if(activity.getPackageName().equals("com.jalleria.qiuqiu2.huawei")){
            className="com.jalleria.huawei.Ads";
        }else if(activity.getPackageName().equals("com.jalleria.qiuqiu21.vivo")){
            className="com.jalleria.vivo.Ads";
        }
        if(className.equals("unity")){
            unityAds.vedioCanShow(callBack);
        }else if(className.equals("unionAds")){
            unionAds.vedioCanShow(callBack);
        }else{
            reflectAds.vedioCanShow(className,callBack);
        }
    }

    /**
     * 获取原生广告数据
     *
     * @param param
     * @param callBack
     */
    public static void getNativeADData(String param, final OtherCallCallBack callBack) {
        unionAds.getNativeADData(callBack);
    }

    public static void nativeExposured(String param, final OtherCallCallBack callBack) {
        unionAds.nativeExposured();
    }

    public static void nativeClick(String param, final OtherCallCallBack callBack) {
        unionAds.nativeClick();
    }

    /**
     * 开始显示视频广告,字符串为类名
     * @param param
     * @param callBack
     */
    public static void showVedioAdsWithClassName(String param, final OtherCallCallBack callBack) {
        reflectAds.show(param,callBack);
    }
    public static void showSimpleAdsWithClassName(String param, final OtherCallCallBack callBack) {
        reflectAds.showInersititial(param,callBack);
    }

    /**
     * 显示小横幅,参数为类名及位置大小
     * @param param
     * @param callBack
     */
    public static void showBannerWithClassName(String param, final OtherCallCallBack callBack) {
        String[] datas=param.split("\\$\\$\\$\\$");
        if (datas.length!=5) {
            Log.e("manager showwebView", "param is error  " + param);
            return ;
        }
        String className=datas[0];
        int x=Integer.parseInt(datas[1]);
        int y=Integer.parseInt(datas[2]);
        int width=Integer.parseInt(datas[3]);
        int height=Integer.parseInt(datas[4]);

        reflectAds.showBanner(className,x,y,width,height);
    }

    public static void hideBannerWithClassName(String param, final OtherCallCallBack callBack) {
        reflectAds.hideBannder(param);
    }

    /**
     * 获取指定视频广告是否准备好
     * @param param
     * @param callBack
     */
    public static void vedioCanShowWithClassName(final String param, final OtherCallCallBack callBack) {
        reflectAds.vedioCanShow(param,callBack);
    }

    public static void getNativeADDataWithClassName(final String param, final OtherCallCallBack callBack) {
        reflectAds.getNativeADDataWithClassName(param,callBack);
    }

    public static void nativeExposuredWithClassName(final String param, final OtherCallCallBack callBack) {
        reflectAds.nativeExposuredWithClassName(param);
    }

    public static void nativeClickWithClassName(final String param, final OtherCallCallBack callBack) {
        reflectAds.nativeClickWithClassName(param);
    }


    public static void nativeCloseWithClassName(final String param, final OtherCallCallBack callBack) {
        reflectAds.nativeCloseWithClassName(param);
    }


    /**
     * Same parsing as share, but there is no permission check, and callBack is passed on so the
     * caller learns the share outcome.
     */
    public static void shareWithCallBack(String param, final OtherCallCallBack callBack) {
        String[] datas = param.split("\\$\\$\\$\\$");
        if (datas.length < 4)
            return;
        final String title = datas[0];
        final String text = datas[1];
        final String img = datas[2];
        final String url = datas[3];
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Social.getInstance(GameApplication.instance, umengKey).show(title, text, img, url, callBack);
            }
        });

    }

    /*
    简单分享
     */
    public static void shareSimpleImage(final String param, final OtherCallCallBack callBack) {
       // The parameter is passed unchanged to the simple share helper with the activity.
       SimpleSocial.showShareImage(activity,param);
    }
    public static void shareSimpleText(final String param, final OtherCallCallBack callBack) {
        SimpleSocial.showShareText(activity,param);
    }



    /**
     * Has no callback parameter; the dialog is built on the UI thread with an empty JSON object as
     * extra data.
     */
    public static void showDownDialog(final String param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                check.showDownDialog(param,new com.alibaba.fastjson.JSONObject());
            }
        });

    }

    public static void addUmengAlias(String param, OtherCallCallBack callBack) {
        Push.addUmengAlias(param);
    }

    /**
     * Synchronous check; replies with "true" or "false" from the boolean result.
     */
    public static void checkPermission(final String param, final OtherCallCallBack callBack) {
        boolean result=permissionCheckAndGet.checkPermissionGranted(param);
        callBack.onReturn(""+result);
    }
    public static void requestPermission(final String param, final OtherCallCallBack callBack) {
        permissionCheckAndGet.requestPermission(param, callBack);
    }

    /**
     * Expects at least two parts, which are passed as the first and second arguments of
     * checkAndGet; fewer parts return without invoking callBack.
     */
    public static void checkAndGetPermission(final String param, final OtherCallCallBack callBack) {
        String[] datas=param.split("\\$\\$\\$\\$");
        if(datas.length<2)
            return;
        permissionCheckAndGet.checkAndGet(datas[0],datas[1],callBack);
    }

    public static void getSocialUserData(String param, OtherCallCallBack callBack) {
        Social.getInstance(GameApplication.instance, umengKey).getSocialUserData(param, callBack);
    }

    public static void agroa_init(String param, OtherCallCallBack callBack) {
        agroa.init();
    }

    /**
     * Needs at least three parts; the first part is skipped and the second and third are passed to
     * joinChannel.
     */
    public static void agroa_joinChannel(String param, OtherCallCallBack callBack) {

        String[] datas=param.split("\\$\\$\\$\\$");
        if(datas.length<3)
            return;
        agroa.joinChannel(datas[1],datas[2]);
    }

    public static void agroa_startTalk(String param, OtherCallCallBack callBack) {

        agroa.startTalk();
    }
    public static void agroa_stopTalk(String param, OtherCallCallBack callBack) {

        agroa.stopTalk();
    }

    public static void agroa_isOpenMicPhone(String param, OtherCallCallBack callBack) {
        agroa.isOpenMicPhone(callBack);
    }

    public static void agroa_levelChannel(String param, OtherCallCallBack callBack) {
        agroa.levelChannel();
    }

    /**
     * Unlike most wrappers here, the scan is started directly on the caller's thread; the result
     * arrives through onScanResult.
     */
    public static void zxingScan(String param, final OtherCallCallBack callBack) {


                zxingScan.startScan(new ScanListener() {
                    @Override
                    public void onScanResult(String result) {
                        callBack.onReturn(result);
                    }
                });



    }

    /**
     * Runs on the UI thread; the install helper answers through callBack.
     */
    public static void checkIsInstall(final String param, final OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                installAppScan.checkIsInstall(param,callBack);
            }
        });


    }

    public static void getAllInstallApp(final String param, final OtherCallCallBack callBack) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                installAppScan.getAllInstallApp(callBack);
            }
        });

    }

    /**
     * While set, the back key is forwarded to this callback with an empty string, and the exit
     * handling in onKeyUp is skipped.
     */
    static OtherCallCallBack backCallBack = null;



    public static void setOnTouchBack(String param, OtherCallCallBack callBack) {
        backCallBack = callBack;
    }

    public static void clearOnTouchBack(String param, OtherCallCallBack callBack) {
        backCallBack = null;
    }

    /**
     * Ends the process at once; activity lifecycle callbacks do not run.
     */
    public static void closeGame(String param, OtherCallCallBack callBack) {
        System.exit(0);
    }

    public static void callJs(String param, OtherCallCallBack callBack) {
        myWebView.callJs(param);
    }

    /**
     * Only one JavaScript listener is kept; each setJsCallBack replaces the previous one.
     */
    static OtherCallCallBack jsCallBack = null;

    public static void setJsCallBack(String param, OtherCallCallBack callBack) {
        jsCallBack = callBack;
    }

    /**
     * Combines both values as "action_value", e.g. ("login","ok") becomes "login_ok"; calls made
     * while no listener is set are dropped.
     */
    public static void jsCall(String action, String value) {
        if (jsCallBack != null) {
            jsCallBack.onReturn(action + "_" + value);
        }
    }


    /**
     * Reads the launch URL parameters once per resume: a pending value is moved into urlParams,
     * the source is nulled, and the intent's data is cleared. With nothing pending, urlParams is
     * reset to "", so a value not fetched before the next resume is lost.
     */
    public void onResume() {
        if (jalleriaPay != null)
            jalleriaPay.gameSdk.onResume(activity);
        if(reflectAds!=null)
            reflectAds.onResume();

        if (OpenUrlActivity.urlParams == null) {
            urlParams = "";
        } else {
            urlParams = OpenUrlActivity.urlParams;
            OpenUrlActivity.urlParams = null;
            activity.getIntent().setData(null);
        }
    }

    /**
     * Forwards the pause to the payment SDK when initPaySdk has run, then to the reflected ad
     * wrapper.
     */
    public void onPause() {
        if (jalleriaPay != null){
            jalleriaPay.gameSdk.onPause();
        }
        reflectAds.onPause();
    }

    public void onStart() {
        if (jalleriaPay != null){
            jalleriaPay.gameSdk.onStart();
        }

        if(reflectAds!=null)
            reflectAds.onStart();
    }

    public void onStop() {
        if (jalleriaPay != null){
            jalleriaPay.gameSdk.onStop();
        }

        if(reflectAds!=null)
            reflectAds.onStop();
    }

    public void onRestart() {
        if (jalleriaPay != null){
            jalleriaPay.gameSdk.onRestart();
        }

        if(reflectAds!=null)
            reflectAds.onRestart();
    }

    public void onDestroy() {

        reflectAds.onDestroy();
    }


    /**
     * Delivers the result to each component that may have started an activity: photo picker,
     * payment SDK if present, social sharing and QR scanner. Each decides by requestCode whether
     * the result is its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        selectPhoto.onActivityResult(requestCode, resultCode, data);
        if(jalleriaPay!=null&&jalleriaPay.gameSdk!=null)
            jalleriaPay.gameSdk.onActivityResult(requestCode,resultCode,data);
        Social.getInstance(GameApplication.instance, umengKey).onActivityResult(requestCode, resultCode, data);
        zxingScan.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set when the Manager is created, so a back press within one second of creation counts as the
     * second press and exits.
     */
    private long lastTime = System.currentTimeMillis();

    /**
     * Back key order: a registered back callback takes precedence; otherwise packages whose name
     * contains any of three substrings use the payment SDK exit flow, and all others need two
     * presses within 1000 ms, where the first shows a toast and the second exits.
     */
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backCallBack != null) {
                backCallBack.onReturn("");
            } else {
                if (activity.getPackageName().indexOf("vivo") >= 0) {
                    gameSdkExit();
                } else if (activity.getPackageName().indexOf("nearme") >= 0) {
                    gameSdkExit();
                }else if (activity.getPackageName().indexOf("mi") >= 0) {
                    gameSdkExit();
                }else{

                    // Example: a press at t=5000 with lastTime=3000 shows the toast and sets
                    // lastTime=5000; a press at t=5600 is 600 ms later and exits.
                    long nowTime = System.currentTimeMillis();
                    if ((nowTime - lastTime) > 1000) {
                        lastTime = System.currentTimeMillis();
                        Toast.makeText(activity, "再按一次，退出游戏", Toast.LENGTH_SHORT).show();
                    } else {
                        System.exit(0);
                    }
                }
            }
        }

    }

    /**
     * Returns 0 if the package lookup throws, so callers cannot tell a failed lookup from a real
     * version code of 0.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;

    }


}
