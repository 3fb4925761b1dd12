package adsdk.internal.ads.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.evsarel.sdk.duotsdk.ExParams;

/**
 * Base of the ad network adapters: keeps the request, reports load and show results to the
 * listener, and hears when its own activity is destroyed.
 */
public abstract class BaseAdHelper implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public String placementId;
    public ExParams exParams;
    public AdTypes.Listener showListener;
    public AdTypes.CloseListener closeListener;
    /** Where the ad is shown, and the caller's callback; the loader sets both before load(). */
    public ViewGroup container;
    public Object adCallback;

    public interface RequestCallback {
        void onRequest(ViewGroup container, Object callback);
    }

    public BaseAdHelper(Activity activity, String placementId, ExParams exParams,
                        AdTypes.Listener listener, AdTypes.CloseListener closeListener) {
        this.activity = activity;
        this.placementId = placementId;
        this.exParams = exParams;
        this.showListener = listener;
        this.closeListener = closeListener;
        // Registered on the activity itself, so only its own lifecycle is reported.
        activity.registerActivityLifecycleCallbacks(this);
    }

    public abstract void load();

    public void loadError(String errorCode, String errorMsg) {
        if (showListener != null) showListener.onLoadFailed(errorCode, errorMsg);
    }

    public void showError(String errorCode, String errorMsg) {
        if (showListener != null) showListener.onShowFailed(errorCode, errorMsg);
    }

    /**
     * Reports the load as done and hands the container and the caller's callback over for the show.
     */
    public void requestCallback(RequestCallback callback) {
        if (showListener != null) showListener.onLoadSuccess();
        callback.onRequest(container, adCallback);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activity.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
