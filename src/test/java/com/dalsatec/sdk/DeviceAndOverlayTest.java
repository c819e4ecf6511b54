/*
 * Checks the bridge calls for app, device and install data, the clipboard, the system alert and
 * server custom data. It also checks the web and video overlays laid over the Unity player.
 * overlay(Class) fetches the overlay view of a type. Positions are passed as x, y from the bottom,
 * width and height, and are checked as FrameLayout margins measured from the top.
 */
package com.dalsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalleria.game.UnityPlayerActivity;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Jobs 9, 10, 11, 14 and 20: device data, the web and video overlays, the JS bridge, installed apps. */
public class DeviceAndOverlayTest extends GameTest {

    @Test
    public void deviceDataIsAnswered() {
        Activity game = startGame().get();
        // App data comes back as JSON with the version code as the string "54".
        JSONObject app = JSON.parseObject(call("getAppData", ""));
        assertEquals("54", app.getString("versionCode"));
        assertEquals("com.jalleria.qiuqiu3", app.getString("packageName"));
        assertEquals("default_pack", app.getString("channel"));
        // productName begins with the device model followed by a comma.
        assertTrue(app.getString("productName").startsWith(Build.MODEL + ","));
        JSONObject phone = JSON.parseObject(call("getPhoneData", ""));
        assertEquals("54", phone.getString("versionCode"));
        // phoneData is nested as a JSON string, so it is parsed a second time to read
        // GetPhoneData's model.
        assertEquals(Build.MODEL, JSON.parseObject(phone.getString("phoneData")).getString("model"));

        call("setClipBorad", "copied text");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The alert has a fixed title and shows the argument as its message.
        call("showSystemAlert", "服务器维护中");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("注意", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("服务器维护中", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        call("setServerCustomData", "{\"vip\":3}");
        // Broken JSON is ignored, so the value 3 stored just before is kept.
        call("setServerCustomData", "{broken");
        assertEquals(3, Manager.CustomData.getIntValue("vip"));
    }

    @Test
    public void webOverlayIsPlacedLoadedAndHidden() throws Exception {
        Activity game = startGame().get();
        WebView web = overlay(WebView.class);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        int width = UnityPlayerActivity.getUnityPlayer().getWidth();
        int height = UnityPlayerActivity.getUnityPlayer().getHeight();
        // The answer is the player's width and height joined by "_", such as "1080_1920".
        assertEquals(width + "_" + height, call("getTrueScreenWidthAndHeight", ""));

        // y counts from the bottom, so the top margin is height - 20 - 200. With a player height
        // of 800 that gives 580.
        call("showWebView", "http://localhost/page$$$$10$$$$20$$$$300$$$$200");
        assertEquals(View.VISIBLE, web.getVisibility());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, place.leftMargin);
        assertEquals(height - 20 - 200, place.topMargin);
        assertEquals(300, place.width);
        // The page loads later than the call, so await polls until the shadow records the URL.
        await(() -> "http://localhost/page".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());

        // Answers the WebView's history state as the strings "true" or "false".
        assertEquals("false", call("canGoBack", ""));
        shadowOf(web).setCanGoBack(true);
        assertEquals("true", call("canGoBack", ""));

        // The client does not load this URL in the overlay; it starts an ACTION_VIEW intent for it
        // instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/lidashuout");
        Intent outside = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://localhost/lidashuout", outside.getDataString());

        call("hideWebView", "");
        assertEquals(View.INVISIBLE, web.getVisibility());
        // Four fields are too few, so the call is ignored and the overlay stays hidden.
        call("showWebView", "http://localhost/page$$$$10$$$$20$$$$300");
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    @Test
    public void jsBridgeRunsInThePageAndAnswersTheGame() throws Exception {
        startGame();
        WebView web = overlay(WebView.class);
        call("callJs", "it's");
        // The argument goes inside a single-quoted JS string, so its quote is escaped as \' and
        // the whole thing loads as a javascript: URL.
        assertEquals("javascript:jalleria_callBack('it\\'s')", shadowOf(web).getLastLoadedUrl());

        call("setJsCallBack", "");
        // lastId is the id of the latest call, and reply(id) later reads the answer sent with that
        // id.
        String callBack = lastId;
        // The page sees this object under the name "jalleria". It is called by reflection as the
        // page would call it, and setAccessible lets a non-public class be reached.
        Object page = shadowOf(web).getJavascriptInterface("jalleria");
        Method showUserSpace = page.getClass().getMethod("showUserSpace", String.class, String.class);
        showUserSpace.setAccessible(true);
        showUserSpace.invoke(page, "close", "1");
        // The page's two arguments reach the game joined by "_".
        assertEquals("close_1", reply(callBack));
    }

    @Test
    public void videoOverlayPlaysAtItsPlaceAndHides() {
        startGame();
        SuperPlayerView player = overlay(SuperPlayerView.class);
        int height = UnityPlayerActivity.getUnityPlayer().getHeight();
        call("showMediaPlayer", "http://localhost/v.mp4$$$$10$$$$20$$$$300$$$$200");
        assertEquals("http://localhost/v.mp4", player.getPlayingUrl());
        assertEquals(View.VISIBLE, player.getVisibility());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) player.getLayoutParams();
        assertEquals(10, place.leftMargin);
        assertEquals(height - 20 - 200, place.topMargin);
        call("hideMediaPlayer", "");
        assertEquals(View.INVISIBLE, player.getVisibility());
        // Hiding also stops playback, so the playing URL is cleared.
        assertNull(player.getPlayingUrl());
    }

    @Test
    public void installedAppsAreFound() {
        Activity game = startGame().get();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // The shadow PackageManager records the package as installed.
        shadowOf(game.getPackageManager()).installPackage(other);
        assertEquals("true", call("checkIsInstall", "com.example.other"));
        assertEquals("false", call("checkIsInstall", "com.example.missing"));
        JSONArray all = JSON.parseArray(call("getAllInstallApp", ""));
        assertTrue(all.contains("com.example.other"));
        // The app's own package is also in the list.
        assertTrue(all.contains("com.jalleria.qiuqiu3"));
    }
}
