package com.app.triad.tclpromoter.utility;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One blocking progress dialog for the whole app: Show puts up a spinner with a message that the
 * user cannot cancel, Dismiss takes it down. Callers check isShowing first so dialogs do not
 * stack.
 */
public class ShowProgressDialog {

    private static ProgressDialog progressDialog;

    /**
     * Shows the spinner dialog over activity with message (may be ""). A dialog still held from
     * an earlier Show is replaced.
     */
    public static void Show(Activity activity, String message) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Takes the dialog down. May be called from any thread: the dialog posts the dismissal to its
     * own thread.
     */
    public static void Dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * True while a dialog put up by Show is on screen.
     */
    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
