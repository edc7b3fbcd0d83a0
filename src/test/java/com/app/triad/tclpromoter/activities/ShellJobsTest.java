/*
 * Tests the signed-in main screen's navigation: each bottom tab and Options tile puts its fragment
 * on top, and drawer items open their screens. Start-up preloads fill static lists on MainActivity
 * from the backend's data. A connectivity broadcast with no network clears a static flag and shows
 * a toast. Every test signs in through Harness against a backend started in setUp and stopped in
 * tearDown. The preload checks read static fields, so they rely on sign-in having finished those
 * loads before they run.
 */
package com.app.triad.tclpromoter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.fragment.*;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The navigation shell — bottom navigation, Options tiles, drawer, preloads, connectivity. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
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
    public void bottomNavigationAndOptionsTilesReachTheirScreens() throws Exception {
        MainActivity main = Harness.signIn();
        // The tabs are visited stock, attendance, then home, so the last tab check also proves
        // that returning home replaces the earlier screens on top.
        Harness.tab(main, R.id.navigation_stock);
        assertTrue(Harness.top(main) instanceof ProductSelectionFragment);
        Harness.tab(main, R.id.navigation_attendance);
        assertTrue(Harness.top(main) instanceof AttendanceLeaveFragment);
        Harness.tab(main, R.id.navigation_home);
        assertTrue(Harness.top(main) instanceof DashboardMainFragment);
        // Each row pairs an Options tile id with the fragment class it must open; the loop taps
        // them in order on the same activity without going back between them.
        Object[][] tiles = {
                {R.id.profile_view, ViewProfileFragment.class}, {R.id.tv_status, DisplayTVStatusFragment.class},
                {R.id.nav_noti, NotificationFragment.class}, {R.id.stock_reorder, IndentViewFragment.class},
                {R.id.tickets, SupportViewTicketFragment.class}, {R.id.support, SupportFragment.class},
                {R.id.scheme, Schemefragment.class}, {R.id.leads, CustomerFragment.class},
                {R.id.product_master, ProductListFragment.class}, {R.id.learn, NewLearnFragment.class},
                {R.id.walkin, CustomerWalkinListFragment.class}, {R.id.merchandise, AuditListFragment.class},
                {R.id.activity, ActivityFragment.class}, {R.id.competition, CompetitionListFragment.class},
                {R.id.checklist, ChecklistFragment.class}, {R.id.sales_history, KRSSalesHistoryFragment.class},
                {R.id.tpr_prices, TPRFragment.class}, {R.id.faqs, FaqsNewFragment.class}};
        for (Object[] t : tiles) {
            Harness.option(main, (Integer) t[0]);
            // Compared by simple name, so only a class of exactly that name passes; a subclass
            // with a different name would fail.
            assertEquals(((Class<?>) t[1]).getSimpleName(), Harness.top(main).getClass().getSimpleName());
        }
    }

    @Test
    public void drawerPreloadsAndConnectivity() throws Exception {
        MainActivity main = Harness.signIn();
        // preloads: the SKU list (categories after "Select Product") and the active ticket subjects
        assertEquals("Television", MainActivity.ProductListForAdapter.get(1));
        // ProductData holds one entry per element of the backend's sku_list array, so adding or
        // removing seeded SKUs changes this count.
        assertEquals(backend.store.array("sku_list").size(), MainActivity.ProductData.length);
        assertTrue(MainActivity.ticketSubject.contains("Stock mismatch"));
        // Both subjects are checked so the preload must keep the active subject and leave "Old
        // subject" out, not just load every subject.
        assertFalse(MainActivity.ticketSubject.contains("Old subject"));
        // the drawer: its header names the user and its items open their screens
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Asha Rao", ((android.widget.TextView) nav.getHeaderView(0).findViewById(R.id.profile_username)).getText().toString());
        assertTrue(nav.getMenu().findItem(R.id.nav_indentform).isVisible());
        MenuItem support = nav.getMenu().findItem(R.id.nav_support);
        // The item is passed straight to onNavigationItemSelected, so this covers the activity's
        // handler and not the drawer's click wiring.
        main.onNavigationItemSelected(support);
        assertTrue(Harness.top(main) instanceof SupportFragment);
        // connectivity: losing the network is noticed and shown
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Sent after the network info is cleared, so the receiver sees no active network; the
        // settle lets it run before the static flag and toast are read.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Harness.settle();
        assertFalse(MainActivity.isNetworkConnected);
        assertEquals("Check your internet !", Harness.toast());
    }
}
