package com.app.triad.tclpromoter.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.Locale;

/**
 * One fact about the device or this app per index, as "Label : value".
 * Indices 0 to 19 make up the full description ("Type : All", sent at login); 12 to 19 are the
 * short one ("Type : Limited", sent as "device" with every request). Any other index gives "".
 */
public class DeviceInnfo {

    public static String getDeviceInfo(Context context, int index) {
        switch (index) {
            case 0:
                return "Board : " + Build.BOARD;
            case 1:
                return "Bootloader : " + Build.BOOTLOADER;
            case 2:
                return "Hardware : " + Build.HARDWARE;
            case 3:
                return "Device : " + Build.DEVICE;
            case 4:
                return "Product : " + Build.PRODUCT;
            case 5:
                return "Build ID : " + Build.ID;
            case 6:
                return "Display : " + Build.DISPLAY;
            case 7:
                return "Fingerprint : " + Build.FINGERPRINT;
            case 8:
                return "Host : " + Build.HOST;
            case 9:
                return "Kernel : " + System.getProperty("os.version");
            case 10:
                return "Density : " + context.getResources().getDisplayMetrics().densityDpi + " dpi";
            case 11:
                return "Language : " + Locale.getDefault().toString();
            case 12:
                return "Brand : " + Build.BRAND;
            case 13:
                return "Manufacturer : " + Build.MANUFACTURER;
            case 14:
                return "Model : " + Build.MODEL;
            case 15:
                return "Android Version : " + Build.VERSION.RELEASE;
            case 16:
                return "SDK : " + Build.VERSION.SDK_INT;
            case 17:
                return "App Version : " + packageInfoValue(context, false);
            case 18:
                return "App Version Code : " + packageInfoValue(context, true);
            case 19:
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                return "Screen : " + metrics.widthPixels + "x" + metrics.heightPixels;
            default:
                return "";
        }
    }

    /** This app's version name, or its version code when code is true; "" if it cannot be read. */
    private static String packageInfoValue(Context context, boolean code) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return code ? String.valueOf(PackageInfoCompat.getLongVersionCode(info)) : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
