/*
 * Tests the home dashboard figures against a backend whose stock and sellout arrays are emptied
 * for each test, so each test records exactly what it counts. It also checks the incentive rule
 * tables behind the dashboard tiles and how a week off and a cancelled leave change attendance and
 * incentive. The last test checks the restart dialog shown after the stored session token changes.
 * record writes string-valued rows into the backend store, and home signs in and opens the home
 * tab. field reads private widget fields by reflection to check progress and speedometer values.
 * The qualifiers give a 400 × 1000 dp screen.
 */
package com.app.triad.tclpromoter.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.DashboardMasterListFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import backend.Backend;

/** The home dashboard computed from what was recorded, and the incentive rule tables. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DashboardJobsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
        // a store with nothing recorded yet: each test records what it counts
        backend.store.db.add("stock", new com.google.gson.JsonArray());
        backend.store.db.add("sellouts", new com.google.gson.JsonArray());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * kv holds key, value pairs. An odd length throws ArrayIndexOutOfBoundsException on the last
     * key. Every value is stored as a string, qty included.
     */
    static void record(Backend b, String array, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        b.store.array(array).add(o);
    }

    /** Signs in and goes Home the way a user does (the attendance screen comes first until attendance is marked). */
    static MainActivity home() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.tab(main, R.id.navigation_home);
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((android.widget.TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField looks only at the runtime class, so a field declared in a superclass fails
     * with NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void homeDashboardShowsTargetsIncentiveAttendanceSellOutAndStock() throws Exception {
        String today = LocalDate.now().toString();
        int day = LocalDate.now().getDayOfMonth();
        // Every day of the month so far gets an IN at 09:30 and an OUT at 18:30, except today,
        // whose OUT at 13:30 makes four hours.
        for (int d = 1; d <= day; d++) {
            String date = LocalDate.now().withDayOfMonth(d).toString();
            record(backend, "attendance", "uniquecode", "UC1001", "date", date, "time", "09:30:00", "type", "IN", "mode", "At store");
            record(backend, "attendance", "uniquecode", "UC1001", "date", date, "time", d == day ? "13:30:00" : "18:30:00", "type", "OUT", "mode", "At store");
        }
        // UC1001 sells three devices today, two TVs and one soundbar. The accessory rows add two
        // units for UC1001 and one for UC1005, both at store S1.
        record(backend, "sellouts", "uniquecode", "UC1001", "store_id", "S1", "sku", "TV55P7", "type", "device", "qty", "1", "date", today);
        record(backend, "sellouts", "uniquecode", "UC1001", "store_id", "S1", "sku", "TV43P7", "type", "device", "qty", "1", "date", today);
        record(backend, "sellouts", "uniquecode", "UC1001", "store_id", "S1", "sku", "SB-TS8", "type", "device", "qty", "1", "date", today);
        record(backend, "sellouts", "uniquecode", "UC1001", "store_id", "S1", "sku", "890000000101", "type", "acc", "qty", "2", "date", today);
        record(backend, "sellouts", "uniquecode", "UC1005", "store_id", "S1", "sku", "890000000101", "type", "acc", "qty", "1", "date", today);
        // UC1001 holds two accessory SKUs at S1, 3 and 1 units; UC1002's 5 units are at store S2.
        record(backend, "stock", "uniquecode", "UC1001", "store_id", "S1", "sku", "890000000101", "type", "acc", "qty", "3", "date", today);
        record(backend, "stock", "uniquecode", "UC1001", "store_id", "S1", "sku", "890000000102", "type", "acc", "qty", "1", "date", today);
        record(backend, "stock", "uniquecode", "UC1002", "store_id", "S2", "sku", "890000000102", "type", "acc", "qty", "5", "date", today);

        MainActivity main = home();
        // Target vs achievement: targets 8 TV + 2 soundbar, sold 2 TVs + 1 soundbar this month.
        assertEquals("10", text(main, R.id.tot_target));
        assertEquals("3", text(main, R.id.achv_till_date));
        // 3 sold of a target of 10 is 30%, read from the ProgressBar's private mProgress.
        assertEquals(30, field(main.findViewById(R.id.progress_bar), "mProgress"));
        // 500 + 300 + 200 per unit, at the 0-49% achievement slab (50%) and full attendance (100%).
        assertEquals("₹ 500", text(main, R.id.incv_till_date));

        // MTD attendance: every day so far present, today a half day (4 hours).
        assertEquals(100f, field(main.findViewById(R.id.pointerSpeedometer), "mSpeed"));
        // The last slice is today's half day, counted once. The first slice holds the day − 1 full
        // days, checked only when day > 1, since on the 1st there are none.
        List<PieEntry> pie = ((PieChart) main.findViewById(R.id.pie_chart)).getData().getDataSet().getEntries();
        PieEntry last = pie.get(pie.size() - 1);
        assertEquals("Half day", last.getLabel());
        assertEquals(1f, last.getValue(), 0f);
        if (day > 1) assertEquals(day - 1f, pie.get(0).getValue(), 0f);

        ViewPager pager = main.findViewById(R.id.pager);
        // Page 2 holds the sell-out list and page 3 the stock list.
        pager.setCurrentItem(2);
        Harness.settle();
        RecyclerView sellOut = main.findViewById(R.id.kre_listview);
        assertTrue(Harness.visibleText(sellOut).toString(), Harness.visibleText(sellOut).contains("B0REMOTE1 Voice remote,\n (Rate: 1490)"));
        // The MTD value 2 counts only UC1001's two accessory units, not UC1005's.
        assertEquals("2", ((android.widget.TextView) sellOut.findViewById(R.id.kre_mtd)).getText().toString());
        main.findViewById(R.id.store_sellout_tv).performClick();
        Harness.settle();
        View storeSellOut = main.findViewById(R.id.store_listview);
        // The store view counts both promoters at S1: 2 + 1 = 3.
        assertEquals("3", ((android.widget.TextView) storeSellOut.findViewById(R.id.store_mtd)).getText().toString());

        pager.setCurrentItem(3);
        Harness.settle();
        RecyclerView stock = main.findViewById(R.id.stock_in_hand_listview);
        // Two rows, UC1001's two SKUs at S1; UC1002's S2 stock is not listed.
        assertEquals(2, stock.getAdapter().getItemCount());
        BarChart chart = ((View) stock.getParent()).findViewById(R.id.chart_bar);
        // The first bar is 4, which matches UC1001's 3 + 1 units.
        assertEquals(4f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(androidx.core.content.ContextCompat.getColor(main, R.color.black), chart.getXAxis().getTextColor());
        assertEquals(androidx.core.content.ContextCompat.getColor(main, R.color.black), chart.getData().getValueTextColor());

        // The SKU filter: Soundbar has no accessories in stock, Television has both.
        main.findViewById(R.id.fab).performClick();
        Harness.settle();
        RecyclerView products = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs. The layout then gives the dialog's list a 480 ×
        // 2000 box so view holders exist for its rows.
        products.measure(0, 0);
        products.layout(0, 0, 480, 2000);
        // Position 1 is Soundbar, which shows the empty accessories view. Position 0, Television,
        // brings back both rows.
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        Harness.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_empty_view_access).getVisibility());
        main.findViewById(R.id.fab).performClick();
        Harness.settle();
        products = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        products.measure(0, 0);
        products.layout(0, 0, 480, 2000);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        Harness.settle();
        assertEquals(2, stock.getAdapter().getItemCount());
    }

    /**
     * Besides the visible texts, returns the toolbar title, since the table heading is checked
     * there.
     */
    static List<String> tile(MainActivity main, int tileId) {
        Harness.tab(main, R.id.navigation_home);
        main.findViewById(tileId).performClick();
        Harness.settle();
        assertTrue(Harness.top(main) instanceof DashboardMasterListFragment);
        List<String> shown = new java.util.ArrayList<>(Harness.visibleText(Harness.top(main).requireView()));
        shown.add(MainActivity.toolbar.getTitle().toString());
        return shown;
    }

    @Test
    public void incentiveRuleTablesOpenFromTheDashboardTiles() throws Exception {
        MainActivity main = home();
        List<String> models = tile(main, R.id.eligible_models);
        assertTrue(models.toString(), models.containsAll(List.of("Model wise Incentive", "B0TV65C8", "1000", "B0SBTS8", "200")));
        List<String> slabs = tile(main, R.id.incentive_slabs);
        assertTrue(slabs.toString(), slabs.containsAll(List.of("Achievement wise Calculation", "50 - 79", "80", "101 - 1000", "120")));
        List<String> attendance = tile(main, R.id.attendance_compliance);
        assertTrue(attendance.toString(), attendance.containsAll(List.of("Attendance wise Calculation", "90 - 100", "100")));
        List<String> brand = tile(main, R.id.brand_compliance);
        assertTrue(brand.toString(), brand.containsAll(List.of("Brand Compliance Bonus", "Display as per Planogram/Ranging", "35%", "700")));
    }

    @Test
    public void weekOffCountsAgainstComplianceAndACancelledLeaveIsNoLeave() throws Exception {
        String today = LocalDate.now().toString();
        // A week off mark today, and a pending full-day leave for tomorrow that the test cancels
        // through the screens.
        record(backend, "attendance", "uniquecode", "UC1001", "date", today, "time", "10:00:00", "type", "IN", "mode", "Week off");
        String tomorrow = LocalDate.now().plusDays(1).toString();
        record(backend, "leaves", "leave_id", "LV000001", "uniquecode", "UC1001", "leave_type", "Full Day", "leave_from", tomorrow,
                "leave_to", tomorrow, "leave_description", "Exam", "leave_time", "", "status", "Pending", "cancel_leave", "No");
        record(backend, "sellouts", "uniquecode", "UC1001", "store_id", "S1", "sku", "TV55P7", "type", "device", "qty", "1", "date", today);
        MainActivity main = Harness.signIn();
        // After the cancel, the leave's dates are moved to today in the store, so the dashboard
        // sees a cancelled leave falling today.
        cancelNewestLeave(main);
        // the day of the cancelled leave comes
        JsonObject leave = backend.store.find("leaves", "leave_id", "LV000001");
        assertEquals("Yes", leave.get("cancel_leave").getAsString());
        leave.addProperty("leave_from", today);
        leave.addProperty("leave_to", today);
        Harness.tab(main, R.id.navigation_home);
        List<PieEntry> pie = ((PieChart) main.findViewById(R.id.pie_chart)).getData().getDataSet().getEntries();
        // One slice only, the week off; the cancelled leave adds no slice.
        assertEquals(1, pie.size());
        assertEquals("Week off", pie.get(0).getLabel());
        assertEquals(0f, field(main.findViewById(R.id.pointerSpeedometer), "mSpeed"));
        // 500 for the TV, at the 50% achievement slab (1 of 10) and the 50% attendance slab (0%).
        assertEquals("₹ 125", text(main, R.id.incv_till_date));
    }

    /** Attendance tab → Leave → the newest leave → Cancel Leave → Yes, as the promoter does. */
    static void cancelNewestLeave(MainActivity main) {
        // Opens the leave list and taps row 0 with the same DOWN/UP touch pair LeaveJobsTest uses,
        // then confirms Cancel Leave.
        Harness.tab(main, R.id.navigation_attendance);
        Harness.top(main).requireView().findViewById(R.id.leave_tab_tv).performClick();
        Harness.settle();
        RecyclerView list = main.findViewById(R.id.support_leave_listview);
        View row = list.getLayoutManager().findViewByPosition(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Harness.settle();
        Harness.top(main).requireView().findViewById(R.id.applied_leave_cancel_button).performClick();
        Harness.settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
    }

    @Test
    public void aSessionEndedElsewhereOffersARestart() throws Exception {
        MainActivity main = Harness.signIn();
        // The token stored on the server no longer matches the one this session holds, so the next
        // home load brings up the restart dialog.
        backend.store.find("users", "uniquecode", "UC1001").addProperty("token", "signed-in-on-another-phone");
        Harness.tab(main, R.id.navigation_home);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<String> shown = Harness.visibleText(dialog.getWindow().getDecorView());
        assertEquals(List.of("Your session has expired. Please restart the app.", "Restart App"), shown);
        // The dialog is all that shows; the target text stays empty.
        assertEquals("", text(main, R.id.tot_target));
    }
}
