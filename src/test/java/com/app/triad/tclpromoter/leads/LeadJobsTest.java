/*
 * Drives the leads screens through MainActivity against a backend that each test starts fresh. It
 * covers the list with its status counts and pie chart, and the create form with its validation,
 * date and time pickers and reminder alarm. It also covers the reminder notification's Call and
 * Snooze actions, and the view-lead screen's call history, dialing and status update. Tests fire
 * scheduled alarms and notification actions by sending their PendingIntents, then settle and read
 * toasts, notifications and the stored leads. The helpers at the end look up views, select spinner
 * positions, tap recycler rows with real touch events and keep an in-memory call log.
 */
package com.app.triad.tclpromoter.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.CustomerCreateLeadSubmitFragment;
import com.app.triad.tclpromoter.fragment.CustomerFragment;
import com.app.triad.tclpromoter.recievers.AlarmReceiver;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** The leads list, creating a lead with its reminder, viewing and updating a lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's height: the lead list sits below the counts and the pie
public class LeadJobsTest {
    /**
     * A new backend for every test, stopped in tearDown, so leads created by one test never reach
     * another.
     */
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
    public void leadsListShowsCountsPieAndRows() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.leads);
        CustomerFragment leads = (CustomerFragment) Harness.top(main);
        View v = leads.requireView();
        // The seeded leads give one Hot, no Warm and one Cold; the tab after the colon is part of
        // the shown text.
        assertEquals("Hot : \t1", text(v, R.id.view_lead_status_hot_tv));
        assertEquals("Warm : \t0", text(v, R.id.view_lead_status_warm_tv));
        assertEquals("Cold : \t1", text(v, R.id.view_lead_status_cold_tv));
        // Only statuses with a non-zero count appear in the pie, so Warm is absent and each value
        // prints as a float.
        assertEquals("[Hot=1.0, Cold=1.0]", pie(v));
        List<String> shown = Harness.visibleText(v.findViewById(R.id.view_lead_attached_listview));
        // The list contents are passed as the failure message, so a failing run shows what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("Meena Iyer") && shown.contains("Ravi Kumar") && shown.contains("Soundbar"));

        // Position 3 filters the list to Cold leads, which removes Ravi Kumar, the Hot lead.
        select(v, R.id.lead_status_spinner, 3); // Cold
        assertFalse(Harness.visibleText(v.findViewById(R.id.view_lead_attached_listview)).contains("Ravi Kumar"));
        // After filtering, row 0 is Meena Iyer; the tap should replace the list with that lead's
        // view screen.
        tapRow((RecyclerView) v.findViewById(R.id.view_lead_attached_listview), 0);
        assertEquals("Meena Iyer", text(Harness.top(main).requireView(), R.id.v_l_name));
    }

    @Test
    public void createLeadSetsReminderWhoseActionsCallAndSnooze() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.leads);
        CustomerCreateLeadSubmitFragment form = openCreateForm(main);
        // Today's date, so the expected trigger time below is today at 10:30 local time.
        Calendar day = Calendar.getInstance(); // a call back today
        // Category position 2 and item position 1 select the soundbar whose asin, model and sku
        // the stored lead must carry.
        fillLead(form, "Nisha Shah", "", "9123456780", 2, 1);
        pickDateAndTime(form, day, 10, 30);
        submit(form);

        JsonObject lead = backend.store.find("leads", "customer_name", "Nisha Shah");
        assertNotNull(lead);
        // The server stores call dates as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever
        // the device locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        // Joining the fields with | makes a single assertion that shows every field of the stored
        // lead when it fails.
        assertEquals(date + "|10:30 AM|Warm|No|B0SBTS8|2.1 channel soundbar|Soundbar",
                String.join("|", s(lead, "date_of_call"), s(lead, "time_of_call"), s(lead, "status"), s(lead, "sales_loss"),
                        s(lead, "asin"), s(lead, "model"), s(lead, "sku")));
        assertEquals("Alarm added !", Harness.toast());
        // Back on the list, which shows the new lead and counts it.
        CustomerFragment list = (CustomerFragment) Harness.top(main);
        // Warm goes from 0 to 1, because fillLead always picks Warm.
        assertEquals("Warm : \t1", text(list.requireView(), R.id.view_lead_status_warm_tv));
        assertTrue(Harness.visibleText(list.requireView()).contains("Nisha Shah"));

        // The reminder is due at the picked day and time; when it fires it notifies with Call and Snooze.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is parsed in the default time zone, the zone the app uses for the
        // picked day and time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(date + " 10:30").getTime(), alarm.triggerAtTime);
        // Sending the alarm's PendingIntent does what the alarm would do when due; settle lets the
        // receiver post its notification.
        alarm.operation.send();
        Harness.settle();
        assertEquals("Alarm for calling Nisha Shah", Harness.toast());
        NotificationManager nm = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Index 0 is the only notification at this point.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Call up Nisha Shah your lead"));
        assertEquals("Call", n.actions[0].title.toString());
        assertEquals("Snooze", n.actions[1].title.toString());

        // The Call action opens the dialer on the number typed into the form.
        n.actions[0].actionIntent.send();
        Harness.settle();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9123456780", dial.getAction() + " " + dial.getData());

        // The snooze delay is measured from here: 600_000 ms is ten minutes, and the upper bound
        // of 660_000 allows up to a minute for the steps in between.
        long before = System.currentTimeMillis();
        n.actions[1].actionIntent.send();
        Harness.settle();
        assertTrue(Harness.toast(), Harness.toast().startsWith("Snooze added !"));
        // Snooze removes the reminder notification as well as scheduling the next alarm.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        ShadowAlarmManager.ScheduledAlarm snooze = alarms.getNextScheduledAlarm();
        assertTrue(snooze.triggerAtTime >= before + 600_000 && snooze.triggerAtTime < before + 660_000);
        // Firing the snooze alarm repeats the reminder, so exactly one notification is posted
        // again.
        snooze.operation.send();
        Harness.settle();
        assertEquals("Alarm for calling Nisha Shah", Harness.toast());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** Two leads' reminders are up at once: each Snooze dismisses and snoozes its own lead, and both snoozes stay set. */
    @Test
    public void twoRemindersEachSnoozeTheirOwnLead() throws Exception {
        MainActivity main = Harness.signIn();
        // Both names are ten characters long, so both broadcasts carry the number 90000000010; the
        // reminders can only be told apart by name.
        for (String name : new String[]{"Ravi Kumar", "Meena Iyer"}) { // the broadcast the lead's alarm sends
            main.sendBroadcast(new Intent(main, AlarmReceiver.class).putExtra("phoneno", "900000000" + name.length()).putExtra("name", name));
            Harness.settle();
        }
        NotificationManager nm = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Snoozing Meena Iyer's reminder must leave Ravi Kumar's in place, hence one notification
        // afterwards.
        reminderFor(nm, "Meena Iyer").actions[1].actionIntent.send();
        Harness.settle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        reminderFor(nm, "Ravi Kumar").actions[1].actionIntent.send();
        Harness.settle();
        List<ShadowAlarmManager.ScheduledAlarm> snoozes = shadowOf((AlarmManager) main.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms();
        // Two entries show that the second snooze did not replace the first.
        assertEquals(2, snoozes.size());
        snoozes.get(0).operation.send();
        snoozes.get(1).operation.send();
        Harness.settle();
        // reminderFor throws when a reminder is absent, so these two calls are the test's final
        // assertions.
        reminderFor(nm, "Meena Iyer");
        reminderFor(nm, "Ravi Kumar");
    }

    static Notification reminderFor(NotificationManager nm, String name) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // The space after the name keeps a name from matching a longer name that starts the
            // same way.
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Call up " + name + " ")) return n;
        }
        // An AssertionError fails the test with the missing name.
        throw new AssertionError("no reminder for " + name);
    }

    @Test
    public void createLeadRefusesMissingFieldsAndTakesAnEmailOnlyLeadWithoutReminder() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.leads);
        CustomerCreateLeadSubmitFragment form = openCreateForm(main);
        // The checks run in this order: product, name, contact, mobile length, email format; each
        // step fixes one field and trips the next check.
        submit(form);
        assertEquals("Select Product and Product type", Harness.toast());
        fillLead(form, "", "", "9123456780", 2, 1);
        submit(form);
        assertEquals("Please Enter qty of customer", Harness.toast());
        fillLead(form, "Nisha Shah", "", "", 2, 1);
        submit(form);
        assertEquals("Please enter either email or phone number", Harness.toast());
        // Nine digits is refused by the ten-digit rule.
        fillLead(form, "Nisha Shah", "", "912345678", 2, 1);
        submit(form);
        assertEquals(main.getString(R.string.action_mobile_ten_digit), Harness.toast());
        // A malformed email is refused even when the phone number is valid.
        fillLead(form, "Nisha Shah", "nisha@mail", "9123456780", 2, 1);
        submit(form);
        assertEquals(main.getString(R.string.error_email_format), Harness.toast());
        // None of the refused submits reached the server, and the form is still on top.
        assertNull(backend.last("/api/are/lead/create"));
        assertTrue(Harness.top(main) instanceof CustomerCreateLeadSubmitFragment);

        // An email is enough; such a lead is saved without a call-back reminder.
        fillLead(form, "Nisha Shah", "nisha@mail.example", "", 2, 1);
        // A time is picked, yet with no phone number no alarm may be scheduled.
        pickDateAndTime(form, Calendar.getInstance(), 18, 0);
        submit(form);
        assertEquals("nisha@mail.example", s(backend.store.find("leads", "customer_name", "Nisha Shah"), "customer_email"));
        // getNextScheduledAlarm returns null when nothing is scheduled.
        assertNull(shadowOf((AlarmManager) main.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(Harness.top(main) instanceof CustomerFragment);
    }

    @Test
    public void viewLeadShowsCallHistoryCallsAndUpdatesStatus() throws Exception {
        MainActivity main = Harness.signIn();
        // Registers the in-memory provider under the real call-log authority, so the app's queries
        // reach it.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // One call matches the lead's number with a +91 prefix; the other is to a different
        // number.
        call(main, "+919000000001", 45);
        call(main, "9000000002", 30);
        Harness.option(main, R.id.leads);
        // Row 1 of the unfiltered list is Ravi Kumar, the Hot lead.
        tapRow((RecyclerView) Harness.top(main).requireView().findViewById(R.id.view_lead_attached_listview), 1);
        View v = Harness.top(main).requireView();
        assertEquals("Ravi Kumar|9000000001|55 inch 4K UHD smart TV|12|Dec|12 Dec 2026|11:30 AM|AM|Hot|No",
                String.join("|", text(v, R.id.v_l_name), text(v, R.id.v_l_mobile), text(v, R.id.model_item_textview),
                        text(v, R.id.call_date), text(v, R.id.call_mon), text(v, R.id.v_l_bk_date), text(v, R.id.v_l_bk_time),
                        text(v, R.id.AM_PM), selected(v, R.id.spinner_status_view_lead), selected(v, R.id.sale_loss_spinner)));

        // The number is in the phone's call log (with its country code), so the history opens with that call only.
        assertEquals(View.VISIBLE, v.findViewById(R.id.v_l_details).getVisibility());
        v.findViewById(R.id.v_l_details).performClick();
        Harness.settle();
        Dialog history = ShadowDialog.getLatestDialog();
        ListView rows = history.findViewById(R.id.calllog_listview);
        // Only the +91 call matches the lead's number, so the history holds one row.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // 45 seconds is shown as 45sec, and the outgoing call type as HookOff.
        assertEquals("Ravi Kumar|+919000000001|HookOff|45sec", String.join("|", text(history.getWindow().getDecorView(), R.id.calllog_title_tv),
                text(row, R.id.phoneNumber), text(row, R.id.callType), text(row, R.id.callDuration)));
        history.findViewById(R.id.calllog_back_img).performClick();

        // Calling: the dialer opens on the number; when the call goes off-hook and ends, the app comes back to the front.
        v.findViewById(R.id.im_call_lead).performClick();
        Harness.settle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9000000001", dial.getAction() + " " + dial.getData());
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) main.getSystemService(android.content.Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Going off-hook alone must not bring the app back.
        assertNull(shadowOf(main).getNextStartedActivity());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The return to idle after off-hook starts MainActivity again, reordered to the front
        // rather than recreated on top.
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // Status Warm, sales lost for want of an offer: saved, and the list counts it.
        select(v, R.id.spinner_status_view_lead, 1);
        // Spinner positions: status 1 is Warm, sales loss 1 is Yes, reason 2 is "No offer
        // available", as the stored values confirm.
        select(v, R.id.sale_loss_spinner, 1);
        select(v, R.id.sale_loss_reason_spinner, 2);
        v.findViewById(R.id.button_change_lead_status).performClick();
        Harness.settle();
        JsonObject l1 = backend.store.find("leads", "lead_id", "L1");
        assertEquals("Warm|Yes|No offer available", s(l1, "status") + "|" + s(l1, "sales_loss") + "|" + s(l1, "sales_loss_reason"));
        View list = Harness.top(main).requireView();
        // Ravi Kumar has moved from Hot to Warm, so the counts change from 1/0/1 to 0/1/1.
        assertEquals("Hot : \t0|Warm : \t1|Cold : \t1", text(list, R.id.view_lead_status_hot_tv) + "|"
                + text(list, R.id.view_lead_status_warm_tv) + "|" + text(list, R.id.view_lead_status_cold_tv));
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "Lead updated"));
    }

    // --- helpers -------------------------------------------------------------------------------

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is absent from root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String s(JsonObject o, String key) {
        // Gson returns null for an absent key, so a missing field fails here with a
        // NullPointerException.
        return o.get(key).getAsString();
    }

    static String pie(View root) {
        List<String> out = new ArrayList<>();
        // Entries come in the dataset's order, each printed as label=value.
        for (PieEntry e : ((PieChart) root.findViewById(R.id.chart_pie)).getData().getDataSet().getEntries()) {
            out.add(e.getLabel() + "=" + e.getValue());
        }
        return out.toString();
    }

    static CustomerCreateLeadSubmitFragment openCreateForm(MainActivity main) {
        // Tapping the card is expected to push the create form, which the cast then requires to be
        // on top.
        Harness.top(main).requireView().findViewById(R.id.create_lead_cardview).performClick();
        return (CustomerCreateLeadSubmitFragment) Harness.top(main);
    }

    /** Types the customer and picks category/item by position, status Warm and sales loss No. */
    static void fillLead(CustomerCreateLeadSubmitFragment form, String name, String email, String mobile, int category, int item) {
        View v = form.requireView();
        // The category is selected and settled before the item position is picked.
        select(v, R.id.product_spinner, category);
        select(v, R.id.product_list_spinner, item);
        ((EditText) v.findViewById(R.id.et_name_lead)).setText(name);
        ((EditText) v.findViewById(R.id.et_email_lead)).setText(email);
        ((EditText) v.findViewById(R.id.et_mobile_lead)).setText(mobile);
        // Position 2 of both spinners gives status Warm and sales loss No.
        select(v, R.id.spinner_status_create_lead, 2);
        select(v, R.id.sale_loss_spinner, 2);
    }

    /** Taps the date and time fields and answers their pickers. */
    static void pickDateAndTime(CustomerCreateLeadSubmitFragment form, Calendar day, int hour, int minute) {
        View v = form.requireView();
        v.findViewById(R.id.tv_set_date).performClick();
        Harness.settle();
        // The picker is taken as the latest dialog, so it must be the one that the tap on the
        // field opened.
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the picked date to the form, just as the user's OK would.
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        v.findViewById(R.id.tv_set_time).performClick();
        Harness.settle();
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(hour, minute);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
    }

    static void submit(CustomerCreateLeadSubmitFragment form) {
        form.requireView().findViewById(R.id.button_submit_final_lead).performClick();
        Harness.settle();
    }

    static void select(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        // Settling lets the spinner's selection listener run before the caller continues.
        Harness.settle();
    }

    /** A finger tap on the row at the position, as the list's touch listener sees it. */
    static void tapRow(RecyclerView list, int position) {
        // Returns null, and the next line throws, when the row is not laid out; the tall qualifier
        // on the class keeps the rows on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the RecyclerView, the same frame in which it receives
        // the events; for example, a row 360 px wide at left 0 gives x = 180.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // An up event 50 ms after the down event makes a tap rather than a long press.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        Harness.settle();
    }

    static String selected(View root, int spinnerId) {
        return ((Spinner) root.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /** A call in the phone's call log. */
    static void call(MainActivity main, String number, int seconds) {
        ContentValues c = new ContentValues();
        c.put(CallLog.Calls.NUMBER, number);
        c.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        // Stored as an outgoing call made one hour ago, with a duration in seconds.
        c.put(CallLog.Calls.DATE, System.currentTimeMillis() - 3_600_000L);
        c.put(CallLog.Calls.DURATION, seconds);
        main.getContentResolver().insert(CallLog.Calls.CONTENT_URI, c);
    }

    /** Stands in for the phone's call log provider: keeps the rows inserted and answers queries with them. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * One array per inserted row, with values in COLUMNS order.
         */
        private final List<Object[]> rows = new ArrayList<>();
        private static final String[] COLUMNS = {CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] r : rows) c.addRow(r);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            Object[] r = new Object[COLUMNS.length];
            // Values for other columns are dropped, and an absent column becomes null.
            for (int i = 0; i < r.length; i++) r[i] = v.get(COLUMNS[i]);
            rows.add(r);
            // The row id is the new row count, so ids start at 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates are not kept; both report zero rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
