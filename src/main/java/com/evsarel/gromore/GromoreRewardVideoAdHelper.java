/*
 * Loads and shows one rewarded video through the bytedance ad SDK for a given code id. load()
 * builds an AdSlot from the activity orientation and optional ExParams, installs fresh listeners,
 * then requests the ad. The load listener keeps the first ad delivered, obtains a caller callback
 * via requestCallback and shows the video at once. Playback events then flow through
 * interactionListener to the show, close and reward callbacks. The ad object is shared by loading,
 * showing and onActivityDestroyed, which releases its mediation manager.
 */
package com.evsarel.gromore;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.evsarel.sdk.duotsdk.DUOTSDK;
import com.evsarel.sdk.duotsdk.ExParams;

import adsdk.internal.ads.base.AdTypes;
import adsdk.internal.ads.base.BaseAdHelper;

public class GromoreRewardVideoAdHelper extends BaseAdHelper {
    public String codeId;
    /**
     * Set by the first ad that reaches the load listener; while it is non-null, later load
     * deliveries are ignored.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Target for show, reward, skip and complete events; it stays null until requestCallback has
     * answered.
     */
    public DUOTSDK.RewardVideoAdCallback rewardCallback;
    public TTAdNative.RewardVideoAdListener rewardVideoAdListener;
    public TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    public GromoreRewardVideoAdHelper(Activity activity,
                                      String codeId,
                                      ExParams exParams,
                                      AdTypes.Listener listener,
                                      AdTypes.CloseListener closeListener) {
        super(activity, codeId, exParams, listener, closeListener);
        this.codeId = codeId;
    }


    @Override
    public void load() {
        loadAd();
    }

    /**
     * Without a loaded ad this reports an error instead of showing; the interaction listener is
     * attached before showRewardVideoAd so playback events reach it.
     */
    public final void showRewardVideo() {
        if (rewardVideoAd == null) {
            super.showError("ylj(-2)", "请先加载广告");
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(interactionListener);
        rewardVideoAd.showRewardVideoAd(activity);
    }


    public final void initListeners() {
        // 侦听广告reward 视频加载后的事件
        rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The numeric SDK code is turned into a string for loadError.
                loadError(code + "", message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                handleAdLoaded(ad);
            }


            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                handleAdLoaded(ad);
            }

            // Both the load callback and the cached callback land here, so whichever arrives first
            // stores the ad and the other returns at the first check.
            public void handleAdLoaded(TTRewardVideoAd ad) {
                if (rewardVideoAd != null) {
                    return;
                }
                rewardVideoAd = ad;
                // A null ad from the SDK is reported as a load error rather than shown.
                if (rewardVideoAd == null) {
                    loadError("ylj(-1)", "请求不到广告对象");
                    return;
                }

                requestCallback((container, result) -> {
                    // A null result is swapped for a callback that ignores every event, keeping a
                    // single callback type for the listeners below.
                    rewardCallback = result == null ? new DUOTSDK.RewardVideoAdCallback() {
                        @Override
                        public void onADShow() {
                        }

                        @Override
                        public void onReward() {
                        }

                        @Override
                        public void onSkip() {
                        }

                        @Override
                        public void onVideoComplete() {
                        }
                    } : (DUOTSDK.RewardVideoAdCallback) result;
                    // Showing starts right after the callback is chosen, with no separate call
                    // from the caller.
                    showRewardVideo();
                });
            }
        };
        // 侦听广告reward 视频展示后的事件
        interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {


            @Override
            public void onAdShow() {
                if (showListener != null) {
                    showListener.onShowSuccess();
                }
                if (rewardCallback != null)
                    rewardCallback.onADShow();
            }

            @Override
            public void onAdVideoBarClick() {
            }

            // Closing only notifies closeListener; rewardVideoAd stays set.
            @Override
            public void onAdClose() {
                if (closeListener != null) {
                    closeListener.onAdClosed();
                }
            }

            @Override
            public void onVideoError() {
                showError("ylj(-2)", "reward onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Only a reward that passed verification is handed on.
                if (isRewardValid && rewardCallback != null)
                    rewardCallback.onReward();
            }

            @Override
            public void onSkippedVideo() {
                if (rewardCallback != null)
                    rewardCallback.onSkip();
            }

            @Override
            public void onVideoComplete() {
                if (rewardCallback != null)
                    rewardCallback.onVideoComplete();
            }
        };
    }


    public void loadAd() {
        //创建广告请求参数AdSlot
        int orientation = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(orientation);
        if (exParams != null) {
            if (!TextUtils.isEmpty(exParams.userId))
                builder.setUserID(exParams.userId);
            if (!TextUtils.isEmpty(exParams.customData)) {
                // The same customData string is passed as an extra object under each of these nine
                // network keys, so every listed network receives it.
                String[] networkKeys = {"gdt",
                        "pangle",
                        "admob",
                        "mintegral",
                        "unity",
                        "baidu",
                        "ks",
                        "sigmob",
                        "klevin"};
                MediationAdSlot.Builder mediationBuilder = new MediationAdSlot.Builder();
                for (String networkKey : networkKeys) {
                    mediationBuilder.setExtraObject(networkKey, exParams.customData);
                }
                builder.setMediationAdSlot(mediationBuilder.build());
            }
        }

        final AdSlot adSlot = builder.build();


        //创建广告请求管理器AdNative
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

        //请求广告
        initListeners();
        // initListeners runs just before this call because the listener field passed here is
        // created there; each load gets new listener objects.
        adNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The base class is told first, then the mediation manager of a loaded ad is destroyed;
        // with no ad nothing more happens.
        super.onActivityDestroyed(activity);
        if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
            rewardVideoAd.getMediationManager().destroy();
        }
    }
}
