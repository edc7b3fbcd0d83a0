/*
 * Application subclass that sets up process-wide services before any activity starts. It stores
 * the application context for MainActivity, initializes Firebase, the com.firebase.client context
 * and Mint crash reporting, then sets Remote Config defaults for forced updates and starts a
 * fetch. MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.app.triad.tclpromoter.activities;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.firebase.client.Firebase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.splunk.mint.Mint;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first and outside the try blocks, so the static context exists even if a
        // later initialization step throws.
        MainActivity.applicationContext = getApplicationContext();
        // An exception from any of these three calls skips the ones after it and is ignored, but
        // the Remote Config block below still runs.
        try {
            /**Firebase initialization*/
            FirebaseApp.initializeApp(getApplicationContext());

            /**Firebase Config*/
            Firebase.setAndroidContext(getApplicationContext());

            /**CrashReport initialize*/
            Mint.initAndStartSession(App.this, "MINT_API_KEY");
        } catch (Exception e) {
        }
        /**Remote Config Integration*/
        try {
            final FirebaseRemoteConfig rcc  = FirebaseRemoteConfig.getInstance();
            Map<String,Object> defaultsMap = new HashMap<String, Object>();
            // These defaults apply until fetched values are activated; the current-version default
            // comes from UtilityMethods.getVersionCode for this context.
            defaultsMap.put("force_update_required",true);
            defaultsMap.put("force_update_current_version", UtilityMethods.getVersionCode(getApplicationContext()));
            defaultsMap.put("force_update_store_url","https://play.google.com/store/apps/details?id=com.app.triad.tclpromoter");
            rcc.setDefaultsAsync(defaultsMap);

            // fetch(60) accepts a cached result up to 60 seconds old; fetchAndActivate, which
            // makes fetched values active, is called only after a successful fetch.
            rcc.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        rcc.fetchAndActivate();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context, so it is installed right after super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
