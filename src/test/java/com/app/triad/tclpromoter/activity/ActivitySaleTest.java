/*
 * Tests recording sales in a promotional activity through the sell-out form reached from the
 * activity stock. The cases are a single DSN with or without a proof photo, a twin pack that needs
 * two DSNs, a soft bundle of two speakers, a scanned DSN, and refused sales. Each test checks the
 * last request on the endpoint for that kind of sale, the stored sell-out record and the stock
 * screens shown afterwards. setUp finds the speaker and twin-pack categories by their position in
 * the backend's SKU list, so tests follow the seed's order instead of fixed indexes.
 */
package com.app.triad.tclpromoter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.ActivityMixStock;
import com.app.triad.tclpromoter.fragment.ActivitySelloutFragment;
import com.app.triad.tclpromoter.fragment.ActivityStockFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

/** Record a sale in an activity — one DSN with a proof photo, a twin pack, a soft bundle. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySaleTest {
    private Backend backend;
    /** Where the two categories with a sub-category "Echo" are in the SKU list the app loads at start. */
    private int speaker, twinPack;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
        // Read after the backend starts, since category scans its SKU list; a missing category
        // fails setUp with an AssertionError.
        speaker = category("Smart Speaker");
        twinPack = category("Echo Twin Pack");
    }

    private int category(String name) {
        JsonArray skus = backend.store.array("sku_list");
        // Returns the first matching index; for a list whose entries have categories A, Smart
        // Speaker, Smart Speaker it returns 1, and duplicates after the first are ignored.
        for (int i = 0; i < skus.size(); i++) if (Store.str(skus.get(i).getAsJsonObject(), "category").equals(name)) return i;
        throw new AssertionError("No category " + name + " in sku_list");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Activity stock of a category / sub-category → Add Stock → Enter Manually. */
    private ActivitySelloutFragment saleForm(MainActivity main, int activityRow, int category, int subCategory) {
        ActivitySteps.openActivity(main, activityRow);
        ActivitySteps.openStock(main, category, subCategory);
        View stock = Harness.top(main).requireView();
        stock.findViewById(R.id.add_stock).performClick();
        stock.findViewById(R.id.option_manual).performClick();
        Harness.settle();
        // Returns null instead of throwing when the form does not open, so a refused sale can be
        // checked with assertNull.
        return Harness.top(main) instanceof ActivitySelloutFragment ? (ActivitySelloutFragment) Harness.top(main) : null;
    }

    /** The models listed on the activity stock of a category's first sub-category, with their quantities. */
    private static List<String> stock(MainActivity main, int category) {
        // Always opens activity row 0 and the first sub-category, so the list reads as model name
        // then quantity for that activity only.
        ActivitySteps.openActivity(main, 0);
        ListView models = ActivitySteps.openStock(main, category, 0).requireView().findViewById(R.id.stock_in_hand_listview2);
        return ActivitySteps.text(models);
    }

    private static void type(ActivitySelloutFragment form, int id, String text) {
        ((EditText) form.requireView().findViewById(id)).setText(text);
    }

    private static void customer(ActivitySelloutFragment form, String dsn, String dsn2) {
        type(form, R.id.code, dsn);
        // The second DSN is typed only when given; passing null leaves that field as it was, which
        // is how the twin-pack check leaves it empty.
        if (dsn2 != null) type(form, R.id.dsn2, dsn2);
        // The same price, invoice, name and mobile are used for every sale; calling again on one
        // form overwrites the DSN and these fields.
        type(form, R.id.customer_price, "46990");
        type(form, R.id.customer_purchase_invoice, "INV-1001");
        type(form, R.id.customer_name, "Priya Nair");
        type(form, R.id.customer_mobile, "9845012345");
    }

    private static void submit(ActivitySelloutFragment form) {
        form.requireView().findViewById(R.id.bt_submit_product).performClick();
        Harness.settle();
    }

    private JsonObject sold(String dsn) {
        return backend.store.find("activity_sellouts", "dsn", dsn);
    }

    @Test
    public void aCancelledCameraSendsTheSaleWithoutProof() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySelloutFragment form = saleForm(main, 0, 0, 0);
        customer(form, "TV55P7ACT1000001", null);
        form.requireView().findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The camera's return is sent by calling onActivityResult directly with RESULT_CANCELED
        // and no data; the sale still goes out, with aboutphoto "nophoto" and proof stored false.
        form.onActivityResult(12, Activity.RESULT_CANCELED, null);
        submit(form);

        assertTrue(Harness.shows(main.getWindow().getDecorView(), "Sale of TV55P7ACT1000001 recorded"));
        assertEquals("nophoto", backend.last("/api/are/activity/sellout").get("aboutphoto"));
        assertFalse(sold("TV55P7ACT1000001").get("proof").getAsBoolean());
    }

    @Test
    public void sellOneDsnWithProofPhoto() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySelloutFragment form = saleForm(main, 0, 0, 0);
        customer(form, "TV55P7ACT1000001", null);
        type(form, R.id.customer_email, "priya@mail.example");
        // Proof photo: upload → camera; the camera writes its picture to the file the app made.
        form.requireView().findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The camera tap makes the app create a file starting with "JPEG_" in the public Pictures
        // folder. The test writes a real 64 by 48 JPEG into the first match so the result handler
        // finds an image there; if no file was made, shots[0] fails.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.startsWith("JPEG_"));
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", shots[0]);
        form.onActivityResult(12, Activity.RESULT_OK, null);
        submit(form);

        assertTrue(ActivitySteps.screen(main).toString(), Harness.shows(main.getWindow().getDecorView(), "Sale of TV55P7ACT1000001 recorded"));
        // The photo goes out as a multipart file under the key sale_proof.
        assertTrue(backend.last("/api/are/activity/sellout").files.containsKey("sale_proof"));
        JsonObject sale = sold("TV55P7ACT1000001");
        assertEquals("UC1001", Store.str(sale, "uniquecode"));
        assertEquals("Priya Nair", Store.str(sale, "cus_name"));
        assertTrue(sale.get("proof").getAsBoolean());
        // A sold DSN is removed from the activity's stock in the backend.
        assertNull(backend.store.find("activity_stock", "dsn", "TV55P7ACT1000001"));
        // Back on the activity stock: one 55P7 fewer, and the promoter is among who sold it.
        ActivityStockFragment stock = (ActivityStockFragment) Harness.top(main);
        ListView models = stock.requireView().findViewById(R.id.stock_in_hand_listview2);
        assertEquals(List.of("55 inch 4K UHD smart TV", "2", "43 inch 4K UHD smart TV", "1"), ActivitySteps.text(models));
        ActivitySteps.tapRow(models, 0);
        ListView sellers = ((ActivityMixStock) Harness.top(main)).requireView().findViewById(R.id.listview);
        // The sellers list reads as name then count pairs; the signed-in promoter appears with 1
        // after this one sale.
        assertEquals(List.of("Meena Iyer", "1", "Asha Rao", "1"), ActivitySteps.text(sellers));
    }

    @Test
    public void sellTwinPackAndSoftBundle() throws Exception {
        MainActivity main = Harness.signIn();
        // The seed's Echo stock is listed under the categories the app loads.
        assertEquals(List.of("Two Echo Dot (5th Gen) in one box", "2"), stock(main, twinPack));
        assertEquals(List.of("Echo Dot (5th Gen) smart speaker", "2"), stock(main, speaker));

        ActivitySelloutFragment twin = saleForm(main, 0, twinPack, 0);
        assertEquals(View.VISIBLE, twin.requireView().findViewById(R.id.dsn2).getVisibility());
        customer(twin, "ECHOTWA100000001", "ECHOTWA100000002");
        submit(twin);
        // Both DSNs are sent in one request, joined by a comma in the order typed, and their two
        // stored records share one bundle value.
        assertEquals("ECHOTWA100000001,ECHOTWA100000002", backend.last("/api/are/activity/twinpack_sellout").get("dsn"));
        assertEquals("twinpack", Store.str(sold("ECHOTWA100000002"), "kind"));
        assertEquals(Store.str(sold("ECHOTWA100000001"), "bundle"), Store.str(sold("ECHOTWA100000002"), "bundle"));

        ActivitySelloutFragment soft = saleForm(main, 0, speaker, 0);
        customer(soft, "ECHODOTA10000001", "ECHODOTA10000002");
        submit(soft);
        // The soft bundle goes to its own endpoint with the sub-category named in the request.
        assertEquals("Echo", backend.last("/api/are/activity/soft_bundle_sellout").get("sub_category"));
        assertEquals("soft_bundle", Store.str(sold("ECHODOTA10000002"), "kind"));
        assertNull(backend.store.find("activity_stock", "dsn", "ECHODOTA10000001"));
        // Both speakers of the bundle were sold in one request, so the quantity goes from 2 to 0.
        assertEquals(List.of("Echo Dot (5th Gen) smart speaker", "0"), stock(main, speaker));
    }

    @Test
    public void sellAScannedDsn() throws Exception {
        MainActivity main = Harness.signIn();
        ActivitySteps.openActivity(main, 0);
        ActivityStockFragment stock = (ActivityStockFragment) ActivitySteps.openStock(main, 1, 0);
        stock.requireView().findViewById(R.id.add_stock).performClick();
        stock.requireView().findViewById(R.id.option_barcode).performClick();
        // The scanner's answer is sent through onActivityResult with IntentIntegrator.REQUEST_CODE
        // and a SCAN_RESULT extra; the form then opens with the DSN field disabled.
        stock.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SBTS8ACT10000001"));
        ActivitySelloutFragment form = (ActivitySelloutFragment) Harness.top(main);
        assertFalse(form.requireView().findViewById(R.id.code).isEnabled());
        // setText still works on a disabled EditText, so customer can fill the scanned DSN again
        // with the same value.
        customer(form, "SBTS8ACT10000001", null);
        submit(form);
        assertEquals("Soundbar", backend.last("/api/are/activity/sellout").get("sub_category"));
        assertEquals("Soundbar", Store.str(sold("SBTS8ACT10000001"), "sub_category"));
    }

    @Test
    public void saleRefusals() throws Exception {
        MainActivity main = Harness.signIn();
        // An activity that has not started yet opens, but takes no sale.
        assertNull(saleForm(main, 2, 0, 0));
        assertEquals("This Activity has been expired.", Harness.toast());

        ActivitySelloutFragment form = saleForm(main, 0, 0, 0);
        type(form, R.id.code, "TV55P7ACT1000001");
        submit(form);
        // With only a DSN typed, the invoice check fires first.
        assertEquals("Please enter Invoice No.", Harness.toast());
        customer(form, "TV55P7ACT1", null);
        submit(form);
        assertEquals("Barcode is wrong", Harness.toast());
        // Both refusals so far are made before any request: nothing has reached the sell-out
        // endpoint.
        assertNull(backend.last("/api/are/activity/sellout"));
        // Each row is a DSN and the message shown for it; only the code field is retyped, and the
        // other fields stay filled from the last customer call.
        String[][] refused = {
                {"TV55P7ACT1000008", "DSN TV55P7ACT1000008 is already sold"},
                {"TV55P7ACT1999999", "DSN TV55P7ACT1999999 is not in this activity's stock"},
                {"SBTS8ACT10000001", "DSN SBTS8ACT10000001 is not a 4K UHD TV item"}};
        for (String[] r : refused) {
            type(form, R.id.code, r[0]);
            submit(form);
            assertTrue(r[1], Harness.shows(main.getWindow().getDecorView(), r[1]));
            assertTrue(Harness.top(main) instanceof ActivitySelloutFragment);
        }
        // No refused DSN adds a record; the count stays 2 here and again after the twin-pack
        // refusals.
        assertEquals(2, backend.store.array("activity_sellouts").size());

        // A twin pack needs its second DSN.
        Harness.top(main).requireFragmentManager().popBackStack();
        ActivitySelloutFragment twin = saleForm(main, 0, twinPack, 0);
        customer(twin, "ECHOTWA100000001", null);
        submit(twin);
        assertEquals("Enter second DSN", Harness.toast());
        // The missing second DSN is caught before any request reaches the twin-pack endpoint.
        assertNull(backend.last("/api/are/activity/twinpack_sellout"));
        // Echo Dots are sub-category "Echo" too, but not of the twin-pack category.
        customer(twin, "ECHODOTA10000001", "ECHODOTA10000002");
        submit(twin);
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "DSN ECHODOTA10000001 is not a Echo Twin Pack item"));
        assertEquals(2, backend.store.array("activity_sellouts").size());
    }
}
