package sdk.core.common.base.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "DUOTSDK";
    /** Switched by DUOTSDK.setDebug. */
    public static boolean debug;

    public static void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }
}
