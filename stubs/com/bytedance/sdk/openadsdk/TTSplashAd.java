// Stand-in for the ad network SDK's splash ad: a plain placeholder view that reports skip when
// clicked, or time-over once the timeout has passed since the ad came.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private SplashAdInteractionListener listener;
    private final Runnable timeOver = () -> {
        if (listener != null) listener.onAdTimeOver();
    };

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, int timeout) {
        view = new TextView(context);
        view.setText("AD · Skip");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        view.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            if (listener != null) listener.onAdSkip();
        });
        handler.postDelayed(timeOver, timeout);
    }

    public void setSplashInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
