package sdk.core.common.base.util;

import android.content.Context;

/**
 * Keeps the latest encoded reply of the report address in the app's preferences.
 */
public class DataReporter {
    public static final String PREFS = "duot_sdk_report";
    public static final String KEY = "report";

    public static void report(Context context, String body) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, body).apply();
    }
}
