/*
 * Shows an untitled dialog from the dialog_text_only layout that holds a single text and no
 * buttons, so it has no close control of its own beyond the standard Dialog cancel behaviour.
 */
package com.app.triad.tclpromoter.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.app.triad.tclpromoter.R;

public class DialogTextOnly extends Dialog {

    public Dialog dialog;
    private TextView tv_text;
    private String text;

    public DialogTextOnly(Context context) {
        super(context);

    }

    public DialogTextOnly(@NonNull Context context, @StyleRes int themeResId, String text) {
        super(context, themeResId);
        this.text = text;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_only);
        tv_text = (TextView) findViewById(R.id.tv_text);

        // text must be non-null; an empty string keeps the layout's text.
        if (!text.isEmpty()) {
            tv_text.setText(text);
        }
    }

}
