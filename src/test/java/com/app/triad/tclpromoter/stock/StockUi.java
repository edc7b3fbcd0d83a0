package com.app.triad.tclpromoter.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;

/** Test helpers of the stock area: taps on list rows, the category pickers, photos, typing. */
final class StockUi {
    private StockUi() {
    }

    /** From the start: signs in and opens the Stock tab's category `category`, sub-category `sub`. */
    static MainActivity openStock(int category, int sub) throws Exception {
        MainActivity main = Harness.signIn();
        pickCategory(main, category, sub);
        return main;
    }

    /** Taps the Stock tab, category `category` of its grid, and sub-category `sub`. */
    static void pickCategory(MainActivity main, int category, int sub) {
        Harness.tab(main, R.id.navigation_stock);
        RecyclerView grid = view(main).findViewById(R.id.my_recycler_view);
        layout(grid);
        grid.getLayoutManager().findViewByPosition(category).performClick();
        Harness.settle();
        pickSub(sub);
    }

    /** Picks a row of the sub-category picker that is showing. */
    static void pickSub(int sub) {
        ListView list = ((DialogSubCategorySelection) ShadowDialog.getLatestDialog()).listView;
        list.performItemClick(list.getAdapter().getView(sub, null, list), sub, sub);
        Harness.settle();
    }

    static View view(MainActivity main) {
        return Harness.top(main).requireView();
    }

    static void click(MainActivity main, int id) {
        view(main).findViewById(id).performClick();
        Harness.settle();
    }

    static void type(MainActivity main, int id, String text) {
        ((EditText) view(main).findViewById(id)).setText(text);
    }

    /** A finger tap on row `position` of a RecyclerView (its touch listeners see a down and an up). */
    static void tapRow(MainActivity main, int listId, int position) {
        RecyclerView rv = view(main).findViewById(listId);
        layout(rv);
        View row = rv.getLayoutManager().findViewByPosition(position);
        if (row == null) throw new AssertionError("no row " + position + " of " + rv.getAdapter().getItemCount());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Harness.settle();
    }

    /** The text of each row of a RecyclerView, its TextViews joined by " | ". */
    static List<String> rows(MainActivity main, int listId) {
        RecyclerView rv = view(main).findViewById(listId);
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.getLayoutManager().findViewByPosition(i);
            out.add(row == null ? "?" : String.join(" | ", Harness.visibleText(row)).replace("\n", ""));
        }
        return out;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The text of the snackbar that shows next (waits for it, bounded). */
    static String snack(MainActivity main) {
        return Harness.snackbar(main);
    }

    /**
     * Taps the photo button `buttonId`, picks the camera in the dialog, and answers the capture the
     * camera app would: a real JPEG written to the file the app created, then RESULT_OK.
     */
    static void takePhoto(MainActivity main, int buttonId) throws Exception {
        Fragment f = Harness.top(main);
        click(main, buttonId);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Harness.settle();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) throw new AssertionError(capture);
        File newest = null;
        for (File p : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (p.getName().startsWith("JPEG_") && (newest == null || p.lastModified() >= newest.lastModified())) newest = p;
        }
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", newest);
        f.onActivityResult(12, Activity.RESULT_OK, null);
        Harness.settle();
    }

    /** The rows of a store array that belong to P1001. */
    static List<JsonObject> mine(Backend backend, String array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : backend.store.array(array)) {
            if ("UC1001".equals(e.getAsJsonObject().get("uniquecode").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
