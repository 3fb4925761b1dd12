package com.evsarel.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evsarel.sdk.duotsdk.DUOTSDK;
import com.evsarel.sdk.duotsdk.ExParams;

import adsdk.internal.ads.base.AdTypes;
import adsdk.internal.ads.base.BaseAdHelper;

public class GromoreSplashAdHelper extends BaseAdHelper {
    public long timeout;
    public TTSplashAd splashAd;

    public GromoreSplashAdHelper(Activity activity, String codeId, ExParams exParams, AdTypes.Listener listener,
                                 AdTypes.CloseListener closeListener, long timeout) {
        super(activity, codeId, exParams, listener, closeListener);
        this.timeout = timeout;
    }

    @Override
    public void load() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                loadError(code + "", message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    loadError("ylj(-1)", "请求不到广告对象");
                    return;
                }
                splashAd = ad;
                requestCallback((container, result) -> showSplash(container, (DUOTSDK.SplashAdCallback) result));
            }
        }, (int) timeout);
    }

    public final void showSplash(ViewGroup container, DUOTSDK.SplashAdCallback callback) {
        if (container == null || activity.isFinishing()) {
            showError("ylj(-2)", "广告容器不可用");
            return;
        }
        splashAd.setSplashInteractionListener(new TTSplashAd.SplashAdInteractionListener() {
            @Override
            public void onAdSkip() {
                if (callback != null) callback.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                if (callback != null) callback.onAdTimeOver();
            }
        });
        container.removeAllViews();
        container.addView(splashAd.getSplashView());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // A destroyed screen hears no more skip or time-over.
        if (splashAd != null) splashAd.setSplashInteractionListener(null);
    }
}
