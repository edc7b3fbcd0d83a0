/*
 * Robolectric tests that sign in, open informational screens from the Options menu and assert on
 * the text, fragments, dialogs and WebView loads those screens produce. Each test gets a fresh
 * Backend from setUp and stops it in tearDown. setUp also empties the stock and sellouts
 * collections, so every sales-history figure comes from records the test itself adds with
 * DashboardJobsTest.record. Interactions are followed by Harness.settle before anything is read
 * back, and shown() reads the visible text of whichever fragment is on top.
 */
package com.app.triad.tclpromoter.dashboard;

import static com.app.triad.tclpromoter.dashboard.DashboardJobsTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.FAQFragment;
import com.app.triad.tclpromoter.fragment.KRSSalesHistoryFragment;
import com.app.triad.tclpromoter.fragment.PdfShowFragment;
import com.app.triad.tclpromoter.fragment.ProductListFragment;
import com.app.triad.tclpromoter.fragment.SchemeDescriptionFragment;
import com.app.triad.tclpromoter.fragment.TPR2Fragment;
import com.app.triad.tclpromoter.utility.ShowProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import backend.Backend;

/** Sales history, schemes, TPR pricing, product catalogue, learn and FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class InfoScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
        // a store with nothing recorded yet: each test records what it counts
        backend.store.db.add("stock", new com.google.gson.JsonArray());
        backend.store.db.add("sellouts", new com.google.gson.JsonArray());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the visible text of the top fragment's view. requireView throws IllegalStateException
     * if that fragment has no view yet, so callers must settle after navigating.
     */
    static List<String> shown(MainActivity main) {
        return Harness.visibleText(Harness.top(main).requireView());
    }

    /** Taps a list row the way a finger does (RecyclerItemClickListener reads gestures). */
    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here; the tall screen qualifier on the class helps keep the tapped rows on
        // screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Two pixels in from the row's top-left corner keeps the touch inside the row's bounds.
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events land on the same point, with the UP only 50 ms after the DOWN, so a gesture
        // reader sees a short single tap rather than a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Harness.settle();
    }

    @Test
    public void salesHistoryCountsStockInAndSellOutPerStore() throws Exception {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, and every record below carries today's
        // date.
        String today = LocalDate.now().toString();
        record(backend, "stock", "uniquecode", "UC1001", "store_id", "S1", "sku", "TV55P7", "type", "device", "qty", "1", "date", today);
        record(backend, "stock", "uniquecode", "UC1001", "store_id", "S1", "sku", "890000000101", "type", "acc", "qty", "4", "date", today);
        record(backend, "stock", "uniquecode", "UC1002", "store_id", "S2", "sku", "TV43P7", "type", "device", "qty", "1", "date", today);
        record(backend, "sellouts", "uniquecode", "UC1001", "store_id", "S1", "sku", "TV55P7", "type", "device", "qty", "1", "date", today);
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.sales_history);
        assertTrue(Harness.top(main) instanceof KRSSalesHistoryFragment);
        // Positions 2 and 3 of the visible text are asserted as the first store row's label and
        // its count; the accessories tab is checked the same way after the click.
        assertEquals(List.of("City Electronics (S1)", "5"), shown(main).subList(2, 4));
        main.findViewById(R.id.accessories).performClick();
        Harness.settle();
        assertEquals(List.of("City Electronics (S1)", "1"), shown(main).subList(2, 4));
    }

    @Test
    public void salesHistoryWithNothingRecordedSaysSo() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.sales_history);
        // setUp left both collections empty, so the default Devices tab has nothing to count and
        // reports that in a toast.
        assertEquals("No sales recorded yet for Devices", Harness.toast());
    }

    @Test
    public void schemesListRunningSchemesAndOpenTheirDescription() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.scheme);
        List<String> list = shown(main);
        // Passing the whole list as the message shows every visible string when the check fails.
        assertTrue(list.toString(), list.containsAll(List.of("Big Screen Bonanza", "Free soundbar with 65C8", "End Date : 31 Dec, 2099", "Soundbar Saver")));
        // This scheme must be filtered out of the list, while the others are shown.
        assertFalse(list.contains("Old Monsoon Offer"));
        ListView schemes = main.findViewById(R.id.scheme_list);
        schemes.performItemClick(schemes.getChildAt(0), 0, 0);
        Harness.settle();
        assertTrue(Harness.top(main) instanceof SchemeDescriptionFragment);
        assertTrue(shown(main).containsAll(List.of("Big Screen Bonanza", "01 Jan, 2020", "Buy a 65C8 QLED TV and get a TS8 soundbar free.")));
        main.findViewById(R.id.tnc_tab).performClick();
        Harness.settle();
        android.app.Dialog tnc = null;
        // Keeps the last shown dialog that holds the terms image. If none matches, tnc stays null
        // and the next line throws instead of failing an assertion.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.terms_conditions_img) != null) tnc = d;
        assertTrue(tnc.isShowing());
        // The back image inside the terms dialog must close it.
        tnc.findViewById(R.id.changepassword_back_img).performClick();
        assertFalse(tnc.isShowing());
        main.getOnBackPressedDispatcher().onBackPressed();
        Harness.settle();
        // The list is looked up again after back navigation, because the earlier reference may
        // belong to a view that has since been rebuilt.
        schemes = main.findViewById(R.id.scheme_list);
        schemes.performItemClick(schemes.getChildAt(1), 1, 1);
        Harness.settle();
        main.findViewById(R.id.tnc_tab).performClick();
        // The second scheme has no terms, so the same tab answers with a toast instead of a
        // dialog.
        assertEquals("No Terms and Conditions available.", Harness.toast());
    }

    @Test
    public void tprListOpensTheModelPricesOfAPromotion() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.tpr_prices);
        List<String> list = shown(main);
        assertTrue(list.toString(), list.contains("Year End TV Prices (TPR101)"));
        // The check runs on the joined string, so the title is refused even as part of a longer
        // row.
        assertFalse(list.toString().contains("Summer Soundbar Prices"));
        ListView tpr = main.findViewById(R.id.walkin_listview);
        tpr.performItemClick(tpr.getChildAt(0), 0, 0);
        Harness.settle();
        assertTrue(Harness.top(main) instanceof TPR2Fragment);
        List<String> detail = shown(main);
        // The detail screen repeats the promotion title and lists, for each model, its name, code,
        // price and amounts with the rupee sign.
        assertTrue(detail.toString(), detail.containsAll(List.of("Year End TV Prices (TPR101)", "55P7 4K", "B0TV55P7", "₹ 45990", "₹ 4000", "43P7 4K", "₹ 3000")));
    }

    @Test
    public void productCatalogueFiltersByCategorySubCategoryAndType() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.product_master);
        assertTrue(Harness.top(main) instanceof ProductListFragment);
        main.findViewById(R.id.device_layout).performClick();
        Harness.settle();
        List<String> devices = shown(main);
        // The device tab lists the television and soundbar codes but not the remote.
        assertTrue(devices.toString(), devices.containsAll(List.of("B0TV55P7", "B0TV65C8", "B0SBTS8")));
        assertFalse(devices.contains("B0REMOTE1"));
        main.findViewById(R.id.acc_layout).performClick();
        Harness.settle();
        assertTrue(shown(main).containsAll(List.of("B0REMOTE1", "B0WALLMNT")));

        // Television has two sub-categories: the dialog asks which one.
        tap(main.findViewById(R.id.mrecyclerView), 1);
        // The latest dialog is the sub-category chooser opened by the tap; picking position 1
        // leaves only the 65C8 model.
        ListView subs = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        subs.performItemClick(subs.getChildAt(1), 1, 1);
        Harness.settle();
        List<String> qled = shown(main);
        assertTrue(qled.toString(), qled.contains("B0TV65C8"));
        assertFalse(qled.contains("B0TV55P7"));
        // After the sub-category choice, switching to accessories still narrows the list: the wall
        // mount stays and the remote does not.
        main.findViewById(R.id.acc_layout).performClick();
        Harness.settle();
        assertTrue(shown(main).contains("B0WALLMNT"));
        assertFalse(shown(main).contains("B0REMOTE1"));
    }

    @Test
    public void learnImagesOpenFullScreenAndFaqsExpand() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.learn);
        GridView grid = main.findViewById(R.id.gridview);
        // More than two images are needed so that position 2 exists to tap.
        assertTrue(grid.getAdapter().getCount() > 2);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Harness.settle();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        // The full-screen pager holds every grid image and opens on the tapped index, 2.
        assertEquals(grid.getAdapter().getCount(), pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        ShadowDialog.getLatestDialog().findViewById(R.id.back_imageview).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Harness.option(main, R.id.faqs);
        ExpandableListView faqs = main.findViewById(R.id.faqs_expandable_listview);
        // Counts the visible strings while every group is collapsed; expanding group 0 must add
        // exactly one string, its answer.
        int answers = Harness.visibleText(faqs).size();
        faqs.expandGroup(0);
        Harness.settle();
        assertEquals(answers + 1, Harness.visibleText(faqs).size());
    }

    @Test
    public void faqOpensFromTheToolbarMenu() throws Exception {
        MainActivity main = Harness.signIn();
        // The toolbar is read through a static field on MainActivity.
        android.view.Menu menu = MainActivity.toolbar.getMenu();
        assertTrue(menu.findItem(R.id.action_faq).isVisible());
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(menu.performIdentifierAction(R.id.action_faq, 0));
        Harness.settle();
        assertTrue(Harness.top(main) instanceof FAQFragment);
        List<String> faq = shown(main);
        // Questions are numbered, so the first visible string begins with "1. ".
        assertTrue(faq.toString(), faq.get(0).startsWith("1. "));
    }

    @Test
    public void pdfViewerShowsADocumentThroughTheDocsViewer() throws Exception {
        MainActivity main = Harness.signIn();
        // No screen of the app opens the viewer: it is handed a document the way a caller would.
        PdfShowFragment pdf = new PdfShowFragment();
        android.os.Bundle args = new android.os.Bundle();
        // The space in the address checks how the viewer URL gets encoded.
        args.putString("url", "https://docs.example/scheme terms.pdf");
        pdf.setArguments(args);
        main.replaceFragment(pdf, true, "PDF", "PDF");
        Harness.settle();
        android.webkit.WebView web = main.findViewById(R.id.webView);
        // The address is form-encoded into the viewer's url parameter: ':' becomes %3A, each '/'
        // becomes %2F and the space becomes '+'.
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fdocs.example%2Fscheme+terms.pdf", shadowOf(web).getLastLoadedUrl());
        // A progress dialog stays up while the page loads.
        assertTrue(ShowProgressDialog.isShowing());
        // Calls the WebView's own client as a finished load would; that must hide the progress
        // dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(ShowProgressDialog.isShowing());
    }
}
