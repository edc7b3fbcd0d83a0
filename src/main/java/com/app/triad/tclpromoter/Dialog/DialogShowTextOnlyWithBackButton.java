/*
 * Shows an untitled dialog with a text body, an optional header row holding header text and a back
 * image, and a cancel button that dismisses it. The constructors only store the text, the header
 * and up to six flags, and each flag defaults to true. onCreate inflates the layout and applies
 * them. The header row's visibility is set first and is then forced back to visible when either
 * the header text or the back button is shown, so hiding the row needs all three header flags set
 * to false.
 */
package com.app.triad.tclpromoter.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.app.triad.tclpromoter.R;

public class DialogShowTextOnlyWithBackButton extends Dialog {

    public Dialog dialog;
    /**
     * Public and assigned in onCreate; this class sets only its visibility and attaches no click
     * handler to it.
     */
    public ImageView bac;
    private boolean cancelVisiblity = true, cancelable = true, headerTextVisibility = true, backButtonVisibility = true,
            headerLayoutVisibility = true, textVisibility = true;
    private TextView tv_header, tv_text;
    private String header, text;
    private Button bt_cancel;
    private LinearLayout lay_header;

    public DialogShowTextOnlyWithBackButton(Context context) {
        super(context);

    }

    /**
     * Header stays null, so onCreate leaves the layout's header text in place, and every
     * visibility flag keeps its default of true.
     */
    public DialogShowTextOnlyWithBackButton(@NonNull Context context, @StyleRes int themeResId, String text) {
        super(context, themeResId);
        this.text = text;

    }

    public DialogShowTextOnlyWithBackButton(@NonNull Context context, @StyleRes int themeResId, String text, String header) {
        super(context, themeResId);
        this.header = header;
        this.text = text;

    }

    /**
     * The four flags not taken here stay true, so the header row, the header text, the back image
     * and the body are all shown.
     */
    public DialogShowTextOnlyWithBackButton(@NonNull Context context, @StyleRes int themeResId, String text, String header, boolean cancelVisiblity,
                                            boolean cancelable) {
        super(context, themeResId);
        this.header = header;
        this.text = text;
        this.cancelVisiblity = cancelVisiblity;
        this.cancelable = cancelable;


    }

    public DialogShowTextOnlyWithBackButton(@NonNull Context context, @StyleRes int themeResId, String text, String header, boolean cancelVisiblity,
                                            boolean cancelable, boolean headerTextVisibility, boolean backButtonVisibility, boolean headerLayoutVisibility,
                                            boolean textVisibility) {
        super(context, themeResId);
        this.header = header;
        this.text = text;
        this.cancelVisiblity = cancelVisiblity;
        this.cancelable = cancelable;
        this.headerTextVisibility = headerTextVisibility;
        this.backButtonVisibility = backButtonVisibility;
        this.headerLayoutVisibility = headerLayoutVisibility;
        this.textVisibility = textVisibility;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_showtextonly_with_cancel_button);
        bt_cancel = (Button) findViewById(R.id.cancel);
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_text = (TextView) findViewById(R.id.tv_text);
        lay_header = (LinearLayout) findViewById(R.id.lay_header);
        bac = (ImageView) findViewById(R.id.bac);

        // With false, the back key and touches outside the dialog no longer cancel it.
        if (cancelable) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }
        if (headerLayoutVisibility) {
            lay_header.setVisibility(View.VISIBLE);
        } else {
            lay_header.setVisibility(View.GONE);
        }

        if (headerTextVisibility) {
            tv_header.setVisibility(View.VISIBLE);
            lay_header.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the header text's space in the row, so the back image does not
            // shift; the body below uses GONE and collapses instead.
            tv_header.setVisibility(View.INVISIBLE);

        }
        if (backButtonVisibility) {
            bac.setVisibility(View.VISIBLE);
            lay_header.setVisibility(View.VISIBLE);
        } else {
            bac.setVisibility(View.INVISIBLE);
        }

        if (textVisibility) {

            tv_text.setVisibility(View.VISIBLE);
        } else {

            tv_text.setVisibility(View.GONE);
        }
        // A null or empty header keeps whatever text the layout defines.
        if (header != null && !header.isEmpty()) {
            tv_header.setText(header);
        }
        // text must be non-null here, and the one-argument constructor leaves it null. An empty
        // string keeps the layout's own text.
        if (!text.isEmpty()) {
            tv_text.setText(text);
        }

        if (cancelVisiblity) {
            bt_cancel.setVisibility(View.VISIBLE);
        } else {
            bt_cancel.setVisibility(View.GONE);
        }

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
