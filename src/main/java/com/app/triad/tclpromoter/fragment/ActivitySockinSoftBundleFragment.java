/*
 * Shows the stock on hand for one SKU within one activity, loads it from the backend and routes
 * the user to the next screen from it. onCreateView reads the SKU, status, activity code and
 * position from the arguments. It then wires the list and buttons, and checks the product data in
 * MainActivity.ProductData to hide the selectable layout. onResume and pull-to-refresh post a
 * request whose callback fills deviceStockList, then copies it into dataList, the list the
 * StockAdapter displays. In normal mode, tapping a row opens that row's FSN list. In soft bundle
 * mode, taps check up to two rows, and Continue passes their models on. The barcode option starts
 * a ZXing scan whose result arrives in onActivityResult, and the manual option opens a sellout
 * screen.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.StockAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.models.StockInModel;
import com.app.triad.tclpromoter.models.ViewTicketModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Depends on a host activity that implements AddFragmentCallBack (checked in onAttach) and is a
 * MainActivity, because several handlers cast getActivity() to it.
 */
public class ActivitySockinSoftBundleFragment extends Fragment {


    private View rootView;
    /**
     * Filled from the fragment arguments in onCreateView; the click handlers call
     * status.equals("Active"), so the arguments must carry a status before any of those buttons is
     * tapped.
     */
    private String sku, activity_code, status;
    /**
     * Static, so every instance of this fragment shares it; onCreateView clears it and refills it
     * with the accessories for the current SKU position.
     */
    public static ArrayList<ProductModel.Data.Product.Accessory> itemAccessoryListModels = new ArrayList<>();
    private Context mCtx;
    /**
     * Bound to dataList; it is recreated each time the soft bundle button toggles and once in
     * setupMethod, and each new instance is set on stock_in_hand_listview.
     */
    public StockAdapter adapter;
    /**
     * Backs the visible list; it is refilled by copying deviceStockList, so positions from list
     * clicks index the rows copied from that list.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    /**
     * Filled by the stock response callback; each parsed response clears it first, so a response
     * without a status of "1" leaves it empty.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * Filled only by stockInAccessoriesDataRequest; the shown code does not copy it into dataList.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();
    private TextView emptyList, product;
    private ListView stock_in_hand_listview;
    private ListView listview;
    private ViewTicketModel viewTicket;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    private TextView option_barcode, option_manual;
    private String uniquecode;
    private String booleanForSequence;
    Button softBundle;
    /**
     * While true, row taps toggle checkboxes for a soft bundle instead of opening the FSN list.
     */
    boolean flagForSoftIsActive = false;
    private SwipeRefreshLayout stock_in_swipe_refresh_layout;
    /**
     * Index into MainActivity.ProductData, taken from the "position" argument; the request
     * builders and product checks read it.
     */
    int skuPostion;
    private ImageView addImage;
    /**
     * Panel with the barcode and manual options, shown and hidden by the add_stock toggle.
     */
    LinearLayout  stock_option;
    RelativeLayout layoutSelectable;
    TextView product_tv, Continue;
    /**
     * Row positions of the two soft bundle picks, with -1 meaning the slot is empty; countChecked
     * (0 to 2) counts how many are set.
     */
    int firstSelected = -1;
    int secondSelected = -1;
    int countChecked = 0;
    /**
     * Set by comboCheck when the product needs more than one FSN, and passed on as "iscombo".
     */
    boolean isCombo = false;

    /**
     * Builds the view only on the first call and keeps it in rootView, so a later call (for
     * example, returning from the back stack) reuses the same views, listeners and selection
     * state. The arguments are read before comboCheck, setupMethod and bundleChecks run, because
     * those index ProductData by skuPostion.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skipped when the fragment already has a view, so the listeners below are attached once
        // per instance.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_stock_activity_softbundle, container, false);
            layoutSelectable = rootView.findViewById(R.id.layoutSelectable);
            product_tv = rootView.findViewById(R.id.product_tv);
            stock_in_swipe_refresh_layout = rootView.findViewById(R.id.stock_in_swipe_refresh_layout);
            Continue = rootView.findViewById(R.id.Continue);
            softBundle = rootView.findViewById(R.id.softBundle);
            softBundle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Soft bundle mode can only be toggled for an activity whose status is exactly
                    // "Active"; any other value just shows the expired toast.
                    if (status.equals("Active")) {
                        // Each toggle, in either direction, starts with no rows picked and hides
                        // Continue until a row is checked.
                        countChecked = 0;
                        firstSelected = -1;
                        secondSelected = -1;
                        Continue.setVisibility(View.GONE);
                        // Turning the mode off dims the button to half opacity; turning it on
                        // restores full opacity.
                        if (flagForSoftIsActive) {
                            softBundle.setAlpha(0.5f);
                            flagForSoftIsActive = false;
                            // Setting a fresh adapter makes the list rebuild every row, so
                            // checkboxes drawn in the other mode do not carry over. The stored
                            // selection indices and countChecked are reset above to match.
                            adapter = new StockAdapter(MainActivity.context, dataList);
                            stock_in_hand_listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                            // Switching on also rebuilds the adapter, so the list starts with no
                            // checkboxes drawn as checked.
                            flagForSoftIsActive = true;
                            softBundle.setAlpha(1f);
                            adapter = new StockAdapter(MainActivity.context, dataList);
                            stock_in_hand_listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    }

                }

            });

            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty deviceStockList means the stock response has not filled it yet, so
                    // the user is told to wait instead of moving on.
                    if(deviceStockList.size()==0){
                        Toast.makeText(MainActivity.context,"Wait..",Toast.LENGTH_LONG).show();
                    }

                    else {
                        Bundle bundle = new Bundle();
                        // Description, MRP, model and internal name come from the first row of
                        // dataList, not from the picked rows; the picked rows contribute only
                        // their models below.
                        bundle.putString("description", dataList.get(0).getItem_description());
                        bundle.putString("mrp", dataList.get(0).getMrp());
                        bundle.putString("model", dataList.get(0).getModel());
                        bundle.putString("internal_name", dataList.get(0).getInternal_name());
                        bundle.putString("sku", sku);
                        bundle.putInt("skuposition", skuPostion);
                        bundle.putBoolean("iscombo", isCombo);
                        // The picked positions are looked up in deviceStockList; getModel holds
                        // the "asin" value from the response. For example, picks at rows 3 and 1
                        // send the models of deviceStockList[3] and [1] as firstFsn and secondFsn.
                        if (firstSelected != -1)
                            bundle.putString("firstFsn", "" + deviceStockList.get(firstSelected).getModel());
                        else
                            bundle.putString("firstFsn", "");
                        // An empty slot is sent as an empty string rather than left out, so the
                        // next screen can read both keys.
                        if (secondSelected != -1)
                            bundle.putString("secondFsn", "" + deviceStockList.get(secondSelected).getModel());
                        else
                            bundle.putString("secondFsn", "");
                        bundle.putString("option", "device");
                        bundle.putString("activity_code", activity_code);

                        // The bundle screen is pushed through MainActivity.replaceFragment with
                        // the back-stack flag set.
                        ActivityStockInFSNBundlesoftFragment fsnBundleFragment = new ActivityStockInFSNBundlesoftFragment();
                        fsnBundleFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).replaceFragment(fsnBundleFragment, true, "Stock In Fsn", "Stock In Fsn");
                    }
                }
            });

            // Without arguments, sku, status and activity_code stay null and skuPostion stays 0.
            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                status = getArguments().getString("status");
                activity_code = getArguments().getString("activity_code");
                skuPostion = getArguments().getInt("position");
                // Cleared before addAll, so the shared static list holds only the accessories for
                // this SKU position and the current subcategory position.
                itemAccessoryListModels.clear();
                itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion, ProductSelectionFragment.subcategoryskuPosition));
                product_tv.setText(sku);
            }
            // Starts a scan only for an Active activity with the camera permission already
            // granted. forSupportFragment routes the scan result back to this fragment's
            // onActivityResult. Without the permission it only asks for it with request code 1;
            // onRequestPermissionsResult does nothing, so the scan starts on a later tap.
            rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status.equals("Active")) {
                        if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                            IntentIntegrator integrator = new IntentIntegrator(getActivity());
                            IntentIntegrator.forSupportFragment(ActivitySockinSoftBundleFragment.this).initiateScan();

                        } else {
                            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            option_manual = rootView.findViewById(R.id.option_manual);
            // Opens the manual sellout screen through the host's AddFragmentCallBack. The device
            // or accessories option follows whether product is selected. Any exception in the
            // handler is printed and the screen stays as it is.
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (status.equals("Active")) {
                            ActivitySelloutFragment selloutFragment = new ActivitySelloutFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sku", sku);
                            bundle.putInt("position", skuPostion);
                            bundle.putString("sku", sku);
                            bundle.putInt("position", skuPostion);
                            bundle.putString("activity_code", activity_code);
                            // product is the device toggle; its selected state is the only thing
                            // deciding the option sent.
                            if (product.isSelected())
                                bundle.putString("option", "device");
                            else bundle.putString("option", "accessories");

                            selloutFragment.setArguments(bundle);
                            mListener.replaceFragment(selloutFragment, true, "Activity stockout", "Activity stockout");


                        } else {
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            rootView.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stock_option.getVisibility() == View.VISIBLE) {
                        stock_option.setVisibility(View.GONE);
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                    } else {
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                        stock_option.setVisibility(View.VISIBLE);

                    }

                }
            });
            ImageView view = rootView.findViewById(R.id.arrow_down);
            // product starts selected, so the first loads treat the list as device stock.
            product = rootView.findViewById(R.id.product);
            product.setSelected(true);
            // Shows device stock again by copying deviceStockList into dataList, and makes the
            // soft bundle button visible.
            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();


                        }
                    });
                    product.setSelected(true);
                    softBundle.setVisibility(View.VISIBLE);

                }
            });

            // A pull waits 200 ms, then sends a new stock request and at once copies the current
            // deviceStockList into dataList.
            stock_in_swipe_refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            stock_in_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The request is asynchronous, so the copy below uses the rows from
                            // the previous response; the request's own callback copies the new
                            // rows when they arrive.
                            stockInDeviceRequestCoombo();
                            stock_in_swipe_refresh_layout.setRefreshing(false);
                            dataList.clear();
                            dataList.addAll(deviceStockList);
                            adapter.notifyDataSetChanged();
                            product.setSelected(true);

                        }
                    }, 200);
                }
            });

            stock_in_hand_listview = rootView.findViewById(R.id.stock_in_hand_listview2);
            // Lets the checkbox views inside a row take focus, which the soft bundle clicks rely
            // on.
            stock_in_hand_listview.setItemsCanFocus(true);

            // In soft bundle mode a tap checks or unchecks the row's checkbox. Otherwise, when
            // rows exist and device mode is selected, it opens the FSN list for the tapped row.
            stock_in_hand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (flagForSoftIsActive) {
                        // Soft bundle mode: up to two rows can be checked
                        CheckBox checkBox=view.findViewById(R.id.check);
                        // Unchecking clears whichever slot holds this position. For example, with
                        // first=2, second=5 and count 2, tapping row 2 leaves count 1, first -1,
                        // second 5. Continue hides only when the count falls to 0.
                        if(checkBox.isChecked()){
                            countChecked--;
                            checkBox.setVisibility(View.GONE);
                            if(countChecked==0) Continue.setVisibility(View.GONE);
                            if (position == secondSelected) secondSelected = -1;
                            if (position == firstSelected) firstSelected = -1;
                            checkBox.setChecked(false);
                        }
                        else {
                            // A third check is ignored while two rows are already picked.
                            if(countChecked==2) return;
                            Continue.setVisibility(View.VISIBLE);
                            // The first check takes slot one and clears slot two.
                            if (countChecked == 0) {
                                firstSelected = position;
                                secondSelected = -1;
                            }
                            // With one pick, the new row fills whichever slot is empty. Continuing
                            // the example above, first is -1, so tapping row 4 sets first=4 and
                            // keeps second=5, and the count becomes 2.
                            if (countChecked == 1) {
                                if (firstSelected == -1) {
                                    firstSelected = position;
                                }
                                else secondSelected = position;
                            }
                            countChecked++;
                            checkBox.setChecked(true);
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    } else if (dataList.size() > 0 && product.isSelected()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("description", dataList.get(position).getItem_description());
                        bundle.putString("mrp", dataList.get(position).getMrp());
                        bundle.putString("model", dataList.get(position).getModel());
                        bundle.putString("internal_name", dataList.get(position).getInternal_name());
                        bundle.putString("sku", sku);
                        bundle.putBoolean("iscombo", isCombo);
                        bundle.putString("option", "device");
                        bundle.putString("activity_code", activity_code);
                        bundle.putString("krecode", PreferenceConfigration.getPreference("uniquecode"));
                        bundle.putString("model_number", dataList.get(position).getModel());
                        bundle.putString("role", "are");
                        ActivityFSnListFragment stockInFsnFragment = new ActivityFSnListFragment();

                        stockInFsnFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).replaceFragment(stockInFsnFragment, true, "Stock In Fsn", "Stock In Fsn");
                    }

                }
            });

            stock_option = rootView.findViewById(R.id.stock_option);
            listview = rootView.findViewById(R.id.view_ticket_attached_view);

            emptyList = rootView.findViewById(R.id.no_stock_available_tv);
            addImage = rootView.findViewById(R.id.add_image);
            // Toggles the barcode/manual panel and swaps the icon between add and remove.
            // stock_option and addImage are looked up just above, before any click can reach this
            // listener. Exceptions are swallowed.
            rootView.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (stock_option.getVisibility() == View.VISIBLE) {
                            stock_option.setVisibility(View.GONE);
                            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                        } else {
                            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                            stock_option.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {

                    }

                }
            });
            // Runs after skuPostion is read and the list is found: comboCheck may set isCombo,
            // setupMethod binds the adapter, and bundleChecks may hide layoutSelectable.
            comboCheck();
            setupMethod();
            bundleChecks();
        }


        return rootView;
    }

    /**
     * Parses no_of_fsn of the product at [skuPostion][subcategoryskuPosition] as an int. For
     * example, "2" is greater than 1, so layoutSelectable is hidden and isCombo becomes true,
     * while "1" changes nothing. A parse failure or bad index shows a toast and leaves isCombo
     * false.
     */
    private void comboCheck() {
        try {
            if (MainActivity.ProductData != null) {
                if ((Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getNo_of_fsn()) > 1)) {
                    layoutSelectable.setVisibility(View.GONE);
                    isCombo = true;
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides layoutSelectable when the product's subcategory is exactly "Bundle" (case-sensitive).
     * Any exception, including a null ProductData, ends in the "Something went Wrong" toast.
     */
    private void bundleChecks() {
        try {
            if (MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category().equals("Bundle")) {
                layoutSelectable.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each time the fragment resumes, it closes the option panel, resets the add icon, sends a
     * fresh stock request and sets the toolbar title. Like the refresh, it copies the previous
     * deviceStockList at once and leaves the new rows to the response callback. Only
     * ArrayIndexOutOfBoundsException is caught here.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            stock_option.setVisibility(View.GONE);
            stockInDeviceRequestCoombo();
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            product.setSelected(true);
            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
            MainActivity.toolbar.setTitle("Stock'n Sale");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the StockAdapter over dataList and attaches it, so later changes to dataList appear
     * after notifyDataSetChanged.
     */
    private void setupMethod() {

        adapter = new StockAdapter(MainActivity.context, dataList);
        if (adapter != null) {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Posts activity_id, sku, sub_category, option "device", uniquecode, token and device to the
     * bundle stock endpoint with a loader. The response status chooses the branch: "0" toasts the
     * message, "2" toasts the "data" text, "-1" opens the request dialog, and "1" parses the rows.
     * The UI work is sent to the main thread with runOnUiThread.
     */
    private void stockInDeviceRequestCoombo() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while building leaves jsonStringer null, and no request is sent.
        if (jsonStringer == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/stock_in_hand/bundle", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String strResult) {
                try {
                    if (strResult != null && !strResult.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(strResult);
                        // Both "status" and "message" are read before branching; if either key is
                        // missing, getString throws, and the outer catch prints it with
                        // deviceStockList left as it was.
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // Cleared before the branch, so statuses "0", "2" and "-1" empty
                        // deviceStockList; dataList keeps its old rows until something copies
                        // again.
                        deviceStockList.clear();

                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = jsonObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("-1")) {
                            // For status "-1" the server message is shown through
                            // UtilityMethods.requestDialog.
                            final String restartAppMsg = jsonObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            deviceStockList.clear();
                            // The cast expects "data" to be a JSON array; any other type throws
                            // ClassCastException into the outer catch, which leaves
                            // deviceStockList empty.
                            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                            if (jsonArray != null) {
                                if (!jsonArray.equals("null")) {
                                    if (!jsonArray.equals("")) {
                                        // Each element becomes a StockInModel. Its "asin" is
                                        // stored as the model, which Continue and the FSN screen
                                        // later read through getModel. A missing key in any
                                        // element stops the loop at that element.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            StockInModel stockInModel = new StockInModel();
                                            stockInModel.setMrp(jsonObject1.getString("mrp"));
                                            stockInModel.setQty(jsonObject1.getString("qty"));
                                            stockInModel.setModel((jsonObject1.getString("asin")));
                                            stockInModel.setInternal_name(jsonObject1.getString("internal_name"));
                                            stockInModel.setItem_description(jsonObject1.getString("description"));
                                            deviceStockList.add(stockInModel);
                                        }
                                    }
                                }
                            }

                            // Views and the adapter are updated on the main thread, since this
                            // callback is not assumed to run there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // dataList is refreshed only in device mode with at least
                                        // one row; otherwise the list just gets its empty-state
                                        // view.
                                        if (product.isSelected() && deviceStockList.size() > 0) {

                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();


                                        } else {
                                            stock_in_hand_listview.setEmptyView(emptyList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, final IOException e) {
            }

        });

    }

    /**
     * Same request and parsing as stockInDeviceRequestCoombo, but it posts to the plain
     * stock_in_hand endpoint. It sends the subcategory under the "sku" key, with no separate
     * sub_category key.
     */
    private void stockInDeviceRequest() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("sku").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;
        // Network failures reach the empty onFailure, so no message is shown and the lists keep
        // their contents.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/stock_in_hand", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String strResult) {
                try {
                    if (strResult != null && !strResult.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(strResult);
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        deviceStockList.clear();

                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = jsonObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            deviceStockList.clear();
                            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                            if (jsonArray != null) {
                                if (!jsonArray.equals("null")) {
                                    if (!jsonArray.equals("")) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            StockInModel stockInModel = new StockInModel();
                                            stockInModel.setMrp(jsonObject1.getString("mrp"));
                                            stockInModel.setQty(jsonObject1.getString("qty"));
                                            stockInModel.setModel((jsonObject1.getString("asin")));
                                            stockInModel.setInternal_name(jsonObject1.getString("internal_name"));
                                            stockInModel.setItem_description(jsonObject1.getString("description"));
                                            deviceStockList.add(stockInModel);
                                        }
                                    }
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        if (product.isSelected() && deviceStockList.size() > 0) {

                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();


                                        } else {
                                            stock_in_hand_listview.setEmptyView(emptyList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, final IOException e) {
            }

        });

    }

    /**
     * Requests accessory stock (option "accessories") and fills accessStockList, including each
     * row's "upc". On status "1" it only sets the empty view and notifies the adapter; dataList is
     * not changed here. It posts UI work through MainActivity.context cast to Activity rather than
     * getActivity().
     */
    private void stockInAccessoriesDataRequest() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("sku").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("option").value("accessories")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/stock_in_hand", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String strResult) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    accessStockList.clear();
                    // Status "0" toasts the message tagged "for Accessories"; the status "2"
                    // runnable below shows nothing.
                    if (status.equals("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, msg + " for Accessories", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = jsonObject.getString("data");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("1")) {
                        accessStockList.clear();
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        if (jsonArray != null) {
                            if (!jsonArray.equals("null")) {
                                if (!jsonArray.equals("")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        StockInModel stockInModel = new StockInModel();
                                        stockInModel.setUpc(jsonObject1.getString("upc"));
                                        stockInModel.setMrp(jsonObject1.getString("mrp"));
                                        stockInModel.setQty(jsonObject1.getString("qty"));
                                        stockInModel.setModel((jsonObject1.getString("asin")));
                                        stockInModel.setInternal_name(jsonObject1.getString("internal_name"));
                                        stockInModel.setItem_description(jsonObject1.getString("description"));
                                        accessStockList.add(stockInModel);
                                    }
                                }
                            }
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    stock_in_hand_listview.setEmptyView(emptyList);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, final IOException e) {
            }

        });

    }


    /**
     * Asks the system for one permission with ActivityCompat; the answer goes to
     * onRequestPermissionsResult.
     */
    public void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Only mContext is checked; the result is true only when the permission is granted right now.
     */
    public boolean checkPermission(String permission, Context mContext, Activity activity) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the toolbar title when the host activity is created; onResume sets the same title
        // again.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    /**
     * The host, cast in onAttach and cleared in onDetach; the manual option and the scan result
     * navigate through it.
     */
    private AddFragmentCallBack mListener;

    /**
     * Attaching to a host that does not implement AddFragmentCallBack throws a RuntimeException,
     * so the fragment cannot be added there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the old host.
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Handles only a successful result carrying ZXing's request code. A scan with no contents asks
     * the user to try again. Otherwise it opens SaleInSubmitFragment with the scanned text as
     * "param1", the SKU, and device or accessories by the product toggle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {

            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {
                    SaleInSubmitFragment saleInSubmitFragment = new SaleInSubmitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", result.getContents().toString());
                    bundle.putString("sku", sku);
                    if (product.isSelected()) {
                        bundle.putString("option", "device");
                    } else bundle.putString("option", "accessories");
                    saleInSubmitFragment.setArguments(bundle);
                    mListener.replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");
                }
            }
            // The superclass is called only inside this branch, after the scan has been handled.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
