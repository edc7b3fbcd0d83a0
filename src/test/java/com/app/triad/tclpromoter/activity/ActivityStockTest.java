/*
 * Drives the activity stock screens against a backend that is started before each test and stopped
 * after it. The first test goes from the activity list to a sub-category's stock, then to the
 * sellers of one model. It switches that list to accessories, opens one seller's DSNs and checks
 * the role sent with the DSN-wise request. The second test picks a category that has no stock in
 * the activity and expects a toast and an empty list. Each test signs in afresh and leaves the
 * taps, layout and text reading to ActivitySteps.
 */
package com.app.triad.tclpromoter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.ActivityFSnListFragment;
import com.app.triad.tclpromoter.fragment.ActivityMixStock;
import com.app.triad.tclpromoter.fragment.ActivityStockFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** An activity's stock of a sub-category, who sold a model, and the DSNs a seller sold. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStockTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new backend, so requests and stored data from one test are not seen by
        // the next.
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so the next setUp can start its own
        // backend.
        backend.stop();
    }

    @Test
    public void stockWhoSoldAndTheirDsns() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySteps.openActivity(main, 0);
        // Opens category 0, sub-category 0 of the first activity. If the tap lands on another
        // screen, the cast fails at once.
        ActivityStockFragment stock = (ActivityStockFragment) ActivitySteps.openStock(main, 0, 0);
        ListView models = stock.requireView().findViewById(R.id.stock_in_hand_listview2);
        // 55P7: three DSNs left in the activity's stock (two more were sold); 43P7: one.
        assertEquals(List.of("55 inch 4K UHD smart TV", "3", "43 inch 4K UHD smart TV", "1"), ActivitySteps.text(models));

        // Tapping row 0, the 55 inch model, replaces the stock screen with the list of who sold
        // it.
        ActivitySteps.tapRow(models, 0);
        ActivityMixStock sellers = (ActivityMixStock) Harness.top(main);
        ListView sold = sellers.requireView().findViewById(R.id.listview);
        assertEquals(List.of("Meena Iyer", "1"), ActivitySteps.text(sold));
        // The accessories toggle refills the same list view, so `sold` is read again without
        // looking it up.
        sellers.requireView().findViewById(R.id.accessories).performClick();
        assertEquals(List.of("Karan Mehta", "1"), ActivitySteps.text(sold));
        // Row 0 is now the accessories seller; tapping it opens that seller's DSN list.
        ActivitySteps.tapRow(sold, 0);
        ActivityFSnListFragment dsns = (ActivityFSnListFragment) Harness.top(main);
        assertTrue(ActivitySteps.text(dsns.requireView()).contains("TV55P7ACT1000009"));
        // backend.last gives the most recent request to that path, so this checks the DSN request
        // that was just sent.
        assertEquals("am", backend.last("/api/are/activity/sellout_data/dsn_wise").get("role"));
    }

    @Test
    public void subCategoryWithoutActivityStockSaysSo() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySteps.openActivity(main, 0);
        // Category row 2 has no activity stock; its first sub-category is picked.
        ActivityStockFragment stock = (ActivityStockFragment) ActivitySteps.openStock(main, 2, 0);
        assertEquals("No TV + Soundbar Combo stock in this activity", Harness.toast());
        // The list still has an adapter, but it holds no rows.
        assertEquals(0, ((ListView) stock.requireView().findViewById(R.id.stock_in_hand_listview2)).getAdapter().getCount());
    }
}
