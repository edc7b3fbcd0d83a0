/*
 * Records a sale while the device is offline by sending it as an SMS and waiting for an SMS reply.
 * The send button checks that the FSN field holds exactly 16 characters and that the customer name
 * is not empty. It then sends "SOUT " followed by the encrypted hyphen-joined string of the stored
 * "uniquecode" preference, the FSN and the name, and shows a spinner. An SmsReceiver registered in
 * onCreate passes the reply to the bound listener, which hides the spinner and shows the reply
 * text in an indefinite Snackbar. The receiver is unregistered in onDestroy.
 */
package com.app.triad.tclpromoter.offline;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.adapters.StockAdapter;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;

public class SellOutOffline extends AppCompatActivity {
    private Context mCtx;
    private Toolbar toolbar;
    CircularProgressView progressView;
    AppCompatButton send_message;
    public StockAdapter adapter;
    EditText fsn, cust_name;
    private View rootView;
    SmsReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        // The inflated root is kept in a field because ShowSnackBarNotification anchors every
        // Snackbar to it.
        rootView = getLayoutInflater().inflate(R.layout.offline_sell_out, null);
        setContentView(rootView);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after the back navigation so it does not stay open over
                // the previous screen.
                onBackPressed();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        progressView = findViewById(R.id.progress_view);
        // The spinner starts hidden and is shown only between sending a message and receiving its
        // reply.
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
        send_message = findViewById(R.id.send_message);
        fsn = findViewById(R.id.code);
        cust_name = findViewById(R.id.reason);

        send_message.setOnClickListener(v -> {
            // Only the character count is checked, not whether the characters are digits, so any
            // 16-character text passes.
            if (fsn.getText().length() != 16) {
                Toast.makeText(SellOutOffline.this, "Enter 16 digit fsn", Toast.LENGTH_LONG).show();
            } else if (cust_name.getText().length() == 0) {
                Toast.makeText(SellOutOffline.this, "Enter customer name", Toast.LENGTH_LONG).show();
            } else {
                // For uniquecode "U1", a 16-character FSN and the name "Ann", the string
                // "U1-<fsn>-Ann" is encrypted and the plain prefix "SOUT " is added outside the
                // encryption.
                UtilityMethods.sendSMS("SOUT " + UtilityMethods.encrypt(PreferenceConfigration.getPreference("uniquecode") + "-" + fsn.getText().toString() + "-" + cust_name.getText()), SellOutOffline.this);
                progressView.startAnimation();
                progressView.setVisibility(View.VISIBLE);
            }
        });

        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
        // bindListener stores the listener in a static field, so replies go to whichever activity
        // bound last; StockInOfflineActivity binds in the same way.
        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                progressView.stopAnimation();
                progressView.setVisibility(View.GONE);
                ShowSnackBarNotification(messageText);
            }
        });
    }

    /**
     * The Snackbar stays until it is dismissed, and the later "Dismiss" action replaces the
     * "Action" set just before it. Any exception while it is built or shown is printed and
     * swallowed.
     */
    public void ShowSnackBarNotification(String message) {
        try {
            final Snackbar sbColor = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            sbColor.setAction("Action", null).show();
            sbColor.setActionTextColor(Color.RED).setAction("Dismiss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sbColor.dismiss();
                }
            });


            sbColor.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // The title is set again on every resume.
            toolbar.setTitle("Stock'n Sale offline");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registerReceiver call in onCreate, and each instance is unregistered
        // exactly once when the activity is destroyed.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }
}
