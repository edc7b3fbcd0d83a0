package com.app.triad.tclpromoter.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the version published in Firebase Remote Config with this build and asks the listener
 * to prompt for an update when the published one is newer.
 *
 * Keys and defaults are the ones App sets: force_update_required (true),
 * force_update_current_version (this build's version code) and force_update_store_url (the Play
 * Store page). When Remote Config is not available (FirebaseApp not initialised) the same
 * defaults are used, so no update is asked for.
 *
 * Usage: ForceUpdateChecker.with(context).onUpdateNeeded(listener).check();
 */
public class ForceUpdateChecker {

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        long appVersion = getAppVersionCode();

        // Defaults, identical to the ones App registers with Remote Config.
        boolean updateRequired = true;
        long requiredVersion = appVersion;
        String updateUrl = "https://play.google.com/store/apps/details?id=com.app.triad.tclpromoter";

        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            updateRequired = remoteConfig.getBoolean(KEY_UPDATE_REQUIRED);
            requiredVersion = remoteConfig.getLong(KEY_CURRENT_VERSION);
            updateUrl = remoteConfig.getString(KEY_UPDATE_URL);
        } catch (IllegalStateException e) {
            // FirebaseApp is not initialised; keep the defaults.
        }

        if (updateRequired && requiredVersion > appVersion && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded(updateUrl);
        }
    }

    private long getAppVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
