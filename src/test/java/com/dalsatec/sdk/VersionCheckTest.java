/*
 * Runs the version check against VersionCheckServer, a local HTTPS server on port 18443. Its
 * settings give the newest and minimum build codes, the download URL and the headers a download
 * must carry, and its queries list records each version request. A game screen asks about two
 * seconds after it starts, so serve waits past the last start before opening the server, and
 * startAndAsk waits for the next query. Dialogs are read from Robolectric's shown-dialog list; the
 * installed build code is 54.
 */
package com.dalsatec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.jalleria.game.LoadActivity;
import com.jalleria.game.UnityPlayerActivity;

import localserver.VersionCheckServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Job 6: the version check at game start, the download and the install, against the local server. */
public class VersionCheckTest extends GameTest {
    /**
     * Served as the download body; the cached APK file is compared against these bytes.
     */
    private static final byte[] APK = "an apk's bytes".getBytes(StandardCharsets.UTF_8);
    private VersionCheckServer server;

    /**
     * For example, if the last screen started 1000 ms ago, the sleep below lasts 1500 ms, so that
     * screen's request at two seconds has already failed and never shows up in queries.
     */
    private void serve(int now, int min) throws Exception {
        // Game screens of earlier tests have asked, and found no server, before this one starts.
        Thread.sleep(Math.max(0, lastStart + 2500 - System.currentTimeMillis()));
        JSONObject settings = new JSONObject();
        settings.put("buildCodeNowAndroid", now);
        settings.put("buildCodeMinAndroid", min);
        // The download URL points back at this same server; android_headers is a JSON string, not
        // an object.
        settings.put("buildCode_androidDownUrl", "https://localhost:18443/qiuqiu3.apk");
        settings.put("android_headers", "{\"X-Game-Token\":\"t1\"}");
        // The server reads settings as they stand, so a test can change them with put or remove
        // after serving.
        server = new VersionCheckServer(18443, new File("target/server.p12"), settings, APK);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static List<Dialog> dialogs() {
        return ShadowDialog.getShownDialogs();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Starts a game screen and waits until its version request was answered and handled. */
    private UnityPlayerActivity startAndAsk() throws InterruptedException {
        // Counting before the start lets a new request be spotted even when earlier queries exist,
        // as in the second half of the first test.
        int asked = server.queries.size();
        UnityPlayerActivity game = startGame().get();
        await(() -> server.queries.size() > asked);
        // The reply is handled after the server logs the query, so a short sleep and a main-thread
        // run are needed before the question or the resume becomes visible.
        Thread.sleep(200);
        idle();
        return game;
    }

    @Test
    public void aNewerVersionIsDownloadedWithItsHeadersAndInstalled() throws Exception {
        serve(55, 50);
        UnityPlayerActivity game = startAndAsk();
        // The query carries an id, the package and the installed build code 54; 55 is above it, so
        // the question is shown and the Unity player paused.
        assertEquals("id=1&package=com.jalleria.qiuqiu3&vercode=54", server.queries.get(0));
        assertTrue(UnityPlayerActivity.getUnityPlayer().isPaused());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否更新？不更新游戏可能会有异常错误。", text(ask, android.R.id.message));

        // The negative button is the one that downloads; the install intent appears only after the
        // download ends, which is why it is awaited.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's FileProvider, under an authority built from the
        // package name.
        assertEquals("com.jalleria.qiuqiu3.fileprovider", install.getData().getAuthority());
        File apk = new File(game.getCacheDir(), "qiuqiu3.apk");
        assertTrue(install.getData().getPath().endsWith("/qiuqiu3.apk"));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // Dialog 0 is the question and dialog 1 the progress dialog, which ends at 100.
        assertEquals(100, ((ProgressDialog) dialogs().get(1)).getProgress());
        assertEquals("下载完成，点击进行安装", text(ShadowDialog.getLatestDialog(), androidx.appcompat.R.id.alertTitle));

        // A second game screen in the same process asks with the same query, and no newer version means no question.
        server.settings.put("buildCodeNowAndroid", 54);
        int shown = dialogs().size();
        startAndAsk();
        assertEquals(server.queries.get(0), server.queries.get(1));
        assertEquals(shown, dialogs().size());
    }

    @Test
    public void ignoringIsRefusedBelowTheMinimumAndResumesTheGameAbove() throws Exception {
        // 54 is below the minimum 55, so the update cannot be ignored: the positive button, which
        // ignores, gives a toast and leaves the question up with the game still paused.
        serve(56, 55);
        startAndAsk();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("重要版本，不能忽略", ShadowToast.getTextOfLatestToast());
        assertEquals(2, dialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UnityPlayerActivity.getUnityPlayer().isPaused());

        // With the minimum lowered to 50, a new screen's question can be ignored, and ignoring
        // resumes the Unity player.
        server.settings.put("buildCodeMinAndroid", 50);
        startAndAsk();
        assertTrue(UnityPlayerActivity.getUnityPlayer().isPaused());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UnityPlayerActivity.getUnityPlayer().isPaused());
    }

    @Test
    public void aFailedDownloadOffersARetry() throws Exception {
        // 54 is not below the newest, so no question comes; the download is started directly with
        // only a URL.
        serve(54, 50);
        UnityPlayerActivity game = startGame().get();
        Manager.showDownDialog("https://localhost:18443/qiuqiu3.apk");
        // The download fails while the settings still require a header it did not send, giving two
        // dialogs: the progress one and the retry.
        await(() -> dialogs().size() == 2);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("下载失败，点击确定重新下载", text(retry, androidx.appcompat.R.id.alertTitle));

        // Removing the header requirement lets the retry's download succeed.
        server.settings.remove("android_headers");
        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
        // This waits for the game screen's own version request, sent about two seconds after its
        // start, so it reaches this server before the server stops.
        await(() -> server.queries.size() == 1);
    }

    @Test
    public void theLauncherDownloadsAndInstallsTheSameWay() throws Exception {
        serve(54, 50);
        LoadActivity load = start(new Intent(RuntimeEnvironment.getApplication(), LoadActivity.class));
        // The launcher's own next screen is taken off the queue, so the later peek sees only the
        // install intent.
        shadowOf(load).getNextStartedActivity();
        // Empty headers fail against a server that requires X-Game-Token; the dialog shown for the
        // download closes once it ends.
        load.showDownDialog("https://localhost:18443/qiuqiu3.apk", new JSONObject());
        Dialog failed = ShadowDialog.getLatestDialog();
        await(() -> !failed.isShowing());
        assertFalse(failed.isShowing());
        JSONObject headers = new JSONObject();
        headers.put("X-Game-Token", "t1");
        // The same call with the header succeeds and starts the same kind of install intent
        // through the FileProvider.
        load.showDownDialog("https://localhost:18443/qiuqiu3.apk", headers);
        await(() -> shadowOf(load).peekNextStartedActivity() != null);
        Intent install = shadowOf(load).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.jalleria.qiuqiu3.fileprovider", install.getData().getAuthority());
        assertEquals("下载完成，点击进行安装", text(ShadowDialog.getLatestDialog(), androidx.appcompat.R.id.alertTitle));
    }
}
