/*
 * Checks that the device's push token ends up in the signed-in user's record on the test backend,
 * and that the app keeps it locally only when the server accepts it. Each test starts a fresh
 * backend and resets the token that the shadowed FirebaseInstanceId returns. The test then
 * triggers one of three routes: the registration intent service started by sign-in, the messaging
 * handler's onNewToken, or the instance-ID listener's onTokenRefresh. After each route it reads
 * the user's stored device_token and the app's preferences. Most steps end with Harness.settle so
 * that queued work has finished before anything is asserted.
 */
package com.app.triad.tclpromoter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.triad.tclpromoter.FCMMessageHandler;
import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.firebase.MyInstanceIDListenerService;
import com.app.triad.tclpromoter.firebase.RegistrationIntentService;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import backend.Backend;

/**
 * The push token reaches /api/update_token from the three places that hand it on, and the
 * stand-in stores it as the user's device_token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.firebase.iid", shadows = PushTokenTest.GoogleToken.class)
public class PushTokenTest {
    private Backend backend;

    /** Stand-in for Google's token service (not reachable here): FirebaseInstanceId gives this token. */
    @Implements(FirebaseInstanceId.class)
    public static class GoogleToken {
        /**
         * Static so that the test and the shadow instance Robolectric creates read the same value;
         * a test changes it before triggering a refresh.
         */
        static String token;

        @Implementation
        protected String getToken() {
            return token;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
        // Reset on every run, because a static field keeps the previous test's value within the
        // same JVM.
        GoogleToken.token = "fcm-token-1";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pushTokenIsRegisteredAndRefreshed() throws Exception {
        Harness.signIn();
        // Sign-in is expected to have started RegistrationIntentService; getNextStartedService
        // takes that intent off the application's queue so it can be run by hand.
        runRegistration(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("fcm-token-1", deviceToken());
        assertEquals("true", PreferenceConfigration.getPreference("sentTokenToServer"));

        // The onNewToken route should update both the server and the local FCMToken preference.
        newToken("fcm-token-2");
        assertEquals("fcm-token-2", deviceToken());
        assertEquals("fcm-token-2", PreferenceConfigration.getPreference("FCMToken"));

        // The new value must be in place before the refresh, since registration reads it through
        // the shadowed getToken.
        GoogleToken.token = "fcm-token-3";
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        // onTokenRefresh is expected to start the registration service again, so the next started
        // service is that intent.
        runRegistration(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("fcm-token-3", deviceToken());
    }

    @Test
    public void tokenIsKeptOnlyWhenTheServerTakesIt() throws Exception {
        newToken("before-sign-in");
        // Before sign-in the handler sends nothing: backend.last returns null because no request
        // to update_token was made.
        assertNull(backend.last("/api/update_token"));

        Harness.signIn();
        runRegistration(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The promoter signs in on another phone: this phone's session is no longer valid.
        backend.store.find("users", "uniquecode", "UC1001").addProperty("token", "other-phone");
        // The request still reaches the server, as the next assertion shows, but the session token
        // no longer matches, so the server refuses it.
        newToken("fcm-token-2");
        assertEquals("fcm-token-2", backend.last("/api/update_token").get("device_token"));
        // After the refusal the preference and the stored device_token both keep the value from
        // the earlier registration.
        assertEquals("fcm-token-1", PreferenceConfigration.getPreference("FCMToken"));
        assertEquals("fcm-token-1", deviceToken());
    }

    /**
     * Builds the handler service fresh and calls onNewToken directly, then settles so the server
     * call completes before callers assert.
     */
    private static void newToken(String token) {
        Robolectric.buildService(FCMMessageHandler.class).create().get().onNewToken(token);
        Harness.settle();
    }

    private static void runRegistration(Intent started) {
        // Fails fast if sign-in or a refresh started some other service instead of
        // RegistrationIntentService.
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the intent service's work on the test thread rather than on a worker
        // thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        Harness.settle();
    }

    private String deviceToken() {
        // Reads the record with uniquecode UC1001, the same record the second test edits to end
        // the session.
        com.google.gson.JsonObject u = backend.store.find("users", "uniquecode", "UC1001");
        // Returns null while the server has never stored a token for the user.
        return u.has("device_token") ? u.get("device_token").getAsString() : null;
    }
}
