/*
 * Builds a large indeterminate spinner for an activity and adds it to the activity's content frame
 * after the views already there, so it draws on top; it starts as GONE and takes no space.
 */
package com.app.triad.tclpromoter.utility;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A large spinning ProgressBar added over the centre of an activity's content (its
 * android.R.id.content frame), hidden when created.
 */
public class ProgressBarHandler {

    private final ProgressBar mProgressBar;

    public ProgressBarHandler(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

        mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);

        // Wrap-content sizes with Gravity.CENTER keep the spinner at its natural size in the
        // middle of the content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        content.addView(mProgressBar, params);
    }
}
