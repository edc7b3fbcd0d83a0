/*
 * Shows the stock on hand for one product sub-category, split into a device tab and an accessories
 * tab, and opens follow-up screens from its buttons and rows. onCreateView builds the view once.
 * It reads the sku, the image URL and two positions that index MainActivity.ProductData from the
 * arguments, wires the tab toggles, the manual button and the row taps, and hides the tab selector
 * for combos or the "Bundle" sub-category. onResume posts one stock_in_hand request per option,
 * and each answer fills deviceStockList or accessStockList. dataList is the list the adapter
 * shows, and it is refilled from whichever tab is selected. The selected flags of device_layout
 * and acc_layout are the record of the active tab, and the click, response and scan handlers read
 * them to decide what to show or open.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Pushed screen whose host activity must implement AddFragmentCallBack, because every navigation
 * from here goes through mListener.replaceFragment.
 */
public class StockInFragment extends Fragment {

    private ViewTicketModel viewTicket;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    private RecyclerView stock_in_hand_listview;
    /**
     * Created in setupMethod over dataList itself, so later code edits dataList in place and calls
     * notifyDataSetChanged instead of replacing the list.
     */
    public StockRecyclerAdapter adapter;
    /**
     * Visible rows: a copy of deviceStockList or accessStockList, chosen by whichever tab flag is
     * selected.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private AddFragmentCallBack mListener;
    private View rootView;
    private TextView emptyList;
    TextView product_tv;
    private TextView product;
    private TextView accessories;

    private String uniquecode;
    private String sku;
    private String skusubname;
    private ListView listview;
    /**
     * Filled only by the response to the "device" request; each response clears it before its
     * status is checked.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * Filled only by the response to the "accessories" request, cleared the same way.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();
    RelativeLayout device_layout;
    RelativeLayout acc_layout;
    private ImageView addImage;
    private TextView hhh;
    FloatingActionButton option_barcode;
    FloatingActionButton option_manual;
    ImageView back_img;
    LinearLayout layoutSelectable;
    String img_url = "";
    /**
     * Indexes into MainActivity.ProductData and then into that entry's getProduct() array; both
     * stay 0 when the fragment has no arguments.
     */
    int skuPostion,subcategoryPosition;
    Toolbar toolbar;
    private Context mCtx;
    /**
     * Set by comboCheck and passed on to StockInFsnFragment as "iscombo".
     */
    boolean isCombo=false;

    LinearLayout stock_option;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is kept in rootView, so returning from a pushed screen reuses the same views,
        // listeners and adapter; everything inside this block runs only on the first call.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_stock_in, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock and Sales");

            layoutSelectable=rootView.findViewById(R.id.layoutSelectable);
            hhh=rootView.findViewById(R.id.hhh);
            back_img=rootView.findViewById(R.id.back_img);
            toolbar=rootView.findViewById(R.id.toolbar);
            product_tv=rootView.findViewById(R.id.product_tv);

            if(getArguments()!=null){

                sku = getArguments().getString("sku");
                skusubname = getArguments().getString("skusubname");
                img_url=getArguments().getString("img");
                skuPostion=getArguments().getInt("position");
                subcategoryPosition=getArguments().getInt("subPosition");
                // Cleared before refilling, so the shared accessory list holds only the entries
                // UtilityMethods derives from these two positions, never those of an earlier
                // screen.
                DashboardMainFragment.itemAccessoryListModels.clear();
                DashboardMainFragment.itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion,subcategoryPosition));

                product_tv.setText(sku);
                hhh.setText(sku+" stock in hand");
                // An empty URL skips Picasso and leaves back_img as laid out.
                if(!img_url.equals("")){
                    Picasso.get().load(img_url).into(back_img);
                }

            }

            // Opens SaleInSubmitFragment with option "accessories" whatever tab is selected,
            // passing the sku, both positions and the sub-category name looked up in ProductData.
            option_manual=rootView.findViewById(R.id.option_manual);
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The sub-category name comes from ProductData; when it is null, a toast
                        // asks for a restart and nothing opens.
                        if(MainActivity.ProductData==null){
                            Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                            return;
                        }
                       SaleInSubmitFragment fragment=new SaleInSubmitFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("sku",sku);
                        bundle.putString("subName",MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                        bundle.putInt("skuPostion",skuPostion);
                        bundle.putInt("subPosition",subcategoryPosition);
                        bundle.putString("option","accessories");
                        fragment.setArguments(bundle);
                        mListener.replaceFragment(fragment, true, "Barcode", "Barcode");

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            final ImageView view = rootView.findViewById(R.id.arrow_down);
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            device_layout = rootView.findViewById(R.id.device_layout);
            acc_layout = rootView.findViewById(R.id.acc_layout);
            device_layout.setSelected(false);
            // Accessories start selected, so the first onResume fills dataList from
            // accessStockList.
            acc_layout.setSelected(true);

            // Switches the visible rows to the device list already in memory; no request is made,
            // so the rows are those of the last device response.
            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    product.setTextColor(getResources().getColor(R.color.colorPrimary));
                    accessories.setTextColor(getResources().getColor(R.color.grayDark));
                    option_manual.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    // Clicks arrive on the main thread, so runOnUiThread runs this notify at once.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                    // The flags are set after the swap; the row tap handler, onResume, the
                    // response handler and onActivityResult all read them to tell which tab is
                    // active.
                    device_layout.setSelected(true);
                    acc_layout.setSelected(false);
                }
            });

            // Mirror of the device tab handler, showing the accessory list held in memory.
            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                }
            });

            stock_in_hand_listview = rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            stock_in_hand_listview.setLayoutManager(mLayoutManager);
            // A row tap is routed by the selected tab and uses the row at the tapped position in
            // dataList.
            stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // Taps are ignored while dataList is empty, for example between onResume
                    // clearing it and a response filling it.
                    if(dataList!=null && dataList.size()>0) {
                        // Device rows open StockInFsnFragment with the row's description, mrp,
                        // model and internal name, plus the sku, both positions, the combo flag
                        // and the image URL.
                        if (device_layout.isSelected()) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("description", dataList.get(position).getItem_description());
                                bundle.putString("mrp", dataList.get(position).getMrp());
                                bundle.putString("model", dataList.get(position).getModel());
                                bundle.putString("internal_name", dataList.get(position).getInternal_name());
                                bundle.putString("sku", sku);
                                bundle.putString("skuSubName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                bundle.putInt("skuposition",skuPostion);
                                bundle.putString("subName",MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                bundle.putInt("subPosition",subcategoryPosition);
                                bundle.putBoolean("iscombo",isCombo);
                                bundle.putString("option","device");
                                bundle.putString("img",img_url);

                                StockInFsnFragment stockInFsnFragment = new StockInFsnFragment();
                                stockInFsnFragment.setArguments(bundle);
                                mListener.replaceFragment(stockInFsnFragment, true, "Stock In Fsn", "Stock In Fsn");
                            } catch (Exception ignored) {
                            }
                        } else {

                            // Accessory rows open SelloutFragment; the row's upc goes as param1,
                            // and its model value, set from the response's asin field, is sent
                            // both as model and as fsn_id.
                            SelloutFragment selloutFragment = new SelloutFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("param1", dataList.get(position).getUpc());
                            bundle.putString("describe", dataList.get(position).getItem_description());
                            bundle.putString("model", dataList.get(position).getModel());
                            bundle.putString("mrp", dataList.get(position).getMrp());
                            bundle.putString("qty", dataList.get(position).getQty());
                            bundle.putString("sku", sku);
                            bundle.putString("skuSubName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                            bundle.putString("fsn_id", dataList.get(position).getModel());
                            bundle.putInt("skuposition",skuPostion);
                            bundle.putInt("subPosition",subcategoryPosition);
                            bundle.putString("option","accessories");
                            selloutFragment.setArguments(bundle);
                            mListener.replaceFragment(selloutFragment, true, "Barcode", "Barcode");
                        }
                    }
                }
            }));
            listview = rootView.findViewById(R.id.view_ticket_attached_view);
            emptyList = rootView.findViewById(R.id.no_stock_available_tv);
            // comboCheck and bundleChecks read ProductData through the positions set above.
            // setupMethod must create adapter here, because onResume calls notifyDataSetChanged on
            // it.
            comboCheck();

            setupMethod();
            bundleChecks();

        }

        return rootView;

    }

    /**
     * A no_of_fsn that parses to more than 1, e.g. "2", marks a combo: the tab selector is hidden
     * and isCombo is set. "1" or "0" change nothing. A non-numeric value or a bad position shows a
     * toast, and a null ProductData returns silently.
     */
    private void comboCheck() {
        try{
            if(MainActivity.ProductData==null){
                return;
            }
            if(Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn())>1){
                layoutSelectable.setVisibility(View.GONE);
                isCombo=true;
            }
        }catch (Exception e){
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the tab selector when the sub-category name equals "Bundle" exactly, with case
     * counted. Any exception on the lookup, such as a null ProductData or a null name, shows a
     * toast instead.
     */
    private void bundleChecks() {
        try{
            if(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category().equals("Bundle")){
                layoutSelectable.setVisibility(View.GONE);
                if (option_barcode != null) {
                    option_barcode.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            if (option_barcode != null) {
                option_barcode.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including after returning from a pushed screen, so both lists
            // are reloaded from the server each time. The fetch is asynchronous: each answer
            // refreshes the tab that is selected when it arrives.
            stockInAccessoriesDataRequest("device");
            stockInAccessoriesDataRequest("accessories");
            // Both requests answer later, so the lines below first show what the lists held after
            // the previous load; on the first resume both are empty.
            option_manual.setVisibility(View.VISIBLE);
            dataList.clear();
            dataList.addAll(acc_layout.isSelected() ? accessStockList : deviceStockList);
            adapter.notifyDataSetChanged();
            // Keeps one tab flag set: if device_layout is selected, accessories is cleared, and if
            // neither was selected, accessories becomes selected.
            acc_layout.setSelected(!device_layout.isSelected());
            MainActivity.toolbar.setTitle("Stock'n Sale");

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds a new StockRecyclerAdapter over dataList, so any later change to dataList shows after
     * notifyDataSetChanged.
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
     * Loads one option's stock list from the server. The response handler picks its target list
     * from option, so the two calls in onResume can answer in either order without mixing the
     * lists.
     */
    private void stockInAccessoriesDataRequest(final String option) {
        JSONStringer stringer = null;
        try {
            // The POST body carries sku, sub_category, the option ("device" or "accessories"),
            // the stored uniquecode, a token and the stored device value. No request is sent when
            // the sub-category name is null.
            if(MainActivity.ProductData==null){
                return;
            }
            // An out-of-range position throws here; only JSONException is caught below, so that
            // error reaches onResume.
            String sub_category=MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category();
            if(sub_category!=null){
                stringer = new JSONStringer()
                        .object().key("sku").value(sku).key("sub_category")
                        .value(sub_category).key("option").value(option).key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString())
                        .endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(stringer==null){
            return;
        }
        // UI work in this callback goes through runOnUiThread on MainActivity.context, which the
        // casts require to be an Activity.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/stock_in_hand", stringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {

                    // status and message are read first; when either key is missing, the
                    // JSONException is caught at the end and the option's list is not cleared.
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    final String msg = jobj.getString("message");
                    // Cleared before the status is checked, so any status other than "1" leaves
                    // the option's list empty.
                    final ArrayList<StockInModel> list = option.equals("device") ? deviceStockList : accessStockList;
                    list.clear();
                    switch (status){
                        // Status "0" shows the server message as a toast, and the list stays
                        // empty.
                        case "0" :
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " ", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;

                        // Each element of data becomes a StockInModel with upc, mrp, qty and
                        // description, and its model comes from asin. For example,
                        // {"upc":"A1","asin":"B2",...} gives model "B2". If a field is missing,
                        // the rows parsed so far stay in the list and no refresh is posted.
                        case "1" :
                            list.clear();
                            // A data value that is not a JSON array throws ClassCastException,
                            // which is caught below and leaves the list empty.
                            JSONArray array = (JSONArray) jobj.get("data");
                            if (array != null && !array.equals("null") && !array.equals("")) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject childObj = array.getJSONObject(i);
                                    StockInModel model = new StockInModel();
                                    model.setUpc(childObj.getString("upc"));
                                    model.setMrp(childObj.getString("mrp"));
                                    model.setQty(childObj.getString("qty"));
                                    model.setModel(childObj.getString("asin"));
                                    model.setItem_description(childObj.getString("description"));
                                    list.add(model);
                                }
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The visible list shows the selected tab's rows.
                                        dataList.clear();
                                        dataList.addAll(acc_layout.isSelected() ? accessStockList : deviceStockList);
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            break;

                        // Status "2" changes nothing beyond the cleared list; if data is missing,
                        // the exception is caught below.
                        case "2" :
                            jobj.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            break;

                        // Status "-1" shows the server's message in the dialog from
                        // UtilityMethods.requestDialog.
                        case "-1" :
                            final String restartAppMessage = jobj.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMessage.equalsIgnoreCase(restartAppMessage)) {
                                        UtilityMethods.requestDialog(restartAppMessage);
                                    }
                                }
                            });
                            break;

                        // Any other status leaves the option's list cleared, and the visible rows
                        // are not refreshed.
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests through the given activity, so the result is delivered to that activity's
     * onRequestPermissionsResult.
     */
    public void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Returns true only when the permission is currently granted to the given context.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * For request code 1, a granted first result starts a zxing scan tied to this fragment, so the
     * scan result comes back to onActivityResult below. A denial shows a toast, and other request
     * codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                integrator.forSupportFragment(StockInFragment.this).initiateScan();

            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Sets the shared toolbar title; onResume sets it again on each return to this screen.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");

    }


    /**
     * Attaching to a host that does not implement AddFragmentCallBack throws at once, so mListener
     * is set whenever the fragment is attached.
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

    /**
     * Dropped so no reference to the host is kept after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

    }

    /**
     * Handles only an OK result for the zxing request code; any other result skips this whole
     * block.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

        if (responseCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {


            try {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, responseCode, intent);
                if (result != null) {
                    // Null contents mean nothing was scanned, so a toast asks to try again and
                    // nothing opens.
                    if (result.getContents() == null) {
                        Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                    } else {

                        // The scanned text goes as param1, and option follows the selected tab:
                        // "device" when device_layout is selected, otherwise "accessories".
                        SaleInSubmitFragment saleInSubmitFragment = new SaleInSubmitFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("param1", result.getContents().toString());
                        bundle.putString("sku", sku);
                        bundle.putString("subName",MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                        if (device_layout.isSelected()) {
                            bundle.putString("option", "device");
                        } else {
                            bundle.putString("option", "accessories");
                        }
                        saleInSubmitFragment.setArguments(bundle);
                        mListener.replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, responseCode, intent);
        }
    }
}
