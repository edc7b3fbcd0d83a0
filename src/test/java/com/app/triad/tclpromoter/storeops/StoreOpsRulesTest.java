/*
 * Checks the refusals the store-operations jobs rely on. A competition entry is refused when a
 * count is missing or its week was already entered; a checklist skip is refused without a reason,
 * and a second start-of-day in one day is refused. A redeem is refused when the points do not
 * cover it, first as the app checks before sending and then as the backend refuses. Each test
 * reads the backend store afterwards to prove the refused attempt left no row behind.
 */
package com.app.triad.tclpromoter.storeops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.BurnItemDetailsFragment;
import com.app.triad.tclpromoter.fragment.CompetitionAddFragment;
import com.app.triad.tclpromoter.fragment.CompetitionListFragment;
import com.app.triad.tclpromoter.utility.ShowProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The refusals the store-operations jobs rest on, in the app and in the backend. */
@RunWith(RobolectricTestRunner.class)
public class StoreOpsRulesTest {
    /**
     * The eight count fields of the competition form. Ops.type pairs each with the text at the
     * same index, so every call must pass eight strings.
     */
    private static final int[] COUNTS = {R.id.et_samsung, R.id.et_lg, R.id.et_sony, R.id.et_panasonic, R.id.et_hire, R.id.et_reconnect,
            R.id.et_sharp, R.id.et_other};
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
    public void competitionNeedsEveryCountAndTakesAWeekOnce() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.competition);
        // Submitting an untouched form names the missing week first, before any count is checked.
        Ops.tap(main, R.id.add_walkin_cardview, R.id.button_submit_walkin);
        assertEquals("Select date  !", Harness.toast());
        ((Spinner) Harness.top(main).requireView().findViewById(R.id.week_spinner)).setSelection(2);
        // Seven counts are filled and the last is left empty; the toast names exactly that field.
        Ops.type(main, COUNTS, "1", "1", "1", "1", "1", "1", "1", "");
        Ops.tap(main, R.id.button_submit_walkin);
        assertEquals("Enter number of other products", Harness.toast());
        // A 0 is accepted as a count, so only an empty field is refused.
        Ops.type(main, COUNTS, "1", "1", "1", "1", "1", "1", "1", "0");
        Ops.tap(main, R.id.button_submit_walkin);
        assertTrue(Harness.top(main) instanceof CompetitionListFragment);

        // The same week position is entered again with new counts. The backend refuses it, the
        // form stays open, and the store keeps only the first row with its tv count of 1.
        Ops.tap(main, R.id.add_walkin_cardview);
        ((Spinner) Harness.top(main).requireView().findViewById(R.id.week_spinner)).setSelection(2);
        Ops.type(main, COUNTS, "2", "2", "2", "2", "2", "2", "2", "2");
        Ops.tap(main, R.id.button_submit_walkin);
        assertTrue(Harness.top(main) instanceof CompetitionAddFragment);
        assertEquals(1, backend.store.array("competition").size());
        assertEquals("1", backend.store.array("competition").get(0).getAsJsonObject().get("tv").getAsString());
    }

    @Test
    public void checklistSkipNeedsAReasonAndTheDayTakesOneStartOfDay() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.checklist);
        // Submitting the start-of-day form with no answers is refused before anything is sent.
        Ops.tap(main, R.id.support_fsn_cardview, R.id.btn);
        assertEquals("Answer all questions", Harness.toast());
        // Confirming a skip with empty remarks is refused in the dialog; remarks are then filled
        // and the skip goes through.
        Ops.tap(main, R.id.btnSkip);
        Ops.dialogTap(R.id.bt_dialog_confirm);
        assertEquals("Enter reason to skip.", Harness.toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.remarks)).setText("Fixture under repair");
        Ops.dialogTap(R.id.bt_dialog_confirm);
        assertEquals("Start of day checklist skipped", Ops.snack(main));

        // A second start-of-day the same day, even a skip, is refused by the backend, so the store
        // holds one checklist row.
        Ops.tap(main, R.id.support_fsn_cardview, R.id.btnSkip);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.remarks)).setText("Again");
        Ops.dialogTap(R.id.bt_dialog_confirm);
        assertEquals("Start of day checklist already submitted today", Ops.snack(main));
        assertEquals(1, backend.store.array("checklists").size());
    }

    @Test
    public void redeemIsRefusedWithoutEnoughPoints() throws Exception {
        MainActivity main = Harness.signIn();
        Ops.drawer(main, R.id.nav_burn);
        Ops.row(Harness.top(main).requireView().findViewById(R.id.category_list), 0);
        // Person row 1 costs more than the points held, so the app refuses it on the details step
        // without sending.
        Ops.row(Harness.top(main).requireView().findViewById(R.id.person_list), 1);
        Ops.tap(main, R.id.bt_submit_redeem);
        assertEquals("Not enough points to redeem this product.", Harness.toast());

        // the points were spent elsewhere since sign-in: the app still shows 500, the backend refuses
        backend.store.find("users", "uniquecode", "UC1001").addProperty("points", "100");
        // Back on the product list, row 0 still fits the 500 points the app holds, so only the
        // backend can refuse it.
        main.onBackPressed();
        Harness.settle();
        Ops.row(Harness.top(main).requireView().findViewById(R.id.person_list), 0);
        Ops.tap(main, R.id.bt_submit_redeem, R.id.bt_submit_product);
        Ops.dialogTap(R.id.bt_dialog_confirm);
        // The backend compares its 100 points with the 300 needed and refuses. The app stays on
        // the details screen with no progress dialog left open, and neither the points nor the
        // redemptions change.
        assertEquals("Not enough points: 100 available, 300 needed", Ops.snack(main));
        assertTrue(Harness.top(main) instanceof BurnItemDetailsFragment);
        assertFalse(ShowProgressDialog.isShowing());
        assertEquals("100", backend.store.find("users", "uniquecode", "UC1001").get("points").getAsString());
        assertEquals(0, backend.store.array("redemptions").size());
    }
}
