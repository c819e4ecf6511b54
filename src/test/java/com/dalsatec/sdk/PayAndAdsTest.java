package com.dalsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.ads.JalleriaAdmob;
import com.dalsatec.sdk.ads.JalleriaAdsUnion;
import com.jalleria.default_pack.AdNetAds;
import com.jalleria.default_pack.GameSdk;
import com.jalleria.game.UnityPlayerActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Jobs 7 and 17, and the game screen's lifecycle reaching the pay SDK and the ads (job 3). */
public class PayAndAdsTest extends GameTest {

    @Test
    public void payChannelSignsNobodyInAndBuysUnpaidUnlessSetToPay() {
        // applicationCreate was called when the application was created, before this test started
        // any screen.
        assertTrue(GameSdk.calls.contains("applicationCreate"));
        UnityPlayerActivity game = startGame().get();
        call("initPaySdk", "");
        assertEquals("local-appkey", UMConfigure.appKey);
        assertEquals("default_pack", UMConfigure.channel);

        JSONObject login = JSON.parseObject(call("login", ""));
        assertEquals("error", login.getString("status"));
        assertEquals("no sign-in service on this machine", login.getJSONObject("data").getString("msg"));
        assertEquals("", call("getUserMsg", ""));

        // Seven fields split by $$$$: name, description, price, game order id, other data, other
        // pay data and callback URL, in the order of the SDK's buy parameters.
        String order = "gems$$$$100 gems$$$$6.00$$$$order-1$$$$other$$$$otherPay$$$$http://localhost/cb";
        JSONObject unpaid = JSON.parseObject(call("buyData", order));
        assertEquals("error", unpaid.getString("status"));
        assertEquals("order-1", unpaid.getJSONObject("data").getString("gameOrderId"));
        GameSdk.payNext();
        JSONObject paid = JSON.parseObject(call("buyData", order));
        assertEquals("success", paid.getString("status"));
        // The price text 6.00 arrives in the reply as the float 6.0.
        assertEquals(6.0f, paid.getJSONObject("data").getFloatValue("amount"), 0f);
        // With the callback URL left empty, the order still reaches the SDK, which echoes its id.
        JSONObject noCallBackUrl = JSON.parseObject(call("buyData", "gems$$$$100 gems$$$$6.00$$$$order-2$$$$other$$$$otherPay$$$$"));
        assertEquals("order-2", noCallBackUrl.getJSONObject("data").getString("gameOrderId"));
        // A price that does not parse as a number, here six, gives a bare error status with no
        // data object.
        assertEquals("{\"status\":\"error\"}", call("buyData", "gems$$$$100 gems$$$$six$$$$order-3$$$$other$$$$otherPay$$$$"));

        Manager.gameSdkExit();
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleReachesThePaySdkAndTheAds() {
        ActivityController<UnityPlayerActivity> game = startGame();
        call("initPaySdk", "");
        // Clearing after initPaySdk leaves in both lists only the lifecycle calls that follow.
        GameSdk.calls.clear();
        AdNetAds.calls.clear();
        // restart drives onRestart and then onStart, so one pause-to-resume round gives both
        // backends the five calls below, in this order.
        game.pause().stop().restart().resume();
        List<String> expected = List.of("onPause", "onStop", "onRestart", "onStart", "onResume");
        assertEquals(expected, GameSdk.calls);
        assertEquals(expected, AdNetAds.calls);
        game.pause().stop().destroy();
        assertTrue(AdNetAds.calls.contains("onDestroy"));
    }

    @Test
    public void adsReachTheirBackends() {
        // The ad backend received the application before any screen was started.
        assertTrue(AdNetAds.calls.contains("applicatonContext"));
        Activity game = startGame().get();
        // The default backend answers that no video is ready, and the bridge relays its false.
        assertEquals("false", call("vedioCanShow", ""));
        assertEquals("false", call("showVedioAds", ""));

        List<String> banners = new ArrayList<>();
        // Both banner backends are replaced by recorders that log the backend's name and the width
        // they got, so banners shows which backend served each call.
        Manager.unionAds = new JalleriaAdsUnion(game) {
            @Override
            public boolean showBanner(int x, int y, int width, int height) {
                return banners.add("union " + width);
            }
        };
        Manager.admobAds = new JalleriaAdmob(game) {
            @Override
            public boolean showBanner(int x, int y, int width, int height) {
                return banners.add("admob " + width);
            }
        };
        // Widths are sent in pixels; at a density of 2.0, narrow is 500 and wide is 502. With the
        // admob kind, the 250 dp width still goes to the union backend and only the 251 dp one
        // goes to admob, as the expected list shows.
        float density = game.getResources().getDisplayMetrics().density;
        int narrow = Math.round(250 * density);
        int wide = Math.round(251 * density);
        call("setBannerKind", "admob");
        call("showBanner", "0$$$$0$$$$" + narrow + "$$$$50");
        call("showBanner", "0$$$$0$$$$" + wide + "$$$$50");
        call("setBannerKind", "unionAds");
        call("showBanner", "0$$$$0$$$$" + wide + "$$$$50");
        // A call with three fields instead of four shows no banner, so banners ends with four
        // entries.
        call("showBanner", "0$$$$0$$$$50");
        assertEquals(List.of("union " + narrow, "union " + wide, "admob " + wide, "union " + wide), banners);

        String adNet = "com.jalleria.default_pack.AdNetAds";
        assertEquals("false", call("vedioCanShowWithClassName", adNet));
        // A backend is chosen here by class name only, a subclass the test never builds itself; it
        // answers false as its parent does.
        assertEquals("false", call("showVedioAdsWithClassName", OtherAds.class.getName()));
        AdNetAds.calls.clear();
        call("showBannerWithClassName", adNet + "$$$$0$$$$0$$$$300$$$$50");
        call("hideBannerWithClassName", adNet);
        call("nativeExposuredWithClassName", adNet);
        call("nativeClickWithClassName", adNet);
        call("nativeCloseWithClassName", adNet);
        // Each by-name call reaches AdNetAds in call order; hideBannder keeps the base class's
        // spelling.
        assertEquals(List.of("showBanner", "hideBannder", "nativeExposured", "nativeClick", "nativeClose"), AdNetAds.calls);
    }

    /** A second ad backend, beside the default one. */
    public static class OtherAds extends AdNetAds {
        /**
         * This is the only constructor, so any instance made from the class name is made through
         * it.
         */
        public OtherAds(Activity activity) {
            super(activity);
        }
    }
}
