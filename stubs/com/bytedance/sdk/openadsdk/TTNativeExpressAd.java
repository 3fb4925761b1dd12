// Stand-in for the ad network SDK's express (banner) ad: renders a plain placeholder view of the
// slot's size, or fails to render when the slot allows no width.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    public static final int ERROR_RENDER = 107;
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (slot.expressViewWidth <= 0) {
            listener.onRenderFail(null, "express view width is 0", ERROR_RENDER);
            return;
        }
        // A height of 0 is chosen by the ad: a 640x100 banner's proportion.
        float height = slot.expressViewHeight > 0 ? slot.expressViewHeight : slot.expressViewWidth * 100 / 640;
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.expressViewWidth * density), (int) (height * density)));
        listener.onRenderSuccess(view, slot.expressViewWidth, height);
    }
}
