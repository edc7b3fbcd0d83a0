/*
 * Signs in normally, then sets Remote Config defaults that require version 99 and builds a new
 * MainActivity. Tapping the positive button of the prompt that shows must then start an
 * ACTION_VIEW intent. The FreshFirebase plug-in clears the Firebase instances before each test, so
 * these values do not leak into other tests.
 */
package com.app.triad.tclpromoter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.triad.tclpromoter.Harness;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;

/** The force-update prompt, from Remote Config's required version against the app's. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateJobTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void promptShowsOnlyWhenTheRequiredVersionIsAboveTheApps() throws Exception {
        MainActivity main = Harness.signIn();
        // With the starting values no dialog shows after sign-in.
        assertNull(ShadowDialog.getLatestDialog());
        // Remote Config publishes a higher required version
        java.util.Map<String, Object> values = new java.util.HashMap<>();
        values.put("force_update_required", true);
        values.put("force_update_current_version", 99L);
        values.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.app.triad.tclpromoter");
        // setDefaultsAsync finishes off the main thread. The loop below waits up to 200 rounds of
        // 20 ms plus settle for it to complete.
        Task<Void> published = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        for (int i = 0; i < 200 && !published.isComplete(); i++) {
            Thread.sleep(20);
            Harness.settle();
        }
        // The first shell was built before the values changed, so a second one is built to meet
        // them.
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.settle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }
}
