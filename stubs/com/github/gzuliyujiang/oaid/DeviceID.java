// Stand-in for the device identifier library: hands on the device's ANDROID_ID as its OAID.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            getter.onOAIDGetError(new IllegalStateException("the device has no id"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
