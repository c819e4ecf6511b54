/*
 * Extends Unity's player activity and keeps a static reference to the live instance, which
 * LoadActivity checks to avoid starting the game twice. On creation it detaches the Unity player
 * view from any parent and rehosts it in a new full-screen FrameLayout. It forwards lifecycle,
 * activity-result and key-up events to a Manager, and permission results to Manager's static
 * handler. A failed Manager construction is logged and leaves manager null, which each lifecycle
 * forward checks.
 */
package com.jalleria.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsatec.sdk.Manager;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {

    // 单例实例
    private static UnityPlayerActivity sInstance;
    /**
     * Read in onPause to decide whether the Unity player is resumed straight after pausing.
     */
    public static boolean canBackGround = true;

    public static UnityPlayer getUnityPlayer() {
        if (sInstance != null) {
            return sInstance.mUnityPlayer;
        }
        return null;
    }

    public static UnityPlayerActivity getInstance() {
        return sInstance;
    }

    /**
     * Static and replaced with a new layout on each onCreate.
     */
    public static FrameLayout mFrameLayout;

    private Manager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so getUnityPlayer returns this activity's player from here until onDestroy.
        sInstance = this;

        if (mUnityPlayer != null) {
            // 取出当前 mUnityPlayer 的父类（比如已经被添加到了其他容器里）
            ViewGroup parentView = (ViewGroup) mUnityPlayer.getParent();
            // A view that still has a parent cannot be added to another container; addView would
            // throw IllegalStateException.
            if (parentView != null) {
                parentView.removeView(mUnityPlayer); // 从父容器中移除
            }

            // 创建新的 FrameLayout 并添加 mUnityPlayer 进去
            mFrameLayout = new FrameLayout(this);
            mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mFrameLayout.addView(mUnityPlayer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(mFrameLayout);
            mUnityPlayer.requestFocus();
        }

        try {
            this.manager = new Manager(this);
            Log.i("UnityPlayerActivity", "Manager initialized in Activity");
        } catch (Throwable t) {
            Log.e("UnityPlayerActivity", "Manager init failed: " + t, t);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.manager != null) {
            this.manager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game keeps running while the activity is paused unless setCanBackGround said otherwise.
        if (canBackGround) {
            mUnityPlayer.resume();
        }
        if (this.manager != null) {
            this.manager.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.manager != null) {
            this.manager.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.manager != null) {
            this.manager.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.manager != null) {
            this.manager.onRestart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.manager != null) {
            this.manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Manager.permissionCheckAndGet != null) {
            // Permission results go to Manager's static handler, not to this activity's manager
            // instance, so they are still delivered if the constructor failed.
            Manager.permissionCheckAndGet.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so getUnityPlayer returns null afterwards and LoadActivity stops treating the
        // game as running.
        sInstance = null;
        if (this.manager != null) {
            this.manager.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events go only to Unity; key-up events below reach the Manager first and then
        // Unity.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.manager != null) {
            this.manager.onKeyUp(keyCode, event);
        }
        return mUnityPlayer.injectEvent(event);
    }
}
