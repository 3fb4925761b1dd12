package adsdk.internal.ads.base;

/**
 * The listeners through which an ad helper reports what happens to its ad.
 */
public class AdTypes {
    public interface Listener {
        void onLoadSuccess();

        void onLoadFailed(String errorCode, String errorMsg);

        void onShowSuccess();

        void onShowFailed(String errorCode, String errorMsg);
    }

    public interface CloseListener {
        void onAdClosed();
    }
}
