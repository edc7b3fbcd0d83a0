/*
 * Shows sell-out rows for one activity and model, switching between two sources with a pair of
 * tab-like text views. onCreateView wires the tabs and list, reads SKU and sub-category positions
 * from the arguments, and calls dataFetch once. dataFetch posts a request and, on status "1",
 * fills kredataList and storedataList from the parsed response, then copies the selected tab's
 * rows into dataList, which backs the adapter. Tab clicks swap dataList between those two lists,
 * and tapping a row opens the FSN list screen with a role chosen by the active tab.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ActivityMixAdapter;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.PerformanceMixModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMixStock extends Fragment {
    /**
     * Their selected state is the tab state: product means ARE rows and accessories means AM rows.
     */
    MyTextView product,accessories;
    private View rootView;
    private String activity_code;
    String sku;
    /**
     * Indexes into MainActivity.ProductData; an absent argument leaves them at 0.
     */
    int skuPosition,subcategoryPosition;
    private ListView listView;
    private ActivityMixAdapter adapter1;
    String list;
    /**
     * The adapter's backing list, always refilled in place from one of the two lists below.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * AM sell-out rows, built by UtilityMethods.Store_sales and shown under the accessories tab.
     */
    public ArrayList<HashMap<String, String>>  storedataList= new ArrayList<HashMap<String, String>>();
    /**
     * ARE sell-out rows, built by UtilityMethods.Are_sales and shown under the product tab.
     */
    public ArrayList<HashMap<String, String>>  kredataList= new ArrayList<HashMap<String, String>>();
    /**
     * The fragment arguments, read again later by the row click handler and dataFetch for the
     * "model" value.
     */
    Bundle bundle;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Activities");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and the single fetch are set up only on first creation, and later calls
        // return the cached layout unchanged.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.activity_sellout, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Sellout");
            product=rootView.findViewById(R.id.product);
            accessories=rootView.findViewById(R.id.accessories);
            MyTextView nameHeader=rootView.findViewById(R.id.h1);
            // The product tab starts selected, which decides which list the first response fills
            // into dataList.
            product.setSelected(true);
            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing before addAll swaps the contents instead of appending, and the
                    // header label follows the tab.
                    dataList.clear();
                    dataList.addAll(kredataList);
                    nameHeader.setText("ARE Name");
                 adapter1.notifyDataSetChanged();
                    product.setSelected(true);
                    accessories.setSelected(false);
                }
            });
            accessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataList.clear();
                    dataList.addAll(storedataList);
                    nameHeader.setText("AM Name");
                    adapter1.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(true);
                }
            });
            listView = rootView.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The adapter hands back the row's map, whose "key3" value is passed on as the
                    // krecode.
                    final HashMap<String, String> map = (HashMap<String, String>) adapter1.getItem(i);
                    ActivityFSnListFragment fSnListFragment = new ActivityFSnListFragment();
                    Bundle b=new Bundle();
                    b.putString("sku",sku);
                    b.putInt("position",skuPosition);
                    b.putInt("subPosition",subcategoryPosition);
                    b.putString("activity_code",activity_code);
                    b.putString("krecode",map.get("key3"));
                    b.putString("model_number",bundle.getString("model"));
                    // The role tells the FSN screen which data set the row came from: "are" for
                    // the product tab, "am" otherwise.
                    if(product.isSelected()){
                        b.putString("role","are");

                    }else {
                        b.putString("role","am");
                    }
                    fSnListFragment.setArguments(b);
                    ((MainActivity)MainActivity.context).replaceFragment(fSnListFragment,true,"FSNs","FSNs");
                }
            });
            // Read before dataFetch runs, because dataFetch uses the positions and the bundle's
            // "model" value.
            bundle=getArguments();
            if (bundle != null) {
                activity_code = bundle.getString("activity_code");
                sku = getArguments().getString("sku");
                subcategoryPosition = getArguments().getInt("subPosition");
                skuPosition = getArguments().getInt("position");
            }
            // Built over dataList before the fetch, so the response only needs to fill the list
            // and notify.
            adapter1 = new ActivityMixAdapter(MainActivity.context, dataList);
            listView.setAdapter(adapter1);
            dataFetch();

        }
        return rootView;
    }


    /**
     * Builds the body from the token, the device, the category and sub-category at the stored
     * positions, the activity id, the unique code and the model as "asin", then posts it.
     */
    private void dataFetch() {


        // Any exception while building the body is swallowed, so json keeps this initial value and
        // the request is still sent.
        String json = "";
        final JSONObject obj = new JSONObject();
        try {
            obj.put("token", UtilityMethods.tokenValue());
            obj.put("device", PreferenceConfigration.getPreference("device").toString());
            // An out-of-range skuPosition or subcategoryPosition throws here and ends the body
            // building early.
            obj.put("sku", MainActivity.ProductData[skuPosition].getCategory());
            obj.put("sub_category", MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category());
            obj.put("activity_id", activity_code);
            obj.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            obj.put("asin", bundle.getString("model"));

            json = obj.toString();
        } catch (Exception localException) {
        }

        // Failures report nothing to the user, and only a non-empty response body is parsed.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/activity/sellout_data", json ,new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                if ((response != null) && (!response.isEmpty())) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        final String status = jObject.getString("status");
                        final String msg = jObject.getString("message");
                        // Status "0" and "2" show the server message as a toast, "-1" shows it in
                        // a dialog, and only "1" loads data.
                        if(status.equals("0")){
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MainActivity.context,msg, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                        else if(status.equals("2")){
                            final String msg2 = jObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg2, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else if (status.equals("-1")) {
                            final String restartAppMsg = jObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                        UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                        }
                        else if (status.equals("1")) {


                            // The raw arrays are read only to decide whether to fill each list,
                            // while the rows themselves come from the Gson model parsed from the
                            // same response.
                            JSONObject data = (JSONObject) jObject.get("data");
                            JSONArray areSellData =(JSONArray) data.get("are_sell_data");
                            JSONArray amSellData =(JSONArray) data.get("am_sell_data");
                            Gson gson = new Gson();
                            PerformanceMixModel model = gson.fromJson(response,new TypeToken<PerformanceMixModel>() {}.getType());
                            if (model!=null) {
                                // Both lists are emptied before refilling, so the response
                                // replaces earlier rows instead of adding to them.
                                kredataList.clear();
                                storedataList.clear();
                                if (areSellData != null && !areSellData.equals("null") && !areSellData.equals("[]") && !areSellData.equals("")) {
                                    UtilityMethods.Are_sales(kredataList, model.getData().getAre_sell_data());
                                }
                                if (amSellData != null && !amSellData.equals("null") && !amSellData.equals("[]") && !amSellData.equals("")) {
                                    UtilityMethods.Store_sales(storedataList, model.getData().getAm_sell_data());
                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    // Copies the active tab's rows into dataList on the UI thread,
                                    // and later tab clicks clear and swap it.
                                    public void run() {
                                        if (adapter1 != null) {
                                            if (product.isSelected()) {
                                                dataList.addAll(kredataList);
                                                adapter1.notifyDataSetChanged();
                                            }else {

                                                dataList.addAll(storedataList);
                                                adapter1.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                });

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Transport failures are ignored, leaving the list empty.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });

    }
}
