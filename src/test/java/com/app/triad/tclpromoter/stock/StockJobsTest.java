/*
 * Drives the stock and sales screens from sign-in onward under Robolectric, against a Backend
 * started fresh for each test. Each test walks the Stock tab or the stock-reorder option through
 * real fragment changes using the StockUi helpers. It then checks both what the screen shows and
 * what the backend's store holds. setUp and tearDown bracket every test with a new backend, so no
 * test sees another's stock, sales or reorders. A list row's expected text is its TextViews joined
 * by " | ": model code with description and rate, then the count in hand.
 */
package com.app.triad.tclpromoter.stock;

import static com.app.triad.tclpromoter.stock.StockUi.click;
import static com.app.triad.tclpromoter.stock.StockUi.mine;
import static com.app.triad.tclpromoter.stock.StockUi.openStock;
import static com.app.triad.tclpromoter.stock.StockUi.rows;
import static com.app.triad.tclpromoter.stock.StockUi.tapRow;
import static com.app.triad.tclpromoter.stock.StockUi.type;
import static com.app.triad.tclpromoter.stock.StockUi.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;


import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.IndentFormViewerFragment;
import com.app.triad.tclpromoter.fragment.IndentViewFragment;
import com.app.triad.tclpromoter.fragment.IntentFormFragment;
import com.app.triad.tclpromoter.fragment.IntentFormSubmitFragment;
import com.app.triad.tclpromoter.fragment.SaleInSubmitComboFragment;
import com.app.triad.tclpromoter.fragment.SaleInSubmitFragment;
import com.app.triad.tclpromoter.fragment.SellOutSoftComboFragment;
import com.app.triad.tclpromoter.fragment.StockInFSNBundlesoftFragment;
import com.app.triad.tclpromoter.fragment.SelloutFragment;
import com.app.triad.tclpromoter.fragment.StockInFragment;
import com.app.triad.tclpromoter.fragment.StockInFsnFragment;
import com.app.triad.tclpromoter.fragment.StockInSoftBundleRecyclerFragment;
import com.app.triad.tclpromoter.fragment.ViewStockFragment;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** Stock and sales, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {
    /**
     * Recreated for every test; assertions read its store and its record of the last request to
     * each path (backend.last).
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so the next setUp starts another backend from
        // its initial data.
        backend.stop();
    }

    /** The Stock tab's categories lead to stock in hand, devices and accessories. */
    @Test
    public void stockTabShowsStockInHand() throws Exception {
        // Category 0 / sub-category 0 opens StockInFragment on its accessories list, which holds
        // only the voice remote with four in hand.
        MainActivity main = openStock(0, 0); // Television / 4K UHD TV
        assertTrue(Harness.top(main) instanceof StockInFragment);
        assertEquals(Arrays.asList("B0REMOTE1Voice remote, (Rate: 1490) | 4"), rows(main, R.id.stock_in_hand_listview2));
        // device_layout switches the same RecyclerView to device models, so the same list id is
        // read again below.
        click(main, R.id.device_layout);
        assertEquals(Arrays.asList("B0TV55P755 inch 4K UHD smart TV, (Rate: 49990) | 2"), rows(main, R.id.stock_in_hand_listview2));
        // Back from a model's DSNs, the device tab still shows devices.
        tapRow(main, R.id.stock_in_hand_listview2, 0);
        // Tapping a device model row opens the list of that model's DSNs.
        assertTrue(Harness.top(main) instanceof StockInFsnFragment);
        main.onBackPressed();
        Harness.settle();
        assertEquals(Arrays.asList("B0TV55P755 inch 4K UHD smart TV, (Rate: 49990) | 2"), rows(main, R.id.stock_in_hand_listview2));

        Harness.tab(main, R.id.navigation_stock);
        StockUi.pickCategory(main, 3, 0); // Smart Speaker / Echo: the soft-bundle screen
        // Category 3 opens a different fragment type from category 0, and its list holds two
        // models with one unit each.
        assertTrue(Harness.top(main) instanceof StockInSoftBundleRecyclerFragment);
        assertEquals(Arrays.asList("B0ECHODOT5Echo Dot (5th Gen) smart speaker, (Rate: 5499) | 1",
                "B0ECHOSHOW5Echo Show 5 smart display, (Rate: 8999) | 1"), rows(main, R.id.stock_in_hand_listview2));
    }

    /** A model's DSNs, and selling one with the customer's details and a proof photo. */
    @Test
    public void sellOutADeviceDsn() throws Exception {
        MainActivity main = openStock(0, 0);
        click(main, R.id.device_layout);
        tapRow(main, R.id.stock_in_hand_listview2, 0);
        assertTrue(Harness.top(main) instanceof StockInFsnFragment);
        // DSN rows carry only the DSN text, in the order the backend returned them.
        assertEquals(Arrays.asList("TV55P7A000000001", "TV05Z2Y636953497"), rows(main, R.id.fsn_recycler_view));

        // Tapping a DSN opens SelloutFragment for that one DSN.
        tapRow(main, R.id.fsn_recycler_view, 0);
        assertTrue(Harness.top(main) instanceof SelloutFragment);
        // On this screen the code field takes the quantity; the stored qty of 1 below comes from
        // it.
        type(main, R.id.code, "1");
        type(main, R.id.customer_purchase_invoice, "INV-88");
        type(main, R.id.customer_name, "Kiran Shah");
        type(main, R.id.customer_mobile, "9000000001");
        type(main, R.id.selling_price, "47990");
        ((Spinner) view(main).findViewById(R.id.payment_spinner)).setSelection(1);
        ((Spinner) view(main).findViewById(R.id.sellout_mode_spinner)).setSelection(1);
        // takePhoto writes a real JPEG and answers the camera result, so the sale carries a proof,
        // checked below as a positive proof value.
        StockUi.takePhoto(main, R.id.button_upload_sr);
        click(main, R.id.bt_submit_product);

        // After a sale the screen returns to the DSN list, which reloads without the sold DSN: two
        // rows become one.
        assertEquals("Sale recorded for DSN TV55P7A000000001", StockUi.snack(main));
        assertTrue(Harness.top(main) instanceof StockInFsnFragment);
        assertEquals(Arrays.asList("TV05Z2Y636953497"), rows(main, R.id.fsn_recycler_view));
        // mine keeps only rows whose uniquecode is UC1001, so a size of exactly one also shows the
        // submit sent a single sale.
        List<JsonObject> sold = mine(backend, "sellouts");
        assertEquals(1, sold.size());
        JsonObject sale = sold.get(0);
        // Payment spinner index 1 is stored as Cash, and a sale from the device list is stored
        // with type device.
        assertEquals("TV55P7A000000001 Kiran Shah 47990 Cash device 1", sale.get("dsn").getAsString() + " " + sale.get("cus_name").getAsString() + " "
                + sale.get("price").getAsString() + " " + sale.get("payment_mode").getAsString() + " " + sale.get("type").getAsString() + " " + sale.get("qty").getAsInt());
        // The stored date is the day of the sale in the same yyyy-MM-dd form that today() builds.
        assertEquals(today(), sale.get("date").getAsString());
        assertTrue(sale.get("proof").getAsInt() > 0);
    }

    /** A device DSN stocked in, typed (with the reason) and scanned. */
    @Test
    public void stockInDsnTypedOrScanned() throws Exception {
        MainActivity main = openStock(3, 0); // Smart Speaker / Echo, device tab
        // option_manual opens SaleInSubmitFragment for a typed DSN; the remark is the reason a
        // manual stock-in needs.
        click(main, R.id.option_manual);
        assertTrue(Harness.top(main) instanceof SaleInSubmitFragment);
        type(main, R.id.code, "ECHODOT500000002");
        type(main, R.id.remarks, "Box label torn");
        click(main, R.id.bt_submit_product);
        assertEquals("DSN stocked in successfully", StockUi.snack(main));
        // Success returns to the model list rather than staying on the entry screen.
        assertTrue(Harness.top(main) instanceof StockInSoftBundleRecyclerFragment);

        // Held before the scan button is pressed so the scanner's result can be handed straight to
        // it, as Robolectric only records started activities and never runs them.
        Fragment screen = Harness.top(main);
        click(main, R.id.option_barcode);
        // The zxing integrator starts an activity for result with the SCAN action; the test reads
        // the recorded intent instead.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // Answers as the scanner would: RESULT_OK with the scanned text under SCAN_RESULT, sent
        // with IntentIntegrator's request code.
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ECHODOT500000003"));
        Harness.settle();
        // The scanned value lands in the same code field that typing fills.
        assertEquals("ECHODOT500000003", ((EditText) view(main).findViewById(R.id.code)).getText().toString());
        click(main, R.id.bt_submit_product);
        // Echo Dot goes from 1 to 3, one unit typed and one scanned, while Echo Show stays at 1.
        assertEquals(Arrays.asList("B0ECHODOT5Echo Dot (5th Gen) smart speaker, (Rate: 5499) | 3",
                "B0ECHOSHOW5Echo Show 5 smart display, (Rate: 8999) | 1"), rows(main, R.id.stock_in_hand_listview2));
        // The stored row ties the DSN to the signed-in user's uniquecode and store, the picked
        // category and sub-category, the model's asin, and the typed remark.
        JsonObject typed = backend.store.find("stock", "dsn", "ECHODOT500000002");
        assertEquals("UC1001 S1 Smart Speaker Echo B0ECHODOT5 Box label torn", typed.get("uniquecode").getAsString() + " " + typed.get("store_id").getAsString() + " "
                + typed.get("category").getAsString() + " " + typed.get("sub_category").getAsString() + " " + typed.get("asin").getAsString() + " " + typed.get("remarks").getAsString());
        // The scanned DSN is stored for the same user.
        assertEquals("UC1001", backend.store.find("stock", "dsn", "ECHODOT500000003").get("uniquecode").getAsString());
    }

    /** An accessory quantity of a model, typed. */
    @Test
    public void stockInAccessoryQuantity() throws Exception {
        MainActivity main = openStock(0, 0); // Television / 4K UHD TV, accessories tab
        // For accessories the manual screen's code field takes a quantity, not a DSN.
        click(main, R.id.option_manual);
        type(main, R.id.code, "3");
        ((Spinner) view(main).findViewById(R.id.asin_spinner)).setSelection(2); // 43P7 4K
        click(main, R.id.bt_submit_product);
        assertEquals("Stock added successfully", StockUi.snack(main));
        // The new model sorts after the remote, with the 3 just typed.
        assertEquals(Arrays.asList("B0REMOTE1Voice remote, (Rate: 1490) | 4", "B0TV43P743 inch 4K UHD smart TV, (Rate: 32990) | 3"),
                rows(main, R.id.stock_in_hand_listview2));

        // A scanned UPC fills the code field; the count goes in the quantity field.
        Harness.top(main).onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "890000000101"));
        Harness.settle();
        // Once a UPC is scanned into the code field, the count moves to accessoryCount: 3 in hand
        // plus 2 gives 5 at the next check.
        type(main, R.id.accessoryCount, "2");
        ((Spinner) view(main).findViewById(R.id.asin_spinner)).setSelection(2); // 43P7 4K
        click(main, R.id.bt_submit_product);
        assertEquals("Stock added successfully", StockUi.snack(main));
        assertEquals(Arrays.asList("B0REMOTE1Voice remote, (Rate: 1490) | 4", "B0TV43P743 inch 4K UHD smart TV, (Rate: 32990) | 5"),
                rows(main, R.id.stock_in_hand_listview2));
    }

    /** A twin pack stocked in as one unit of two DSNs; the bundle list shows it. */
    @Test
    public void stockInComboPack() throws Exception {
        MainActivity main = openStock(4, 0); // Echo Twin Pack / Echo (two DSNs a unit)
        click(main, R.id.option_manual);
        // A twin-pack category opens SaleInSubmitComboFragment, which builds one DSN input row per
        // unit of the pack, so container holds two children.
        assertTrue(Harness.top(main) instanceof SaleInSubmitComboFragment);
        // This local shadows only the name as a variable; rows(main, ...) below still calls the
        // static helper, since Java keeps method and variable names apart.
        ViewGroup rows = view(main).findViewById(R.id.container);
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.dtn)).setText("ECHO2PACK0000001");
        ((EditText) rows.getChildAt(1).findViewById(R.id.dtn)).setText("ECHO2PACK0000002");
        type(main, R.id.remarks, "Scanner not working");
        click(main, R.id.bt_submit_product);
        assertEquals("Combo stocked in successfully", StockUi.snack(main));
        assertTrue(Harness.top(main) instanceof StockInSoftBundleRecyclerFragment);
        // One pack of two DSNs shows as the pack model with a count of 2.
        assertEquals(Arrays.asList("B0ECHODOT52PTwo Echo Dot (5th Gen) in one box, (Rate: 9999) | 2"), rows(main, R.id.stock_in_hand_listview2));
        // backend.last returns the most recent request to that path, so a non-null match shows the
        // list was loaded from the bundle endpoint.
        assertEquals("/api/are/stock_in_hand/bundle", backend.last("/api/are/stock_in_hand/bundle").path);
        JsonObject a = backend.store.find("stock", "dsn", "ECHO2PACK0000001"), b = backend.store.find("stock", "dsn", "ECHO2PACK0000002");
        // Both DSNs carry the same pack value, which is what links them as one unit.
        assertEquals(a.get("pack").getAsString(), b.get("pack").getAsString());
    }

    /** Two models ticked, a DSN of each picked, and sold together as a soft bundle. */
    @Test
    public void sellOutASoftBundle() throws Exception {
        MainActivity main = openStock(3, 0); // Smart Speaker / Echo
        // softBundle turns the model list into a pick list: the two taps after it tick models
        // instead of opening them.
        click(main, R.id.softBundle);
        tapRow(main, R.id.stock_in_hand_listview2, 0);
        tapRow(main, R.id.stock_in_hand_listview2, 1);
        // Continue opens the DSN picker for every ticked model.
        click(main, R.id.Continue);
        assertTrue(Harness.top(main) instanceof StockInFSNBundlesoftFragment);
        // DSN order is not fixed, so membership is checked, and the order shown is reused at the
        // code-field check below.
        List<String> dsns = rows(main, R.id.fsn_recycler_view);
        assertEquals(2, dsns.size());
        assertTrue(dsns.contains("ECHODOT500000001") && dsns.contains("ECHOSHOW50000001"));
        tapRow(main, R.id.fsn_recycler_view, 0);
        tapRow(main, R.id.fsn_recycler_view, 1);
        // Continuez (as named) carries both picked DSNs to the bundle sale screen.
        click(main, R.id.Continuez);

        assertTrue(Harness.top(main) instanceof SellOutSoftComboFragment);
        // The code field is prefilled with the picked DSNs joined by a comma, in the picker's
        // order.
        assertEquals(dsns.get(0) + "," + dsns.get(1), ((EditText) view(main).findViewById(R.id.code)).getText().toString());
        // The bundle price is split over its DSNs: 13000 over two gives the 6500 stored on each
        // sale row below.
        type(main, R.id.customer_price, "13000");
        type(main, R.id.customer_purchase_invoice, "INV-91");
        type(main, R.id.customer_name, "Meera Iyer");
        type(main, R.id.customer_email, "meera@mail.example");
        StockUi.takePhoto(main, R.id.button_upload_sr);
        click(main, R.id.bt_submit_product);

        // Back on the DSN picker, which reloads: both DSNs are gone.
        assertTrue(Harness.top(main) instanceof StockInFSNBundlesoftFragment);
        // The picker reloads after the sale, and both DSNs are gone from it.
        assertEquals(Arrays.asList(), rows(main, R.id.fsn_recycler_view));
        // A request to the sellout ticket list follows the sale.
        assertTrue(backend.last("/api/are/ticket/sellout_ticket_list") != null);
        List<JsonObject> sold = mine(backend, "sellouts");
        assertEquals(2, sold.size());
        // Both sale rows share one bundle value, which ties them as a single sale.
        assertEquals(sold.get(0).get("bundle").getAsString(), sold.get(1).get("bundle").getAsString());
        assertEquals("6500 Normal Sale meera@mail.example", sold.get(0).get("price").getAsString() + " " + sold.get(0).get("type_of_sale").getAsString()
                + " " + sold.get(0).get("email").getAsString());
        // Selling removes each DSN's stock row, so find returns null for both.
        assertEquals(null, backend.store.find("stock", "dsn", "ECHODOT500000001"));
        assertEquals(null, backend.store.find("stock", "dsn", "ECHOSHOW50000001"));
    }

    /** The reorder requests and one's lines; a new request with two lines and the invoice image. */
    @Test
    public void stockReorderViewAndCreate() throws Exception {
        // Reorders are reached from an option after sign-in, not from the Stock tab.
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.stock_reorder);
        assertTrue(Harness.top(main) instanceof IndentViewFragment);
        ListView requests = view(main).findViewById(R.id.view_indentform_listview);
        // The backend starts with one reorder request.
        assertEquals(1, requests.getAdapter().getCount());
        // A ListView takes its clicks through performItemClick, with a row view built by its
        // adapter.
        requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
        Harness.settle();
        assertTrue(Harness.top(main) instanceof IndentFormViewerFragment);
        List<String> shown = Harness.visibleText(view(main));
        // The visible text doubles as the failure message, so a miss shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("IND0001", "PO-7001", "139970", "Dispatch")));
        // The seeded request has three lines.
        assertEquals(3, ((ListView) view(main).findViewById(R.id.dialog_indentform_list)).getAdapter().getCount());
        main.onBackPressed();
        Harness.settle();

        click(main, R.id.layout_new_reorder);
        assertTrue(Harness.top(main) instanceof IntentFormFragment);
        ((Spinner) view(main).findViewById(R.id.product_spinner)).setSelection(1); // Television
        // Choosing a product opens the sub-category picker, which pickSub answers.
        Harness.settle();
        StockUi.pickSub(0); // 4K UHD TV
        addLine(main, 1, "2"); // 55P7 4K
        addLine(main, 3, "5"); // Voice remote
        // view_stock_ll shows the two lines added so far and reveals proceed.
        click(main, R.id.view_stock_ll);
        assertEquals(2, ((ViewGroup) view(main).findViewById(R.id.intentform_purchase_listview)).getChildCount());
        assertEquals(View.VISIBLE, view(main).findViewById(R.id.proceed).getVisibility());
        click(main, R.id.view_stock_tv);
        // ViewStockFragment lists the same two lines.
        assertTrue(Harness.top(main) instanceof ViewStockFragment);
        assertEquals(2, ((ViewGroup) view(main).findViewById(R.id.intentform_purchase_listview)).getChildCount());
        click(main, R.id.proceed);

        assertTrue(Harness.top(main) instanceof IntentFormSubmitFragment);
        // The total is 2 × 49990 + 5 × 1490 = 99980 + 7450 = 107430.
        assertTrue(Harness.visibleText(view(main)).toString().contains("107430"));
        type(main, R.id.intentform_po_number_et, "PO-7002");
        click(main, R.id.po_date_img);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StockUi.takePhoto(main, R.id.uplaod_purchase);
        click(main, R.id.submit);

        // The new request gets the next id after the seeded IND0001.
        assertEquals("Stock reorder IND0002 submitted", StockUi.snack(main));
        // rd_code D10 comes with the request, not from any field on the form.
        assertEquals("D10", backend.last("/api/are/stock_reorder").get("rd_code"));
        assertTrue(Harness.top(main) instanceof IndentViewFragment);
        assertEquals(2, requests.getAdapter().getCount());
        JsonObject made = backend.store.find("stock_reorders", "indent_tran_id", "IND0002");
        // A new request is stored as Pending.
        assertEquals("PO-7002 " + today() + " 107430 Pending", made.get("po_no").getAsString() + " " + made.get("po_date").getAsString() + " "
                + made.get("po_value").getAsString() + " " + made.get("status").getAsString());
        // Lines are stored in the order added, with numbers as strings and value = quantity ×
        // price, e.g. 2 × 49990 = 99980.
        assertEquals("[{\"asin\":\"B0TV55P7\",\"quantity\":\"2\",\"price\":\"49990\",\"value\":\"99980\"},"
                + "{\"asin\":\"B0REMOTE1\",\"quantity\":\"5\",\"price\":\"1490\",\"value\":\"7450\"}]", made.get("lines").toString());
    }

    /**
     * Picks spinner item `item`, types `qty`, and adds the line; checking the toast at each call
     * stops the test at the first line that fails.
     */
    private static void addLine(MainActivity main, int item, String qty) {
        ((Spinner) view(main).findViewById(R.id.intentform_product_spinner)).setSelection(item);
        Harness.settle();
        type(main, R.id.intentform_product_qty_edt, qty);
        click(main, R.id.add_stock_bt);
        assertEquals("Stock added successfully", Harness.toast());
    }

    private static String today() {
        // Locale.US keeps the digits ASCII so the text compares equal to the stored date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
