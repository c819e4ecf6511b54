/*
 * Starts the game through GameTest and drives bridge calls with call, whose argument fields are
 * joined by "$$$$". The checks then read what MobclickAgent, ShareAction and PushAgent recorded,
 * plus the intents the game activity started.
 */
package com.dalsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.io.File;
import java.util.Map;

/** Jobs 8 and 16: analytics events, Umeng and system sharing, social sign-in and the push alias. */
public class AnalyticsAndShareTest extends GameTest {

    @Test
    public void eventValuesAreSentAsStrings() {
        startGame();
        // Counting from the current size keeps events from earlier calls out of the check.
        int before = MobclickAgent.events.size();
        // The number 5 and the string "x" both arrive in the event's map as strings.
        call("umengEvent", "level_up$$$${\"a\":5,\"b\":\"x\"}");
        MobclickAgent.Event event = MobclickAgent.events.get(before);
        assertEquals("level_up", event.id);
        assertEquals(Map.of("a", "5", "b", "x"), event.values);
        // Broken JSON and a missing values field record no event, so the count grows by only one.
        call("umengEvent", "level_up$$$${not json");
        call("umengEvent", "level_up");
        assertEquals(before + 1, MobclickAgent.events.size());
    }

    @Test
    public void sharingAnswersAndReachesItsServices() throws Exception {
        Activity game = startGame().get();
        call("initPaySdk", "");
        ShareAction.last = null;
        // With three fields and no page link, nothing reaches ShareAction and last stays null.
        call("share", "title$$$$text$$$$http://localhost/img.png");
        assertNull(ShareAction.last);
        call("share", "title$$$$text$$$$http://localhost/img.png$$$$http://localhost/page");
        assertEquals("http://localhost/page", ShareAction.last.media.url);
        // This call answers "cancel". The shared text joins the title and the page link with two
        // spaces.
        assertEquals("cancel", call("shareWithCallBack", "title$$$$text$$$$/sdcard/img.png$$$$http://localhost/page"));
        assertEquals("title  http://localhost/page", ShareAction.last.text);

        // Social sign-in with WEIXIN answers JSON whose status is "error".
        assertEquals("error", JSON.parseObject(call("getSocialUserData", "WEIXIN")).getString("status"));

        call("shareSimpleText", "hello");
        // The started intent is the chooser, and the real share intent sits in its EXTRA_INTENT.
        Intent text = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(game.getCacheDir(), "shot.png");
        assertTrue(image.createNewFile());
        call("shareSimpleImage", image.getPath());
        Intent picture = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".fileprovider", as SimpleSocial builds it.
        assertEquals("com.jalleria.qiuqiu3.fileprovider", stream.getAuthority());

        call("addUmengAlias", "player-1");
        // The alias is stored with a "SINA_WEIBO:" prefix.
        assertTrue(PushAgent.getInstance(game).aliases.contains("SINA_WEIBO:player-1"));
    }
}
