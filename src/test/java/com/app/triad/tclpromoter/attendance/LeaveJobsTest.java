/*
 * Tests the leave flow against a backend started for each test. It covers applying through the
 * form and its date pickers, the counts and rows in the leave list, and opening a leave and
 * cancelling it through a confirm dialog. It also covers the refusals for a repeated day, a
 * rejected leave and a leave that has begun. openLeaveTab signs in once per test and keeps main
 * for later calls. The helpers pick dates relative to today, refresh the list by calling its
 * refresh listener, tap rows with touch events and read UC1001's leaves from the backend. day()
 * builds the expected dates in the yyyy-MM-dd form the backend stores.
 */
package com.app.triad.tclpromoter.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.AppliedLeaveViewerFragment;
import com.app.triad.tclpromoter.fragment.ApplyLeaveFragment;
import com.app.triad.tclpromoter.fragment.AttendanceLeaveFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** Apply for leave, see the applied leaves, open one and cancel it. */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {
    private Backend backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void appliesForSeveralDaysSeesTheLeaveAndCancelsIt() throws Exception {
        View list = openLeaveTab();
        // Before anything is applied, the seeded leaves give one approved and none pending.
        assertTrue(Harness.visibleText(list).contains("Approved  : 1"));
        assertTrue(Harness.visibleText(list).contains("Pending  : 0"));

        // Opens the apply form. Multiple days needs both a from date and a to date.
        click(list, R.id.support_leave_apply_ll);
        View form = Harness.top(main).requireView();
        click(form, R.id.multiple_days_ll);
        click(form, R.id.leave_apply_fromdate_img);
        // The from date is two days from today and the to date four days from today.
        pick(2);
        click(form, R.id.leave_apply_todate_img);
        pick(4);
        ((EditText) form.findViewById(R.id.leave_apply_description_et)).setText("Sister's wedding");
        click(form, R.id.leave_apply_submit_button);

        // The leave just applied is the last of UC1001's entries in the backend's array.
        JsonObject leave = leaves().get(leaves().size() - 1);
        assertEquals("Multiple Days", leave.get("leave_type").getAsString());
        assertEquals(day(2), leave.get("leave_from").getAsString());
        assertEquals(day(4), leave.get("leave_to").getAsString());
        assertEquals("Pending", leave.get("status").getAsString());
        // After a successful submit the app goes back to the attendance and leave tabs.
        assertTrue(Harness.top(main) instanceof AttendanceLeaveFragment);

        // The list does not change by itself, so it is refreshed before the pending count is
        // checked.
        list = refreshLeaveList();
        assertTrue(Harness.visibleText(list).contains("Pending  : 1"));
        // Row 0 is the new leave, because the list shows newest first.
        tapRow(list, 0);
        Fragment viewer = Harness.top(main);
        assertTrue(viewer instanceof AppliedLeaveViewerFragment);
        List<String> shown = Harness.visibleText(viewer.requireView());
        assertTrue(shown.contains("Multiple Days"));
        assertTrue(shown.contains("Sister's wedding"));
        // The viewer shows the leave id the backend assigned.
        assertTrue(shown.contains(leave.get("leave_id").getAsString()));

        click(viewer.requireView(), R.id.applied_leave_cancel_button);
        // Cancel asks for confirmation in a platform AlertDialog; the positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel your leave?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        // leaves() returns the JsonObjects held by the store itself, so `leave` shows the
        // backend's change without another read.
        assertEquals("Yes", leave.get("cancel_leave").getAsString());
        assertTrue(Harness.top(main) instanceof AttendanceLeaveFragment);
        assertTrue(Harness.visibleText(refreshLeaveList()).contains("Cancelled : 1"));
    }

    @Test
    public void theFormChecksItsDatesAndReasonAndOneDayIsAppliedOnce() throws Exception {
        click(openLeaveTab(), R.id.support_leave_apply_ll);
        View form = Harness.top(main).requireView();
        assertTrue(Harness.top(main) instanceof ApplyLeaveFragment);

        // The checks run in order: no date first, then a to date picked before a from date, then a
        // missing to date.
        click(form, R.id.leave_apply_submit_button);
        assertEquals("Please select date", Harness.toast());
        click(form, R.id.multiple_days_ll);
        click(form, R.id.leave_apply_todate_img);
        assertEquals("Please select the date from when you want to take the leave", Harness.toast());
        click(form, R.id.leave_apply_fromdate_img);
        pick(3);
        click(form, R.id.leave_apply_submit_button);
        assertEquals("Please select to date", Harness.toast());

        // Full Day needs only the from date, so the next check is the missing reason.
        click(form, R.id.fullday_ll);
        click(form, R.id.leave_apply_submit_button);
        assertEquals("Please provide reason for leave", Harness.toast());
        // None of the refused submits sent a leave request.
        assertNull(backend.last("/api/are/leave/request"));

        ((EditText) form.findViewById(R.id.leave_apply_description_et)).setText("Doctor's visit");
        click(form, R.id.leave_apply_submit_button);
        JsonObject leave = leaves().get(leaves().size() - 1);
        assertEquals("Full Day", leave.get("leave_type").getAsString());
        // For a full day the to date is the same picked day, three days from today.
        assertEquals(day(3), leave.get("leave_to").getAsString());

        // The same day again: the backend refuses and the form stays.
        click(openLeaveTab(), R.id.support_leave_apply_ll);
        form = Harness.top(main).requireView();
        click(form, R.id.leave_apply_fromdate_img);
        pick(3);
        ((EditText) form.findViewById(R.id.leave_apply_description_et)).setText("Doctor's visit");
        click(form, R.id.leave_apply_submit_button);
        // The refusal is looked for anywhere in the window, and the form stays on top.
        assertTrue(Harness.shows(main.getWindow().getDecorView(),
                "Leave already applied from " + day(3) + " to " + day(3)));
        assertTrue(Harness.top(main) instanceof ApplyLeaveFragment);
    }

    @Test
    public void rejectedAndBegunLeavesAreNotCancelled() throws Exception {
        View list = openLeaveTab();
        // Newest first: the seeded Rejected leave, then the seeded Accepted one (already taken).
        tapRow(list, 0);
        // Tapping a rejected leave does not open the viewer: the message is shown and the tabs
        // stay on top.
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "Leave is Rejected"));
        assertTrue(Harness.top(main) instanceof AttendanceLeaveFragment);

        // Row 1, the seeded accepted leave LV900001, opens. Its cancel is confirmed, but the
        // backend refuses and cancel_leave stays "No".
        tapRow(list, 1);
        Fragment viewer = Harness.top(main);
        assertTrue(viewer instanceof AppliedLeaveViewerFragment);
        click(viewer.requireView(), R.id.applied_leave_cancel_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "A leave that has begun can't be cancelled"));
        assertEquals("No", backend.store.find("leaves", "leave_id", "LV900001").get("cancel_leave").getAsString());
    }

    // ---- helpers ----

    /** Signs in (once), opens the Attendance tab of the bottom navigation and its Leave tab; returns the leave list screen. */
    private View openLeaveTab() throws Exception {
        // Signs in only the first time, so a second call in the same test reuses the session.
        if (main == null) main = Harness.signIn();
        Harness.tab(main, R.id.navigation_attendance);
        Fragment top = Harness.top(main);
        assertTrue(top instanceof AttendanceLeaveFragment);
        click(top.requireView(), R.id.leave_tab_tv);
        return leaveList();
    }

    /**
     * Searches the tab host's child fragments for a visible one whose view holds the leave list,
     * and fails with an AssertionError if there is none.
     */
    private View leaveList() {
        Fragment top = Harness.top(main);
        for (Fragment f : top.getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.support_leave_listview) != null) return f.requireView();
        }
        throw new AssertionError("no leave list shown");
    }

    /** The user pulls the list down: the refresh listener the screen set runs. */
    private View refreshLeaveList() throws Exception {
        View list = leaveList();
        SwipeRefreshLayout swipe = list.findViewById(R.id.support_leave_refresh_layout);
        // The listener is read from SwipeRefreshLayout's private field mListener, so this depends
        // on that field name in the library in use.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Advances the main looper 250 ms so work posted by the refresh runs, then settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Harness.settle();
        return list;
    }

    /** A finger tap on the row at the position. */
    private void tapRow(View list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // on screen.
        RecyclerView rv = list.findViewById(R.id.support_leave_listview);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Aims at the centre of the row. Row left and top are relative to the RecyclerView, which
        // is the coordinate space dispatchTouchEvent takes.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point. The list receives this as a tap
        // through its touch handling, not as a direct performClick.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Harness.settle();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        Harness.settle();
    }

    /** Picks the date `days` from today in the date picker that is showing and confirms it. */
    private void pick(int days) {
        // The date is today plus `days`. Calendar.MONTH is 0-based, as updateDate expects, so it
        // is passed unchanged.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Locale.US keeps the digits ASCII whatever the device default is. For example, day(3) is
        // three days from today as yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private List<JsonObject> leaves() {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : backend.store.array("leaves")) {
            if ("UC1001".equals(e.getAsJsonObject().get("uniquecode").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
