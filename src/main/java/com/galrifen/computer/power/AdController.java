package com.galrifen.computer.power;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The page's JavaScript bridge "adController": gives the launch extras to the page, opens the ad
 * screens with the page's user code and hands the reward state back to the page.
 */
public class AdController {
    public static final String USER_CODE = "user_code";
    private final MainActivity activity;
    private String adState;
    private String code;
    private String tradeId;

    public AdController(MainActivity activity) {
        this.activity = activity;
        DataTransmission.getInstance().setAdController(this);
    }

    @JavascriptInterface
    public String getAdState() {
        return adState;
    }

    public void setAdState(String adState) {
        this.adState = adState;
    }

    @JavascriptInterface
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @JavascriptInterface
    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    @JavascriptInterface
    public void showRewardVideo(String userCode) {
        open(RewardVideoActivity.class, userCode);
    }

    @JavascriptInterface
    public void showXianWanAdvert(String userCode) {
        open(XianWanAdvertActivity.class, userCode);
    }

    @JavascriptInterface
    public void showXswAdvert(String userCode) {
        open(XswAdvertActivity.class, userCode);
    }

    private void open(Class<?> screen, String userCode) {
        activity.startActivity(new Intent(activity, screen).putExtra(USER_CODE, userCode));
    }

    /** The reward state from DataTransmission, handed back to the page on the main thread. */
    public void onAdStateReceived(String state) {
        activity.runOnUiThread(() -> activity.callAndCallBackFunction(state));
    }
}
