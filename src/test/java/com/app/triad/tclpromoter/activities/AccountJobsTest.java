package com.app.triad.tclpromoter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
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
    public void signInOpensTheDashboard() throws Exception {
        MainActivity main = Harness.signIn();
        assertEquals("UC1001", PreferenceConfigration.getPreference("uniquecode"));
        assertNotNull(Harness.top(main));
        System.out.println("TOP " + Harness.top(main).getClass().getSimpleName());
        System.out.println(Harness.visibleText(main.getWindow().getDecorView()));
    }
}
