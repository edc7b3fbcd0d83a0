/*
 * Shows the stock rows of one activity for the chosen SKU and sub-category, and is the starting
 * point for recording sales by manual entry or barcode scan. Arguments fill the sku, position and
 * activity fields, which stockInDeviceRequest posts as JSON. A status "1" reply refills
 * deviceStockList, which is then copied into dataList on the UI thread for ActivitySoldOutAdapter
 * to draw. The selected state of the product and accessories views acts as the current tab: it
 * decides which list is shown and which option is passed to the next screen. The manual button, a
 * ZXing scan and a row click each open another fragment through MainActivity.replaceFragment, with
 * the same sku, position and activity values in its arguments.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.app.triad.tclpromoter.adapters.ActivitySoldOutAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.AccessoriesItemListModel;
import com.app.triad.tclpromoter.models.StockInModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.clans.fab.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ActivityStockFragment extends Fragment {

    /**
     * Inflated once and then kept, so a return from the back stack reuses the same view tree and
     * the same listeners.
     */
    private View rootView;
    private Context mCtx;
    private ListView listview;

    public static ArrayList<AccessoriesItemListModel.Model_data> itemListModels = new ArrayList<>();
    private TextView emptyList;

    /**
     * status must arrive in the arguments; the barcode and manual clicks call status.equals before
     * any null check.
     */
    String sku, status;

    public ArrayList<StockInModel> dataList = new ArrayList<>(); // Final list that will be shown on UI based on option selected by user....
    /**
     * Rows from the last device reply with status "1". Kept apart from dataList so a tab switch or
     * resume can copy it back without a new request.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();

    private ImageView addImage;
    private ListView stock_in_hand_listview;
    private SwipeRefreshLayout stock_in_swipe_refresh_layout;
    public ActivitySoldOutAdapter adapter;
    FloatingActionButton option_manual;
    private TextView product, accessories, product_tv;

    LinearLayout stock_option;
    /**
     * Indexes into MainActivity.ProductData. Bundle.getInt gives 0 for a missing key, so with no
     * arguments both point at the first entry.
     */
    int subcategoryPosition, skuPosition;
    String activity_code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole setup runs only on the first call; later calls skip to the sub-category check
        // and the reload below.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.activity_stock_in, container, false);
            product_tv = rootView.findViewById(R.id.product_tv);

            ImageView backButton = (ImageView) rootView.findViewById(R.id.bac);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops only when an entry exists, so a back tap on the root screen does
                    // nothing.
                    if (((MainActivity) MainActivity.context).getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                }
            });
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                activity_code = bundle.getString("activity_code");
                status = bundle.getString("status");
                sku = getArguments().getString("sku");
                subcategoryPosition = getArguments().getInt("subPosition");
                skuPosition = getArguments().getInt("position");
                // The title shows the raw sku argument, which may be null when the key is absent.
                product_tv.setText(sku);

            }
            stock_in_swipe_refresh_layout = rootView.findViewById(R.id.stock_in_swipe_refresh_layout);

            // The first sub-category check reads MainActivity.ProductData. The checks further down
            // read ProductSelectionFragment.skuSubName instead, so either source can hide the scan
            // button.
            if (MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category().equals("Echo Twin Pack"))
                rootView.findViewById(R.id.option_barcode).setVisibility(View.GONE);

            rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the sub-category test, so a click on a visible button for an
                    // excluded sub-category does nothing.
                    if (!(MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category()).equals("Echo Twin Pack") && !(MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category()).equals("Echo"))
                    {
                        if (status.equals("Active")) {

                            // With the camera permission already granted the scan starts at once.
                            // Otherwise the request uses code 1, and onRequestPermissionsResult
                            // starts the scan after the grant.
                            if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                                new IntentIntegrator(getActivity());
                                // forSupportFragment sends the scan result to this fragment's
                                // onActivityResult rather than to the activity's.
                                IntentIntegrator.forSupportFragment(ActivityStockFragment.this).initiateScan();

                            } else {
                                requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                            }

                        } else
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            option_manual = rootView.findViewById(R.id.option_manual);
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The NullPointerException from a missing status is caught below here, so
                        // the tap is ignored rather than crashing.
                        if (status.equals("Active")) {
                            Fragment fragment = new ActivitySelloutFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sku", sku);
                            bundle.putInt("position", skuPosition);
                            bundle.putInt("subPosition", subcategoryPosition);
                            bundle.putString("activity_code", activity_code);
                            // product is assigned further down in onCreateView, but always before
                            // any click can reach this listener.
                            if (product.isSelected()) {
                                bundle.putString("option", "device");
                            } else {
                                bundle.putString("option", "accessories");
                            }
                            fragment.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Activity stockout", "Activity stockout");
                        } else
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // product and accessories are used only for their selected flag, which stands for the
            // current tab.
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            product.setSelected(true);
            accessories.setSelected(false);

            stock_in_swipe_refresh_layout.setColorSchemeResources(R.color.colorAccent,
                    R.color.colorPrimary);

            stock_in_swipe_refresh_layout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                        @Override
                        public void onRefresh() {

                            // The 200 ms delay lets the refresh spinner show before the lists are
                            // reset.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    stockInDeviceRequest();
                                    stockInAccessoriesDataRequest();

                                    // The copy below uses deviceStockList as it stands when this
                                    // Runnable runs. The device request's response handler copies
                                    // again later, and only if the product tab is still selected.
                                    stock_in_swipe_refresh_layout.setRefreshing(false);
                                    option_manual.setVisibility(View.VISIBLE);
                                    dataList.clear();
                                    dataList.addAll(deviceStockList);
                                    adapter.notifyDataSetChanged();
                                    product.setSelected(true);
                                    accessories.setSelected(false);

                                }
                            }, 200);
                        }
                    });

            stock_in_hand_listview = (ListView) rootView.findViewById(R.id.stock_in_hand_listview2);

            stock_in_hand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Only device rows open a detail screen, and an empty list ignores clicks.
                    // Each tapped row passes its description, mrp, model and internal name along
                    // with the screen's own arguments.
                    if (dataList.size() > 0 && product.isSelected()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("description", dataList.get(position).getItem_description());
                        bundle.putString("mrp", dataList.get(position).getMrp());
                        bundle.putString("model", dataList.get(position).getModel());
                        bundle.putString("sku", sku);
                        bundle.putInt("position", skuPosition);
                        bundle.putInt("subPosition", subcategoryPosition);
                        bundle.putString("internal_name", dataList.get(position).getInternal_name());
                        bundle.putString("activity_code", activity_code);

                        bundle.putString("option", "device");

                        ActivityMixStock activityMixStock = new ActivityMixStock();
                        activityMixStock.setArguments(bundle);
                        ((MainActivity) getActivity()).replaceFragment(activityMixStock, true, "Stock In Fsn", "Stock In Fsn");
                    }
                }
            });

            stock_option = rootView.findViewById(R.id.stock_option);
            listview = rootView.findViewById(R.id.view_ticket_attached_view);
            emptyList = rootView.findViewById(R.id.no_stock_available_tv);

            addImage = (ImageView) rootView.findViewById(R.id.add_image);
            rootView.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles the add panel and swaps the icon to match, so the icon shows add
                    // while the panel is hidden and remove while it is open.
                    if (stock_option.getVisibility() == View.VISIBLE) {
                        stock_option.setVisibility(View.GONE);
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                    } else {
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                        stock_option.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The adapter has to exist before onResume, the refresh task and the response handler
            // call notifyDataSetChanged on it.
            setupMethod();
            if(ProductSelectionFragment.skuSubName.equals("Echo Twin Pack") || ProductSelectionFragment.skuSubName.equals("Echo"))
            {
                rootView.findViewById(R.id.option_barcode).setVisibility(View.GONE);
            }
        }

        // Runs on every onCreateView, including a reuse of the cached view, so the scan button
        // stays hidden for the excluded sub-categories.
        if(ProductSelectionFragment.skuSubName.equals("Echo Twin Pack") || ProductSelectionFragment.skuSubName.equals("Echo"))
        {
            rootView.findViewById(R.id.option_barcode).setVisibility(View.GONE);
        }
        // Reloads the device stock each time the view is created or reused.
        stockInDeviceRequest();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            stock_option.setVisibility(View.GONE);
            option_manual.setVisibility(View.VISIBLE);
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            product.setSelected(true);
            accessories.setSelected(false);

            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
            MainActivity.toolbar.setTitle("Stock'n Sale");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    private void setupMethod() {
        // The adapter keeps a reference to dataList, so later clear/addAll on that list plus
        // notifyDataSetChanged is how every screen update reaches the rows.
        adapter = new ActivitySoldOutAdapter(MainActivity.context, dataList);
        if (adapter != null) {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Builds the request body with these keys: sku, sub_category, activity_id, option fixed to
     * "device", uniquecode, token and device.
     */
    private void stockInDeviceRequest() {
        JSONStringer data = null;
        try {

            data = new JSONStringer().object().key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category())
                    .key("activity_id").value(activity_code)
                    .key("option").value("device")
                    .key("uniquecode")
                    .value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // data is null only when building the JSON threw, and in that case no request is sent.
        if (data == null)
            return;

        // The reply comes back through the callback. The UI work inside it is posted with
        // runOnUiThread.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter.example/api/are/activity/dashboard", data.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                if (response == null || response.isEmpty())
                    return;

                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    // getString coerces a numeric value to text, so a status sent as the number 1
                    // still matches "1". A missing status or message key throws, and the catch at
                    // the end drops the whole reply.
                    String status = jsonRootObject.getString("status");
                    String msg = jsonRootObject.getString("message");

                    // The cached device list is cleared for every status. dataList changes only on
                    // status "1", so for other statuses the rows already
                    // shown stay on screen.
                    deviceStockList.clear();
                    // Status "0" and status "2" both just toast the server's message.
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, msg, Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = jsonRootObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                    else if (status.equals("-1")) {
                        // Status "-1" hands the server message to UtilityMethods.requestDialog on
                        // the UI thread.
                        final String restartAppMsg = jsonRootObject.getString("message");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                    UtilityMethods.requestDialog(restartAppMsg);

                            }
                        });
                    } else if (status.equals("1")) {


                        deviceStockList.clear();
                        JSONArray dataArray;
                        // If "data" is not an array, the cast throws, the catch below drops the
                        // reply, and the list stays empty.
                        dataArray = (JSONArray) jsonRootObject.get("data");
                        if (dataArray != null && !dataArray.equals("null") && !dataArray.equals("")) {
                            // Each element must have qty, model, internal_name and description. If
                            // element 3 of 5 lacks one, parsing stops with elements 1 and 2 in
                            // deviceStockList, and dataList is left as it was.
                            for (int k = 0; k < dataArray.length(); k++) {
                                JSONObject item = dataArray.getJSONObject(k);

                                StockInModel stockItem = new StockInModel();

                                stockItem.setQty(item.getString("qty"));
                                stockItem.setModel(item.getString("model"));
                                stockItem.setInternal_name(item.getString("internal_name"));
                                stockItem.setItem_description(item.getString("description"));

                                deviceStockList.add(stockItem);

                            }

                        }
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // On the accessories tab dataList is left as it was; only the
                                    // adapter is told to redraw.
                                    if (product.isSelected()) {
                                        dataList.clear();
                                        dataList.addAll(deviceStockList);
                                        adapter.notifyDataSetChanged();
                                    } else  {
                                        adapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }

                } catch (Exception je) {
                    je.printStackTrace();
                }
            }
        });
    }

    private void stockInAccessoriesDataRequest() {

    }

    public void requestPermission(String strPermission, int perCode, Activity activity) {
        // Uses the fragment's requestPermissions, so the outcome is delivered to this fragment's
        // onRequestPermissionsResult; the activity parameter is not used.
        requestPermissions(new String[]{strPermission}, perCode);
    }

    public boolean checkPermission(String strPermission, Context context, Activity activity) {
        // The activity parameter is not used; only the Context decides the result.
        int result = ContextCompat.checkSelfPermission(context, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Code 1 is the camera request made from the scan button. An empty grantResults, which
            // happens when the request is interrupted, counts as denied.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(ActivityStockFragment.this).initiateScan();
                } else {

                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the same toolbar title as onResume does.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A cancelled or failed scan returns something other than RESULT_OK and opens nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            try {
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                // Null contents mean the scanner gave no code, so no screen is opened.
                if (scanResult != null && scanResult.getContents() != null) {

                    Fragment fragment = new ActivitySelloutFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sku", sku);
                    bundle.putInt("position", skuPosition);
                    bundle.putInt("subPosition", subcategoryPosition);
                    bundle.putString("activity_code", activity_code);
                    // The scanned code is passed as "param1" to the sell-out screen, and option
                    // follows the current tab, just like the manual path.
                    bundle.putString("param1", scanResult.getContents().toString());
                    if (product.isSelected()) {
                        bundle.putString("option", "device");
                    } else {
                        bundle.putString("option", "accessories");
                    }
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Activity stockout", "Activity stockout");

                }
            } catch (Exception e) {

            }


            // The superclass is called only for a successful scan result; other results stop at
            // the check above.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


}
