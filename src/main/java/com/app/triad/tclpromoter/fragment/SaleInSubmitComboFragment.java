/*
 * Collects a fixed number of 16-character serial entries for one product and posts them, with
 * store and user preferences, as JSON to a stock-in service. onCreate reads the arguments.
 * onCreateView adds one numbered tile per serial, using the no_of_fsn count stored in
 * MainActivity.ProductData at skuPostion and subcategoryPosition. In "barcode" mode each tile's
 * text field is disabled and filled by a ZXing scan: the tapped tile's field is held in dtnBarcode
 * until onActivityResult writes the scan into it. Submit runs CheckFSNCheck, then the remarks
 * rule, then onSubmitCalled, whose response status chooses between a snackbar, a retry dialog or
 * leaving the screen.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleInSubmitComboFragment extends Fragment {

    /**
     * Endpoint that receives the stock-in JSON built in onSubmitCalled.
     */
    private static final String WEB_SERVICE_URL = "https://promoter-api.example/api/are/stock/stock-in-echo-twin-pack";
    private final String ARG_PARAM1 = "param1";
    public ArrayList<String> asinListForAdapter = new ArrayList<>();
    public ArrayList<ProductModel.Data.Product.Device> ProductListForAdapter = new ArrayList<>();
    private View rootView;
    private String mParam1 = null;
    private String sku;
    /**
     * Number shown on the next tile added by addcustomview; it goes up by one per tile.
     */
    private int i = 1;
    private EditText remarks;
    private LinearLayout container;

    private LinearLayout mContainer;

    Spinner mProductSpinner;
    ArrayAdapter productListAdapter;
    int subcategoryPosition;

    LinearLayout et_remarks_layout;

    ProductModel.Data.Product.Device SelectedDevice;

    private int skuPostion;
    String subName = "";

    TextView memberdetail_title_tv;
    /**
     * dtnBarcode is the tile field waiting for a scan result; dtn carries the previous row's field
     * between iterations of CheckFSNCheck.
     */
    EditText asinEdt, barcode, dtnBarcode, dtn;
    String asin;
    private String type;
    Dialog retryDialog;

    public SaleInSubmitComboFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the toolbar shared through MainActivity's static field.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            sku = getArguments().getString("sku");
            subcategoryPosition = getArguments().getInt("subPosition");
            skuPostion = getArguments().getInt("skuPostion");
            subName = getArguments().getString("subName");
            // onCreateView calls type.equals and addcustomview does too, so the arguments must
            // carry "type" or the view cannot be built.
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Tiles are added again each time the view is recreated, so numbering restarts at 1.
        i = 1;
        rootView = inflater.inflate(R.layout.fragment_combo_sale_in_submit, container, false);
        UtilityMethods.backButtonWithHeading(rootView, "Enter Details");


        remarks = (EditText) rootView.findViewById(R.id.remarks);
        remarks.setHint("Reason for Manual Stock In");


        mContainer = (LinearLayout) rootView.findViewById(R.id.container);

        et_remarks_layout = (LinearLayout) rootView.findViewById(R.id.remarks_et_layout);
        memberdetail_title_tv = (TextView) rootView.findViewById(R.id.memberdetail_title_tv);


        rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CheckFSNCheck returns 2 when every row passes, 1 for a wrong length and 3 for a
                // matching pair.
                int check = CheckFSNCheck();


                if (check == 2) {
                    // Remarks are required only when the field is visible, that is outside barcode
                    // mode.
                    if (remarks.getVisibility() == View.VISIBLE) {
                        if (remarks.getText().toString().equals("")) {
                            Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                        } else {
                            onSubmitCalled();
                        }
                    } else {
                        onSubmitCalled();

                    }
                } else if (check == 1) {
                    Toast.makeText(MainActivity.context, "Enter 16 digit FSN no.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.context, "FSNs should be different", Toast.LENGTH_LONG).show();
                }
            }

        });


        // Hiding the remarks here also switches off the reason check in the submit handler.
        if (type.equals("barcode")) {
            remarks.setVisibility(View.GONE);
            et_remarks_layout.setVisibility(View.GONE);
        } else {
            remarks.setVisibility(View.VISIBLE);
            et_remarks_layout.setVisibility(View.VISIBLE);

        }

        // Each level is null-checked before indexing, but skuPostion and subcategoryPosition must
        // still be within the arrays' bounds.
        if (MainActivity.ProductData[skuPostion] != null &&
                MainActivity.ProductData[skuPostion].getProduct() != null) {
            if (MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition] != null &&
                    MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn() != null) {
                // no_of_fsn is stored as text, so a non-numeric value makes parseInt throw; for
                // example "2" adds two tiles, numbered 1 and 2.
                int no = Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn());

                for (int j = 0; j < no; j++) {
                    addcustomview();
                }

            }
        }
        return rootView;
    }


    private void addcustomview() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates one tile holding a number label, a serial field and a scan icon.
        View rowView = inflater.inflate(R.layout.combo_tile, null);
        TextView no_tv = rowView.findViewById(R.id.no);
        final EditText dtn = rowView.findViewById(R.id.dtn);
        ImageView barcode_img = rowView.findViewById(R.id.barcode);

        // In barcode mode the field is disabled, so a scan is the only way to fill it.
        if (type.equals("barcode")) {
            barcode_img.setVisibility(View.VISIBLE);
            dtn.setEnabled(false);
        } else {
            barcode_img.setVisibility(View.GONE);
            dtn.setEnabled(true);
        }


        barcode_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which tile was tapped so the scan result, which arrives later, goes
                // into this tile's field.
                dtnBarcode = dtn;
                if (SaleInSubmitComboFragment.this.checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    // Starting the scan through forSupportFragment sends the result to this
                    // fragment's onActivityResult.
                    IntentIntegrator.forSupportFragment(SaleInSubmitComboFragment.this).initiateScan();
                } else {
                    // Request code 1 must match the case handled in onRequestPermissionsResult,
                    // which starts the scan once permission is granted.
                    SaleInSubmitComboFragment.this.requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }

            }
        });


        no_tv.setText(i + "");
        i = i + 1;
        mContainer.addView(rowView);

    }

    /**
     * Joins every row's text in order, each followed by ';'; rows "A" and "B" give "A;B;", and an
     * empty container gives "".
     */
    String getFSNLIst() {
        int count = mContainer.getChildCount();
        String fsnList = "";
        for (int i = 0; i < count; i++) {
            View rowView = mContainer.getChildAt(i);
            EditText dtn = rowView.findViewById(R.id.dtn);
            fsnList = fsnList + dtn.getText().toString() + ";";

        }
        return fsnList;
    }

    /*return 1 Invalid Dtn
    2-Successfull
    3-Same for Duplicate*/

    int CheckFSNCheck() {
        // Rows are read in display order; the first failure ends the scan and sets the result.
        int count = mContainer.getChildCount();
        int check = 2;
        for (int i = 0; i < count; i++) {
            View rowView = mContainer.getChildAt(i);
            EditText dtnLis = rowView.findViewById(R.id.dtn);
            // From the second row on, the row's text is compared with the field stored on the
            // previous iteration before that field is replaced. Rows "X" then "X" therefore return
            // 3 at index 1, even before their length is checked.
            if ((dtn != null) && (i != 0)) {
                if (dtn.getText().toString().equals(dtnLis.getText().toString())) {
                    return 3;
                }
            }

            dtn = rowView.findViewById(R.id.dtn);

            // Length must be exactly 16 characters; a 15-character first row returns 1 at index 0.
            if (!(dtn.getText().toString().length() == 16)) {
                return 1;
            }

        }
        return check;
    }


    private void onSubmitCalled() {

        JSONObject jsonObject = null;

        try {
            // The user and store values come from saved preferences, so they must have been stored
            // before this screen is used.
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonObject = new JSONObject();
            jsonObject.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));
            jsonObject.put("sku", sku);
            jsonObject.put("sub_category", subName);
            jsonObject.put("store_id", PreferenceConfigration.getPreference("store_id"));
            jsonObject.put("uniquecode", uniquecode);

            int count = mContainer.getChildCount();
            // Each row becomes key "dsn" plus its 1-based position, so three rows send dsn1, dsn2
            // and dsn3 in tile order.
            for (int i = 0; i < count; i++) {
                View rowView = mContainer.getChildAt(i);
                EditText dtn = rowView.findViewById(R.id.dtn);
                jsonObject.put("dsn" + (i + 1), dtn.getText().toString());

            }


            // Remarks are sent in every mode, including barcode mode where the field is hidden.
            jsonObject.put("remarks", remarks.getText().toString());
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        OKhttpConnect.doPosttRequestWithLoader(WEB_SERVICE_URL, jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                // An empty or missing body reports a failed transaction and changes nothing else.
                if (response == null || response.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Statuses other than "0", "-1" and "2" produce no feedback. A body
                        // without status or message throws, and the catch below reports a failure.
                        String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        if (status.equals("0")) {

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                    try {

                                        // Either of these two messages opens the dialog whose
                                        // heading later routes the user to the serial-issue
                                        // screen.
                                        if (msg.equals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.") || (msg.equals("Raise DSN issue.")
                                        )) {
                                            try {
                                                RetryDialog("Raise DSN issue !");
                                            } catch (Exception e) {

                                            }
                                        } else if (msg.equals("This DSN is already stock in")) {
                                            // no dialog for an already stocked DSN
                                        } else if (msg.equals("This DSN is already sold out")) {
                                            // no dialog for an already sold DSN
                                        } else {
                                            try {
                                                // Any other message offers the ticket screen through
                                                // the dialog.
                                                RetryDialog("Raise Ticket !");
                                            } catch (Exception e) {

                                            }

                                        }

                                    } catch (Exception e) {
                                    }
                                }
                            });

                        } else if (status.equals("-1")) {
                            // Status "-1" hands the server message to UtilityMethods.requestDialog
                            // on the UI thread.
                            final String restartAppMsg = jsonObject.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            // Status "2" shows the message and leaves this screen.
                            final String message = jsonObject.getString("message");

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);

                                    try {
                                        // isAdded guards the fragment-manager call, and the back
                                        // stack is popped only when it has an entry.
                                        if (isAdded() && (getFragmentManager().getBackStackEntryCount() >= 1)) {
                                            getFragmentManager().popBackStack();
                                        }

                                    } catch (Exception s) {

                                    }
                                }
                            });

                        }
                    } catch (Exception ex) {
                        // Covers a body that is not JSON or that lacks status or message.
                        UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {

            }

        });

    }

    /**
     * Shows a full-screen dialog whose heading is the passed text; that same text later picks
     * where YES leads, so callers must pass exactly one of the two headings compared below.
     */
    public void RetryDialog(final String text) {
        try {
            retryDialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            // Touching outside closes the dialog without going anywhere.
            retryDialog.setCanceledOnTouchOutside(true);
            retryDialog.setContentView(R.layout.retry_dialog);
            retryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button tv = retryDialog.findViewById(R.id.yes);
            AppCompatTextView hd = retryDialog.findViewById(R.id.heading);
            tv.setText("YES");
            hd.setText(text);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves this screen first, so the new screen replaces it rather than stacking
                    // on top of it.
                    if ((getFragmentManager() != null) && (getFragmentManager().getBackStackEntryCount() >= 1)) {
                        getFragmentManager().popBackStack();
                    }
                    // An exact match opens the serial-issue support screen; any other heading
                    // opens the ticket screen.
                    if (text.equals("Raise DSN issue !")) {
                        try {
                            SupportFsnIssueFragment supportFsnIssueFragment = new SupportFsnIssueFragment();
                            ((MainActivity) MainActivity.context).replaceFragment(supportFsnIssueFragment, true, "FSN Issue", "FSN Issue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            MainActivity mainActivity = (MainActivity) MainActivity.context;
                            // Loads the ticket subjects through the activity when its shared list
                            // is still empty.
                            if (MainActivity.ticketSubject.size() == 0) {

                                ((MainActivity) MainActivity.context).ticketSubject();
                            }
                            TicketRaiseFragment ticketRaiseFragment = new TicketRaiseFragment();
                            Bundle bundle = new Bundle();
                            // Marks the ticket as related to a serial number.
                            bundle.putString("FsnRelated", "true");
                            ticketRaiseFragment.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(ticketRaiseFragment
                                    , true, "Raise Ticket", "Raise Ticket");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Closes the dialog after the navigation attempt, even if that attempt threw.
                    retryDialog.cancel();
                }

            });
            retryDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPermission(String permission, int code, Activity activity) {
        // The result arrives in onRequestPermissionsResult with the same code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }


    public boolean checkPermission(String permission, Context context, Activity activity) {
        // Only a granted camera permission lets the scan start at once; otherwise the caller asks
        // for it.
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array counts as denied. On grant the scan starts, and its result
                // goes to the field saved in dtnBarcode before the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(this).initiateScan();
                } else {
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful ZXing scan results are handled; cancelled scans and other request codes
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {


            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (result != null) {
                // A result with no content asks the user to try again and leaves the field
                // unchanged.
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {
                    dtnBarcode.setText(result.getContents().toString());
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
