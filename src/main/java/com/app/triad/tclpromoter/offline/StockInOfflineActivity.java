/*
 * Records stock arrival while offline, from either a barcode scan through ZXing's IntentIntegrator
 * or manual entry, and sends the result by SMS. The product and accessory toggles choose the
 * expected code: a 16-character FSN for products and a 12-character UPC for accessories. The input
 * filter and hint on the code field follow the same choice. Valid input is sent as "SIN " plus the
 * encrypted string "uniquecode-code-reason-isProduct", and a spinner runs until SmsReceiver
 * delivers the reply, which is shown in a Snackbar. Scan results come back through
 * onActivityResult and are sent the same way, with "Barcode" in the reason slot.
 */
package com.app.triad.tclpromoter.offline;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_SMS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.StockAdapter;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

public class StockInOfflineActivity extends AppCompatActivity {
    private Context mCtx;
    private Toolbar toolbar;
    CircularProgressView progressView;
    AppCompatButton send_message;
    public StockAdapter adapter;
    EditText fsn, reason;
    private View rootView;
    SmsReceiver smsReceiver;
    private CardView stock_option_Lay;
    CardView detailsLay;
    TextView option_manual;
    private TextView product, accessories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        rootView = getLayoutInflater().inflate(R.layout.offline_stock_in, null);
        setContentView(rootView);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        progressView = findViewById(R.id.progress_view);
        progressView.stopAnimation();
        progressView.setVisibility(View.GONE);
        send_message = findViewById(R.id.send_message);
        stock_option_Lay = findViewById(R.id.stock_option_Lay);
        detailsLay = findViewById(R.id.detailsLay);
        fsn = findViewById(R.id.code);
        reason = findViewById(R.id.reason);

        send_message.setOnClickListener(v -> {
            // The reason text must be non-empty before any code-length check runs.
            if (reason.getText().length() == 0) {
                Toast.makeText(StockInOfflineActivity.this, "Enter customer name", Toast.LENGTH_LONG).show();
                return;
            }
            // product is assigned later in onCreate, but this lambda runs only on a click, which
            // comes after onCreate has finished.
            if (product.isSelected()) {
                if (fsn.getText().length() != 16) {
                    Toast.makeText(StockInOfflineActivity.this, "Enter 16 digit fsn", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (fsn.getText().length() != 12) {
                Toast.makeText(StockInOfflineActivity.this, "Enter 12 digit fsn", Toast.LENGTH_LONG).show();
                return;
            }
            // The last segment is "true" or "false" from product.isSelected(). For example, an
            // accessory sends "U1-<12-char UPC>-Late-false" encrypted after the "SIN " prefix.
            UtilityMethods.sendSMS("SIN " + UtilityMethods.encrypt(PreferenceConfigration.getPreference("uniquecode") + "-" + fsn.getText().toString() + "-" + reason.getText() + "-" + product.isSelected()), StockInOfflineActivity.this);
            progressView.startAnimation();
            progressView.setVisibility(View.VISIBLE);
        });


        // Any mode other than "manual" opens the scanner at once, and its result returns to
        // onActivityResult.
        Bundle bundle = getIntent().getExtras();
        String mode = bundle.getString("mode");
        if (!mode.equals("manual")) {
            final IntentIntegrator integrator = new IntentIntegrator((Activity) mCtx);
            integrator.initiateScan();
        }

        rootView.findViewById(R.id.option_barcode).setOnClickListener(v -> {
        });

        option_manual = rootView.findViewById(R.id.option_manual);
        // Manual entry hides the option card and shows the details form.
        option_manual.setOnClickListener(v -> {
            stock_option_Lay.setVisibility(View.GONE);
            detailsLay.setVisibility(View.VISIBLE);
        });

        product = rootView.findViewById(R.id.product);
        accessories = rootView.findViewById(R.id.accessories);
        // Product is selected by default, so the 16-character rule applies until accessories is
        // tapped.
        product.setSelected(true);
        accessories.setSelected(false);
        product.setOnClickListener(v -> {
            // The length filter only caps how many characters can be typed. The send check still
            // requires the exact length.
            fsn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            fsn.setHint("FSN");
            product.setSelected(true);
            accessories.setSelected(false);
        });

        accessories.setOnClickListener(v -> {
            fsn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            fsn.setHint("UPC");
            product.setSelected(false);
            accessories.setSelected(true);
        });
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // A higher priority puts this receiver earlier in the delivery order of the ordered SMS
        // broadcast.
        filter.setPriority(100000);
        registerReceiver(smsReceiver, filter);
        // The boolean result is ignored, and the user's answer arrives later in
        // onRequestPermissionsResult.
        checkAndRequestPermissions();
        // Binding here replaces any listener bound by another activity, because the listener field
        // in SmsReceiver is static.
        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                progressView.stopAnimation();
                progressView.setVisibility(View.GONE);
                ShowSnackBarNotification(messageText);
            }
        });
    }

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

    /**
     * Only the permissions not yet granted are requested. The method returns true when READ_SMS
     * and CAMERA are both already granted, and false after it issues a request with request code
     * 2.
     */
    private boolean checkAndRequestPermissions() {
        int permissionReadSms = ContextCompat.checkSelfPermission(this, READ_SMS);
        int permissionCamera = ContextCompat.checkSelfPermission(this, CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionReadSms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_SMS);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        }
        return true;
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
        // This pairs with the registerReceiver call in onCreate.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 1 is handled, and only the first grant result decides whether the
        // scanner starts.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                final IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.initiateScan();
            } else {
                // The toast uses the static MainActivity.context rather than this activity.
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }


    //intent for result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the scanner's request code are handled here; every other
        // result goes straight to super.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // Null contents mean the scanner closed without reading a code.
                if (result.getContents() == null) {
                    Toast.makeText(this, "Try again", Toast.LENGTH_LONG).show();
                } else {
                    // The same length rules as manual entry apply: 16 characters for a product and
                    // 12 for an accessory.
                    if (product.isSelected()) {
                        if (result.getContents().toString().length() != 16) {
                            Toast.makeText(this, "Barcode is wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (result.getContents().toString().length() != 12) {
                        Toast.makeText(this, "Barcode is wrong", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The details form is revealed so the spinner and the reply are visible even
                    // when the scan started straight from launch.
                    stock_option_Lay.setVisibility(View.GONE);
                    detailsLay.setVisibility(View.VISIBLE);
                    // The fixed text "Barcode" takes the place of the typed reason.
                    UtilityMethods.sendSMS("SIN " + UtilityMethods.encrypt(PreferenceConfigration.getPreference("uniquecode") + "-" + result.getContents().toString() + "-" + "Barcode" + "-" + product.isSelected()), this);
                    progressView.startAnimation();
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The early returns for a wrong-length barcode skip this call.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
