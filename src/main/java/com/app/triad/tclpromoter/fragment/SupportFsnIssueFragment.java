/*
 * Runs a support screen where the user picks a product category, then a product, supplies a
 * 16-character DSN by scanning or from the field, adds remarks, and posts the report as JSON.
 * onCreateView inflates the layout once and wires the listeners. AddProductSpinner fills the
 * category spinner. Choosing a category refills productListModel, which is the list behind
 * spinner_asin_list, and sets subCategoryName. The submit button validates in a fixed order, then
 * calls submitFSNIssue when tv_fsn is visible, or onSubmitCalledCombo for the rows in mContainer.
 * Scan results come back through onActivityResult. A server status of "2" pops the fragment off
 * the back stack.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Dialog.DialogForFsnIssueSubCategorySelction;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ProductListAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ProductListModel;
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

public class SupportFsnIssueFragment extends Fragment {

    /**
     * Cached across onCreateView calls, so a fragment that comes back from the back stack reuses
     * the same views and listeners instead of inflating and wiring them again.
     */
    private View rootView;

    /**
     * Backing list shared with adapter_spinner. It must be changed in place and followed by
     * notifyDataSetChanged, or the spinner shows stale rows. Position 0 of this list is treated
     * everywhere as "no product chosen".
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    private ProductListAdapter adapter_spinner;
    AppCompatSpinner spinner_asin_list;
    Button submit_fsn_issue;
    TextView tv_fsn;
    EditText et_fsn_remarks;
    private ImageView barcode;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Holds the asin of the selected product, or null while position 0 is selected. The submit
     * handler refuses to continue while it is null, and submitFSNIssue sends it as the "asin"
     * field.
     */
    String asin;

    public SupportFsnIssueFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings in the arguments Bundle so they survive re-creation of the fragment;
     * onCreate reads them back under the same keys.
     */
    public static SupportFsnIssueFragment newInstance(String param1, String param2) {
        SupportFsnIssueFragment fragment = new SupportFsnIssueFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();

        // Writes to the static toolbar on MainActivity, so the title changes for the whole
        // activity and not just this fragment.
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything below runs only on the first inflation, so listeners and adapters are never
        // attached twice.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_support_fsn_issue, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "DSN Issue");
            spinner_asin_list = (AppCompatSpinner) rootView.findViewById(R.id.spinner_asin_list);
            submit_fsn_issue = (Button) rootView.findViewById(R.id.submit_fsn_issue);
            tv_fsn = (TextView) rootView.findViewById(R.id.tv_fsn);
            barcode = (ImageView) rootView.findViewById(R.id.barcode);
            et_fsn_remarks = (EditText) rootView.findViewById(R.id.et_fsn_remarks);
            // The adapter wraps productListModel directly, so later clear/addAll calls on that
            // list are what change this spinner's contents.
            adapter_spinner = new ProductListAdapter(MainActivity.context, productListModel);
            spinner_asin_list.setAdapter(adapter_spinner);

            tv_fsn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // With camera permission, forSupportFragment routes the scan result to this
                    // fragment's onActivityResult. Without it, permission is requested with code
                    // 1, the value onRequestPermissionsResult checks before starting the scan.
                    if (checkPermission(Manifest.permission.CAMERA, (getActivity().getApplicationContext()), getActivity())) {
                        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                        IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                    } else {
                        requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                    }
                }
            });

            // The barcode icon does the same as tapping the code field: it checks the permission,
            // then scans or asks for it.
            barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermission(Manifest.permission.CAMERA, (getActivity().getApplicationContext()), getActivity())) {
                        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                        IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                    } else {
                        requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                    }
                }
            });

            submit_fsn_issue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order: a product item exists, asin is set, and both
                    // spinners are past position 0. The path then splits on whether tv_fsn is
                    // visible. Only the first failing check shows its message.
                    if (spinner_asin_list.getSelectedItem() != null) {
                        if (asin == null) {
                            Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(spinner_asin_list.getSelectedItemPosition() != 0 && mProductSpinner.getSelectedItemPosition() != 0)
                            {
                                // Single-code path: the product must not be the "Select Product"
                                // entry, the code must be non-empty and exactly 16 characters, and
                                // remarks must be non-empty before submitFSNIssue runs.
                                if (tv_fsn.getVisibility() == View.VISIBLE) {
                                    if (!spinner_asin_list.getSelectedItem().toString().equals("Select Product")) {
                                        if (tv_fsn.getText().toString() != null && !tv_fsn.getText().toString().isEmpty()) {
                                            // A length of exactly 16 is required. For example, a
                                            // scanned or typed "12345" has length 5 and produces
                                            // the "Enter 16 digit DSN." message.
                                            if(tv_fsn.getText().toString().length()==16)
                                            {
                                                if (et_fsn_remarks.getText().toString() != null && !et_fsn_remarks.getText().toString().isEmpty()) {
                                                    submitFSNIssue();
                                                } else {
                                                    Toast.makeText(getActivity(), "Please enter remarks.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else
                                               Toast.makeText(getActivity(), "Enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "Enter DSN.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                                    }
                                } else  if (CheckFSNCheck()) {
                                    if (!spinner_asin_list.getSelectedItem().toString().equals("Select Product")) {
                                        if (et_fsn_remarks.getText().toString() != null && !et_fsn_remarks.getText().toString().isEmpty()) {
                                            onSubmitCalledCombo();
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter remarks.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                            else
                                Toast.makeText(MainActivity.context,"Select Product and Product type",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                    }


                }
            });
            spinner_asin_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Any position other than 0 reads the asin of that list entry. For example,
                    // choosing position 3 uses productListModel.get(3). Position 0 clears asin so
                    // that submitting is blocked.
                    if (i != 0) {
                        asin = productListModel.get(i).getAsin().toString();
                    } else {
                        asin = null;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Both setup calls run inside the first-inflation guard. AddCombo assigns mContainer,
            // which the category listener and the submit checks use later.
            AddProductSpinner();
            AddCombo();
        }
        return rootView;
    }

    /**
     * Inflates one combo_tile row and makes the container visible. The row's text field is
     * disabled, so its value can only come from a scan. The row is numbered from comboCount and
     * appended to mContainer.
     */
    private View addcustomview() {
        mContainer.setVisibility(View.VISIBLE);
        View custumView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.combo_tile, null);
        TextView no = (TextView) custumView.findViewById(R.id.no);
        EditText dtn = (EditText) custumView.findViewById(R.id.dtn);
        ImageView barcode = (ImageView) custumView.findViewById(R.id.barcode);
        dtn.setEnabled(false);
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row's field the next scan result belongs to. This must happen
                // before the scan starts, because onActivityResult writes into whatever dtnBarcode
                // refers to.
                dtnBarcode = dtn;
                if (checkPermission(Manifest.permission.CAMERA, (MainActivity.context), getActivity())) {
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                } else {
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }
            }
        });
        // The label uses comboCount before it is incremented, so the first row shows 0, the next
        // shows 1, and so on.
        no.setText("" + comboCount);
        comboCount++;
        mContainer.addView(custumView);
        return custumView;
    }

    private LinearLayout mContainer;

    /**
     * Only looks up the row container. Rows are added by addcustomview.
     */
    void AddCombo() {
        mContainer = (LinearLayout) rootView.findViewById(R.id.container);
    }

    /**
     * Joins every row's text, each followed by ";". For example, rows "A" and "B" give "A;B;", and
     * an empty container gives "".
     */
    String getFSNLIst() {
        String result = "";
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View custumview = mContainer.getChildAt(i);
            EditText dtn = custumview.findViewById(R.id.dtn);
            result += dtn.getText().toString();
            result += ";";
        }
        return result;
    }

    /**
     * Walks the rows in order and stops at the first whose text is not exactly 16 characters,
     * showing a message and returning false. An empty container returns true.
     */
    boolean CheckFSNCheck() {
        boolean result = true;
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View custumview = mContainer.getChildAt(i);
            EditText dtn = custumview.findViewById(R.id.dtn);
            if (dtn.getText().toString().length() != 16) {
                result = false;
                Toast.makeText(getActivity(), "Please Enter 16 digit DSN", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return result;
    }

    /**
     * The field in the row whose barcode icon was tapped last; it stays null until such a tap
     * happens.
     */
    EditText dtnBarcode = null;
    int comboCount = 0;


    /**
     * Builds the row-based request with sku (the category spinner's text), sub_category, role,
     * uniquecode, one "dsn" key per row, remarks, token and device, then posts it.
     */
    private void onSubmitCalledCombo() {
        String role = "";
        JSONObject jsonObject = null;
        try {
            role = PreferenceConfigration.getPreference("KRE_TYPE");
            String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
            jsonObject = new JSONObject();
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());
            jsonObject.put("sub_category", subCategoryName);
            jsonObject.put("role", role);
            jsonObject.put("uniquecode", uniqueCode);
            // With three rows, the keys dsn1, dsn2 and dsn3 are written from children 0, 1 and 2.
            int count = mContainer.getChildCount();
            // keys are numbered from 1, children from 0
            for (int i = 1; i <= count; i++) {
                View custumview = mContainer.getChildAt(i - 1);
                EditText dtn = custumview.findViewById(R.id.dtn);
                jsonObject.put("dsn" + i, dtn.getText().toString());
            }
            jsonObject.put("remarks", et_fsn_remarks.getText().toString());
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback reads "status" and "message" from the reply; statuses other than "0", "-1"
        // and "2" produce no visible result.
        OKhttpConnect.doPosttRequestWithLoader("https://sfa.example/api/are/stock/stock-in-echo-twin-pack", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseData) {
                // UI work is posted with runOnUiThread on the activity held in
                // MainActivity.context. Status "0" shows the message as a snackbar, "-1" shows it
                // in a dialog, and "2" shows it and then leaves this screen.
                if (responseData != null) {
                    if (!responseData.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            if (status.equals("0")) {


                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                    }
                                });
                            } else if (status.equals("-1")) {
                                String msg = jsonObject.getString("message");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (msg.equalsIgnoreCase(msg))
                                            UtilityMethods.requestDialog(msg);
                                    }
                                });
                            } else if (status.equals("2")) {
                                String msg = jsonObject.getString("message");
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        // Pops only when a fragment manager exists and the back
                                        // stack has at least one entry.
                                        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1 )
                                        {
                                            getFragmentManager().popBackStack();
                                        }
                                    }
                                });

                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // An empty response shows a failure snackbar. A null response shows
                        // nothing.
                        UtilityMethods.ShowSnackBarNotification("Transaction is failed");

                    }
                }


            }

            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }


    /**
     * Adapter for the category spinner, built from MainActivity.ProductListForAdapter.
     */
    ArrayAdapter productListAdapter;
    Spinner mProductSpinner;
    private ProductListModel mProductModel;
    /**
     * Set whenever a category is chosen and sent as "sub_category" by both submit methods. It is
     * reset to "" when the spinner returns to position 0.
     */
    String subCategoryName="";
    /**
     * Position p in the category spinner maps to MainActivity.ProductData[p - 1], so position 0 is
     * a leading entry with no data. For example, position 2 reads ProductData[1]. When that entry
     * has more than one product, a dialog lets the user pick one. Otherwise index 0 is used.
     */
    private void AddProductSpinner() {
        mProductSpinner = (Spinner) rootView.findViewById(R.id.product_spinner);
        // The shared list is copied into a new list, so this spinner's adapter does not hold
        // MainActivity's list itself.
        ArrayList mProductSpinnerList = new ArrayList<>();
        mProductSpinnerList.addAll(MainActivity.ProductListForAdapter);
        productListAdapter = new ArrayAdapter(MainActivity.context,R.layout.spinner_tile,mProductSpinnerList);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != 0)
                {
                    if(MainActivity.ProductData[position-1].getProduct().length > 1)
                    {
                        DialogForFsnIssueSubCategorySelction dialogForProductSelection =
                                new DialogForFsnIssueSubCategorySelction(MainActivity.context,R.style.DialogDim,
                                        MainActivity.ProductData[position-1].getProduct()
                                        ,MainActivity.ProductData[position-1].getProduct().length,
                                        MainActivity.ProductData[position-1].getCategory());
                        dialogForProductSelection.show();
                        // The clicked row index i picks both the product list passed to
                        // ConverterProductModel and the sub-category, so the two always match.
                        dialogForProductSelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                dialogForProductSelection.dismiss();

                                // The old products are replaced and the adapter is notified before
                                // the selection is reset, so position 0 refers to the new list.
                                productListModel.clear();
                                productListModel.addAll(UtilityMethods.ConverterProductModel(position-1,i));
                                adapter_spinner.notifyDataSetChanged();

                                // Returning the product spinner to position 0 makes its listener
                                // clear asin, so a product from the previous category cannot be
                                // submitted.
                                spinner_asin_list.setSelection(0);

                                // Each category choice switches the screen to the single-code
                                // field and hides the row container.
                                mContainer.setVisibility(View.GONE);
                                tv_fsn.setVisibility(View.VISIBLE);
                                barcode.setVisibility(View.VISIBLE);
                                subCategoryName = MainActivity.ProductData[position-1].getProduct()[i].getSub_category();
                            }
                        });
                    } else {
                        // Same steps as the dialog branch, but with product index 0 because there
                        // is only one entry to choose.
                        productListModel.clear();
                        productListModel.addAll(UtilityMethods.ConverterProductModel(position-1,0));
                        adapter_spinner.notifyDataSetChanged();

                        spinner_asin_list.setSelection(0);

                        mContainer.setVisibility(View.GONE);
                        tv_fsn.setVisibility(View.VISIBLE);
                        barcode.setVisibility(View.VISIBLE);
                        subCategoryName = MainActivity.ProductData[position-1].getProduct()[0].getSub_category();
                    }
                }
                else
                {
                    // Back on the leading entry, the product list and sub-category are cleared, so
                    // the submit checks fail until a category is chosen again.
                    productListModel.clear();
                    adapter_spinner.notifyDataSetChanged();
                    subCategoryName = "";
                    Toast.makeText(MainActivity.context,"Select Product",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Asks for a single permission. Request code 1 is the only code onRequestPermissionsResult
     * acts on.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Only the context argument is consulted; the result is true when the permission is currently
     * granted.
     */
    public boolean checkPermission(String permissionName, Context context, Activity activity) {
        return (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 with a first result of granted starts the scan straight away. An empty result
        // array or a denial shows "Permission Denied".
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, or that carry another request code, return here. That
        // return also skips the super call at the end.
        if (resultCode != Activity.RESULT_OK || requestCode != IntentIntegrator.REQUEST_CODE) {
            return;
        }
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A null content means the user left the scanner without a result; it is only logged.
            if (result.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");
            } else {
                // When the single field is shown, only 16-character results are kept. For example,
                // a 12-character scan clears the field and shows a message. Otherwise the text
                // goes to the row field in dtnBarcode, without any length check; CheckFSNCheck
                // enforces the length at submit time.
                if (tv_fsn.getVisibility() == View.VISIBLE) {
                    if (result.getContents().toString().length() == 16) {
                        tv_fsn.setText(result.getContents().toString());
                    }
                    else {
                        tv_fsn.setText("");
                        Toast.makeText(MainActivity.context, "Insert 16 digit DSN.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dtnBarcode.setText(result.getContents().toString());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the single-code request. dsn comes from tv_fsn when it is visible, or from the
     * ";"-joined row list otherwise. The request also carries asin, store_id, sku and sub_category
     * along with the identity fields.
     */
    private void submitFSNIssue() {
        JSONObject jsonObject = new JSONObject();
        String requestBody = "";
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("asin", asin);
            jsonObject.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));
            if (tv_fsn.getVisibility() == View.VISIBLE) {
                jsonObject.put("dsn", tv_fsn.getText().toString());
            } else {
                jsonObject.put("dsn", getFSNLIst());
            }
            jsonObject.put("store_id", PreferenceConfigration.getPreference("store_id"));
            jsonObject.put("remarks", et_fsn_remarks.getText().toString());
            jsonObject.put("token", UtilityMethods.tokenValue());
            // sku is the category spinner's display text, so it depends on the strings in
            // MainActivity.ProductListForAdapter.
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());
            jsonObject.put("sub_category", subCategoryName);
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
            requestBody = jsonObject.toString();
        } catch (Exception e) {

        }
        // Status handling matches onSubmitCalledCombo: "-1" shows a dialog, "0" shows a snackbar,
        // and "2" shows a snackbar and then pops the back stack. A reply that cannot be parsed is
        // only logged.
        OKhttpConnect.doPosttRequestWithLoader("https://sfa.example/api/are/dsn_issue/create", requestBody, new HTTPcallback() {
            @Override
            public void onResponse(String responseData) {
                if (responseData != null && !responseData.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equals("-1")) {
                            String msg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(msg);

                                }
                            });
                        } else if (status.equals("0")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("2")) {
                            String msg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        // The try around this step keeps a failure to show the
                                        // snackbar or pop the fragment inside the posted Runnable.
                                        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                        }
                                    } catch (Exception e){}
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }

}
