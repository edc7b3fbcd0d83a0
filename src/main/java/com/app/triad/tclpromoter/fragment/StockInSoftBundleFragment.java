/*
 * Shows the stock in hand for one product and sub-category as two server-loaded lists, devices and
 * accessories, that share one list view through dataList. onCreateView reads the arguments, wires
 * every listener and attaches the adapter once, and onResume and pull-to-refresh reload both lists
 * and select the device tab. In soft-bundle mode the user ticks up to two device rows, and
 * Continue passes their model values as firstFsn and secondFsn to the next fragment. Outside that
 * mode a row tap opens a per-item screen. The barcode and manual buttons route to submit screens
 * according to the product's no_of_fsn count in MainActivity.ProductData, and a camera permission
 * request comes before any scan.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.StockAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.StockInModel;
import com.app.triad.tclpromoter.models.ViewTicketModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.clans.fab.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class StockInSoftBundleFragment extends Fragment {
    /**
     * Cached so that the inflation and all listener wiring in onCreateView happen only on the
     * first call; later calls, such as a return from the back stack, get the same view with its
     * state kept.
     */
    private View rootView;
    private Context mCtx;
    Toolbar toolbar;
    TextView product_tv;
    private TextView emptyList, hhh;
    /**
     * sku comes from the "sku" argument and skusub from "skusubname"; both go into every request
     * body and are forwarded to the next fragments, skusub under the key "subName".
     */
    private String sku, skusub;
    /**
     * Indexes into MainActivity.ProductData and that entry's getProduct() array, used to read
     * no_of_fsn and sub_category for this product.
     */
    int skuPostion, subCategorySkuPosition;
    private ListView listview;
    private String uniquecode;
    private ViewTicketModel viewTicket;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    private ImageView addImage;
    private String booleanForSequence;
    String img_url;
    private SwipeRefreshLayout stock_in_swipe_refresh_layout;
    private ListView stock_in_hand_listview;
    private TextView product;
    private TextView accessories;
    RelativeLayout device_layout, acc_layout;
    public StockAdapter adapter;
    /**
     * The only list the adapter reads. Tabs, refresh and responses clear and refill this same
     * object rather than assigning a new list, so the adapter keeps its reference and
     * notifyDataSetChanged is enough to redraw.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    /**
     * Filled by either device request; Continue reads the ticked rows from here by position.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * Filled by the accessories request; each of its rows also carries a upc, which a row tap
     * forwards.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();
    FloatingActionButton option_manual, option_barcode;
    /**
     * Set in onAttach and cleared in onDetach; the barcode, manual and accessory-row handlers
     * navigate through it.
     */
    private AddFragmentCallBack mListener;
    LinearLayout stock_option, layoutSelectable;
    ImageView back_img;
    TextView Continue;
    Button softBundle;
    /**
     * Number of ticked rows in soft-bundle mode; the row click handler keeps it between 0 and 2.
     */
    int countChecked = 0;
    /**
     * While true, a row tap ticks or unticks that row instead of opening a detail screen.
     */
    boolean flagForSoftIsActive = false;
    /**
     * List positions of the ticked rows, with -1 meaning the slot is empty.
     */
    int firstSelected = -1,
            secondSelected = -1;
    /**
     * Set by comboCheck when no_of_fsn is above 1; it selects the bundle endpoint on resume and
     * refresh, and it is forwarded as "iscombo".
     */
    boolean isCombo = false;

    /**
     * Runs its body only while rootView is null. The arguments are read before comboCheck and
     * bundleChecks because both index ProductData with the positions taken from them. The list
     * view is looked up before setupMethod, which attaches the adapter to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_stock_in_softbundle, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock and Sales");
            layoutSelectable = rootView.findViewById(R.id.layoutSelectable);
            hhh = rootView.findViewById(R.id.hhh);
            back_img = rootView.findViewById(R.id.back_img);
            toolbar = rootView.findViewById(R.id.toolbar);
            product_tv = rootView.findViewById(R.id.product_tv);
            stock_in_swipe_refresh_layout = rootView.findViewById(R.id.stock_in_swipe_refresh_layout);
            Continue = rootView.findViewById(R.id.Continue);
            softBundle = rootView.findViewById(R.id.softBundle);
            // Toggles soft-bundle mode; the button is drawn at full alpha while the mode is on and
            // at half alpha while it is off.
            softBundle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each toggle builds a fresh adapter over the same dataList, so every row is
                    // rebuilt and no tick stays on screen. countChecked and the two slots are
                    // reset to match.
                    countChecked = 0;
                    firstSelected = -1;
                    secondSelected = -1;
                    // Turning the mode off also rebuilds the adapter, so ticks made while it was
                    // on disappear from the rows.
                    if (flagForSoftIsActive) {
                        softBundle.setAlpha(0.5f);
                        flagForSoftIsActive = false;
                        adapter = new StockAdapter(MainActivity.context, dataList);
                        stock_in_hand_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        flagForSoftIsActive = true;
                        softBundle.setAlpha(1f);

                        adapter = new StockAdapter(MainActivity.context, dataList);
                        stock_in_hand_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                }
            });

            // Forwards the bundle selection. While deviceStockList is still empty, as before the
            // first device response, it only shows a wait toast.
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (deviceStockList.size() == 0) {
                        Toast.makeText(MainActivity.context, "Wait..", Toast.LENGTH_LONG).show();
                    } else {


                        Bundle bundle = new Bundle();
                        // Description, mrp, model and internal name come from the first row shown,
                        // whichever rows were ticked.
                        bundle.putString("description", dataList.get(0).getItem_description());
                        bundle.putString("mrp", dataList.get(0).getMrp());
                        bundle.putString("model", dataList.get(0).getModel());
                        bundle.putString("internal_name", dataList.get(0).getInternal_name());
                        bundle.putString("sku", sku);
                        bundle.putString("subName", skusub);
                        bundle.putBoolean("iscombo", isCombo);
                        bundle.putInt("skusub", subCategorySkuPosition);
                        bundle.putInt("position", skuPostion);
                        bundle.putString("img", img_url);
                        // Positions refer to dataList rows but are read from deviceStockList. The
                        // two match on the device tab, and switching to the accessories tab clears
                        // both slots. The bounds check covers a device list that came back shorter
                        // after the ticks were made. For example, with rows 0 and 3 ticked and
                        // four device rows, firstFsn is row 0's model, which is its asin, and
                        // secondFsn is row 3's.
                        if (firstSelected != -1 && firstSelected < deviceStockList.size()) {
                            bundle.putString("firstFsn", deviceStockList.get(firstSelected).getModel() + "");
                        } else {
                            bundle.putString("firstFsn", "");
                        }
                        if (secondSelected != -1 && secondSelected < deviceStockList.size()) {
                            bundle.putString("secondFsn", deviceStockList.get(secondSelected).getModel() + "");
                        } else {
                            bundle.putString("secondFsn", "");
                        }
                        bundle.putString("option", "device");
                        StockInFSNBundlesoftFragment stockInFSNBundlesoftFragment = new StockInFSNBundlesoftFragment();
                        stockInFSNBundlesoftFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).replaceFragment(stockInFSNBundlesoftFragment, true, "Stock In Fsn", "Stock In Fsn");
                    }
                }
            });
            // Without arguments, sku, skusub and img_url stay null and both positions stay 0.
            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                img_url = getArguments().getString("img");
                subCategorySkuPosition = getArguments().getInt("skusub");
                skusub = getArguments().getString("skusubname");
                skuPostion = getArguments().getInt("position");
                // The shared accessory list in DashboardMainFragment is replaced with the entries
                // converted for this product's two positions.
                DashboardMainFragment.itemAccessoryListModels.clear();
                DashboardMainFragment.itemAccessoryListModels.addAll(
                        UtilityMethods.ConverterAccessoryModel(skuPostion, subCategorySkuPosition));
                product_tv.setText(sku);
            }
            // An empty image URL leaves back_img as laid out.
            if (!img_url.equals("")) {
                Picasso.get().load(img_url).into(back_img);
            }

            option_barcode = rootView.findViewById(R.id.option_barcode);
            // With no_of_fsn above 1, it opens the combo submit screen with type "barcode".
            // Otherwise it starts a scan right away, or first asks for the camera with request
            // code 1, and onRequestPermissionsResult then starts the scan on grant.
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) {
                        Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                    } else {
                        // no_of_fsn is a string parsed with Integer.parseInt; for example "2"
                        // takes the combo path and "1" the scanner path.
                        if (MainActivity.ProductData != null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {

                            SaleInSubmitComboFragment saleInSubmitComboFragment = new SaleInSubmitComboFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sku", sku);
                            bundle.putInt("skuPostion", skuPostion);
                            bundle.putString("type", "barcode");
                            bundle.putString("subName", skusub);
                            // The "option" value follows whichever tab is selected, here and in
                            // every other forwarding bundle.
                            if (device_layout.isSelected())
                                bundle.putString("option", "device");
                            else
                                bundle.putString("option", "accessories");
                            saleInSubmitComboFragment.setArguments(bundle);
                            mListener.replaceFragment(saleInSubmitComboFragment, true, "Barcode", "Barcode");

                        } else {
                            if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                                new IntentIntegrator(getActivity());
                                // forSupportFragment sends the scan result to this fragment's
                                // onActivityResult rather than only to the host activity's.
                                IntentIntegrator.forSupportFragment(StockInSoftBundleFragment.this).initiateScan();
                            } else
                                requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                        }
                    }
                }
            });
            option_manual = rootView.findViewById(R.id.option_manual);

            // Same split as the barcode button, but the single-FSN case opens SaleInSubmitFragment
            // for manual entry instead of scanning. Any exception from the ProductData lookup or
            // the parse is caught and printed, so the screen simply stays put.
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (MainActivity.ProductData == null) {
                            Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {

                                SaleInSubmitComboFragment saleInSubmitComboFragment = new SaleInSubmitComboFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sku", sku);
                                bundle.putInt("skuPostion", skuPostion);
                                bundle.putString("type", "manual");
                                bundle.putString("subName", skusub);
                                if (device_layout.isSelected())
                                    bundle.putString("option", "device");
                                else
                                    bundle.putString("option", "accessories");
                                saleInSubmitComboFragment.setArguments(bundle);
                                mListener.replaceFragment(saleInSubmitComboFragment, true, "Barcode", "Barcode");

                            } else {
                                SaleInSubmitFragment saleInSubmitFragment = new SaleInSubmitFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sku", sku);
                                bundle.putString("subName", skusub);
                                bundle.putInt("skuPostion", skuPostion);
                                if (device_layout.isSelected())
                                    bundle.putString("option", "device");
                                else
                                    bundle.putString("option", "accessories");
                                saleInSubmitFragment.setArguments(bundle);
                                mListener.replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView arrow_tv = rootView.findViewById(R.id.arrow_down);
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            device_layout = rootView.findViewById(R.id.device_layout);
            acc_layout = rootView.findViewById(R.id.acc_layout);

            // The selected state of device_layout is what the rest of the fragment reads to decide
            // which list and which "option" value apply.
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            // Shows the device rows. It leaves the soft-bundle mode and the selection slots as
            // they are and only makes the toggle visible again.
            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    product.setTextColor(getResources().getColor(R.color.colorPrimary));
                    accessories.setTextColor(getResources().getColor(R.color.grayDark));
                    option_manual.setVisibility(View.VISIBLE);

                    dataList.clear();
                    dataList.addAll(deviceStockList);

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    device_layout.setSelected(true);
                    acc_layout.setSelected(false);
                    softBundle.setVisibility(View.VISIBLE);

                }
            });

            // Shows the accessory rows and switches soft-bundle mode fully off. It resets the
            // counter and both slots and hides Continue, so no device tick carries over into
            // accessory positions.
            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    product.setTextColor(getResources().getColor(R.color.grayDark));
                    accessories.setTextColor(getResources().getColor(R.color.colorPrimary));
                    option_manual.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(accessStockList);
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    device_layout.setSelected(false);
                    acc_layout.setSelected(true);
                    softBundle.setVisibility(View.INVISIBLE);
                    flagForSoftIsActive = false;
                    softBundle.setAlpha(0.5f);
                    countChecked = 0;
                    firstSelected = -1;
                    secondSelected = -1;
                    Continue.setVisibility(View.GONE);
                }
            });
            stock_in_swipe_refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            // Starts the reloads after 200 ms and stops the spinner at once instead of waiting for
            // the answers.
            stock_in_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCombo)
                                stockInDeviceRequestCoombo();
                            else
                                stockInDeviceRequest();
                            // Both requests answer asynchronously, so the copy below shows the
                            // device rows loaded earlier; the response handlers refill dataList
                            // later.
                            stockInAccessoriesDataRequest();  //call device and accessories list
                            stock_in_swipe_refresh_layout.setRefreshing(false);
                            option_manual.setVisibility(View.VISIBLE);
                            dataList.clear();
                            dataList.addAll(deviceStockList);
                            adapter.notifyDataSetChanged();
                            device_layout.setSelected(true);
                            acc_layout.setSelected(false);
                            // callOnClick repeats the device tab's styling and list copy through
                            // the same listener used for a user tap.
                            device_layout.callOnClick();
                        }
                    }, 200);
                }
            });
            stock_in_hand_listview = rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setItemsCanFocus(true);
            // A row tap either ticks or unticks the row in soft-bundle mode or opens a per-item
            // screen, depending on flagForSoftIsActive.
            stock_in_hand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


                    if (flagForSoftIsActive) {
                        // The tick state lives in the row's own CheckBox, so the checkbox is the
                        // state read here to tell a tick from an untick.
                        CheckBox check = view.findViewById(R.id.check);
                        if (check.isChecked()) {
                            // On an untick, the counter goes down, Continue hides when nothing
                            // stays ticked, and the slot that held this position is freed.
                            countChecked--;
                            check.setVisibility(View.GONE);

                            if (countChecked == 0)
                                Continue.setVisibility(View.GONE);
                            if (position == secondSelected) {
                                secondSelected = -1;
                            }
                            if (position == firstSelected) {
                                firstSelected = -1;
                            }
                            check.setChecked(false);
                        } else {
                            // A third tick is ignored while two rows are already ticked.
                            if (countChecked == 2) {
                                return;
                            }

                            Continue.setVisibility(View.VISIBLE);
                            // On the first tick the position goes into firstSelected. On the
                            // second it fills whichever slot is free. For example, ticking 2 then
                            // 5 gives first=2 and second=5. Unticking 2 then gives first=-1 with a
                            // count of 1, and ticking 7 after that gives first=7 while second
                            // stays 5.
                            if (countChecked == 0) {
                                firstSelected = position;
                                secondSelected = -1;
                            }if (countChecked == 1) {
                                if (firstSelected == -1) {
                                    firstSelected = position;
                                } else {
                                    secondSelected = position;
                                }
                            }

                            countChecked++;
                            check.setChecked(true);
                            check.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On the device tab the row's details go to StockInFsnFragment. On the
                        // accessories tab the row's upc goes as param1 and its model as fsn_id to
                        // SelloutFragment, with skusub sent under both "subName" and "skuSubName".
                        if (dataList.size() > 0) {
                            if (device_layout.isSelected()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("description", dataList.get(position).getItem_description());
                                bundle.putString("mrp", dataList.get(position).getMrp());
                                bundle.putString("model", dataList.get(position).getModel());
                                bundle.putString("internal_name", dataList.get(position).getInternal_name());
                                bundle.putString("sku", sku);
                                bundle.putString("subName", skusub);
                                bundle.putBoolean("iscombo", isCombo);

                                bundle.putString("option", "device");
                                StockInFsnFragment stockInFsnFragment = new StockInFsnFragment();
                                stockInFsnFragment.setArguments(bundle);
                                ((MainActivity) getActivity()).replaceFragment(stockInFsnFragment, true, "Stock In Fsn", "Stock In Fsn");

                            } else {
                                SelloutFragment selloutFragment = new SelloutFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("param1", dataList.get(position).getUpc());
                                bundle.putString("model", dataList.get(position).getModel());
                                bundle.putString("sku", sku);
                                bundle.putString("subName", skusub);
                                bundle.putString("skuSubName", skusub);
                                bundle.putString("fsn_id", dataList.get(position).getModel());
                                bundle.putString("option", "accessories");

                                selloutFragment.setArguments(bundle);
                                mListener.replaceFragment(selloutFragment, true, "Barcode", "Barcode");
                            }
                        }
                    }
                }
            });
            stock_option = rootView.findViewById(R.id.stock_option);
            listview = rootView.findViewById(R.id.view_ticket_attached_view);
            emptyList = rootView.findViewById(R.id.no_stock_available_tv);
            // comboCheck sets isCombo before onResume picks an endpoint. setupMethod attaches the
            // adapter that onResume and the tab listeners notify. bundleChecks can hide the
            // barcode button created above.
            comboCheck();
            setupMethod();
            bundleChecks();
        }
        return rootView;
    }

    /**
     * Any exception, such as a bad index or a non-numeric no_of_fsn, shows a toast and leaves
     * isCombo false, so the plain device endpoint is used.
     */
    private void comboCheck() {
        try {
            if (MainActivity.ProductData != null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                layoutSelectable.setVisibility(View.GONE);
                isCombo = true;
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The match on "Bundle" is case-sensitive. There is no null check on ProductData here, so a
     * null ProductData goes to the catch branch, which also hides the barcode button.
     */
    private void bundleChecks() {
        try {
            if (MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getSub_category().equals("Bundle")) {
                layoutSelectable.setVisibility(View.GONE);
                option_barcode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            option_barcode.setVisibility(View.GONE);
        }
    }

    /**
     * Both lists are reloaded each time the fragment comes to the front. The rest mirrors the
     * refresh handler: the copy shows earlier device rows until the responses arrive.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (isCombo)
                stockInDeviceRequestCoombo();
            else
                stockInDeviceRequest();
            stockInAccessoriesDataRequest();  //call device and accessories list

            option_manual.setVisibility(View.VISIBLE);
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            device_layout.callOnClick();

            MainActivity.toolbar.setTitle("Stock'n Sale");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a new StockAdapter over the shared dataList.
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
     * Loads device stock for combo products from the bundle endpoint. The body carries sku,
     * sub_category, option "device", the stored uniquecode and device preferences, and the token.
     */
    private void stockInDeviceRequestCoombo() {
        JSONStringer jsonData = null;

        try {
            jsonData = new JSONStringer().object().key("sku").value(sku).key("sub_category")
                    .value(skusub).key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the body could not be built, no request is sent and the lists stay as they were.
        if (jsonData == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/stock_in_hand/bundle", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // A null or empty response is ignored and leaves every list untouched.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        final String status = object.getString("status");
                        final String msg = object.getString("message");
                        // deviceStockList is cleared before the status is checked. After any
                        // status other than "1" it stays empty, and Continue shows its wait toast.
                        deviceStockList.clear();
                        // "0" toasts the message, "2" toasts the data string, and "-1" shows
                        // UtilityMethods.requestDialog with the message; only "1" carries rows.
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = object.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = object.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        } else if (status.equals("1")) {


                            deviceStockList.clear();
                            // Each item maps mrp, qty, asin (stored as model), internal_name and
                            // description. getString throws on a missing key, so a bad item ends
                            // the loop in the outer catch with only the earlier items kept.
                            JSONArray jsonArray = (JSONArray) object.get("data");
                            if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(jsonObject.getString("mrp"));
                                    stockInModel.setQty(jsonObject.getString("qty"));
                                    stockInModel.setModel(jsonObject.getString("asin"));
                                    stockInModel.setInternal_name(jsonObject.getString("internal_name"));
                                    stockInModel.setItem_description(jsonObject.getString("description"));

                                    deviceStockList.add(stockInModel);

                                }
                            }

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {

                                        // dataList is replaced only while the device tab is
                                        // selected. Otherwise dataList is left
                                        // as it was, and emptyList shows only once the adapter has
                                        // no rows.
                                        if (device_layout.isSelected()) {
                                            // Unlike the plain request, this version replaces
                                            // dataList even with zero rows while the device tab is
                                            // shown, so an empty answer empties the list.
                                            stock_in_hand_listview.setEmptyView(emptyList);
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A network failure does nothing, so the lists and the screen keep their previous
            // contents.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Loads device stock from the plain stock endpoint. It uses the same body and status handling
     * as the combo request, but its screen update differs in the rule below.
     */
    private void stockInDeviceRequest() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object().key("sku").value(sku).key("sub_category")
                    .value(skusub).key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue()).key("option").value("device")
                    .key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/stock_in_hand", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        final String status = object.getString("status");
                        final String msg = object.getString("message");
                        deviceStockList.clear();
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = object.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = object.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        } else if (status.equals("1")) {


                            deviceStockList.clear();
                            JSONArray jsonArray = (JSONArray) object.get("data");
                            if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(jsonObject.getString("mrp"));
                                    stockInModel.setQty(jsonObject.getString("qty"));
                                    stockInModel.setModel(jsonObject.getString("asin"));
                                    stockInModel.setInternal_name(jsonObject.getString("internal_name"));
                                    stockInModel.setItem_description(jsonObject.getString("description"));

                                    deviceStockList.add(stockInModel);

                                }
                            }

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {

                                        // An empty device answer keeps the old rows in dataList
                                        // and only sets the empty view. For example, three rows on
                                        // screen plus a "1" reply with zero items still shows
                                        // three rows, although deviceStockList is now empty.
                                        if (device_layout.isSelected() && deviceStockList.size() > 0) {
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Loads accessory stock with option "accessories" from the plain stock endpoint. Unlike the
     * device requests, it does not check for a null or empty response; a parse failure there goes
     * straight to the catch.
     */
    private void stockInAccessoriesDataRequest() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object().key("sku").value(sku).key("sub_category").value(skusub).key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue()).key("option").value("accessories").key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/stock_in_hand", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    final String status = object.getString("status");
                    final String msg = object.getString("message");

                    // As with the device lists, accessStockList is emptied for every status, and
                    // only "1" refills it.
                    accessStockList.clear();
                    if (status.equals("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(MainActivity.context, msg + " for Accessories", Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else if (status.equals("2")) {
                        // Status "2" reads the data field but shows nothing to the user.
                        object.getString("data");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = object.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });

                    } else if (status.equals("1")) {
                        accessStockList.clear();
                        JSONArray jsonArray = (JSONArray) object.get("data");
                        if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                StockInModel stockInModel = new StockInModel();
                                // Accessory rows also keep their upc, which a row tap on the
                                // accessories tab forwards as param1.
                                stockInModel.setUpc(jsonObject.getString("upc"));
                                stockInModel.setMrp(jsonObject.getString("mrp"));
                                stockInModel.setQty(jsonObject.getString("qty"));
                                stockInModel.setModel(jsonObject.getString("asin"));
                                stockInModel.setInternal_name(jsonObject.getString("internal_name"));
                                stockInModel.setItem_description(jsonObject.getString("description"));

                                accessStockList.add(stockInModel);
                            }
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Same rule as the plain device request: an empty answer keeps
                                    // the rows already in dataList.
                                    if (acc_layout.isSelected() && accessStockList.size() > 0) {
                                        dataList.clear();
                                        dataList.addAll(accessStockList);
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Uses the fragment's own requestPermissions, so the answer comes back to this fragment's
     * onRequestPermissionsResult.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        requestPermissions(new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Returns true only when ContextCompat reports the permission as granted.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Code 1 matches the camera request made by the barcode button. On a grant the scan that was
     * held back starts. An empty result, such as a dismissed dialog, is handled like a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(StockInSoftBundleFragment.this).initiateScan();
                } else
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    /**
     * The host activity must implement AddFragmentCallBack, otherwise attaching throws a
     * RuntimeException.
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
        mListener = null;
    }

    /**
     * Only a successful result with the scanner's request code is handled, so a cancelled scan
     * does nothing. A result with no contents asks the user to try again. Otherwise the scanned
     * text goes as param1 to SaleInSubmitFragment, along with the sku, the sub-category name and
     * the tab's option.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {
                    SaleInSubmitFragment saleInSubmitFragment = new SaleInSubmitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", result.getContents().toString());
                    bundle.putString("sku", sku);
                    bundle.putString("subName", skusub);
                    if (device_layout.isSelected())
                        bundle.putString("option", "device");
                    else
                        bundle.putString("option", "accessories");
                    saleInSubmitFragment.setArguments(bundle);
                    mListener.replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");
                }

            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
