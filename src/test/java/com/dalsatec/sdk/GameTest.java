package com.dalsatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalsatec.sdk.otherCall.OtherCall;
import com.jalleria.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's part: starts screens as Android does, calls the bridge as Unity does and reads
 * the replies from the Unity stand-in. Every screen started is destroyed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    private static int ids;
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected String lastId;

    /** Starts the screen the intent names, with that intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected ActivityController<UnityPlayerActivity> startGame() {
        UnityPlayer.messages.clear();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        started.add(controller);
        return controller;
    }

    /** Calls the bridge, runs what it posted to the main thread, and answers its reply or null. */
    protected String call(String method, String param) {
        lastId = "" + (++ids);
        OtherCall.CallFuction("com.dalsatec.sdk.Manager", method, lastId + "-+-" + param);
        idle();
        return reply(lastId);
    }

    /** The reply to the last call, waited for up to ten seconds. */
    protected String awaitReply() throws InterruptedException {
        for (int i = 0; i < 200 && reply(lastId) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return reply(lastId);
    }

    protected static String reply(String id) {
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[0].equals("GameManager") && message[1].equals("onCallBackMessage")
                        && message[2].startsWith(id + "-+-")) {
                    return message[2].substring(id.length() + 3);
                }
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }
}
