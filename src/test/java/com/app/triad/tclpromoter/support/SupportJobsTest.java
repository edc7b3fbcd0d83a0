/*
 * Exercises the support screens against a backend started before and stopped after each test.
 * These cover the ticket list and detail, raising a ticket with a camera attachment, DSN issues
 * with barcode scans, DSN deletion and backdated-sale tickets, and two surveys. The static helpers
 * sign in through the splash and login screens and tap RecyclerView rows with real touch events.
 * They also answer the camera intent by writing a JPEG where it asked, and set spinners, text and
 * checkboxes on a given fragment, settling where the screen reacts. Tests check both the visible
 * text and what the backend recorded, either in its store or as the last request it got on a path.
 */
package com.app.triad.tclpromoter.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.activities.SplashActivity;
import com.app.triad.tclpromoter.fragment.ImagesViewFragment;
import com.app.triad.tclpromoter.fragment.SupportViewTicketEscalationFragment;
import com.app.triad.tclpromoter.fragment.SupportFsnIssueListFragment;
import com.app.triad.tclpromoter.fragment.SupportViewTicketFragment;
import com.app.triad.tclpromoter.fragment.TicketRaiseFragment;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

/**
 * The h800dp qualifier makes the screen 800dp tall for every test here. tapRow finds rows by
 * laid-out position, which works only for rows currently on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SupportJobsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Harness.signIn(), waiting as well for the splash screen's device-info thread (Harness.settle()
     * waits only for HTTP calls and the main looper, so under load the splash had not moved on yet).
     */
    static MainActivity signIn() throws Exception {
        // setup() takes the splash through create, start and resume. The loop then polls at most
        // 100 times, settling and sleeping 50 ms each round, so about five seconds at most, until
        // the splash has started its next activity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Harness.settle();
            Thread.sleep(50);
        }
        Activity login = Harness.follow(splash);
        // Signs in as user P1001; the backend must know this code and password for every test in
        // this class.
        Harness.typeAndLogin(login, "P1001", "secret1");
        MainActivity main = Harness.follow(login);
        Harness.settle();
        return main;
    }

    /** Taps a RecyclerView row the way a finger does (down + up over its centre). */
    static void tapRow(RecyclerView rv, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the list must already
        // be laid out with this row on screen.
        View row = rv.getLayoutManager().findViewByPosition(position);
        // The centre of the row relative to the RecyclerView; for example, a row with left 0 and
        // width 480 gives x = 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Down and up share the down time t, and the up comes 50 ms later, well under the
        // long-press timeout, so the list reads the gesture as a tap.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Harness.settle();
    }

    static List<String> text(Fragment f) {
        return Harness.visibleText(f.requireView());
    }

    @Test
    public void myTicketsAndATicketsDetails() throws Exception {
        MainActivity main = signIn();
        Harness.option(main, R.id.tickets);
        Fragment list = Harness.top(main);
        // The status counters put a tab between the colon and the count, so the expected strings
        // include \t.
        assertTrue(text(list).containsAll(List.of("Open : \t1", "Close : \t1", "Pending : \t1", "Incentive query", "Stock mismatch")));
        pick(list, R.id.raise_ticket_status_spinner, 3); // Closed
        assertFalse(text(list).contains("Stock mismatch"));
        // Only the Closed ticket is left after the filter, so row 0 opens its escalation detail.
        tapRow(list.requireView().findViewById(R.id.view_ticket_attached_view), 0);
        Fragment detail = Harness.top(main);
        assertTrue(detail instanceof SupportViewTicketEscalationFragment);
        assertTrue(text(detail).containsAll(List.of("\u2022 TKT0901", "\u2022 November incentive not credited", "\u2022 Credited on 25 Nov")));
        detail.requireView().findViewById(R.id.attachment_ticket).performClick();
        Fragment image = Harness.top(main);
        assertTrue(image instanceof ImagesViewFragment);
        // The viewer receives the attachment as a URL argument; it must equal the ticket's stored
        // image_url.
        String url = image.requireArguments().getString("image_url");
        assertEquals(Store.str(backend.store.find("tickets", "ticket_id", "TKT0901"), "image_url"), url);
        // new File(URI) accepts only an absolute file: URI, so this line also proves the URL
        // points at a local file with content.
        assertTrue(new File(URI.create(url)).length() > 0);
    }

    /** Answers the camera the app started: writes a small real JPEG to the file it asked for. */
    static void takePhoto(MainActivity main, Fragment f, int requestCode) throws Exception {
        // The capture was started for a result through the activity, so its intent is read from
        // the activity's shadow rather than the fragment's.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the last path segment of EXTRA_OUTPUT is kept, so the file is expected to sit
        // directly in the public Pictures directory.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        // ImageIO runs on the test JVM and writes a real 32x24 JPEG, so the app finds a readable
        // image at the path it named.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result Intent is empty, so the fragment has to read the file it named itself.
        f.onActivityResult(requestCode, Activity.RESULT_OK, new Intent());
        Harness.settle();
    }

    /**
     * Settling after setSelection lets any selection listener the screen set run before the next
     * step reads the form.
     */
    static void pick(Fragment f, int spinnerId, int position) {
        ((Spinner) f.requireView().findViewById(spinnerId)).setSelection(position);
        Harness.settle();
    }

    /**
     * Sets the text without settling; the next click helper settles once the form is submitted.
     */
    static void type(Fragment f, int id, String value) {
        ((EditText) f.requireView().findViewById(id)).setText(value);
    }

    static void click(Fragment f, int id) {
        f.requireView().findViewById(id).performClick();
        Harness.settle();
    }

    @Test
    public void raiseATicketWithAnAttachment() throws Exception {
        MainActivity main = signIn();
        Harness.option(main, R.id.tickets);
        click(Harness.top(main), R.id.view_ticket_raise_ticket_cardview);
        Fragment raise = Harness.top(main);
        assertTrue(raise instanceof TicketRaiseFragment);
        // Subject position 2 is sent as Incentive query, as the recorded request below shows.
        pick(raise, R.id.spinner_subject_raise_ticket, 2);
        type(raise, R.id.et_description_raise_ticket, "Incentive for December missing");
        click(raise, R.id.raise_ticket_img);
        // The attach button opens a chooser; its camera entry starts the capture that takePhoto
        // answers under request code 12.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
        takePhoto(main, raise, 12);
        click(raise, R.id.button_submit_raise);
        Fragment list = Harness.top(main);
        assertTrue(list instanceof SupportViewTicketFragment);
        // The open count rises from 1 to 2, so the list was reloaded after the raise.
        assertTrue(text(list).containsAll(List.of("Open : \t2", "Incentive query")));
        // The last request recorded on the raise path must carry the subject text and a non-empty
        // attachment part.
        Backend.Req sent = backend.last("/api/are/ticket/raise");
        assertEquals("Incentive query", sent.get("subject"));
        assertTrue(sent.files.get("attachment").length > 0);
        // The new ticket is the last row of the tickets array.
        JsonObject t = backend.store.array("tickets").get(backend.store.array("tickets").size() - 1).getAsJsonObject();
        assertEquals("Incentive for December missing", Store.str(t, "description"));
        assertTrue(Store.str(t, "image_url").startsWith("file:"));
    }

    @Test
    public void raiseTicketRefusesAMissingSubjectOrAttachment() throws Exception {
        MainActivity main = signIn();
        Harness.option(main, R.id.tickets);
        click(Harness.top(main), R.id.view_ticket_raise_ticket_cardview);
        Fragment raise = Harness.top(main);
        pick(raise, R.id.product_spinner, 3); // the two-unit combo, while the subject is still unpicked
        type(raise, R.id.et_description_raise_ticket, "No subject");
        click(raise, R.id.button_submit_raise);
        assertEquals("Select Subject", Harness.toast());
        // Once a subject is picked, the missing photo is the next refusal.
        pick(raise, R.id.spinner_subject_raise_ticket, 2);
        click(raise, R.id.button_submit_raise);
        assertEquals("Please Add Attachment...", Harness.toast());
        // No request on the raise path reached the backend, so both refusals happened in the app.
        assertEquals(null, backend.last("/api/are/ticket/raise"));
    }

    /** Opens the DSN-issue form from Options → Support → DSN Issues → +, with Soundbar / TS8 picked. */
    static Fragment dsnIssueForm(MainActivity main) {
        Harness.option(main, R.id.support);
        click(Harness.top(main), R.id.support_fsn_cardview);
        click(Harness.top(main), R.id.fab);
        Fragment form = Harness.top(main);
        pick(form, R.id.product_spinner, 2);
        pick(form, R.id.spinner_asin_list, 1);
        return form;
    }

    @Test
    public void dsnIssuesListAndRaise() throws Exception {
        MainActivity main = signIn();
        Harness.option(main, R.id.support);
        click(Harness.top(main), R.id.support_fsn_cardview);
        // The seeded issue is listed before anything is raised.
        assertTrue(text(Harness.top(main)).contains("TV74D9KO66396025"));
        Fragment form = dsnIssueForm(main);
        type(form, R.id.tv_fsn, "SBTS8SN000000999");
        type(form, R.id.et_fsn_remarks, "Rejected at stock-in");
        click(form, R.id.submit_fsn_issue);
        Fragment list = Harness.top(main);
        assertTrue(list instanceof SupportFsnIssueListFragment);
        assertTrue(text(list).containsAll(List.of("SBTS8SN000000999", "TV74D9KO66396025")));
        JsonObject issue = backend.store.find("support_dsn_issues", "dsn", "SBTS8SN000000999");
        // The stored ASIN and category come from the two spinners dsnIssueForm set.
        assertEquals("B0SBTS8", Store.str(issue, "asin"));
        assertEquals("Soundbar", Store.str(issue, "category"));
    }

    @Test
    public void dsnIssueTakesA16CharacterScanAndRefusesADsnInStock() throws Exception {
        MainActivity main = signIn();
        Fragment form = dsnIssueForm(main);
        // The barcode button starts the scanner. The test then answers it as IntentIntegrator
        // would, under its request code with the code in SCAN_RESULT.
        click(form, R.id.barcode);
        // A 5-character code is refused; the next, 16 characters long, is written into the DSN
        // field.
        form.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SBTS8"));
        assertEquals("Insert 16 digit DSN.", Harness.toast());
        form.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SBTS8SN000000201"));
        assertEquals("SBTS8SN000000201", ((EditText) form.requireView().findViewById(R.id.tv_fsn)).getText().toString());
        // Submitting with no remarks is refused in the app before the DSN is checked.
        click(form, R.id.submit_fsn_issue);
        assertEquals("Please enter remarks.", Harness.toast());
        type(form, R.id.et_fsn_remarks, "Scanned");
        click(form, R.id.submit_fsn_issue);
        // The backend refuses a DSN that is in stock, and the store keeps only its seeded issue
        // row.
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "DSN SBTS8SN000000201 is already in stock"));
        assertEquals(1, backend.store.array("support_dsn_issues").size());
    }

    /** Opens Options → Support → DSN Deletion Tickets. */
    static Fragment deletionTickets(MainActivity main) {
        Harness.option(main, R.id.support);
        click(Harness.top(main), R.id.survey_cardview);
        return Harness.top(main);
    }

    /** Fills the reason/description dialog the DSN pickers open on Continue and confirms it. */
    static void reasonDialog(int reason, String description) {
        // Reads the latest dialog each call, so it must run right after Continue opened it. Reason
        // 0 is the unpicked entry, which the next test shows is refused.
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinner_sendto_raise_ticket)).setSelection(reason);
        ((EditText) d.findViewById(R.id.et_description_raise_ticket)).setText(description);
        d.findViewById(R.id.Continue).performClick();
        Harness.settle();
    }

    @Test
    public void stockDeletionTicketRaisedAndTracked() throws Exception {
        MainActivity main = signIn();
        click(deletionTickets(main), R.id.fab);
        Fragment pickDsns = Harness.top(main);
        RecyclerView rows = pickDsns.requireView().findViewById(R.id.fsn_recycler_view);
        // Rows 0 and 2 are ticked and row 1 is left out. The ticket stores both DSNs in that
        // order, joined by a comma.
        tapRow(rows, 0);
        tapRow(rows, 2);
        click(pickDsns, R.id.Continue);
        reasonDialog(1, "Both units returned");
        JsonObject t = backend.store.find("tickets", "description", "Both units returned");
        assertEquals("TV55P7SN00000101,SBTS8SN000000201", Store.str(t, "dsn"));
        // Reason position 1 is stored as Damaged unit.
        assertEquals("Damaged unit", Store.str(t, "reason"));
        // Back then reopen, so the deletion list is loaded again and shows the open count of 2 and
        // the new ticket id.
        main.getOnBackPressedDispatcher().onBackPressed();
        Fragment tickets = deletionTickets(main);
        assertTrue(text(tickets).containsAll(List.of("Open : \t2", Store.str(t, "ticket_id"), "Delete DSN from Stock")));
    }

    @Test
    public void stockDeletionNeedsAReasonAndRefusesADsnAlreadyInATicket() throws Exception {
        MainActivity main = signIn();
        click(deletionTickets(main), R.id.fab);
        Fragment pickDsns = Harness.top(main);
        // Continue opens the reason dialog even with no row ticked. The dialog checks the reason
        // first and then refuses the empty DSN selection.
        click(pickDsns, R.id.Continue);
        reasonDialog(0, "x");
        assertEquals("Select Reason", Harness.toast());
        reasonDialog(1, "x");
        assertEquals("select DSNs", Harness.toast());
        // Row 1 holds a DSN already in a ticket, so the backend refuses, and no ticket with this
        // description is stored.
        tapRow(pickDsns.requireView().findViewById(R.id.fsn_recycler_view), 1);
        click(pickDsns, R.id.Continue);
        reasonDialog(1, "Again");
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "DSN TV55P7SN00000102 is already in ticket TKT0903"));
        assertEquals(null, backend.store.find("tickets", "description", "Again"));
    }

    @Test
    public void backdatedSaleTicket() throws Exception {
        MainActivity main = signIn();
        Harness.option(main, R.id.support);
        // The audit card opens the backdated-sale tickets, whose raise card leads to the DSN
        // picker.
        click(Harness.top(main), R.id.support_audit_cardview);
        click(Harness.top(main), R.id.view_ticket_raise_ticket_cardview);
        Fragment pickDsns = Harness.top(main);
        tapRow(pickDsns.requireView().findViewById(R.id.fsn_recycler_view), 0);
        click(pickDsns, R.id.Continue);
        Dialog form = ShadowDialog.getLatestDialog();
        // Accepting the date picker unchanged writes its default date into the field, and that
        // text is read back for the check against sale_date.
        form.findViewById(R.id.tv_set_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        String day = ((TextView) form.findViewById(R.id.tv_set_date)).getText().toString();
        ((Spinner) form.findViewById(R.id.spinner_sendto_raise_ticket)).setSelection(2);
        ((EditText) form.findViewById(R.id.et_description_raise_ticket)).setText("Sold on Sunday, app was down");
        form.findViewById(R.id.Continue).performClick();
        Harness.settle();
        JsonObject t = backend.store.find("tickets", "description", "Sold on Sunday, app was down");
        assertEquals("Backdated Sale", Store.str(t, "subject"));
        assertFalse(day.isEmpty());
        assertEquals(day, Store.str(t, "sale_date"));
        assertEquals("TV55P7SN00000101", Store.str(t, "dsn"));
        assertEquals("App not working", Store.str(t, "reason"));
        // After going back, the backdated list is reopened and must show the new ticket id and
        // subject.
        main.getOnBackPressedDispatcher().onBackPressed();
        Harness.settle();
        click(Harness.top(main), R.id.support_audit_cardview);
        assertTrue(text(Harness.top(main)).containsAll(List.of(Store.str(t, "ticket_id"), "Backdated Sale")));
    }

    /**
     * Checks boxes without settling; the callers click a button next, and that click settles.
     */
    static void check(Fragment f, int... ids) {
        for (int id : ids) ((CheckBox) f.requireView().findViewById(id)).setChecked(true);
    }

    @Test
    public void eReaderSurvey() throws Exception {
        MainActivity main = signIn();
        Harness.option(main, R.id.support);
        click(Harness.top(main), R.id.support_leave_cardview);
        click(Harness.top(main), R.id.ereader);
        Fragment survey = Harness.top(main);
        // Three boxes and two spinners answer the five questions, stored below in order and joined
        // by | for a single comparison.
        check(survey, R.id.c13, R.id.c32, R.id.c42);
        pick(survey, R.id.m_spinner2, 3);
        pick(survey, R.id.m_spinner, 1);
        click(survey, R.id.btn);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The thank-you dialog reports the day's count, 1 after this first save.
        assertTrue(Harness.shows(thanks.getWindow().getDecorView(), "Kindle Survey saved (1 today)"));
        JsonObject saved = backend.store.array("surveys").get(0).getAsJsonObject();
        assertEquals("Existing User|In this store|No|Gifting|Fiction", String.join("|", Store.str(saved, "question1"),
                Store.str(saved, "question2"), Store.str(saved, "question3"), Store.str(saved, "question4"), Store.str(saved, "question5")));
        // Confirming the dialog resets the form, so the first answer box is no longer checked.
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertFalse(((CheckBox) survey.requireView().findViewById(R.id.c13)).isChecked());
    }

    @Test
    public void shoppersStopSurveyNeedsEveryAnswer() throws Exception {
        MainActivity main = signIn();
        Harness.option(main, R.id.support);
        click(Harness.top(main), R.id.support_leave_cardview);
        click(Harness.top(main), R.id.shopperstop);
        Fragment survey = Harness.top(main);
        // Only questions 1 and 2 are answered, so the toast names the third question.
        check(survey, R.id.c11, R.id.c24);
        click(survey, R.id.btn);
        assertEquals("Answer 3rd question", Harness.toast());
        check(survey, R.id.c33, R.id.c12); // the first answer changed
        click(survey, R.id.btn);
        assertTrue(Harness.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Shoppers Stop saved (1 today)"));
        JsonObject saved = backend.store.array("surveys").get(0).getAsJsonObject();
        assertEquals("Satisfactory|Visited for the first time", Store.str(saved, "question1") + "|" + Store.str(saved, "question3"));
    }

    @Test
    public void stockDeletionAfterSearchDeletesTheRowTicked() throws Exception {
        MainActivity main = signIn();
        click(deletionTickets(main), R.id.fab);
        Fragment pickDsns = Harness.top(main);
        RecyclerView rows = pickDsns.requireView().findViewById(R.id.fsn_recycler_view);
        // The first row is ticked before the search filters the list.
        tapRow(rows, 0);
        ((EditText) pickDsns.requireView().findViewById(R.id.et_search_fsn)).setText("SBTS8");
        Harness.settle();
        // A fresh measure and layout after filtering binds the filtered rows, so
        // findViewByPosition can find row 0 at a width of 480 px.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // Row 0 of the filtered list is the soundbar. The ticket holds only that DSN, so the tick
        // made before the search is not sent.
        tapRow(rows, 0);
        click(pickDsns, R.id.Continue);
        reasonDialog(1, "Only the soundbar");
        JsonObject t = backend.store.find("tickets", "description", "Only the soundbar");
        assertEquals("SBTS8SN000000201", Store.str(t, "dsn"));
    }
}
