/*
 * Exercises the walk-in screens: the history list, the form's date picker and count field, and
 * their validation. It also checks how the server answers a count for a day that already has one.
 * Each test signs in against a fresh backend and opens the walk-in option. Submitted counts are
 * checked in the backend's walkins array and read back from the list, where rows() renders each
 * row as date|name|count through LeadJobsTest.text.
 */
package com.app.triad.tclpromoter.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.CustomerWalkinFragment;
import com.app.triad.tclpromoter.fragment.CustomerWalkinListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** A day's walk-in count, and the walk-in history. */
@RunWith(RobolectricTestRunner.class)
public class WalkinJobsTest {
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
    public void walkinCountIsSubmittedAndListed() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.walkin);
        // The seeded history holds a single row.
        assertEquals("[01 Dec, 2026|Asha Rao|14]", rows(main).toString());
        CustomerWalkinFragment form = openForm(main);
        // Yesterday avoids the rule that today's count is taken only after 18:00.
        Calendar yesterday = day(-1);
        pick(form, yesterday);
        ((EditText) form.requireView().findViewById(R.id.et_walkin)).setText("23");
        submit(form);

        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime());
        // The substring check relies on the server writing these fields in this order, with the
        // count as a bare number.
        assertTrue(backend.store.array("walkins").toString().contains("\"uniquecode\":\"UC1001\",\"store_id\":\"S1\",\"date\":\"" + date + "\",\"count\":23"));
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "23 walk-ins saved for " + date));
        assertTrue(Harness.top(main) instanceof CustomerWalkinListFragment);
        String shown = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(yesterday.getTime());
        // The new row is listed first, dated in the list's dd MMM, yyyy format, ahead of the
        // seeded row.
        assertEquals("[" + shown + "|Asha Rao|23, 01 Dec, 2026|Asha Rao|14]", rows(main).toString());
    }

    @Test
    public void walkinFormRefusesMissingValuesTodayBeforeEveningAndASecondCount() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.walkin);
        CustomerWalkinFragment form = openForm(main);
        View v = form.requireView();
        submit(form);
        assertEquals("Choose Date", Harness.toast());
        // Submitting without a date also opens the date picker; it is dismissed so that the next
        // pick finds a fresh dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Today's count is taken only once the server's clock is past 18:00.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 18) {
            pick(form, day(0));
            assertEquals("Kindly update your current date walkins data at the end of the day.", Harness.toast());
            // A refused date leaves the date field empty.
            assertEquals("", ((TextView) v.findViewById(R.id.tv_set_date_walkin)).getText().toString());
        }

        pick(form, day(-2));
        submit(form);
        assertEquals("Enter number of walkIns", Harness.toast());
        ((EditText) v.findViewById(R.id.et_walkin)).setText("9");
        submit(form);
        assertTrue(Harness.top(main) instanceof CustomerWalkinListFragment);

        // A second count for the same day is refused with the server's message.
        form = openForm(main);
        pick(form, day(-2));
        ((EditText) form.requireView().findViewById(R.id.et_walkin)).setText("4");
        submit(form);
        // The server's message quotes the date as yyyy-MM-dd.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(-2).getTime());
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "Walk-ins for " + date + " are already submitted"));
        assertTrue(Harness.top(main) instanceof CustomerWalkinFragment);
        // The store holds the seeded count plus the one for two days ago; the refused count was
        // not added.
        assertEquals(2, backend.store.array("walkins").size());
    }

    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        // add() rolls over month and year, so an offset of -1 on the first of a month gives the
        // previous month's last day.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    static CustomerWalkinFragment openForm(MainActivity main) {
        Harness.top(main).requireView().findViewById(R.id.add_walkin_cardview).performClick();
        return (CustomerWalkinFragment) Harness.top(main);
    }

    static void pick(CustomerWalkinFragment form, Calendar day) {
        form.requireView().findViewById(R.id.tv_set_date_walkin).performClick();
        Harness.settle();
        // Assumes the tap on the date field opened a new picker that is now the latest dialog.
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
    }

    static void submit(CustomerWalkinFragment form) {
        form.requireView().findViewById(R.id.button_submit_walkin).performClick();
        Harness.settle();
    }

    /** The history rows as date|name|count. */
    static List<String> rows(MainActivity main) {
        ListView list = Harness.top(main).requireView().findViewById(R.id.walkin_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row anew, so rows are read even when
            // they are off screen.
            View row = list.getAdapter().getView(i, null, list);
            out.add(LeadJobsTest.text(row, R.id.first_tv) + "|" + LeadJobsTest.text(row, R.id.second_tv) + "|" + LeadJobsTest.text(row, R.id.third_tv));
        }
        return out;
    }

    @Test
    public void todayIsTakenOnceTheServerClockIsPast18() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.walkin);
        CustomerWalkinFragment form = openForm(main);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(0).getTime());
        // The preference value is the yyyy-MM-dd date immediately followed by 18:00:01, with no
        // separator between them.
        com.app.triad.tclpromoter.utility.PreferenceConfigration.setPreference("Time", today + "18:00:01");
        pick(form, day(0));
        // Once the stored time is past 18:00, today's date is accepted and shown in the field as
        // yyyy-MM-dd.
        assertEquals(today, ((TextView) form.requireView().findViewById(R.id.tv_set_date_walkin)).getText().toString());
    }
}
