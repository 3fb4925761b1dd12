package com.evsarel.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.evsarel.sdk.duotsdk.DUOTSDK;
import com.evsarel.sdk.duotsdk.ExParams;
import com.galrifen.computer.power.ADLifeCycleEmptyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adsdk.internal.ads.base.util.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class DuotSdkTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final ADLifeCycleEmptyImpl lifeCycle = new ADLifeCycleEmptyImpl() {
        public void onLoadSuccess() { events.add("loaded"); }
        public void onLoadFailed(String code, String msg) { events.add("loadFailed " + code); }
        public void onShowSuccess() { events.add("shown"); }
        public void onShowFailed(String code, String msg) { events.add("showFailed " + code); }
        public void onAdClosed() { events.add("closed"); }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GromoreRewardVideoAdHelper reward(String placement, ExParams exParams) {
        return new GromoreRewardVideoAdHelper(activity, placement, exParams, lifeCycle, lifeCycle);
    }

    @Test
    public void rewardAdIsShownOnceThoughDeliveredTwice() {
        List<String> callbacks = new ArrayList<>();
        DUOTSDK.createRewardVideoAdLoader().setADLifeCycle(lifeCycle).loadAndShowRewardVideoAd(activity, "p",
                new ExParams(), new DUOTSDK.RewardVideoAdCallback() {
                    public void onADShow() { callbacks.add("show"); }
                    public void onReward() { callbacks.add("reward"); }
                    public void onSkip() { callbacks.add("skip"); }
                    public void onVideoComplete() { callbacks.add("complete"); }
                });
        idle();
        assertEquals(List.of("loaded", "shown", "closed"), events);
        assertEquals(List.of("show", "complete", "reward"), callbacks);
    }

    @Test
    public void aRewardThatFailedVerificationIsNotHandedOn() {
        List<String> callbacks = new ArrayList<>();
        GromoreRewardVideoAdHelper helper = reward("p", null);
        helper.initListeners();
        helper.rewardCallback = new DUOTSDK.RewardVideoAdCallback() {
            public void onADShow() { }
            public void onReward() { callbacks.add("reward"); }
            public void onSkip() { }
            public void onVideoComplete() { }
        };
        helper.interactionListener.onRewardArrived(false, 0, new Bundle());
        assertEquals(List.of(), callbacks);
    }

    @Test
    public void loadAndShowErrorsReachTheLifeCycle() {
        DUOTSDK.createRewardVideoAdLoader().setADLifeCycle(lifeCycle).loadAndShowRewardVideoAd(activity, "", new ExParams(), null);
        idle();
        GromoreRewardVideoAdHelper helper = reward("p", null);
        helper.showRewardVideo();
        helper.initListeners();
        helper.rewardVideoAdListener.onRewardVideoAdLoad(null);
        assertNull(helper.rewardVideoAd);
        DUOTSDK.createNativeExpressAdLoader().setADLifeCycle(lifeCycle)
                .loadAndShowNativeExpressAd(activity, "b", new FrameLayout(activity), new ExParams());
        idle();
        assertEquals(List.of("loadFailed 40006", "showFailed ylj(-2)", "loadFailed ylj(-1)", "loaded", "showFailed 107"), events);
    }

    @Test
    public void rewardSlotCarriesUserIdAndCustomDataOnlyWhenSet() {
        GromoreRewardVideoAdHelper helper = reward("p", new ExParams().setUserId("u1").setCustomData("cd"));
        helper.load();
        idle();
        AdSlot slot = helper.rewardVideoAd.adSlot;
        assertEquals("u1", slot.userID);
        assertEquals(9, slot.mediationAdSlot.extraObjects.size());
        for (Object value : slot.mediationAdSlot.extraObjects.values()) assertEquals("cd", value);

        helper = reward("p", new ExParams().setCustomData(""));
        helper.load();
        idle();
        assertNull(helper.rewardVideoAd.adSlot.userID);
        assertNull(helper.rewardVideoAd.adSlot.mediationAdSlot);
    }

    @Test
    public void bannerWidthOnlyWidensAndANegativeWidthLeavesIt() {
        int px = DensityUtils.dpToPx(activity, 400);
        assertEquals(px, new ExParams().setBannerSize(300, 50).setExpressViewAcceptedDpWidth(400).getBannerSize().width());
        assertEquals(300, new ExParams().setBannerSize(300, 50).setExpressViewAcceptedDpWidth(10).getBannerSize().width());
        assertEquals(300, new ExParams().setBannerSize(300, 50).setExpressViewAcceptedDpWidth(-1).getBannerSize().width());
        assertEquals(px, new ExParams().setExpressViewAcceptedPxWidth(px).getBannerSize().width());
    }
}
