// Stand-in for the ad network SDK's reward video ad: once shown, it plays through and reports
// show, video complete, reward arrived and close on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private final MediationManager mediationManager = new MediationManager();

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();

        void onVideoComplete();
    }

    /** Its mediation resources; destroying them stops the ad's reports. */
    public class MediationManager {
        public void destroy() {
            listener = null;
        }
    }

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardArrived(true, 0, new Bundle());
            l.onAdClose();
        });
    }
}
