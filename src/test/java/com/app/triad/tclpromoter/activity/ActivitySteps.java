package com.app.triad.tclpromoter.activity;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The user's steps through the activity screens, shared by this area's tests. */
final class ActivitySteps {
    private ActivitySteps() {
    }

    /** Options → Activity, then taps the activity in the given row of the list. */
    static Fragment openActivity(MainActivity main, int row) {
        Harness.option(main, R.id.activity);
        tapRow((RecyclerView) Harness.top(main).requireView().findViewById(R.id.my_recycler_view), row);
        return Harness.top(main);
    }

    /** From the activity dashboard: Stock tile, then a category tile and its sub-category. */
    static Fragment openStock(MainActivity main, int category, int subCategory) {
        Harness.top(main).requireView().findViewById(R.id.Stock).performClick();
        tapRow((RecyclerView) Harness.top(main).requireView().findViewById(R.id.my_recycler_view), category);
        ListView subs = ((DialogSubCategorySelection) ShadowDialog.getLatestDialog()).listView;
        layout(subs);
        subs.performItemClick(subs.getChildAt(subCategory), subCategory, subCategory);
        return Harness.top(main);
    }

    static void tapRow(RecyclerView rv, int row) {
        layout(rv);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Harness.settle();
    }

    static void tapRow(ListView list, int row) {
        layout(list);
        list.performItemClick(list.getChildAt(row), row, row);
        Harness.settle();
    }

    static List<String> text(View v) {
        layout(v);
        return Harness.visibleText(v);
    }

    /** Text of the whole window, snackbars included. */
    static List<String> screen(MainActivity main) {
        Harness.settle();
        return Harness.visibleText(main.getWindow().getDecorView());
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
