// Stand-in for the XSW SDK: keeps the settings and opens the XSW page (a view intent in a new task)
// for a user.
package com.flashgame.xswsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class XSWManager {
    public static final String PAGE = "xsw://open";
    private static XswConfig config;

    public static void setConfig(XswConfig config) {
        XSWManager.config = config;
    }

    public static void open(Context context, String userId) {
        Uri uri = Uri.parse(PAGE).buildUpon()
                .appendQueryParameter("appid", config.appId)
                .appendQueryParameter("userid", userId)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
