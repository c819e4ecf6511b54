package com.dalsatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.dalsatec.sdk.otherCall.OtherCall;
import com.jalleria.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the game's part: starts screens as Android does, calls the bridge as Unity does and reads
 * the replies from the Unity stand-in. Every screen started is destroyed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    private static int ids;
    /** When the last screen was started: a game screen asks the version server two seconds later. */
    protected static long lastStart;
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected String lastId;

    /** Starts the screen the intent names, with that intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        lastStart = System.currentTimeMillis();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected ActivityController<UnityPlayerActivity> startGame() {
        UnityPlayer.messages.clear();
        lastStart = System.currentTimeMillis();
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
        await(() -> reply(lastId) != null);
        return reply(lastId);
    }

    /** Runs the main thread's work until the condition holds, for up to ten seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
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

    /** The game screen's overlay view of the type, beside the Unity view. */
    protected static <T extends View> T overlay(Class<T> type) {
        FrameLayout frame = UnityPlayerActivity.mFrameLayout;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (type.isInstance(frame.getChildAt(i))) {
                return type.cast(frame.getChildAt(i));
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
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // FileProvider keeps its roots across tests, and each test has folders of its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
