/*
 * Acts as a short-lived launcher for the XSW ad screen. onCreate shows a loading status, reads the
 * user_code extra, passes it to XSWManager.open, and then finishes at once.
 */
package com.galrifen.computer.power;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flashgame.xswsdk.XSWManager;

public class XswAdvertActivity extends AppCompatActivity {

    private static final String TAG = "XswAdvertActivity";

    private LinearLayout loadAdOnlyView;
    private TextView loadAdOnlyStatusTextView;

    // 配置广告样式
    private String adViewState = "0";

    // 广告底价
    private String adPriceValue = "0";

    // 订单号
    private String tradeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_and_show_advert);
        loadAdOnlyView = findViewById(R.id.load_and_show_advert_only);
        loadAdOnlyStatusTextView = findViewById(R.id.load_and_show_advert_status);

        loadAdOnlyView.setVisibility(View.VISIBLE);

        showStatus("正在加载中...");

        // This may be null if the intent lacks "user_code"; it is passed on unchanged.
        String userId = getIntent().getStringExtra("user_code");

        loadXswAd(userId);

    }

    private void loadXswAd(String userId) {

        XSWManager.open(this, userId);
        // Finishing straight after open keeps this screen out of the back stack.
        this.finish();
    }


    private void showStatus(String showStr) {
        Log.i(TAG, showStr);
        StringBuilder sb = new StringBuilder(loadAdOnlyStatusTextView.getText()).append("\n" + showStr);
        loadAdOnlyStatusTextView.setText(sb.toString());
    }
}
