// Stand-in for the speech ad SDK's entry point: keeps the context and the settings.
package com.xlx.speech.voicereadsdk.entrance;

import android.content.Context;

import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

public class SpeechVoiceSdk {
    static Context context;
    static VoiceConfig config;

    public static void init(Context context, VoiceConfig config) {
        SpeechVoiceSdk.context = context.getApplicationContext();
        SpeechVoiceSdk.config = config;
    }
}
