/*
 * Starts activities through GameTest and drives screen features with bridge calls: deep links, the
 * back key, photo picking, pausing in the background, permissions and scanning. Answers that
 * arrive later are read with reply(lastId). answer delivers permission results by the same
 * dispatch Android uses.
 */
package com.dalsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.client.android.Intents;
import com.dalsatec.sdk.permission.PermissionCheckAndGet;
import com.jalleria.game.UnityPlayerActivity;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs 4, 5, 12, 13, 18 and 19: the game screen's joins, played through the bridge. */
public class GameScreenTest extends GameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deepLinkIsAnsweredOnceAfterResume() throws Exception {
        // A link with the game's own scheme and a two-field query.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qiuqiu3://open?room=7&from=link"));
        // Resolves the activity registered for the link and targets it explicitly, as the system
        // would.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity open = start(link);
        // The link activity finishes at once and starts the game screen, which the next line
        // starts.
        assertTrue(open.isFinishing());
        start(shadowOf(open).getNextStartedActivity());
        assertEquals("room=7&from=link", call("getUrlParams", ""));
        // The query is answered once; a second call gets "".
        assertEquals("", call("getUrlParams", ""));
    }

    @Test
    public void backKeyGoesToTheGameOrAsksForASecondPress() throws InterruptedException {
        UnityPlayerActivity game = startGame().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // While setOnTouchBack is in force, a back press is sent to the game with an empty reply
        // and no toast is shown.
        call("setOnTouchBack", "");
        String id = lastId;
        game.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("", reply(id));
        assertNull(ShadowToast.getLatestToast());

        call("clearOnTouchBack", "");
        Thread.sleep(1100); // a press within a second of the game's start exits at once
        game.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        // Without the game's handler, a back press after the first second shows a toast asking for
        // a second press.
        assertEquals("再按一次，退出游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotoIsScaledAndSaved() throws Exception {
        UnityPlayerActivity game = startGame().get();
        call("setPhotoSize", "64");
        // "big" is not a number, so the size stays 64.
        call("setPhotoSize", "big");
        File png = new File(app.getCacheDir(), "picked.png");
        // A 200x100 PNG, written with ImageIO because the test runs on the JVM.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);

        // The call answers nothing at once; the saved path arrives later as the reply.
        assertNull(call("onSelectPhoto", ""));
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Bitmap saved = BitmapFactory.decodeFile(reply(lastId));
        assertEquals(64, saved.getWidth());
        // The longer side of 200 is shrunk to 64, a scale of 0.32, so 100 becomes 32.
        assertEquals(32, saved.getHeight());

        call("onSelectPhoto", "");
        shadowOf(game).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick answers "".
        assertEquals("", reply(lastId));

        // A page's file input uses the same picker.
        WebView web = overlay(WebView.class);
        List<Uri> chosen = new ArrayList<>();
        // The chooser's callback gets the Uri of the scaled file, not of the original.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen.addAll(List.of(uris)), null);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        assertEquals(64, BitmapFactory.decodeFile(chosen.get(0).getPath()).getWidth());
    }

    @Test
    public void canBackGroundDecidesWhetherTheGameRunsWhilePaused() {
        ActivityController<UnityPlayerActivity> game = startGame();
        // With true, pausing the activity leaves the player running. With false, the player pauses
        // and resumes along with the activity.
        call("setCanBackGround", "true");
        game.pause();
        assertFalse(UnityPlayerActivity.getUnityPlayer().isPaused());
        game.resume();
        call("setCanBackGround", "false");
        game.pause();
        assertTrue(UnityPlayerActivity.getUnityPlayer().isPaused());
        game.resume();
        assertFalse(UnityPlayerActivity.getUnityPlayer().isPaused());
        call("setCanBackGround", "true");
    }

    @Test
    public void permissionsAreCheckedAndRequested() {
        UnityPlayerActivity game = startGame().get();
        String camera = Manifest.permission.CAMERA;
        // Answers "false" until the permission is granted.
        assertEquals("false", call("checkPermission", camera));
        shadowOf(app).grantPermissions(camera);
        assertEquals("true", call("checkPermission", camera));
        // An already granted permission answers "true" at once, without showing the tip.
        assertEquals("true", call("checkAndGetPermission", camera + "$$$$tip"));

        String audio = Manifest.permission.RECORD_AUDIO;
        call("requestPermission", audio);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(audio, request.requestedPermissions[0]);
        // A granted result answers "true" to the request's call id.
        answer(game, request, PackageManager.PERMISSION_GRANTED);
        assertEquals("true", reply(lastId));

        call("requestPermission", audio);
        answer(game, shadowOf(game).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        // idle runs posted work before the checks. A denial answers "false" and opens this
        // package's system settings page.
        idle();
        assertEquals("false", reply(lastId));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        String contacts = Manifest.permission.READ_CONTACTS;
        call("checkAndGetPermission", contacts + "$$$$需要通讯录");
        // For a permission that has not been granted, a dialog shows the tip, and its negative
        // button goes on to request the permission.
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(contacts, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void severalPermissionsAreTrueOnlyWhenAllAreGrantedAndAnInterruptedRequestIsFalse() {
        UnityPlayerActivity game = startGame().get();
        List<String> answers = new ArrayList<>();
        PermissionCheckAndGet.checkAndGetPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, answers::add);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Both permissions are asked in one request. A mixed result answers "false", and a later
        // all-granted delivery answers "true".
        answer(game, request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        answer(game, request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("false", "true"), answers);

        call("requestPermission", Manifest.permission.CAMERA);
        // A delivery with no results is treated as a refusal.
        answer(game, shadowOf(game).getLastRequestedPermission());
        assertEquals("false", reply(lastId));
    }

    /** Delivers the system's answer to a permission request as Android does; no results, as when interrupted. */
    private static void answer(Activity game, ShadowActivity.PermissionsRequest request, int... results) {
        // Names are cut to the number of results, so a call with no results sends no names either.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        Arrays.copyOf(request.requestedPermissions, results.length))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Called by reflection because the method is not public on Activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, game, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void scanAnswersTheScannedText() {
        UnityPlayerActivity game = startGame().get();
        call("zxingScan", "");
        // The scan opens CaptureActivity for a result, and the Intents.Scan.RESULT extra of that
        // result becomes the reply.
        Intent scan = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(game).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "qr text"));
        assertEquals("qr text", reply(lastId));
    }
}
