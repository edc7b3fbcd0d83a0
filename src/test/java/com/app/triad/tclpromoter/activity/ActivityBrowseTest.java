/*
 * Signs in, opens the Activity tile and checks that the store's three promotional activities are
 * listed with their state and date range. Tapping the expired row then leaves the list on top, and
 * tapping the running row opens its dashboard.
 */
package com.app.triad.tclpromoter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.ActivityDashboardFragment;
import com.app.triad.tclpromoter.fragment.ActivityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** Browse the promotional activities of the promoter's store and open one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBrowseTest {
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
    public void browseActivitiesAndOpenOne() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.activity);
        ActivityFragment list = (ActivityFragment) Harness.top(main);
        RecyclerView rv = list.requireView().findViewById(R.id.my_recycler_view);
        // The RecyclerView is measured and laid out by hand on a 1080 by 1920 area so its rows are
        // bound; findViewHolderForAdapterPosition below returns null for rows that were never laid
        // out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        List<String> text = Harness.visibleText(rv);
        // Three rows: position 0 opens a dashboard and position 1 does not, as the clicks below
        // check.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(text.contains("TV Carnival"));
        assertTrue(text.contains("Expired 2021-10-01 - 2021-10-31"));
        assertTrue(text.contains("Upcoming 2098-12-20 - 2099-01-10"));
        // The expired activity does not open; the running one opens its dashboard.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Harness.top(main) instanceof ActivityFragment);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Harness.top(main) instanceof ActivityDashboardFragment);
    }
}
