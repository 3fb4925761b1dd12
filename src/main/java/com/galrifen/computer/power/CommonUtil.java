package com.galrifen.computer.power;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {
    public static final int PERMISSION_REQUEST_CODE = 200;

    /** The permissions that the app's manifest requests. */
    public static String[] allPermissionInManifest(Context context) {
        try {
            String[] permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return permissions == null ? new String[0] : permissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    /**
     * Asks for the permissions not granted yet and returns how many it asked for; the answer comes
     * to the activity's onRequestPermissionsResult.
     */
    public static int requestPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
        return missing.size();
    }
}
