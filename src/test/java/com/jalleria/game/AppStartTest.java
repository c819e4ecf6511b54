/*
 * Walks the launch path with GameTest's start: the launcher opens the privacy screen
 * LoadActivity2, whose agree button stores consent in the data preferences and opens
 * UnityPlayerActivity, where the bridge answers getXmlParam with the channel. Other tests check
 * that the launcher finishes without starting anything while a game runs, that a changed stored
 * version code removes qiuqiu/files.txt, and the privacy screen's disagree dialog and its skip
 * when consent was given earlier.
 */
package com.jalleria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.dalsatec.sdk.GameTest;
import com.jalleria.qiuqiu2.LoadActivity2;
import com.jalleria.qiuqiu3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Jobs 1 to 3: launch, privacy consent and the game screen. Run alone, it is the README's start. */
public class AppStartTest extends GameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The package manager's launch intent for this app is used, so the manifest decides which
     * screen starts first.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherLeadsThroughPrivacyToTheGame() throws Exception {
        Activity load = start(launcher());
        System.out.println("Screen 1, " + load.getClass().getName() + ": a black screen");
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(LoadActivity2.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it has started the privacy screen.
        assertTrue(load.isFinishing());

        LoadActivity2 privacy = start(next);
        WebView page = privacy.findViewById(R.id.webView);
        Button agree = privacy.findViewById(R.id.button_agree);
        Button disagree = privacy.findViewById(R.id.button_disagree);
        System.out.println("Screen 2, " + privacy.getClass().getName() + ": page " + shadowOf(page).getLastLoadedUrl()
                + ", buttons " + disagree.getText() + " / " + agree.getText());
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
        agree.performClick();
        // Agreeing stores agreePrivacy as true in the data preferences, the same flag the last
        // test sets to skip this screen.
        assertTrue(app.getSharedPreferences("data", 0).getBoolean("agreePrivacy", false));

        UnityPlayerActivity game = start(shadowOf(privacy).getNextStartedActivity());
        assertNotNull(UnityPlayerActivity.getUnityPlayer());
        // The game screen logs this under its class tag once the Manager is set up.
        assertTrue(ShadowLog.getLogsForTag("UnityPlayerActivity").stream()
                .anyMatch(log -> log.msg.equals("Manager initialized in Activity")));
        // The Unity view must be a child of mFrameLayout, the same frame GameTest's overlay
        // searches.
        assertTrue(UnityPlayerActivity.mFrameLayout.indexOfChild(UnityPlayerActivity.getUnityPlayer()) >= 0);
        String channel = call("getXmlParam", "UMENG_CHANNEL");
        System.out.println("Screen 3, " + game.getClass().getName() + ": the Unity view in mFrameLayout; "
                + "bridge getXmlParam UMENG_CHANNEL answers " + channel);
        assertEquals("default_pack", channel);
    }

    @Test
    public void launcherFinishesAtOnceWhileAGameRuns() throws Exception {
        startGame();
        Activity load = start(launcher());
        assertTrue(load.isFinishing());
        assertEquals(null, shadowOf(load).getNextStartedActivity());
    }

    @Test
    public void aNewVersionCodeDeletesTheStaleFileList() throws Exception {
        File list = new File(app.getExternalFilesDir(""), "qiuqiu/files.txt");
        // Both calls return true only when the folder and file are new, so the file surely exists
        // before the launch.
        assertTrue(list.getParentFile().mkdirs() && list.createNewFile());
        // Stored code 53 differs from the app's 54, so the launch deletes the list and stores 54;
        // the second launch finds 54 and keeps the recreated file.
        GameApplication.saveDataByName("versionCode", "53");
        start(launcher());
        assertFalse(list.exists());
        assertEquals("54", GameApplication.getDataByName("versionCode"));

        assertTrue(list.createNewFile());
        start(launcher());
        assertTrue(list.exists());
    }

    @Test
    public void disagreeAsksAndAnEarlierConsentSkipsToTheGame() throws Exception {
        Intent privacyIntent = new Intent(app, LoadActivity2.class);
        LoadActivity2 privacy = start(privacyIntent);
        // The first disagree shows a dialog whose negative button only closes it, leaving the
        // screen open; the second time, the positive button finishes the screen without starting
        // the game.
        privacy.findViewById(R.id.button_disagree).performClick();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(privacy.isFinishing());
        privacy.findViewById(R.id.button_disagree).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(privacy.isFinishing());
        assertEquals(null, shadowOf(privacy).getNextStartedActivity());

        // commit writes at once, so the next start sees the consent and goes straight to the game
        // screen.
        app.getSharedPreferences("data", 0).edit().putBoolean("agreePrivacy", true).commit();
        LoadActivity2 again = start(privacyIntent);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
