/*
 * Tests the leads and walk-ins of a promotional activity opened through ActivitySteps. A lead is
 * created by filling spinners, text, a date and a time, then submitted. The backend record, the
 * list's status count and the row are checked, then the lead's status is changed and both are
 * checked again. Walk-ins are added with a picked date and a count and listed. Other checks cover
 * the validation toasts, a same-day refusal, a date picker shown again after recreate, and an
 * activity that has not started. pickDate drives the latest dialog, so each call must follow a
 * click that opens a date picker.
 */
package com.app.triad.tclpromoter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.ActivityLeaadListFragment;
import com.app.triad.tclpromoter.fragment.ActivityWalkinFragment;
import com.app.triad.tclpromoter.fragment.ActivityWalkinListFragment;
import com.app.triad.tclpromoter.fragment.CustomerCreateLeadSubmitFragment;
import com.app.triad.tclpromoter.fragment.CustomerViewLeadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.Store;

/** An activity's leads (create, list, update) and walk-ins (add, list). */
@RunWith(RobolectricTestRunner.class)
public class ActivityLeadWalkinTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static View find(MainActivity main, int id) {
        // Looks up the view in whatever fragment is on top now, so it is called again after each
        // navigation instead of keeping views across screens.
        return Harness.top(main).requireView().findViewById(id);
    }

    /** Picks a date in the date dialog on screen: today plus the given days. */
    private static String pickDate(int plusDays) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so the last day of a month plus one gives the
        // first of the next month, and minus one from the first gives the previous month's last
        // day.
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        // The cast fails with ClassCastException if the latest dialog is not a date picker, so a
        // missing date click shows up here.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        // Formatted as yyyy-MM-dd with Locale.US, the same text the tests compare with the
        // backend's "date" field and the walk-in confirmation message.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void createListAndUpdateALead() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySteps.openActivity(main, 0);
        find(main, R.id.Lead).performClick();
        assertTrue(Harness.top(main) instanceof ActivityLeaadListFragment);
        find(main, R.id.create_lead_cardview).performClick();
        Harness.settle();
        assertTrue(Harness.top(main) instanceof CustomerCreateLeadSubmitFragment);
        ((Spinner) find(main, R.id.product_spinner)).setSelection(2);
        // The settle between the two spinner selections lets the work started by the first
        // selection finish before the second spinner is set.
        Harness.settle();
        ((Spinner) find(main, R.id.product_list_spinner)).setSelection(1);
        ((EditText) find(main, R.id.et_name_lead)).setText("Rahul Verma");
        ((EditText) find(main, R.id.et_mobile_lead)).setText("9900112233");
        find(main, R.id.tv_set_date).performClick();
        Harness.settle();
        pickDate(1);
        find(main, R.id.tv_set_time).performClick();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(11, 30);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) find(main, R.id.sale_loss_spinner)).setSelection(2);
        Harness.settle();
        find(main, R.id.button_submit_final_lead).performClick();
        Harness.settle();

        // The lead is found in the backend by its mobile number and must carry "ACT1", the code of
        // the activity opened at row 0.
        assertEquals("ACT1", Store.str(backend.store.find("activity_leads", "customer_mobile", "9900112233"), "activity_code"));
        assertTrue(Harness.top(main) instanceof ActivityLeaadListFragment);
        assertTrue(ActivitySteps.screen(main).contains("Hot : \t1"));
        ListView leads = (ListView) find(main, R.id.view_lead_attached_listview);
        assertTrue(ActivitySteps.text(leads).contains("Rahul Verma"));

        // Open it, mark it Warm.
        ActivitySteps.tapRow(leads, 0);
        assertTrue(Harness.top(main) instanceof CustomerViewLeadFragment);
        ((Spinner) find(main, R.id.spinner_status_view_lead)).setSelection(1);
        // Status index 1 is the one that ends up stored as "Warm", as the two checks below show
        // for both the backend and the list counts.
        find(main, R.id.button_change_lead_status).performClick();
        Harness.settle();
        assertEquals("Warm", Store.str(backend.store.find("activity_leads", "customer_mobile", "9900112233"), "status"));
        assertTrue(ActivitySteps.screen(main).contains("Warm : \t1"));
    }

    @Test
    public void addAndListWalkins() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySteps.openActivity(main, 0);
        find(main, R.id.Walkin).performClick();
        // Each seeded walk-in row reads as four strings: date, name, count and "are".
        assertEquals(List.of("11 Feb, 2024", "Meena Iyer", "14", "are"), ActivitySteps.text(find(main, R.id.walkin_listview)));
        find(main, R.id.add_walkin_cardview).performClick();
        Harness.settle();
        assertTrue(Harness.top(main) instanceof ActivityWalkinFragment);
        find(main, R.id.tv_set_date_walkin).performClick();
        Harness.settle();
        String day = pickDate(-1);
        ((EditText) find(main, R.id.et_walkin)).setText("23");
        find(main, R.id.button_submit_walkin).performClick();
        Harness.settle();
        // The expected text uses the day returned by pickDate, so it only matches when the app
        // shows the date in the same yyyy-MM-dd form.
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "23 walk-ins recorded for " + day));
        assertTrue(Harness.top(main) instanceof ActivityWalkinListFragment);
        List<String> rows = ActivitySteps.text(find(main, R.id.walkin_listview));
        // Positions 0 to 3 are the seeded row and 4 is the new row's date, so subList(5, 8) takes
        // its name, count and "are".
        assertEquals(List.of("Asha Rao", "23", "are"), rows.subList(5, 8));

        // The phone is turned while the date picker shows: the picker is shown again.
        find(main, R.id.add_walkin_cardview).performClick();
        Harness.settle();
        find(main, R.id.tv_set_date_walkin).performClick();
        Harness.settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        main.recreate();
        Harness.settle();
        // A different dialog object after recreate shows a new date picker was built and shown,
        // not the old one kept.
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void walkinRulesAndActivityNotRunning() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySteps.openActivity(main, 0);
        find(main, R.id.Walkin).performClick();
        find(main, R.id.add_walkin_cardview).performClick();
        Harness.settle();
        find(main, R.id.button_submit_walkin).performClick();
        // The toast is read before any settle: submitting with no date gives "Choose Date", and
        // with a date but an empty count gives the walk-in count message.
        assertEquals("Choose Date", Harness.toast());
        Harness.settle();
        String day = pickDate(0);
        find(main, R.id.button_submit_walkin).performClick();
        assertEquals("Enter number of walkIns", Harness.toast());
        ((EditText) find(main, R.id.et_walkin)).setText("5");
        find(main, R.id.button_submit_walkin).performClick();
        Harness.settle();
        // The same day again is refused: the form stays and nothing more is recorded.
        find(main, R.id.add_walkin_cardview).performClick();
        Harness.settle();
        find(main, R.id.tv_set_date_walkin).performClick();
        Harness.settle();
        pickDate(0);
        ((EditText) find(main, R.id.et_walkin)).setText("7");
        find(main, R.id.button_submit_walkin).performClick();
        Harness.settle();
        assertTrue(Harness.top(main) instanceof ActivityWalkinFragment);
        // Two records: the seeded one plus the 5 recorded for today, so the second submit for the
        // same day added nothing and left the count at 5.
        assertEquals(2, backend.store.array("activity_walkins").size());
        assertEquals(5, backend.store.find("activity_walkins", "date", day).get("count").getAsInt());

        // An activity that has not started: no walk-ins yet, and none nor leads can be added.
        ActivitySteps.openActivity(main, 2);
        find(main, R.id.Walkin).performClick();
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "No walk-in recorded in this activity yet"));
        find(main, R.id.add_walkin_cardview).performClick();
        assertEquals("This Activity has been expired.", Harness.toast());
        // Popped back to the activity screen so its Lead button can be reached.
        Harness.top(main).requireFragmentManager().popBackStack();
        Harness.settle();
        find(main, R.id.Lead).performClick();
        find(main, R.id.create_lead_cardview).performClick();
        assertEquals("This Activity has been expired.", Harness.toast());
        assertTrue(Harness.top(main) instanceof ActivityLeaadListFragment);
    }
}
