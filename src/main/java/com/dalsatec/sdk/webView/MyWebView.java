/*
 * Wraps one WebView that is created hidden inside the Unity player's frame layout and is later
 * placed, shown and hidden on request. The constructor sets up storage, caching and file access,
 * installs a client that routes links and a chrome client that answers file pickers through
 * SelectPhoto and shows page alerts as dialogs, then loads the bundled start page and exposes the
 * JalleriaWebView bridge. Page calls to the bridge go to Manager.jsCall, and callJs sends strings
 * back through the page's jalleria_callBack function. showWebViewC refreshes the size fields
 * before placing the view, because its margin is measured from them.
 */
package com.dalsatec.sdk.webView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.jalleria.game.UnityPlayerActivity;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.selectPhoto.SelectPhoto;
import com.dalsatec.sdk.selectPhoto.SelectPhotoListener;

import java.io.File;

public class MyWebView {

    /**
     * Size of the host surface in pixels; showWebViewC uses height to turn its bottom offset into
     * a top margin.
     */
    public int height;
    public int width;
    private final WebView mWebView;
    private SelectPhoto selectPhoto;
    /**
     * Pending chooser callbacks, in the old single-Uri form and the newer Uri-array form, held
     * while SelectPhoto is open.
     */
    ValueCallback<Uri> uploadMsg;
    ValueCallback<Uri[]> uploadMsgs;
    private Activity activity;

    public MyWebView(Activity activity, SelectPhoto selectPhoto) {
        // Throws ClassCastException unless the activity is a UnityPlayerActivity.
        UnityPlayerActivity unActivity = (UnityPlayerActivity) activity;
        this.activity = activity;
        this.selectPhoto = selectPhoto;
        mWebView = new WebView(activity);
        // Starts hidden at a 100x100 placeholder; showWebViewC sets the real size, position and
        // visibility.
        mWebView.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams webView_layout_params = new FrameLayout.LayoutParams(100, 100);
        webView_layout_params.setMargins(100, 100, 0, 0);
        mWebView.setLayoutParams(webView_layout_params);
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings websettings = mWebView.getSettings();
        websettings.setDomStorageEnabled(true);
        // The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and kept in the
        // application's cache directory.
        websettings.setAppCacheMaxSize(1024 * 1024 * 8);


        String appCachePath = activity.getApplicationContext()
                .getCacheDir().getAbsolutePath();
        websettings.setAppCachePath(appCachePath);

        websettings.setAllowFileAccess(true);
        websettings.setAppCacheEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            // Every URL is consumed here by returning true, so the WebView never navigates on its
            // own: http(s) links with the marker open outside, and other http(s) links load in
            // this view.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http:") || url.startsWith("https:")) {

                    if(url.contains("lidashuout")) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        i.setData(content_url);
                        MyWebView.this.activity.startActivity(i);
                    }

                    else
                        view.loadUrl(url);
                    return true;
                }

                // Other schemes go to any ACTION_VIEW handler; if there is none, the exception is
                // swallowed and the link is still consumed.
                try {
                    Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(localIntent);
                    return true;
                } catch (Exception e) {
                }

                return true;
            }
        });



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new  WebChromeClient() {
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
                MyWebView.this.uploadMsg = uploadMsg;
                MyWebView.this.selectPhoto.show(new SelectPhotoListener() {
                    @Override
                    public void selectOver(String path) {

                        // A null or empty path is answered with an empty Uri, so the callback
                        // still gets a value.
                        if (path == null || path.isEmpty())
                            uploadMsg.onReceiveValue(Uri.parse(""));
                        else
                          uploadMsg.onReceiveValue(Uri.fromFile(new File(path)));
                    }
                });
            }
            public void openFileChooser(ValueCallback< Uri > uploadMsg) {
                openFileChooser(uploadMsg, "");
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Returning true claims the callback; it gets a one-element array, which holds an
                // empty Uri when nothing was picked.
                MyWebView.this.uploadMsgs = filePathCallback;

                MyWebView.this.selectPhoto.show(new SelectPhotoListener() {
                    @Override
                    public void selectOver(String path) {

                        if (path == null || path.isEmpty())
                            uploadMsgs.onReceiveValue(new Uri[]{Uri.parse("")});
                        else
                           uploadMsgs.onReceiveValue(new Uri[]{Uri.fromFile(new File(path))});
                    }
                });

                return true;
            }


            /**
             * 覆盖默认的window.alert展示界面
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                //构建一个Builder来显示网页中的对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                // result.confirm() runs right away, so page script resumes while the dialog is
                // still up; the OK button only dismisses it.
                builder.setTitle("注意").setMessage(message).setPositiveButton("确定", null);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                result.confirm();
                return true;
            }
        });



        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            this.width = windowMetrics.getBounds().width();
            this.height = windowMetrics.getBounds().height();
        }

        // Turns on hardware acceleration for the Unity window, then attaches the view to the
        // shared static frame layout.
        unActivity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) ;
        UnityPlayerActivity.mFrameLayout.addView(mWebView);

        mWebView.loadUrl("file:///android_asset/file/index.html");

        JalleriaWebView myApp = new JalleriaWebView();
        mWebView.addJavascriptInterface(myApp, "jalleria");
    }

    /**
     * Only the Unity player view's size is kept; the display and window values are just logged.
     * For example, a 1080x2400 screen with a 1080x2200 Unity view leaves height at 2200.
     */
    public void getWidthAndHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
        Log.e("manager showwebView",  "  width  " + this.width +  " height "  + this.height );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            this.width = windowMetrics.getBounds().width();
            this.height = windowMetrics.getBounds().height();
            Log.e("manager showwebView",  "  width1  " + this.width +  " height1 "  + this.height );
        }

        this.width =  UnityPlayerActivity.getUnityPlayer().getWidth();
        this.height = UnityPlayerActivity.getUnityPlayer().getHeight();
        Log.e("manager showwebView",  "  width2  " + this.width +  " height2 "  + this.height );
    }

    public void callJs(String data){

        // escape so the value stays inside the JS string literal
        String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Escaping example: it's\ok becomes it\'s\\ok. Backslashes are doubled first so the ones
        // added later are not doubled again. Null data becomes the quoted text 'null'.
        String callJS = "javascript:jalleria_callBack(" + "'" + safeData + "'" + ")";
        mWebView.loadUrl(callJS);
    }

    class JalleriaWebView
    {
        @JavascriptInterface
        public void showUserSpace(String method, String data){
            // Called on a WebView background thread, not on the UI thread.
            Manager.jsCall(method, data);
        }


    }

    /**
     * Reloads the start page and clears history, places the view, then loads url about 200 ms
     * later.
     */
    public void showWebViewC(String url, int left, int bottom, int width, int height) {
        getWidthAndHeight();

        mWebView.loadUrl("file:///android_asset/file/index.html");
        mWebView.setVisibility(View.VISIBLE);
        mWebView.clearHistory();

        FrameLayout.LayoutParams webView_layout_params = new FrameLayout.LayoutParams(width, height);
        // Top margin = surface height - bottom - height, for example 1920 - 100 - 800 = 1020.
        webView_layout_params.setMargins(left, this.height - bottom - height, 0, 0);
        mWebView.setLayoutParams(webView_layout_params);


        // The wait runs on a worker thread and the load is posted back to the UI thread, which
        // WebView calls need; an interrupted sleep still loads the url.
        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(200);


                } catch (Exception e) {

                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                    }
                });

            }
        }.start();



    }

    /**
     * Loading about:blank replaces the page so its content and scripts stop before the view is
     * hidden.
     */
    public void hideWebViewC() {
        mWebView.loadUrl("about:blank");
        mWebView.clearHistory();
        mWebView.setVisibility(View.INVISIBLE);
    }

    public boolean canGoBack(){
        return mWebView.canGoBack();
    }


    public boolean canGoForward(){
        return mWebView.canGoForward();
    }

    public void goBack(){
        mWebView.goBack();
    }

    public void goForward(){
        mWebView.goForward();
    }

    public void reFresh(){
        mWebView.reload();
    }


}
