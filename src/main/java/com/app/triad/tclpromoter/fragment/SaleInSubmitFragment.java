/*
 * Collects one stock-in entry for a product sub-category and posts it, in one of three modes: a
 * 16-character DSN for devices, a quantity and model for accessories, or a model and quantity
 * picked from spinners for bundles. Arguments read in onCreate give the category indices into
 * MainActivity.ProductData, and those fill the model spinners and the MRP label; bundleChecks then
 * decides whether bundle mode replaces the code field. The submit button checks the input for the
 * current mode and calls one of three submit methods. Each builds a JSON body, posts it with a
 * loader and branches on the returned status string to show a snackbar, a restart dialog or a
 * retry dialog, or to pop the back stack. A prefilled code argument locks the code field and, for
 * accessories, looks up its ASIN at once.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.AccessoriesItemListAdapter;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.AccessoriesItemListModel;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SaleInSubmitFragment extends Fragment {
    /**
     * Key of the optional prefilled code. When it is present, onCreateView writes the code into
     * the field and disables it, and device submits no longer need a manual-stock-in reason.
     */
    private final String ARG_PARAM1 = "param1";
    MyTextView tv_sub_category, tv_category, tv_mrp;
    EditText barcode, asinEdt, remarks, accessoryCount;
    LinearLayout asinEdt_layout, accessoryCount_layout, code_et_layout, bundle_asin_spinner_layout, quantity_spinner_layout, remarks_et_layout;
    private AccessoriesItemListAdapter accessoriesItemListAdapter;
    /**
     * Shown in the category label and sent as "sku" by all three submit methods.
     */
    private String sku;
    /**
     * Compared with "device" and "accessories" on submit and when looking up UPCs; bundle mode is
     * decided separately by isbundle.
     */
    private String option;
    private String mParam1 = null;
    private String subName = "";
    private View rootView;
    private Dialog mDailog;
    private Spinner asin_spinner2;
    private Spinner asin_spinner;
    private Spinner quantity_spinner;
    /**
     * Index into MainActivity.ProductData. Together with subcategoryPosition it selects the
     * product whose devices fill both model spinners. Both indices stay 0 when the arguments lack
     * them.
     */
    private int skuPostion;
    /**
     * Items of the bundle quantity spinner; the prompt sits at position 0, so quantities 1 to 5
     * sit at positions 1 to 5, and the selected string is sent as is.
     */
    String[] quantity = {"Select quantity", "1", "2", "3", "4", "5"};
    /**
     * Backs the bundle model spinner and is filled only in bundleChecks. It is separate from the
     * local list of the same name in accessoryAsinSpinner.
     */
    public ArrayList<String> asin_spinnerAdapterList = new ArrayList<>();
    /**
     * Set by bundleChecks when the sub-category is exactly "Bundle". Submit tests it before
     * option, so it overrides the device and accessories paths.
     */
    boolean isbundle = false;
    private AccessoriesItemListModel.Model_data mItemSelected;
    String asin;
    int subcategoryPosition;
    String upc;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    public SaleInSubmitFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their initial values: no prefilled code, empty subName
        // and both indices 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            option = getArguments().getString("option");
            subName = getArguments().getString("subName");
            sku = getArguments().getString("sku");
            skuPostion = getArguments().getInt("skuPostion");
            subcategoryPosition = getArguments().getInt("subPosition");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and kept in rootView. Coming back to this fragment instance
        // reuses the same widgets, their typed input and their listeners instead of inflating and
        // wiring them again.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_sale_in_submit, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Enter Details");
            code_et_layout = rootView.findViewById(R.id.code_et_layout);
            bundle_asin_spinner_layout = rootView.findViewById(R.id.bundle_asin_spinner_layout);
            quantity_spinner_layout = rootView.findViewById(R.id.quantity_spinner_layout);
            asinEdt_layout = rootView.findViewById(R.id.asinEdt_layout);
            accessoryCount_layout = rootView.findViewById(R.id.accessoryCount_layout);
            remarks_et_layout = rootView.findViewById(R.id.remarks_et_layout);
            tv_sub_category = rootView.findViewById(R.id.tv_sub_category);
            tv_category = rootView.findViewById(R.id.tv_category);
            tv_category.setText(sku);
            tv_sub_category.setText(subName);
            // tv_mrp must be found before accessoryAsinSpinner runs, because the spinner listener
            // writes the MRP into it.
            tv_mrp = rootView.findViewById(R.id.tv_mrp);
            accessoryAsinSpinner();
            remarks = rootView.findViewById(R.id.remarks);
            // Hint for the non-bundle layout; bundleChecks later changes it to "Comments" in
            // bundle mode.
            remarks.setHint("Reason for Manual Stock In");
            barcode = rootView.findViewById(R.id.code);
            asinEdt = rootView.findViewById(R.id.asinEdt);
            // Read-only; only getUpc writes into it.
            asinEdt.setEnabled(false);
            accessoryCount = rootView.findViewById(R.id.accessoryCount);
            rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bundle mode is checked first because bundleChecks hides the code field, so
                    // the length and emptiness checks below do not apply to bundles.
                    if (isbundle) {
                        onSubmitCalledForBundle();
                    } else if (option.equals("device")) {
                        // The code must be exactly 16 characters. For example, a 15- or
                        // 17-character entry shows the toast and nothing is sent.
                        if((barcode.getText().toString().length()) == 16){
                            // With no prefilled code the entry counts as a manual stock-in, so a
                            // non-empty reason is required. A prefilled code skips this check.
                            if (mParam1 == null) {
                                if (!remarks.getText().toString().equals("")) {
                                    onSubmitCalled();
                                } else {
                                    Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                onSubmitCalled();
                            }
                        }else{
                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                        }

                    } else if (option.equals("accessories")) {
                        // The code field must not be empty here; onSubmitCalledAccessories uses it
                        // as the quantity when the count field is blank. Position 0 of the model
                        // spinner is the prompt, so a real model must be chosen.
                        if (!barcode.getText().toString().equals("")) {
                            if (asin_spinner2.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_LONG).show();
                                return;
                            }
                            onSubmitCalledAccessories();
                        } else {
                            Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            if (mParam1 != null) {
                //this is for barocode when it has data.
                barcode.setText(mParam1);
                barcode.setEnabled(false);
                // For a prefilled accessory code the ASIN lookup runs now, since the disabled
                // field will not fire the text watcher for user edits.
                if (option.equals("accessories")) {
                    getUpc(mParam1);
                }
            }

            barcode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mParam1 == null) {
                        // A typed code is looked up each time a change leaves it exactly 12
                        // characters long, and only in accessories mode; prefilled codes are
                        // handled above instead.
                        if (barcode.getText().length() == 12) {
                            if (option.equals("accessories")) {
                                getUpc(barcode.getText().toString());
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Must run after barcode, remarks and the layouts are found, because in bundle mode it
            // hides the code field and changes the hint.
            bundleChecks();
        }
        return rootView;
    }

    /**
     * Builds the model spinner from the devices of the selected product, each entry shown as
     * "model description" after a "Select Model" prompt. Item i therefore maps to device i - 1;
     * for example, choosing position 3 shows the MRP of device index 2.
     */
    private void accessoryAsinSpinner() {
        ArrayList<String> asin_spinnerAdapterList = new ArrayList<>();
        asin_spinner2 = rootView.findViewById(R.id.asin_spinner);
        asin_spinnerAdapterList.add("Select Model");
        for (ProductModel.Data.Product.Device device : MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getDevice()) {
            asin_spinnerAdapterList.add(device.getModel() + " " + device.getDescription());
        }

        ArrayAdapter<String> asinSpinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, asin_spinnerAdapterList);
        asin_spinner2.setAdapter(asinSpinnerAdapter);
        asin_spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The prompt leaves the MRP label at its previous value.
                if (i == 0) {
                    return;
                }
                ProductModel.Data.Product.Device device = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getDevice()[i - 1];
                tv_mrp.setText(" ₹" + device.getMrp());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts a bundle stock-in with the chosen quantity and the remarks text as msg. The ASIN is
     * found by matching the selected spinner text against "model description" of each device.
     */
    private void onSubmitCalledForBundle() {
        JSONStringer jsonObj = null;
        try {
            ProductModel.Data.Product product = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition];
            String asin = "";
            // The loop does not stop at a match, so if two devices share the same text the last
            // one wins. If nothing matches, as with the "Select ASIN" prompt, asin stays empty.
            for (int i = 0; i < product.getDevice().length; i++) {
                if (asin_spinner.getSelectedItem().toString().equals(product.getDevice()[i].getModel() + " " + product.getDevice()[i].getDescription())) {
                    asin = product.getDevice()[i].getAsin();
                }
            }
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");

            jsonObj = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("uniquecode").value(uniquecode)
                    .key("quantity").value(quantity_spinner.getSelectedItem().toString())
                    .key("asin").value(asin)
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty reply shows the failure snackbar. A reply that does not parse or lacks
        // status or message falls into the catch. Status "0" shows the message and keeps the form
        // open, "-1" opens the restart dialog, and "2" shows the message and leaves the screen.
        // Any other status does nothing.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/stock/stock-in-bundle", jsonObj.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        final String status = obj.getString("status");
                        final String msg = obj.getString("message");

                        if (status.equals("0")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = obj.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String msg1 = obj.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg1);
                                    // isAdded is checked first because a fragment detached before
                                    // the reply arrives has no fragment manager to pop with.
                                    if (isAdded() && getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }

                                }
                            });
                        }

                    } catch (Exception e) {
                        showTransactionFailed();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                showTransactionFailed();
            }
        });
    }

    /**
     * Does nothing until ProductData is loaded. Otherwise it compares the sub-category name with
     * "Bundle" (case-sensitive) and, on a match, sets up the bundle UI: quantity and model
     * spinners shown, code field hidden, hint changed.
     */
    private void bundleChecks() {
        if (MainActivity.ProductData != null) {
            if (MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category().equals("Bundle")) {
                isbundle = true;
                quantity_spinner = rootView.findViewById(R.id.quantity_spinner);
                ArrayAdapter<String> quantity_spinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, quantity);
                quantity_spinner.setAdapter(quantity_spinnerAdapter);
                asin_spinner = rootView.findViewById(R.id.bundle_asin_spinner);
                // The prompt at position 0 matches no device text, so submitting it sends an empty
                // asin.
                asin_spinnerAdapterList.add("Select ASIN");
                ProductModel.Data.Product product = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition];
                for (int i = 0; i < product.getDevice().length; i++) {
                    asin_spinnerAdapterList.add(product.getDevice()[i].getModel() + " " + product.getDevice()[i].getDescription());
                }
                ArrayAdapter<String> asin_spinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, asin_spinnerAdapterList);
                asin_spinner.setAdapter(asin_spinnerAdapter);
                code_et_layout.setVisibility(View.GONE);
                barcode.setVisibility(View.GONE);
                bundle_asin_spinner_layout.setVisibility(View.VISIBLE);
                asin_spinner.setVisibility(View.VISIBLE);
                quantity_spinner_layout.setVisibility(View.VISIBLE);
                quantity_spinner.setVisibility(View.VISIBLE);
                remarks.setHint("Comments");

            }
        }
    }

    /**
     * Posts a device stock-in with the typed or prefilled code as "dsn" and the remarks as "msg".
     * Status handling matches the bundle submit, except for the follow-up dialogs on status "0".
     */
    private void onSubmitCalled() {
        JSONStringer jsonObj = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonObj = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("uniquecode").value(uniquecode)
                    .key("dsn").value(barcode.getText().toString())
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/stock/stock-in", jsonObj.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        final String status = obj.getString("status");
                        final String msg = obj.getString("message");

                        if (status.equals("0")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);

                                    try {
                                        // The message text chooses what follows. The two
                                        // DSN-not-found messages offer a DSN issue, and the two
                                        // "already" messages only show the snackbar. Any other
                                        // status "0" message offers a ticket.
                                        if (msg.equals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.") || msg.equals("Raise DSN issue.")) {
                                            retryDialog("Raise DSN issue !");
                                        } else if (!msg.equals("This DSN is already stock in") && !msg.equals("This DSN is already sold out")) {
                                            retryDialog("Raise Ticket !");

                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = obj.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }

                                }
                            });
                        } else if (status.equals("2")) {
                            final String msg1 = obj.getString("message");
                            // The back-stack pop is only queued while this fragment still has its
                            // view.
                            if (rootView != null) {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg1);
                                        try {
                                            if (isAdded()) {
                                                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                                    getFragmentManager().popBackStack();
                                                }

                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        showTransactionFailed();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                showTransactionFailed();
            }
        });
    }

    /**
     * Shared by all three submit methods for network failures and replies that cannot be parsed.
     */
    private void showTransactionFailed() {
        UtilityMethods.ShowSnackBarNotification("Transaction is failed");
    }


    /**
     * Shows a full-screen dialog that a touch outside does not close. The heading text also
     * chooses the action on YES: exactly "Raise DSN issue !" opens SupportFsnIssueFragment, and
     * any other text opens TicketRaiseFragment with FsnRelated set to "true". mDailog keeps only
     * the latest dialog.
     */
    public void retryDialog(final String text) {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setContentView(R.layout.retry_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button yesButton = mDailog.findViewById(R.id.yes);
            AppCompatTextView heading = mDailog.findViewById(R.id.heading);
            yesButton.setText("YES");
            heading.setText(text);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the replacement fragment is shown, so it does
                    // not stay over the new screen.
                    mDailog.cancel();
                    if (text.equals("Raise DSN issue !")) {
                        try {
                            SupportFsnIssueFragment supportFsnIssueFragment = new SupportFsnIssueFragment();
                            ((MainActivity) MainActivity.context).replaceFragment(supportFsnIssueFragment, true, "FSN Issue", "FSN Issue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Ticket subjects are requested from the activity only when its list
                            // is empty, before the ticket screen opens.
                            if (MainActivity.ticketSubject.size() == 0) {

                                ((MainActivity) MainActivity.context).ticketSubject();
                            }
                            TicketRaiseFragment fragment = new TicketRaiseFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("FsnRelated", "true");
                            fragment.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Raise Ticket", "Raise Ticket");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Fills the ASIN field from the accessory whose UPC matches; always returns an empty string.
    private String getUpc(String text) {
        String item_upc = "";
        try {
             // Each accessory that does not match clears the ASIN field, and the first match sets
             // it and stops the loop. The field therefore ends with the matching ASIN, or empty
             // when nothing matches or the list is empty.
             for (ProductModel.Data.Product.Accessory accessory : DashboardMainFragment.itemAccessoryListModels) {
            if (text.equals(accessory.getUpc())) {
                asinEdt.setText(accessory.getAsin());
                break;
            } else {
                asinEdt.setText("");
            }

        }
        if (asinEdt.getText().toString() != null) {
            // An empty field after the scan means no accessory had this UPC, and the user is told
            // so.
            if (asinEdt.getText().toString().equals("")) {
                UtilityMethods.ShowSnackBarNotification("UPC is incorrect.");
            }
        }}catch(Exception e){
                    }
        return item_upc;
    }

    private void onSubmitCalledAccessories() {
        // Quantity comes from the count field, or from the code field when the count is blank. For
        // example, an empty count and a code of "3" send "3".
        String quantity = accessoryCount.getText().toString().isEmpty() ? barcode.getText().toString() : accessoryCount.getText().toString();
        JSONStringer jsonObj = null;
        try {
            // Spinner position minus one gives the device index; submit has already rejected
            // position 0. The value sent under "asin" is this device's model string.
            ProductModel.Data.Product.Device device = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getDevice()[asin_spinner2.getSelectedItemPosition() - 1];
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonObj = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("quantity").value(quantity)
                    .key("asin").value(device.getModel())
                    .key("option").value(option)
                    .key("uniquecode").value(uniquecode)
                    .key("msg").value("")
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/accessory/stock_in", jsonObj.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result == null || result.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        final String status = obj.getString("status");
                        final String msg = obj.getString("message");

                        // Unlike the other two submits, status "0" here also leaves the screen
                        // after the message. Exceptions from the fragment manager are caught and
                        // printed, so the message is still shown even if the pop fails.
                        if (status.equals("0")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                        }

                                    } catch (NullPointerException ne) {
                                        ne.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = obj.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String msg1 = obj.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg1);
                                    // Status "2" pops through the activity's support fragment
                                    // manager rather than this fragment's own manager, so no
                                    // isAdded check is made here.
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        showTransactionFailed();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                showTransactionFailed();
            }
        });
    }
}
