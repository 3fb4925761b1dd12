/*
 * Acts as a short-lived launcher for the XianWan ad page. onCreate shows a loading status, reads
 * the user_code extra, and asks DeviceID for the OAID asynchronously. On success it opens the page
 * with the user code and OAID. On error it opens nothing. Both paths finish the activity.
 */
package com.galrifen.computer.power;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

public class XianWanAdvertActivity extends AppCompatActivity {

    private static final String TAG = "XianWanAdvertActivity";

    private LinearLayout loadAdOnlyView;
    private TextView loadAdOnlyStatusTextView;

    // 配置广告样式
    private String adViewState = "0";

    // 广告底价
    private String adPriceValue = "0";

    // 订单号
    private String tradeId = "";

    // 广告位代码
    private final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_and_show_advert);
        loadAdOnlyView = findViewById(R.id.load_and_show_advert_only);
        loadAdOnlyStatusTextView = findViewById(R.id.load_and_show_advert_status);

        loadAdOnlyView.setVisibility(View.VISIBLE);

        showStatus("正在加载中...");

        // May be null when the launching intent has no "user_code" extra; the value is handed to
        // the page builder unchanged.
        String userCode = getIntent().getStringExtra("user_code");

        loadAndShowAd(userCode);

    }

    private void loadAndShowAd(String userCode) {
        DeviceID.getOAID(this, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                // The retrieved OAID goes into cnOAID, while msaOAID is set to an empty string.
                XWADPage.jumpToAD(new XWADPageConfig.Builder(userCode)
                        .pageType(0)
                        .actionBarBgColor("#FF5200")
                        .actionBarTitleColor("#ffffff")
                        .msaOAID("")
                        .cnOAID(result)
                        .build()
                );
                // Finishing right after the jump keeps this loading screen out of the back stack.
                XianWanAdvertActivity.this.finish();
            }

            @Override
            public void onOAIDGetError(Exception error) {
                XianWanAdvertActivity.this.finish();
            }
        });
    }

    private void showStatus(String showStr) {
        Log.i(TAG, showStr);
        // Appends a newline and the message to the existing text, so starting from empty text it
        // shows "\n正在加载中...".
        StringBuilder sb = new StringBuilder(loadAdOnlyStatusTextView.getText()).append("\n" + showStr);
        loadAdOnlyStatusTextView.setText(sb.toString());
    }
}
