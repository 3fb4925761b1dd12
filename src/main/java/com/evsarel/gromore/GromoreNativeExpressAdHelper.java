package com.evsarel.gromore;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evsarel.sdk.duotsdk.ExParams;

import java.util.List;

import adsdk.internal.ads.base.AdTypes;
import adsdk.internal.ads.base.BaseAdHelper;
import adsdk.internal.ads.base.util.DensityUtils;

/**
 * Banner: an express ad of the size that ExParams allows, rendered into the container.
 */
public class GromoreNativeExpressAdHelper extends BaseAdHelper {
    public TTNativeExpressAd expressAd;

    public GromoreNativeExpressAdHelper(Activity activity, String codeId, ExParams exParams,
                                        AdTypes.Listener listener, AdTypes.CloseListener closeListener) {
        super(activity, codeId, exParams, listener, closeListener);
    }

    @Override
    public void load() {
        Rect size = exParams != null ? exParams.getBannerSize() : new Rect();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setExpressViewAcceptedSize(DensityUtils.pxToDp(activity, size.width()), DensityUtils.pxToDp(activity, size.height()))
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                loadError(code + "", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    loadError("ylj(-1)", "请求不到广告对象");
                    return;
                }
                expressAd = ads.get(0);
                requestCallback((container, result) -> render(container));
            }
        });
    }

    public final void render(ViewGroup container) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                showError(code + "", msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.removeAllViews();
                container.addView(view);
                if (showListener != null) showListener.onShowSuccess();
            }
        });
        expressAd.render();
    }
}
