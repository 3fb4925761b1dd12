package com.evsarel.sdk.duotsdk;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.evsarel.gromore.GromoreNativeExpressAdHelper;
import com.evsarel.gromore.GromoreRewardVideoAdHelper;
import com.evsarel.gromore.GromoreSplashAdHelper;

import adsdk.internal.ads.base.AdTypes;
import adsdk.internal.ads.base.BaseAdHelper;
import crashreport.CrashHandler;
import sdk.core.common.base.util.Logger;

/**
 * Entry point of the DUOT SDK: keeps the application and creates the ad loaders.
 */
public class DUOTSDK {
    private static Application application;

    public static void init(Application app, String appId, String did, String channel) {
        application = app;
        CrashHandler.getInstance(app).uploadCrashLogs();
    }

    public static Application getApplication() {
        return application;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static SplashLoader createSplashLoader() {
        return new SplashLoader();
    }

    public static NativeExpressAdLoader createNativeExpressAdLoader() {
        return new NativeExpressAdLoader();
    }

    public static RewardVideoAdLoader createRewardVideoAdLoader() {
        return new RewardVideoAdLoader();
    }

    /**
     * What happens to an ad: it is both the load/show listener and the close listener of the helper.
     */
    public interface ADLifeCycle extends AdTypes.Listener, AdTypes.CloseListener {
    }

    public interface SplashAdCallback {
        void onAdTimeOver();

        void onAdSkip();
    }

    public interface RewardVideoAdCallback {
        void onADShow();

        void onReward();

        void onSkip();

        void onVideoComplete();
    }

    @SuppressWarnings("unchecked")
    public abstract static class AdLoader<T extends AdLoader<T>> {
        protected ADLifeCycle lifeCycle;

        public T setADLifeCycle(ADLifeCycle lifeCycle) {
            this.lifeCycle = lifeCycle;
            return (T) this;
        }

        protected void start(BaseAdHelper helper, ViewGroup container, Object callback) {
            helper.container = container;
            helper.adCallback = callback;
            helper.load();
        }
    }

    public static class SplashLoader extends AdLoader<SplashLoader> {
        public void loadAndShowSplashAd(Activity activity, String placementId, ViewGroup container,
                                        SplashAdCallback callback, long timeout) {
            start(new GromoreSplashAdHelper(activity, placementId, null, lifeCycle, lifeCycle, timeout), container, callback);
        }
    }

    public static class NativeExpressAdLoader extends AdLoader<NativeExpressAdLoader> {
        public void loadAndShowNativeExpressAd(Activity activity, String placementId, ViewGroup container, ExParams exParams) {
            start(new GromoreNativeExpressAdHelper(activity, placementId, exParams, lifeCycle, lifeCycle), container, null);
        }
    }

    public static class RewardVideoAdLoader extends AdLoader<RewardVideoAdLoader> {
        public void loadAndShowRewardVideoAd(Activity activity, String placementId, ExParams exParams,
                                             RewardVideoAdCallback callback) {
            start(new GromoreRewardVideoAdHelper(activity, placementId, exParams, lifeCycle, lifeCycle), null, callback);
        }
    }
}
