/*
 * Drives the store-operations screens end to end under Robolectric against a backend started in
 * setUp and stopped in tearDown. Each test signs in and opens a screen from the options menu or
 * the drawer. It then taps, types and answers the camera through the Ops helpers. Finally it
 * checks both what the screen shows and what the backend's store recorded. Snackbar texts are read
 * through Ops.snack and toasts through Harness.toast, so each assertion names which of the two the
 * screen is expected to use.
 */
package com.app.triad.tclpromoter.storeops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.AuditFragment;
import com.app.triad.tclpromoter.fragment.AuditPhaseFragment;
import com.app.triad.tclpromoter.fragment.BurnCategoryFragment;
import com.app.triad.tclpromoter.fragment.ChecklistFragment;
import com.app.triad.tclpromoter.fragment.CompetitionListFragment;
import com.app.triad.tclpromoter.fragment.FeedbackFragment;
import com.app.triad.tclpromoter.fragment.MenuFragment;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** Store audit, checklists, competition, display-TV status, store feedback, redeem points. */
@RunWith(RobolectricTestRunner.class)
public class StoreOpsJobsTest {
    /**
     * Set before each test and stopped after it; the tests read its store to prove what the app
     * actually sent, not just what the screen claims.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passing or failing, so a failed assertion does not
        // leave the backend running into the next test.
        backend.stop();
    }

    @Test
    public void auditAnswersTheOpenQuestionsWithAPhotoAndCompletes() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.merchandise);
        // Measuring and laying the list out by hand in a 1000x2000 box makes it bind its rows;
        // without a layout pass no view holders exist, and findViewHolderForAdapterPosition below
        // would return null.
        RecyclerView audits = Harness.top(main).requireView().findViewById(R.id.my_recycler_view);
        audits.measure(0, 0);
        audits.layout(0, 0, 1000, 2000);
        // Both a pending and a completed audit are listed; the store lookup further down shows
        // that position 0, the row tapped next, is the pending AU101.
        assertTrue(Harness.visibleText(audits).containsAll(List.of("AU101", "Pending", "AU90", "Completed")));
        audits.findViewHolderForAdapterPosition(0).itemView.performClick();
        Harness.settle();
        assertTrue(Harness.top(main) instanceof AuditPhaseFragment);
        assertTrue(Harness.visibleText(Harness.top(main).requireView()).contains("1/3"));

        // Opening the offer card lists that phase's open questions; question 21 must be among them
        // before any answer is given.
        Ops.tap(main, R.id.offer_cv);
        List<String> shown = Harness.visibleText(Harness.top(main).requireView());
        // The whole visible text is the failure message, so a missing question shows what was
        // listed instead.
        assertTrue(shown.toString(), shown.contains("21. Click pic of Comparison leaflets"));
        // Tapping t1 is refused with a toast because that item is already answered; the open
        // question is answered through the yes and no buttons instead.
        Ops.tap(main, R.id.t1);
        assertEquals("Already Submitted", Harness.toast());
        // Yes starts the camera; takePhoto writes a JPEG into the newest JPEG_ file and returns
        // RESULT_OK under request code 101, after which question 22 is shown.
        Ops.tap(main, R.id.yes_button);
        Ops.takePhoto(Harness.top(main), 101);
        assertTrue(Harness.visibleText(Harness.top(main).requireView()).contains("22. Click pic of 2 Price tags of live devices"));
        // Answering no to question 22 ends the audit, and the backend replies with the score the
        // snackbar reports.
        Ops.tap(main, R.id.no_button);

        assertTrue(Harness.top(main) instanceof AuditPhaseFragment);
        assertEquals("Audit completed, score 60", Ops.snack(main));
        JsonObject audit = backend.store.find("audits", "audit_id", "AU101");
        assertEquals("Completed", audit.get("are_status").getAsString());
        // 22 answers are stored, one per question. Index 20 is question 21, the one answered with
        // a photo, so its photo count is 1.
        assertEquals(22, audit.getAsJsonArray("answers").size());
        assertEquals(1, audit.getAsJsonArray("answers").get(20).getAsJsonObject().get("photos").getAsInt());
        // Going back to the audit list shows the new score and status on the row, which proves the
        // list was reloaded rather than kept from before.
        main.onBackPressed();
        Harness.settle();
        assertTrue(Harness.visibleText(Harness.top(main).requireView()).containsAll(List.of("Score : 60", "Completed")));
    }

    @Test
    public void checklistsTakeAStartOfDayWithAPhotoAndAnEndOfDaySkip() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.checklist);
        // This card opens the start-of-day form here, as the SOD type of the first stored row
        // confirms.
        Ops.tap(main, R.id.support_fsn_cardview);
        // The image upload button opens a chooser dialog; its camera entry starts the capture that
        // takePhoto answers under request code 12.
        Ops.tap(main, R.id.c111, R.id.c211, R.id.section3ImgUpload);
        Ops.dialogTap(R.id.camera);
        Ops.takePhoto(Harness.top(main), 12);
        Ops.tap(main, R.id.section4Selectmodel);
        // The model picker is a dialog list; row 1 is tapped and the dialog is then dismissed by
        // hand, since tapping the row does not close it.
        Ops.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.product_listview), 1);
        ShadowDialog.getLatestDialog().dismiss();
        Ops.tap(main, R.id.c621, R.id.c631, R.id.c691, R.id.c811, R.id.c842, R.id.c8121, R.id.c8x11, R.id.c641, R.id.c6101,
                R.id.c6111, R.id.c671, R.id.c681, R.id.c8131);
        // The four fields are typed in id order: speed, Wi-Fi name, password and T-shirt count.
        Ops.type(main, new int[]{R.id.mbps, R.id.username, R.id.password, R.id.NumberofTshirt}, "20", "store-wifi", "pass1", "2");
        Ops.tap(main, R.id.btn);
        assertTrue(Harness.top(main) instanceof ChecklistFragment);
        assertEquals("Start of day checklist submitted", Ops.snack(main));

        // The other card opens the end-of-day form. Skipping it asks for remarks in a dialog,
        // which is filled before confirming.
        Ops.tap(main, R.id.support_view_ticket_cardview, R.id.btnSkip);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.remarks)).setText("Store closed early");
        Ops.dialogTap(R.id.bt_dialog_confirm);
        assertTrue(Harness.top(main) instanceof ChecklistFragment);
        assertEquals("End of day checklist skipped", Ops.snack(main));

        // Rows are read by position, in the order submitted: index 0 is the start-of-day entry and
        // index 1 the end-of-day skip.
        JsonObject sod = backend.store.array("checklists").get(0).getAsJsonObject();
        assertEquals("SOD", sod.get("type").getAsString());
        assertEquals("2/3 sided AUF", sod.getAsJsonObject("answers").get("question1").getAsString());
        // Only a positive size is required here, so any non-empty JPEG written by takePhoto
        // passes.
        assertTrue(sod.get("photo_question3").getAsInt() > 0);
        JsonObject eod = backend.store.array("checklists").get(1).getAsJsonObject();
        assertTrue(eod.get("skipped").getAsBoolean());
        assertEquals("Store closed early", eod.get("remarks").getAsString());
    }

    @Test
    public void competitionAddedForAWeekShowsInTheList() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.competition);
        // With nothing stored yet, the list screen says so in a snackbar as soon as it opens.
        assertEquals("No competition added yet", Ops.snack(main));
        Ops.tap(main, R.id.add_walkin_cardview);
        ((Spinner) Harness.top(main).requireView().findViewById(R.id.week_spinner)).setSelection(1);
        // The eight counts are typed in field order. The stored tv value checked below is 3, the
        // value typed into the second field, et_lg.
        Ops.type(main, new int[]{R.id.et_samsung, R.id.et_lg, R.id.et_sony, R.id.et_panasonic, R.id.et_hire, R.id.et_reconnect,
                R.id.et_sharp, R.id.et_other}, "4", "3", "2", "1", "5", "6", "7", "8");
        Ops.tap(main, R.id.button_submit_walkin);

        assertTrue(Harness.top(main) instanceof CompetitionListFragment);
        assertEquals("Competition added", Ops.snack(main));
        JsonObject row = backend.store.array("competition").get(0).getAsJsonObject();
        assertEquals("3", row.get("tv").getAsString());
        // The list shows the week as dd MMM yyyy with US month names, so the stored ISO date is
        // reformatted the same way before it is looked for on screen.
        String week = LocalDate.parse(row.get("date").getAsString()).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        assertTrue(Harness.visibleText(Harness.top(main).requireView()).containsAll(List.of(week, "4", "3", "2", "1")));
    }

    @Test
    public void displayTvStatusIsSentWithItsPhoto() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.tv_status);
        ((Spinner) Harness.top(main).requireView().findViewById(R.id.product_spinner)).setSelection(2);
        Harness.settle();
        Ops.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.product_listview), 0);
        ShadowDialog.getLatestDialog().dismiss();
        Ops.type(main, new int[]{R.id.et_name_lead}, "2");
        // The first submit carries a model and a quantity but no picture, and it is refused before
        // anything is sent.
        Ops.tap(main, R.id.button_submit_final_lead);
        assertEquals("Select Picture", Harness.toast());
        Ops.tap(main, R.id.raise_ticket_img);
        Ops.dialogTap(R.id.camera);
        // The photo is answered under request code 12, then both spinners are set before the
        // second submit.
        Ops.takePhoto(Harness.top(main), 12);
        ((Spinner) Harness.top(main).requireView().findViewById(R.id.sale_loss_spinner)).setSelection(1);
        ((Spinner) Harness.top(main).requireView().findViewById(R.id.spinner_status_create_lead)).setSelection(2);
        Ops.tap(main, R.id.button_submit_final_lead);

        // A successful submit returns to the menu, and the stored row carries the photo's byte
        // count.
        assertTrue(Harness.top(main) instanceof MenuFragment);
        assertEquals("Display status submitted", Ops.snack(main));
        JsonObject row = backend.store.array("display_status").get(0).getAsJsonObject();
        assertEquals("TS8 Soundbar", row.get("model_number").getAsString());
        assertEquals("2", row.get("quantity").getAsString());
        assertEquals("Yes", row.get("internet_connection").getAsString());
        assertEquals("No", row.get("shop_mode_status").getAsString());
        assertTrue(row.get("photo_bytes").getAsInt() > 0);
    }

    @Test
    public void storeFeedbackIsGivenOnceThenRefused() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.echo_feedback);
        assertTrue(Harness.top(main) instanceof FeedbackFragment);
        // Two questions get two taps each, c11 then c12 and c22 then c21, so the stored values
        // come from the later tap of each pair.
        Ops.tap(main, R.id.c11, R.id.c12, R.id.c22, R.id.c21, R.id.c31, R.id.c42, R.id.c51, R.id.c61, R.id.c72, R.id.CompletedBtn); // c11, c22 changed
        assertEquals("Thank you for your feedback", Ops.snack(main));
        JsonObject row = backend.store.find("store_feedback", "store_id", "S1");
        assertEquals("false", row.get("type_of_fixture").getAsString());
        assertEquals("true", row.get("third_side").getAsString());
        assertEquals("false", row.get("received_demo").getAsString());

        // Opening feedback again is refused in the app with a toast. The screen stays on the menu
        // and the store still holds one row.
        Harness.option(main, R.id.echo_feedback);
        assertEquals("Feedback already submitted", Harness.toast());
        assertTrue(Harness.top(main) instanceof MenuFragment);
        assertEquals(1, backend.store.array("store_feedback").size());
    }

    @Test
    public void redeemFromTheDrawerTakesThePoints() throws Exception {
        MainActivity main = Harness.signIn();
        Ops.drawer(main, R.id.nav_burn);
        // Category row 0 lists its products; person row 0 is the Bluetooth Speaker, stored below
        // as product G1.
        Ops.row(Harness.top(main).requireView().findViewById(R.id.category_list), 0);
        assertTrue(Harness.visibleText(Harness.top(main).requireView()).containsAll(List.of("Bluetooth Speaker", "Smart Watch")));
        Ops.row(Harness.top(main).requireView().findViewById(R.id.person_list), 0);
        Ops.tap(main, R.id.bt_submit_redeem);
        // The details screen shows the 500 points held, the 200 that would be left and the
        // delivery name.
        assertTrue(Harness.visibleText(Harness.top(main).requireView()).containsAll(List.of("500", "200", "Asha Rao")));
        Ops.tap(main, R.id.bt_submit_product);
        Ops.dialogTap(R.id.bt_dialog_confirm);

        assertTrue(Harness.top(main) instanceof BurnCategoryFragment);
        // 500 points minus the 300 this product costs leaves 200. The snackbar, the saved
        // preference and the backend user row must all agree on that figure.
        assertEquals("Bluetooth Speaker redeemed, 200 points left", Ops.snack(main));
        assertEquals("200", PreferenceConfigration.getPreference("total_points"));
        assertEquals("200", backend.store.find("users", "uniquecode", "UC1001").get("points").getAsString());
        JsonObject order = backend.store.array("redemptions").get(0).getAsJsonObject();
        assertEquals("G1", order.get("product_id").getAsString());
        assertEquals("560001", order.get("pincode").getAsString());
        assertEquals("Asha Rao", order.get("name").getAsString());
    }

    @Test
    public void eodThirdOptionOfQuestion7IsSent() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.checklist);
        // Only c73 is tapped before submitting, and the end-of-day form is accepted. Its question7
        // answer is stored as that option's text.
        Ops.tap(main, R.id.support_view_ticket_cardview, R.id.c73, R.id.btn);
        assertEquals("End of day checklist submitted", Ops.snack(main));
        JsonObject eod = backend.store.array("checklists").get(0).getAsJsonObject();
        assertEquals("Not applicable", eod.getAsJsonObject("answers").get("question7").getAsString());
    }

    @Test
    public void displayTvHintClearsTheModels() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.tv_status);
        Spinner product = Harness.top(main).requireView().findViewById(R.id.product_spinner);
        product.setSelection(2);
        Harness.settle();
        Ops.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.product_listview), 0);
        ShadowDialog.getLatestDialog().dismiss();
        Harness.settle();
        // Moving the product spinner back to position 0 clears the model picked earlier, so the
        // submit is refused even though a quantity is typed.
        product.setSelection(0);
        Harness.settle();
        Ops.type(main, new int[]{R.id.et_name_lead}, "2");
        Ops.tap(main, R.id.button_submit_final_lead);
        assertEquals("Select Product and Product type", Harness.toast());
    }
}
