// Stand-in for the XianWan ad-wall SDK (no registry serves it): keeps the context and the app's ids.
package com.xianwan.sdklibrary.helper;

import android.content.Context;

public class XWAdSdk {
    static Context context;
    static String appId;
    static String appSecret;

    public static void init(Context context, String appId, String appSecret) {
        XWAdSdk.context = context.getApplicationContext();
        XWAdSdk.appId = appId;
        XWAdSdk.appSecret = appSecret;
    }
}
