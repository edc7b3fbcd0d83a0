/*
 * Checks the refusals that the stock-in, twin-pack stock-in, sellout and reorder screens apply,
 * each run under Robolectric against a fresh Backend. Each test feeds bad input in turn and reads
 * the message the app shows: a toast for a refusal the app makes itself, a snackbar, sometimes
 * with an issue dialog, for one the backend makes. After the app-side refusals, backend.last or
 * the store size proves no request or row came of them. submitDsn, submitPack and submitSale fill
 * the fields and press the submit button these screens share.
 */
package com.app.triad.tclpromoter.stock;

import static com.app.triad.tclpromoter.stock.StockUi.click;
import static com.app.triad.tclpromoter.stock.StockUi.openStock;
import static com.app.triad.tclpromoter.stock.StockUi.rows;
import static com.app.triad.tclpromoter.stock.StockUi.tapRow;
import static com.app.triad.tclpromoter.stock.StockUi.type;
import static com.app.triad.tclpromoter.stock.StockUi.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.IntentFormSubmitFragment;
import com.app.triad.tclpromoter.fragment.SaleInSubmitComboFragment;
import com.app.triad.tclpromoter.fragment.SaleInSubmitFragment;
import com.app.triad.tclpromoter.fragment.SelloutFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import backend.Backend;

/** The checks and refusals the stock and sale jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StockRulesTest {
    /**
     * Recreated for every test, so the sizes read from its store start from its initial data.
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

    /** A DSN stock-in: the app refuses a short or empty DSN and a manual one without reason; the backend refuses held, unknown and other-model DSNs. */
    @Test
    public void stockInRefusals() throws Exception {
        MainActivity main = openStock(3, 0); // Smart Speaker / Echo, device tab
        click(main, R.id.option_manual);
        // Taken before any submit so the end can prove no refused DSN added a stock row.
        int stock = backend.store.array("stock").size();
        // With both fields empty, the length message comes first, so DSN length is checked before
        // the reason.
        submitDsn(main, "", "");
        assertEquals("Enter 16 digit DSN no.", Harness.toast());
        // Eight characters is refused just like an empty field.
        submitDsn(main, "ECHODOT5", "late delivery");
        assertEquals("Enter 16 digit DSN no.", Harness.toast());
        // Sixteen characters passes, leaving the missing reason as the refusal.
        submitDsn(main, "ECHODOT500000002", "");
        assertEquals("Enter reason for Manual Stock In.", Harness.toast());
        // None of the three refusals above sent a stock-in request.
        assertNull(backend.last("/api/are/stock/stock-in"));

        // A DSN already in stock gets past the app and is refused by the backend.
        submitDsn(main, "ECHODOT500000001", "late delivery");
        assertEquals("This DSN is already stock in", StockUi.snack(main));
        // That refusal brings no issue dialog: the latest dialog is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An unknown DSN brings the "Raise DSN issue" dialog, dismissed so the next check reads
        // the dialog that follows.
        submitDsn(main, "ECHODOT599999999", "late delivery");
        assertEquals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.", StockUi.snack(main));
        assertEquals("Raise DSN issue !", heading(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // A TV DSN under the Echo sub-category is refused with the DSN and sub-category named, and
        // a ticket dialog follows.
        submitDsn(main, "TV55P7A000000003", "late delivery");
        assertEquals("DSN TV55P7A000000003 is not a Echo model", StockUi.snack(main));
        assertEquals("Raise Ticket !", heading(ShadowDialog.getLatestDialog()));
        // No refusal added stock, and the screen stays on the entry fragment so the user can
        // retry.
        assertEquals(stock, backend.store.array("stock").size());
        assertTrue(Harness.top(main) instanceof SaleInSubmitFragment);
    }

    /** A combo: the app wants 16-character, different DSNs and a reason; the backend records none when one is held. */
    @Test
    public void comboRefusals() throws Exception {
        MainActivity main = openStock(4, 0); // Echo Twin Pack / Echo
        click(main, R.id.option_manual);
        ViewGroup rows = view(main).findViewById(R.id.container);
        // Two equal DSNs are refused before lengths are checked.
        submitPack(main, rows, "ECHO2PACK0000003", "ECHO2PACK0000003", "box damaged");
        assertEquals("FSNs should be different", Harness.toast());
        // A nine-character second DSN is refused with the length message.
        submitPack(main, rows, "ECHO2PACK0000003", "ECHO2PACK", "box damaged");
        assertEquals("Enter 16 digit FSN no.", Harness.toast());
        // Valid DSNs still need the reason.
        submitPack(main, rows, "ECHO2PACK0000003", "ECHO2PACK0000004", "");
        assertEquals("Enter reason for Manual Stock In.", Harness.toast());
        // None of the three refusals above sent a twin-pack request.
        assertNull(backend.last("/api/are/stock/stock-in-echo-twin-pack"));

        // The second DSN is already in stock, so the backend refuses the whole pack: the first DSN
        // is not stored either.
        submitPack(main, rows, "ECHO2PACK0000003", "ECHODOT500000001", "box damaged");
        assertEquals("This DSN is already stock in", StockUi.snack(main));
        assertNull(backend.store.find("stock", "dsn", "ECHO2PACK0000003"));
        assertTrue(Harness.top(main) instanceof SaleInSubmitComboFragment);
    }

    /**
     * An accessory sale: quantity within stock, invoice, name, 10-digit mobile, valid email, sell
     * mode, and a reason for a back date are required; then the back-dated sale is recorded.
     */
    @Test
    public void selloutRulesAndBackDatedAccessorySale() throws Exception {
        MainActivity main = openStock(0, 0); // Television / 4K UHD TV, accessories tab: Voice remote x4
        // Tapping the remote row opens SelloutFragment, where the code field takes the quantity.
        tapRow(main, R.id.stock_in_hand_listview2, 0);
        assertTrue(Harness.top(main) instanceof SelloutFragment);
        submitSale(main, "");
        assertEquals("Enter quantity", Harness.toast());
        // 5 is more than the 4 in hand, so the app refuses it.
        submitSale(main, "5");
        assertEquals("Insufficient Stock", Harness.toast());
        submitSale(main, "2");
        assertEquals("Please enter Invoice No.", Harness.toast());
        type(main, R.id.customer_purchase_invoice, "INV-93");
        submitSale(main, "2");
        assertEquals("Enter customer name", Harness.toast());
        type(main, R.id.customer_name, "Arun Das");
        type(main, R.id.customer_mobile, "98765");
        submitSale(main, "2");
        // A five-digit mobile is refused.
        assertEquals("Please Enter 10 digit Mobile No.", Harness.toast());
        // Once the mobile is cleared the next check moves on, so an empty mobile passes; the same
        // holds for the email cleared below.
        type(main, R.id.customer_mobile, "");
        type(main, R.id.customer_email, "arun@");
        submitSale(main, "2");
        assertEquals("Please enter correct email", Harness.toast());
        type(main, R.id.customer_email, "");
        submitSale(main, "2");
        assertEquals("Select payment mode", Harness.toast());
        ((Spinner) view(main).findViewById(R.id.sellout_mode_spinner)).setSelection(1);
        ((Spinner) view(main).findViewById(R.id.backdated_spinner)).setSelection(1); // yesterday
        Harness.settle();
        submitSale(main, "2");
        assertEquals("Enter backdated reason", Harness.toast());
        // The app made every refusal so far; no sellout request was sent.
        assertNull(backend.last("/api/are/accessory/sellout"));

        ((Spinner) view(main).findViewById(R.id.backdated_reason_spinner)).setSelection(1);
        Harness.settle();
        submitSale(main, "2");
        assertEquals("Sale recorded", StockUi.snack(main));
        // Selling 2 of 4 leaves 2.
        assertEquals(Arrays.asList("B0REMOTE1Voice remote, (Rate: 1490) | 2"), rows(main, R.id.stock_in_hand_listview2));
        JsonObject sale = StockUi.mine(backend, "sellouts").get(0);
        // The expected date is yesterday in the stored yyyy-MM-dd form.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()) + " acc 2 B0REMOTE1 App not working",
                sale.get("date").getAsString() + " " + sale.get("type").getAsString() + " " + sale.get("qty").getAsInt() + " "
                        + sale.get("asin").getAsString() + " " + sale.get("reason").getAsString());
    }

    /** A reorder: one product type a request, no zero quantity; PO number, date and invoice image required; a PO number used before is refused. */
    @Test
    public void reorderRules() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.stock_reorder);
        click(main, R.id.layout_new_reorder);
        Spinner product = view(main).findViewById(R.id.product_spinner);
        product.setSelection(1); // Television
        Harness.settle();
        StockUi.pickSub(0);
        ((Spinner) view(main).findViewById(R.id.intentform_product_spinner)).setSelection(1);
        Harness.settle();
        // A zero quantity is refused by snackbar, not toast.
        type(main, R.id.intentform_product_qty_edt, "0");
        click(main, R.id.add_stock_bt);
        assertEquals("Quantity cannot be zero", StockUi.snack(main));
        type(main, R.id.intentform_product_qty_edt, "1");
        click(main, R.id.add_stock_bt);
        // With a Television line already added, switching to Soundbar makes the next add break the
        // one-product-type rule.
        product.setSelection(2); // Soundbar
        Harness.settle();
        ((Spinner) view(main).findViewById(R.id.intentform_product_spinner)).setSelection(1);
        Harness.settle();
        type(main, R.id.intentform_product_qty_edt, "1");
        click(main, R.id.add_stock_bt);
        assertEquals("You can not add stock of multiple product type at once", Harness.toast());

        click(main, R.id.view_stock_tv);
        // Only the Television line was kept.
        assertEquals(1, ((ViewGroup) view(main).findViewById(R.id.intentform_purchase_listview)).getChildCount());
        click(main, R.id.proceed);
        // With nothing filled, the PO number check comes first, then date, then invoice image.
        click(main, R.id.submit);
        assertEquals("Please enter purchase order no.", Harness.toast());
        // PO-7001 is the number of the request the backend starts with.
        type(main, R.id.intentform_po_number_et, "PO-7001");
        click(main, R.id.submit);
        assertEquals("Please enter purchase order date", Harness.toast());
        click(main, R.id.po_date_img);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(main, R.id.submit);
        assertEquals("Please upload invoice image", Harness.toast());
        // The three app-side refusals sent no reorder request.
        assertNull(backend.last("/api/are/stock_reorder"));

        StockUi.takePhoto(main, R.id.uplaod_purchase);
        click(main, R.id.submit);
        // The request is sent, yet the store still holds only its initial request and the screen
        // stays put: the backend refused the reused PO number.
        assertTrue(backend.last("/api/are/stock_reorder") != null);
        assertEquals(1, backend.store.array("stock_reorders").size());
        assertTrue(Harness.top(main) instanceof IntentFormSubmitFragment);
    }

    /**
     * Both fields are typed even when empty, so each call replaces what the previous one left.
     */
    private static void submitDsn(MainActivity main, String dsn, String reason) {
        type(main, R.id.code, dsn);
        type(main, R.id.remarks, reason);
        click(main, R.id.bt_submit_product);
    }

    /**
     * Fills the first two input rows; later rows, if any, keep their text.
     */
    private static void submitPack(MainActivity main, ViewGroup rows, String a, String b, String reason) {
        ((EditText) rows.getChildAt(0).findViewById(R.id.dtn)).setText(a);
        ((EditText) rows.getChildAt(1).findViewById(R.id.dtn)).setText(b);
        type(main, R.id.remarks, reason);
        click(main, R.id.bt_submit_product);
    }

    /**
     * Only the quantity is typed; the other fields keep what earlier steps set, so tests change
     * them with type between calls.
     */
    private static void submitSale(MainActivity main, String qty) {
        type(main, R.id.code, qty);
        click(main, R.id.bt_submit_product);
    }

    private static String heading(Dialog d) {
        // Reads the dialog's heading TextView, which tells the issue dialog from the ticket
        // dialog.
        return ((TextView) d.findViewById(R.id.heading)).getText().toString();
    }
}
