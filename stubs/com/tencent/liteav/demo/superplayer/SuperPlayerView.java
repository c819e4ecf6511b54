/*
 * Stand-in for Tencent's video player view (the player and its native decoder are not rebuilt
 * here): a plain view that keeps the url it was told to play.
 */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {
    private String url;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public void play(String url) {
        this.url = url;
    }

    public void resetPlayer() {
        url = null;
    }

    /** The url now playing, or null. */
    public String getPlayingUrl() {
        return url;
    }
}
