/*
 * Initializes four third-party SDKs with app IDs and secrets in the application's onCreate, which
 * runs once per process before any activity is created. This includes the ad SDK that both
 * activities use to load ads.
 */
package com.galrifen.computer.power;

import android.app.Application;
import android.content.Context;

import com.evsarel.sdk.duotsdk.DUOTSDK;
import com.flashgame.xswsdk.XSWManager;
import com.flashgame.xswsdk.XswConfig;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The ad SDK is set up here because MainActivity's banner and RewardVideoActivity's
        // rewarded video both rely on it.
        DUOTSDK.init(this, "YOUR_DUOT_APP_ID", "YOUR_DUOT_DID", "demo-xiaomi");
        SpeechVoiceSdk.init(this,new VoiceConfig.Builder()
                .appId("YOUR_SPEECH_APP_ID")
                .appSecret("YOUR_SPEECH_APP_SECRET")
                .debug(false)
                .build()
        );

        XWAdSdk.init(this,"YOUR_XIANWAN_APP_ID","YOUR_XIANWAN_APP_SECRET");
        XSWManager.setConfig(new XswConfig("YOUR_XSW_APP_ID","YOUR_XSW_APP_KEY"));
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Adds nothing beyond the framework's default base-context setup.
        super.attachBaseContext(base);
    }
}
