package com.app.triad.tclpromoter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.triad.tclpromoter.activities.LoginActivity;
import com.app.triad.tclpromoter.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start: runs the launcher, SplashActivity, with the backend stand-in installed, follows it to
 * the screen it reaches and prints that screen and its visible text. A first run has no stored
 * user, so it lands on the sign-in screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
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
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Harness.settle();
        Activity reached = Harness.follow(splash);
        System.out.println("Screen reached: " + reached.getClass().getSimpleName());
        for (String t : Harness.visibleText(reached.getWindow().getDecorView())) System.out.println("  " + t);
        assertTrue(reached instanceof LoginActivity);
    }
}
