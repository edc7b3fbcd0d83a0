// Stand-in for Splunk MINT's Mint (library not served here): crash reporting is a remote service,
// so starting a session does nothing here.
package com.splunk.mint;

import android.app.Application;

public class Mint {

    /** Would start crash reporting for the app under apiKey; there is no reporting service here. */
    public static void initAndStartSession(Application application, String apiKey) {
        // No crash reporting service in this build.
    }
}
