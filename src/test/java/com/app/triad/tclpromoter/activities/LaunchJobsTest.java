/*
 * Launches the app with a stored id and password and checks each answer of the silent login. A
 * valid login lands on the main screen. A changed password returns to sign-in with a toast. A
 * blocked or restart state shows its dialog, and an offline launch shows refresh and close
 * buttons. Each test edits the backend's user record before launching, so the id stored in setUp
 * must match the username those edits look up.
 */
package com.app.triad.tclpromoter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The launch with a stored user, and each answer of the silent login. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A backend is started before every test and stopped in tearDown, so each test works
        // against its own started backend.
        backend = Harness.startBackend();
        // The id must equal the username "P1001" that the tests find in the backend's users, or
        // their edits to that record would not affect this launch's login.
        PreferenceConfigration.setPreference("id", "P1001");
        PreferenceConfigration.setPreference("password", "secret1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void storedUserSignsInSilently() throws Exception {
        Activity next = Harness.launch();
        assertTrue(next instanceof MainActivity);
        // The last request to the login endpoint carries login_type "splash", which shows the main
        // screen was reached through the launch's own login and not the sign-in form.
        assertEquals("splash", backend.last("/api/login").get("login_type"));
        assertEquals("UC1001", PreferenceConfigration.getPreference("uniquecode"));
    }

    @Test
    public void passwordChangedElsewhereLeadsBackToSignIn() throws Exception {
        // Only the backend's password changes, so the stored "secret1" no longer matches and the
        // launch falls back to the sign-in screen.
        backend.store.find("users", "username", "P1001").addProperty("password", "changed");
        Activity next = Harness.launch();
        assertTrue(next instanceof LoginActivity);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Your password was changed, sign in again"));
    }

    @Test
    public void blockedAndRestartAnswersShowTheirDialogs() throws Exception {
        backend.store.find("users", "username", "P1001").addProperty("state", "blocked");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each launch is settled before its dialog is read, so getLatestDialog returns the dialog
        // of that launch and not the earlier one.
        Harness.settle();
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertTrue(Harness.visibleText(blocked.getWindow().getDecorView()).contains("Your account is on hold. Contact your supervisor."));

        // The same record is edited again, so the second launch in this test reads the restart
        // state and not the blocked one.
        backend.store.find("users", "username", "P1001").addProperty("state", "restart");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Harness.settle();
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        assertTrue(Harness.visibleText(restart.getWindow().getDecorView()).contains("Your account was moved to a new store. Restart the app."));
    }

    @Test
    public void offlineLaunchOffersRefreshAndClose() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the splash is built makes the launch see no
        // connection from its start.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Harness.settle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.refresh_btn).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.close_btn).getVisibility());
        splash.findViewById(R.id.close_btn).performClick();
        assertTrue(splash.isFinishing());
    }
}
