// Stand-in for the XianWan ad-wall page: opens the page (a view intent in a new task) from the
// context kept by XWAdSdk.init, carrying the page settings.
package com.xianwan.sdklibrary.helper;

import android.content.Intent;
import android.net.Uri;

public class XWADPage {
    public static final String PAGE = "xianwan://adwall";

    public static void jumpToAD(XWADPageConfig config) {
        Uri uri = Uri.parse(PAGE).buildUpon()
                .appendQueryParameter("appid", XWAdSdk.appId)
                .appendQueryParameter("userid", config.userId)
                .appendQueryParameter("pagetype", String.valueOf(config.pageType))
                .appendQueryParameter("barcolor", config.actionBarBgColor)
                .appendQueryParameter("titlecolor", config.actionBarTitleColor)
                .appendQueryParameter("msaoaid", config.msaOAID)
                .appendQueryParameter("cnoaid", config.cnOAID)
                .build();
        XWAdSdk.context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
