// Stand-in for the ad network SDK's ad loader: a request with an empty code id fails, any other
// gets a stand-in ad, each answered on the main thread as the network's answer would be.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {
    public static final int ERROR_CODE_ID = 40006;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, timeout)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError,
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot))));
    }

    /**
     * Decides only from the code id, with none of the network request the SDK makes. It answers on
     * a later main-looper turn, so no callback arrives until the looper runs.
     */
    private void answer(AdSlot slot, BiConsumer<Integer, String> onError, Runnable onLoad) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                onError.accept(ERROR_CODE_ID, "code id is empty");
            } else {
                onLoad.run();
            }
        });
    }
}
