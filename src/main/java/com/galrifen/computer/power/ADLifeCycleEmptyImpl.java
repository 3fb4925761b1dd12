package com.galrifen.computer.power;

import com.evsarel.sdk.duotsdk.DUOTSDK;

/**
 * Empty ad lifecycle, for callers to override what they need.
 */
public class ADLifeCycleEmptyImpl implements DUOTSDK.ADLifeCycle {
    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailed(String errorCode, String errorMsg) {
    }

    @Override
    public void onShowSuccess() {
    }

    @Override
    public void onShowFailed(String errorCode, String errorMsg) {
    }

    @Override
    public void onAdClosed() {
    }
}
