/*
 * Loads and shows one rewarded video ad, then reports whether a reward was earned through the
 * DataTransmission singleton and finishes. The ad status is "0" at first and is set to "1" when
 * the reward or video-complete callback fires. onAdClosed publishes it and resets it, and it is
 * reached on close, on load failure and on show failure. The user_code extra is passed on as the
 * ad's user id.
 */
package com.galrifen.computer.power;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evsarel.sdk.duotsdk.DUOTSDK;
import com.evsarel.sdk.duotsdk.ExParams;

public class RewardVideoActivity extends AppCompatActivity {
    private static final String TAG = RewardVideoActivity.class.getSimpleName();

    private LinearLayout loadAdOnlyView;
    private TextView loadAdOnlyStatusTextView;
    /**
     * "1" means the reward was earned; it is read and reset only in onAdClosed.
     */
    private String adViewState = "0";
    private String tradeId="";
    private final String PLACEMENT_ID = "YOUR_REWARD_PLACEMENT_ID";

    private ADLifeCycleEmptyImpl adLifeCycleEmpty = new ADLifeCycleEmptyImpl() {
        @Override
        public void onLoadSuccess() {
            Log.e(TAG, "onLoadSuccess: 广告加载完毕");
        }

        @Override
        public void onLoadFailed(String errorCode, String errorMsg) {
            Log.e(TAG, "onLoadFailed: " + String.format("广告加载失败, errorCode : %s, errorMsg : %s", errorCode, errorMsg));
            // 没有广告可看：交回未得奖励的状态并关闭
            onAdClosed();
        }

        @Override
        public void onShowFailed(String errorCode, String errorMsg) {
            Log.e(TAG, "onShowFailed: " + String.format("广告展示失败, errorCode : %s, errorMsg : %s", errorCode, errorMsg));
            onAdClosed();
        }

        @Override
        public void onAdClosed() {
            // Failure paths also arrive here, so they publish "0" unless a reward callback has
            // already fired.
            DataTransmission.getInstance().setAdState(adViewState);
            adViewState ="0";
            finish();
        }
    };

    DUOTSDK.RewardVideoAdCallback rewardVideoAdCallback = new DUOTSDK.RewardVideoAdCallback() {
        @Override
        public void onADShow() {
            Log.e(TAG, "onADShow: ");
        }

        @Override
        public void onVideoComplete() {
            Log.e(TAG, "onVideoComplete: ");
            // Setting "1" on either completion or reward means one of them is enough to count as
            // rewarded.
            adViewState="1";
        }

        @Override
        public void onReward() {
            Log.e(TAG, "onReward: ");
            adViewState="1";
        }

        @Override
        public void onSkip() {
            Log.e(TAG, "onSkip: ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        loadAdOnlyView = findViewById(R.id.reward_load_ad_only);
        loadAdOnlyStatusTextView = findViewById(R.id.reward_load_ad_status);
        loadAdOnlyView.setVisibility(View.VISIBLE);

        showStatus("广告展正在加载中...");

        //竖屏启动
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing extra gives a null user id.
        String userCode = getIntent().getStringExtra("user_code");
        DUOTSDK.createRewardVideoAdLoader().setADLifeCycle(adLifeCycleEmpty)
                .loadAndShowRewardVideoAd(this, PLACEMENT_ID, new ExParams().setCustomData("").setUserId(userCode), rewardVideoAdCallback);
    }

    private void showStatus(String status) {
        Log.i(TAG, status);
        // Each status is appended on a new line under the existing text rather than replacing it.
        loadAdOnlyStatusTextView.setText(new StringBuilder(loadAdOnlyStatusTextView.getText()).append("\n" + status).toString());
    }
}
