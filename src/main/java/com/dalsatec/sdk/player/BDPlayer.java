/*
 * Shows a SuperPlayerView video over the Unity view at a size and position given in pixels. The
 * constructor creates the view at 100x100 with 100-pixel margins, adds it to
 * UnityPlayerActivity.mFrameLayout and records the screen size. showMediaPlayer replaces that
 * stored size with the Unity view's size. It then turns a bottom offset into a top margin.
 */
package com.dalsatec.sdk.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.jalleria.game.UnityPlayerActivity;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

public class BDPlayer {

    final String TAG = "BDPlayer";

    private UnityPlayerActivity activity;
    // 播放器视图以及相关布局设置
    int width, height;
    SuperPlayerView mSuperPlayerView;
    FrameLayout.LayoutParams layoutParams;
    PowerManager.WakeLock mWakeLock;
     int mMaxVolume;
     AudioManager audioManager;
    public BDPlayer(Activity activity) {
        // The activity passed in must be a UnityPlayerActivity, or this cast throws
        // ClassCastException.
        this.activity = (UnityPlayerActivity) activity;
		//get maximum music volume
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSuperPlayerView = new SuperPlayerView(activity);
		layoutParams = new FrameLayout.LayoutParams(100,100);
		layoutParams.setMargins(100, 100, 0, 0);
		mSuperPlayerView.setLayoutParams(layoutParams);
		UnityPlayerActivity.mFrameLayout.addView(mSuperPlayerView);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
    }

    // 播放器显示前，先获取Unity视图的宽和高
    public void getWidthAndHeight() {
        width = UnityPlayerActivity.getUnityPlayer().getWidth();
        height = UnityPlayerActivity.getUnityPlayer().getHeight();
    }

    public void showMediaPlayer(String url, int leftPadding, int bottomPadding, int width, int height) {
        // 首先获得必须的屏幕宽高
        getWidthAndHeight();

        mSuperPlayerView.resetPlayer();
        mSuperPlayerView.play(url);
        mSuperPlayerView.setVisibility(View.VISIBLE);
        //  设置播放器的宽和高
        layoutParams.width = width;
        layoutParams.height = height;
        //  分别为cpp中传递进来的左边距和下边距
        layoutParams.leftMargin = leftPadding;
        // FrameLayout places children from the top. For example, Unity height 1080, bottomPadding
        // 100 and player height 300 give topMargin 680.
        layoutParams.topMargin = this.height - bottomPadding - height;

        mSuperPlayerView.setLayoutParams(layoutParams);
    }

    public void hideMediaPlayer() {
        // Stops playback before hiding. INVISIBLE keeps the view's space in the layout.
        mSuperPlayerView.resetPlayer();
        mSuperPlayerView.setVisibility(View.INVISIBLE);
    }


}
