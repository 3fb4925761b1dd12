package sdk.core.common.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getPhoneModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** The first non-loopback IPv4 address of the device, or "" when it has none. */
    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void writeFile(String dir, String fileName, String content, String charset) {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream os = new FileOutputStream(new File(folder, fileName))) {
            os.write(content.getBytes(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
