package com.app.triad.tclpromoter.storeops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;


import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.io.FileOutputStream;

/** Test helpers for the store-operations screens. */
final class Ops {
    private Ops() {
    }

    /** Opens a drawer entry the way a tap on it does. */
    static void drawer(MainActivity main, int itemId) {
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        main.onNavigationItemSelected(item);
        Harness.settle();
    }

    /** Taps the view with this id on the fragment on top. */
    static void tap(MainActivity main, int... ids) {
        for (int id : ids) {
            Harness.top(main).requireView().findViewById(id).performClick();
            Harness.settle();
        }
    }

    /** Taps a row of a list the way a user does. */
    static void row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Harness.settle();
    }

    /** Taps the view with this id in the dialog shown last. */
    static void dialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Harness.settle();
    }

    /** Types into the text fields with these ids on the fragment on top. */
    static void type(MainActivity main, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) ((EditText) Harness.top(main).requireView().findViewById(ids[i])).setText(texts[i]);
    }

    /** The text of the snackbar that shows next (waits for it, bounded), or null when none comes. */
    static String snack(MainActivity main) {
        return Harness.snackbar(main);
    }

    /**
     * Answers the camera the fragment started: writes a small real JPEG into the newest picture file the
     * app created and returns RESULT_OK to the fragment.
     */
    static void takePhoto(Fragment f, int requestCode) throws Exception {
        Intent camera = shadowOf(f.requireActivity()).getNextStartedActivity();
        if (camera == null) throw new AssertionError("no camera started");
        File newest = null;
        for (File p : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (p.getName().startsWith("JPEG_") && (newest == null || p.lastModified() >= newest.lastModified())) newest = p;
        }
        try (FileOutputStream out = new FileOutputStream(newest)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.onActivityResult(requestCode, Activity.RESULT_OK, new Intent());
        Harness.settle();
    }
}
