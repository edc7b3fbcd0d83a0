/*
 * Shows the stock in hand for one product sub-category as a list with two tabs, devices and
 * accessories, and sends taps on to the stock-in, sell-out, submit and soft-bundle screens. The
 * arguments give the sku, the sub-category name and two positions into the static
 * MainActivity.ProductData array; those positions decide combo and bundle handling and which
 * device endpoint onResume calls. On each resume, two requests fill deviceStockList and
 * accessStockList when they answer. The visible list, dataList, is then refilled in place from
 * whichever tab is selected, and notifyDataSetChanged is called on the current adapter. In soft
 * bundle mode up to two device rows are picked and Continue passes their models on.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.StockRecyclerAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.StockInModel;
import com.app.triad.tclpromoter.models.ViewTicketModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.RecyclerItemClickListener;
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

/**
 * The host activity must implement AddFragmentCallBack (see onAttach). Navigation goes either
 * through that listener or through a direct cast of getActivity() to MainActivity, so the host is
 * expected to be MainActivity.
 */
public class StockInSoftBundleRecyclerFragment extends Fragment  {
    private String sku;
    private String uniquecode;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    private TextView hhh;
    private TextView product;
    private TextView accessories;
    private ViewTicketModel viewTicket;
    private String skusub;
    private View rootView;
    private Context mCtx;
    ImageView back_img;
    private ListView listview;
    private TextView emptyList;
    RelativeLayout device_layout;
    RelativeLayout acc_layout;
    private ImageView addImage;
    /**
     * Rows shown by the adapter. The tab handlers, onResume and the request callbacks refill its
     * contents in place from one of the two lists below. Tap positions from the RecyclerView index
     * this list.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    /**
     * Device rows from the last device answer. firstSelected and secondSelected index this list in
     * the Continue handler, so they line up with dataList only while the device tab is selected.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * Accessory rows from the last accessory answer. Each row also carries the upc that the
     * sell-out screen receives as param1.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();

    private RecyclerView stock_in_hand_listview;
    /**
     * The adapter is replaced by setupMethod, the soft bundle toggle and onResume. Every request
     * callback notifies whichever instance is current when it runs, and every instance is built
     * over dataList.
     */
    public StockRecyclerAdapter adapter;

    /**
     * Index of the product within ProductData[skuPostion].getProduct(), read from the int argument
     * skusub.
     */
    int subCategorySkuPosition;

    Toolbar toolbar;
    String img_url;
    LinearLayout stock_option;
    private String booleanForSequence;
    TextView product_tv;

    FloatingActionButton option_barcode;
    FloatingActionButton option_manual;
    private AddFragmentCallBack mListener;
    Button softBundle;
    TextView Continue;
    /**
     * True while soft bundle picking is on; taps then toggle row checkboxes instead of opening a
     * detail screen. The toggle button, the accessories tab and onResume turn it off, but the
     * device tab does not.
     */
    boolean flagForSoftIsActive = false;
    /**
     * Adapter positions of the picked rows, with -1 meaning the slot is empty. countChecked counts
     * the picks and stays between 0 and 2, because a third pick is refused.
     */
    int firstSelected = -1;
    int secondSelected = -1;
    int countChecked = 0;
    LinearLayout layoutSelectable;
    /**
     * Set by comboCheck when the product has more than one FSN. It chooses the bundle endpoint in
     * onResume and is passed to the next screens as iscombo.
     */
    boolean isCombo = false;

    /**
     * Index into MainActivity.ProductData, read from the position argument.
     */
    int skuPostion;

    /**
     * The view is built once and kept in rootView. When the view is asked for again, as after
     * coming back from the back stack, the cached view with all its listeners is returned and none
     * of the setup below runs again. Fields such as sku and the positions keep their first values.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_softbundle_recycler, container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Stock and Sales");
            layoutSelectable = rootView.findViewById(R.id.layoutSelectable);

            hhh = rootView.findViewById(R.id.hhh);

            back_img = rootView.findViewById(R.id.back_img);
            toolbar = rootView.findViewById(R.id.toolbar);
            product_tv = rootView.findViewById(R.id.product_tv);
            Continue = rootView.findViewById(R.id.Continue);
            softBundle = rootView.findViewById(R.id.softBundle);
            softBundle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches clear the picks and hide Continue; they differ only in the
                    // flag and the button alpha (1.0 on, 0.5 off). A new adapter over dataList is
                    // set in both cases so that every row is bound again.
                    if (flagForSoftIsActive) {
                        firstSelected = -1;
                        secondSelected = -1;
                        countChecked = 0;
                        Continue.setVisibility(View.GONE);
                        softBundle.setAlpha(.5f);
                        flagForSoftIsActive = false;

                        adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
                        stock_in_hand_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        firstSelected = -1;
                        secondSelected = -1;
                        countChecked = 0;
                        Continue.setVisibility(View.GONE);
                        flagForSoftIsActive = true;
                        softBundle.setAlpha(1.0f);

                        adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
                        stock_in_hand_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent while deviceStockList is empty, for example before the
                    // device answer has filled it; only a wait toast is shown.
                    if (deviceStockList.size() == 0) {
                        Toast.makeText(MainActivity.context, "Wait..", Toast.LENGTH_LONG).show();
                    } else {
                        Bundle b = new Bundle();
                        // The product details come from the first row of dataList, while the two
                        // FSNs come from deviceStockList at the picked positions. These match only
                        // because picking is possible on the device tab alone, where dataList
                        // holds the device rows.
                        b.putString("description", dataList.get(0).getItem_description());
                        b.putString("mrp", dataList.get(0).getMrp());
                        b.putString("model", dataList.get(0).getModel());
                        b.putString("internal_name", dataList.get(0).getInternal_name());
                        b.putString("sku", sku);
                        b.putString("subName", skusub);
                        b.putBoolean("iscombo",isCombo);
                        // The key names differ from their contents: skusub carries the int
                        // sub-category position, while subName carries the sub-category name
                        // string.
                        b.putInt("skusub", subCategorySkuPosition);
                        b.putInt("position", skuPostion);
                        b.putString("img", img_url);
                        // An empty slot is sent as an empty string. For example, picks at rows 2
                        // and 0 send firstFsn from deviceStockList.get(2) and secondFsn from
                        // get(0); the model field holds the asin value from the answer.
                        if (firstSelected != -1)
                            b.putString("firstFsn", deviceStockList.get(firstSelected).getModel() + "");
                        else
                            b.putString("firstFsn", "");
                        if (secondSelected != -1)
                            b.putString("secondFsn", deviceStockList.get(secondSelected).getModel() + "");
                        else
                            b.putString("secondFsn", "");
                        b.putString("option", "device");
                        StockInFSNBundlesoftFragment stockInFSNBundlesoftFragment = new StockInFSNBundlesoftFragment();
                        stockInFSNBundlesoftFragment.setArguments(b);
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

                // Refills the static accessory list of DashboardMainFragment in place with the
                // converter's result for these two positions, replacing whatever it held before.
                DashboardMainFragment.itemAccessoryListModels.clear();
                DashboardMainFragment.itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion, subCategorySkuPosition));

                product_tv.setText(sku);
            }

            if (!img_url.equals("")) {
                Picasso.get().load(img_url).into(back_img);
            }
            option_barcode = rootView.findViewById(R.id.option_barcode);
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ProductData is a static field of MainActivity. When it is null nothing opens
                    // and a restart hint is shown.
                    if (MainActivity.ProductData == null) {
                        Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (MainActivity.ProductData != null) {
                        // More than one FSN marks a combo. Instead of scanning here, the combo
                        // submit screen opens with type barcode and the option taken from the
                        // selected tab, and the handler returns before the camera check.
                        if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                            SaleInSubmitComboFragment saleInSubmitComboFragment = new SaleInSubmitComboFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sku", sku);
                            bundle.putInt("skuPostion", skuPostion);
                            bundle.putString("type", "barcode");
                            bundle.putString("subName", skusub);
                            if (device_layout.isSelected()) {
                                bundle.putString("option", "device");
                            } else {
                                bundle.putString("option", "accessories");
                            }
                            saleInSubmitComboFragment.setArguments(bundle);
                            mListener.replaceFragment(saleInSubmitComboFragment, true, "Barcode", "Barcode");
                            return;
                        }
                    }
                    // Camera permission is checked first. If it is missing it is requested with
                    // code 1, and onRequestPermissionsResult starts the scan once the user grants
                    // it, so a second tap is not needed.
                    if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {

                        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                        // forSupportFragment sends the scan result to this fragment's
                        // onActivityResult rather than to the activity's.
                        IntentIntegrator.forSupportFragment(StockInSoftBundleRecyclerFragment.this).initiateScan();
                    } else {
                        requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                    }
                }
            });

            option_manual = rootView.findViewById(R.id.option_manual);
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The try covers the ProductData indexing and the parse of no_of_fsn. Any
                    // exception, such as a bad index or a non-numeric count, is only printed and
                    // no screen opens.
                    try {
                        if (MainActivity.ProductData == null) {
                            Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Combo products go to the same combo screen as from the barcode button,
                        // but with type manual.
                        if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                            SaleInSubmitComboFragment saleInSubmitComboFragment = new SaleInSubmitComboFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sku", sku);
                            bundle.putInt("skuPostion", skuPostion);
                            bundle.putString("type", "manual");
                            bundle.putString("subName", skusub);
                            if (device_layout.isSelected()) {
                                bundle.putString("option", "device");
                            } else {
                                bundle.putString("option", "accessories");
                            }
                            saleInSubmitComboFragment.setArguments(bundle);
                            mListener.replaceFragment(saleInSubmitComboFragment, true, "Barcode", "Barcode");
                            return;
                        }

                        // Single-FSN products open the plain submit screen without a scanned
                        // value; the option again follows the selected tab.
                        SaleInSubmitFragment saleInSubmitFragment = new SaleInSubmitFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("sku", sku);
                        bundle.putString("subName", skusub);
                        bundle.putInt("skuPostion", skuPostion);
                        if (device_layout.isSelected()) {
                            bundle.putString("option", "device");
                        } else {
                            bundle.putString("option", "accessories");
                        }
                        saleInSubmitFragment.setArguments(bundle);
                        mListener.replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            ImageView arrowDown = rootView.findViewById(R.id.arrow_down);
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            device_layout = rootView.findViewById(R.id.device_layout);
            acc_layout = rootView.findViewById(R.id.acc_layout);

            // The device tab starts selected. isSelected on these two layouts is the only tab
            // state the rest of the class reads.
            device_layout.setSelected(true);
            acc_layout.setSelected(false);

            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching to devices recolors the tabs, copies deviceStockList into dataList
                    // and shows the soft bundle button again. It leaves the soft bundle flag and
                    // picks as they were.
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    product.setTextColor(getResources().getColor(R.color.colorPrimary));
                    accessories.setTextColor(getResources().getColor(R.color.grayDark));

                    option_manual.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(deviceStockList);

                    // runOnUiThread runs the block at once when already on the main thread, as a
                    // click handler is. So the notify happens before the selection flags below
                    // change.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });


                    device_layout.setSelected(true);
                    acc_layout.setSelected(false);
                    softBundle.setVisibility(View.VISIBLE);
                }
            });
            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accessory rows replace dataList. Soft bundle is switched off and its picks
                    // are cleared, since picks are positions in the device rows and the button is
                    // hidden on this tab.
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    product.setTextColor(getResources().getColor(R.color.grayDark));
                    accessories.setTextColor(getResources().getColor(R.color.colorPrimary));

                    option_manual.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(accessStockList);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    device_layout.setSelected(false);
                    acc_layout.setSelected(true);
                    softBundle.setVisibility(View.INVISIBLE);
                    flagForSoftIsActive = false;
                    softBundle.setAlpha(.5f);
                    countChecked = 0;
                    firstSelected = -1;
                    secondSelected = -1;
                    Continue.setVisibility(View.GONE);
                }
            });

            // setHasFixedSize tells RecyclerView that its own size does not change with the
            // adapter contents, so content changes do not resize the list.
            stock_in_hand_listview = rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setHasFixedSize(true);
            final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            stock_in_hand_listview.setLayoutManager(layoutManager);

            // Taps arrive through RecyclerItemClickListener with the adapter position, which
            // indexes dataList.
            stock_in_hand_listview.addOnItemTouchListener(
                    new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // In soft bundle mode up to two device rows can be checked
                            if (flagForSoftIsActive) {
                                // The row's checkbox holds the pick state: checked means picked.
                                // Unchecking frees whichever slot held this position and hides
                                // Continue when no pick is left.
                                CheckBox check = view.findViewById(R.id.check);
                                if (check.isChecked()) {
                                    countChecked--;
                                    check.setVisibility(View.GONE);
                                    if (countChecked == 0)
                                        Continue.setVisibility(View.GONE);
                                    if (position == secondSelected)
                                        secondSelected = -1;
                                    if (position == firstSelected)
                                        firstSelected = -1;
                                    check.setChecked(false);
                                } else {
                                    // A third pick is ignored. Trace: pick row 3 (count 0, so
                                    // first=3), pick row 5 (count 1 and first is set, so
                                    // second=5), unpick 3 (count 1, first=-1), pick 7 (count 1 and
                                    // first is empty, so first=7).
                                    if (countChecked == 2)
                                        return;
                                    Continue.setVisibility(View.VISIBLE);

                                    // With no picks both slots start over, so a leftover
                                    // secondSelected cannot remain.
                                    if (countChecked == 0) {
                                        firstSelected = position;
                                        secondSelected = -1;
                                    }
                                    if (countChecked == 1) {
                                        if (firstSelected == -1)
                                            firstSelected = position;
                                        else
                                            secondSelected = position;
                                    }
                                    countChecked++;
                                    check.setChecked(true);
                                    check.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Outside soft bundle mode a tap opens a detail screen for that
                                // row. Taps are ignored while dataList is empty.
                                if (dataList.size() > 0) {
                                    if (device_layout.isSelected()) {
                                        // Device rows open the FSN stock-in screen with that row's
                                        // details, going through a cast of the activity rather
                                        // than mListener.
                                        Bundle b = new Bundle();
                                        b.putString("description", dataList.get(position).getItem_description());
                                        b.putString("mrp", dataList.get(position).getMrp());
                                        b.putString("model", dataList.get(position).getModel());
                                        b.putString("internal_name", dataList.get(position).getInternal_name());
                                        b.putString("sku", sku);
                                        b.putString("subName", skusub);
                                        b.putBoolean("iscombo",isCombo);
                                        b.putString("option", "device");
                                        StockInFsnFragment stockInFsnFragment = new StockInFsnFragment();
                                        stockInFsnFragment.setArguments(b);
                                        ((MainActivity) getActivity()).replaceFragment(stockInFsnFragment, true, "Stock In Fsn", "Stock In Fsn");
                                    } else {
                                        // Accessory rows open the sell-out screen through the
                                        // attached listener, with the upc as param1 and the model
                                        // as fsn_id.
                                        SelloutFragment sellout = new SelloutFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("param1", dataList.get(position).getUpc());
                                        bundle.putString("model", dataList.get(position).getModel());
                                        bundle.putString("sku", sku);
                                        bundle.putString("subName", skusub);
                                        bundle.putString("skuSubName", skusub);
                                        bundle.putString("fsn_id", dataList.get(position).getModel());
                                        bundle.putString("option", "accessories");
                                        sellout.setArguments(bundle);
                                        mListener.replaceFragment(sellout, true, "Barcode", "Barcode");
                                    }
                                }
                            }

                        }
                    })
            );

            stock_option = rootView.findViewById(R.id.stock_option);

            listview = rootView.findViewById(R.id.view_ticket_attached_view);

            emptyList = rootView.findViewById(R.id.no_stock_available_tv);
            // comboCheck must run before onResume chooses an endpoint, and it needs the positions
            // read above. setupMethod needs the list view found above, and bundleChecks may hide
            // the barcode button wired up earlier.
            comboCheck();
            setupMethod();
            bundleChecks();

        }
        return rootView;
    }

    /**
     * Reads no_of_fsn for this product; above one, the tab selector is hidden and isCombo is set.
     * A null ProductData leaves isCombo false. A bad index or a non-numeric count shows a toast
     * and also leaves isCombo false.
     */
    private void comboCheck() {
        try {
            if (MainActivity.ProductData != null) {
                if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                    layoutSelectable.setVisibility(View.GONE);
                    isCombo = true;
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For sub-category Bundle, the tab selector and the barcode button are hidden. There is no
     * null test here, so a null ProductData or a bad index ends in the catch, which also hides the
     * barcode button.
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
     * Runs after onCreateView and again each time the fragment comes back. It resets soft bundle
     * state on a new adapter, fires the device request (the bundle endpoint for combos) and the
     * accessory request, then shows the device tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (rootView != null) {
                firstSelected = -1;
                secondSelected = -1;
                countChecked = 0;
                Continue.setVisibility(View.GONE);
                softBundle.setAlpha(.5f);
                flagForSoftIsActive = false;

                adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
                stock_in_hand_listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
             // The requests answer later. The copy below uses whatever deviceStockList holds now,
             // such as the rows of an earlier answer, and the callbacks refresh dataList when new
             // rows arrive.
             if (isCombo)
                stockInDeviceRequestCoombo();
                else
                stockInDeviceRequest();
            stockInAccessoriesDataRequest();

            option_manual.setVisibility(View.VISIBLE);
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();

            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            // callOnClick runs the device tab handler synchronously, which recolors the tabs,
            // copies deviceStockList into dataList again and shows the soft bundle button.
            device_layout.callOnClick();
            MainActivity.toolbar.setTitle("Stock'n Sale");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the first adapter over dataList so the list is bound before any answer arrives.
     */
    private void setupMethod() {
        adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);
        if (adapter != null) {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Same flow as stockInDeviceRequest but posts to the bundle endpoint. The body carries sku,
     * sub-category, option device, the stored uniquecode and device preferences, and a token.
     */
    private void stockInDeviceRequestCoombo(){
        String send = null;
        try {
            send = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub).
                            key("option").value("device").

                            key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).
                            key("token").value(UtilityMethods.tokenValue()).
                            key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON body could not be built, no request is made.
        if(send==null)return;
        String url = "https://stock-api.example/api/are/stock_in_hand/bundle";
        OKhttpConnect.doPosttRequestWithLoader(url, send, new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                // A null or empty answer, and any parse error, change nothing. Otherwise status
                // chooses the branch: 0 shows message, 2 shows data as text, -1 opens a dialog,
                // and 1 carries rows.
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject parentObject = new JSONObject(result);
                        String status = parentObject.getString("status");
                        final String msg = parentObject.getString("message");
                        // deviceStockList is cleared for every parsed status, but dataList is only
                        // touched under status 1. For other statuses the visible rows stay until
                        // the next refill, while Continue then sees an empty device list.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deviceStockList.clear();
                            }
                        });
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = parentObject.getString("data");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });

                        } else if (status.equals("-1")) {

                            final String restartAppMsg = parentObject.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // restartAppMsg and msg are both read from the message key, so
                                    // the dialog opens for every -1 answer.
                                    if (restartAppMsg.equalsIgnoreCase(msg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            // Rows are parsed into a local list first and copied into
                            // deviceStockList inside the posted block, so the shared lists change
                            // only on the main thread.
                            final ArrayList<StockInModel> rows = new ArrayList<>();

                            // If data is not an array the cast throws, and the outer catch drops
                            // the whole answer.
                            JSONArray childArray = (JSONArray) parentObject.get("data");

                            if (childArray != null && !childArray.equals("null") && !childArray.equals("")) {
                                for (int i = 0; i < childArray.length(); i++) {

                                    JSONObject child = childArray.getJSONObject(i);
                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(child.getString("mrp"));
                                    stockInModel.setQty(child.getString("qty"));
                                    // The model field holds the asin value; later screens receive
                                    // it as model, FSN or fsn_id.
                                    stockInModel.setModel(child.getString("asin"));
                                    stockInModel.setInternal_name(child.getString("internal_name"));
                                    stockInModel.setItem_description(child.getString("description"));
                                    rows.add(stockInModel);

                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // dataList is replaced while the device tab is active, also
                                        // by an empty answer.
                                        deviceStockList.clear();
                                        deviceStockList.addAll(rows);
                                        if (device_layout.isSelected()) {
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        } else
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
            }

            // Transport failures are ignored, and the lists keep their previous rows.
            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }




    /**
     * Device stock for a single-FSN product, from the plain endpoint. Parsing and list updates
     * match the combo version.
     */
    private void stockInDeviceRequest() {
        String send = null;
        try {
            send = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub).
                            key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).
                            key("token").value(UtilityMethods.tokenValue()).
                            key("option").value("device").
                            key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(send==null)return;
        String url = "https://stock-api.example/api/are/stock_in_hand";
        OKhttpConnect.doPosttRequestWithLoader(url, send, new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject parentObject = new JSONObject(result);
                        String status = parentObject.getString("status");
                        final String msg = parentObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deviceStockList.clear();
                            }
                        });
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = parentObject.getString("data");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });

                        } else if (status.equals("-1")) {

                            final String restartAppMsg = parentObject.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(msg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            final ArrayList<StockInModel> rows = new ArrayList<>();

                            // Each entry needs mrp, qty, asin, internal_name and description;
                            // getString throws on a missing key, and the outer catch then drops
                            // the whole answer.
                            JSONArray childArray = (JSONArray) parentObject.get("data");

                            if (childArray != null && !childArray.equals("null") && !childArray.equals("")) {
                                for (int i = 0; i < childArray.length(); i++) {

                                    JSONObject child = childArray.getJSONObject(i);
                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(child.getString("mrp"));
                                    stockInModel.setQty(child.getString("qty"));
                                    stockInModel.setModel(child.getString("asin"));
                                    stockInModel.setInternal_name(child.getString("internal_name"));
                                    stockInModel.setItem_description(child.getString("description"));
                                    rows.add(stockInModel);

                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // dataList is replaced while the device tab is active, also
                                        // by an empty answer.
                                        deviceStockList.clear();
                                        deviceStockList.addAll(rows);
                                        if (device_layout.isSelected()) {
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        } else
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
            }

            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }

    /**
     * Same endpoint as the plain device request, with option accessories. Here each row also reads
     * upc, so an entry without upc drops the whole answer.
     */
    private void stockInAccessoriesDataRequest() {
        String send = null;
        try {
            send = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub).key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).
                            key("token").value(UtilityMethods.tokenValue()).key("option").value("accessories").key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject()
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(send==null)return;
        String url = "https://stock-api.example/api/are/stock_in_hand";
        OKhttpConnect.doPosttRequestWithLoader(url, send, new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                // Unlike the device requests there is no check for a null or empty result before
                // parsing; failures end in the catch below.
                try {
                    JSONObject parentObject = new JSONObject(result);
                    String status = parentObject.getString("status");
                    String msg = parentObject.getString("message");

                    // accessStockList is cleared directly on the callback's thread for every
                    // parsed status, not posted to the main thread as the device clear is.
                    accessStockList.clear();
                    if (status.equals("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, msg + " for Accessories", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (status.equals("2")) {
                        // For status 2 the data text is read, but no toast is shown for
                        // accessories.
                        String message = parentObject.getString("data");

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = parentObject.getString("message");

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(msg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("1")) {

                        accessStockList.clear();
                        JSONArray childArray = (JSONArray) parentObject.get("data");

                        if (childArray != null && !childArray.equals("null") && !childArray.equals("")) {
                            for (int i = 0; i < childArray.length(); i++) {

                                JSONObject child = childArray.getJSONObject(i);
                                StockInModel stockInModel = new StockInModel();
                                stockInModel.setUpc(child.getString("upc"));
                                stockInModel.setMrp(child.getString("mrp"));
                                stockInModel.setQty(child.getString("qty"));
                                stockInModel.setModel(child.getString("asin"));
                                stockInModel.setInternal_name(child.getString("internal_name"));
                                stockInModel.setItem_description(child.getString("description"));

                                accessStockList.add(stockInModel);
                            }
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // dataList takes the accessory rows only when the accessories
                                    // tab is selected and at least one row came back. An empty
                                    // answer leaves the current rows on screen and only notifies.
                                    if (acc_layout.isSelected()) {
                                        if (accessStockList.size() > 0) {

                                            dataList.clear();
                                            dataList.addAll(accessStockList);
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            adapter.notifyDataSetChanged();

                                        }
                                    } else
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
            public void onFailure(Request request, IOException exception) {

            }
        });
    }

    /**
     * Asks through the fragment, so the answer arrives in this fragment's
     * onRequestPermissionsResult with the given code.
     */
    public void requestPermission(String permission, int RQS_CODE, Activity activity) {
        requestPermissions(new String[]{permission}, RQS_CODE);
    }

    /**
     * True only when the permission is already granted; nothing is requested here.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 is the camera request from the barcode button. A grant starts the scan at once;
        // an empty or denied result shows Permission Denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(StockInSoftBundleRecyclerFragment.this).initiateScan();
                } else {
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar title is set here and again in onResume, since onResume also runs when
        // coming back from another screen.
        MainActivity.toolbar.setTitle("Stock'n Sale");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement AddFragmentCallBack, attaching fails with a
        // RuntimeException. mListener is cleared in onDetach, so navigation through it only works
        // while the fragment is attached.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for the scan request code is handled; everything else is
        // dropped. super is called only in that case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IntentIntegrator.REQUEST_CODE) {
                try {
                    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                    if (result != null) {
                        // A result with no contents shows try again. Combos never get here,
                        // because the barcode button sends them to the combo screen before any
                        // scan.
                        if (result.getContents() == null) {
                            Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                        } else {
                            SaleInSubmitFragment saleInSubmitFragment = new SaleInSubmitFragment();
                            Bundle bundle = new Bundle();
                            // The scanned text goes on as param1, and the option follows the
                            // selected tab.
                            bundle.putString("param1", result.getContents().toString());
                            bundle.putString("sku", sku);
                            bundle.putString("subName", skusub);
                            bundle.putString("option", device_layout.isSelected() ? "device" : "accessories");
                            saleInSubmitFragment.setArguments(bundle);
                            mListener.replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");

                        }
                    }
                } catch (Exception e) {

                }
                // Any exception while parsing the scan or opening the submit screen is swallowed
                // by the empty catch, and the call to super still runs.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}
