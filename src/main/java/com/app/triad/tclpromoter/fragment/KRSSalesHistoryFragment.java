/*
 * Fetches the device's sales history once and shows one of two parsed lists in a single ListView,
 * switched by the product and accessories tabs. onCreateView builds the screen a single time,
 * starts DataRequest and binds the adapter to dataList. A status "1" response fills StockinList
 * from "stock_in" and StockoutList from "sell_out", then copies whichever list matches the
 * selected tab into dataList. Each tab click copies its list into dataList in the same way.
 * Statuses "0" and "2" show a toast, and "-1" shows a dialog.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.KRSStockAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.KRSStockInModel;
import com.app.triad.tclpromoter.models.ViewTicketModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class KRSSalesHistoryFragment extends Fragment
{
    /**
     * Cached root. The guarded block, including the network request, runs only while this is null,
     * so the lists are fetched once per instance.
     */
    private View rootView;
    private ViewTicketModel viewTicket;
    private TextView product, accessories;

    /**
     * Backing list handed to the adapter. It is refilled in place with clear and addAll rather
     * than reassigned, so the adapter keeps seeing the same list.
     */
    public ArrayList<KRSStockInModel> dataList = new ArrayList<>();
    public KRSStockAdapter adapter;
    private ListView listview, stock_in_hand_listview;

    /**
     * Filled only by a status "1" response and appended to without clearing. The tab handlers copy
     * from these lists; before any response they are empty.
     */
    public ArrayList<KRSStockInModel> StockinList = new ArrayList<>();
    public ArrayList<KRSStockInModel> StockoutList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_krs_sales, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Sales History");
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            // The product tab starts selected, which decides that the first response shows the
            // stock_in data.
            product.setSelected(true);
            accessories.setSelected(false);
            product.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The adapter already exists by the time any click can happen, because
                    // setupMethod runs inside onCreateView.
                    dataList.clear();
                    dataList.addAll(StockinList);
                    adapter.notifyDataSetChanged();

                    product.setSelected(true);
                    accessories.setSelected(false);
                }
            });
            accessories.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dataList.clear();
                    dataList.addAll(StockoutList);
                    adapter.notifyDataSetChanged();

                    product.setSelected(false);
                    accessories.setSelected(true);
                }
            });
            stock_in_hand_listview = rootView.findViewById(R.id.stock_in_hand_listview2);

            DataRequest();
            setupMethod();

        }

        return rootView;
    }


    /**
     * Binds the shared dataList to the ListView. Later updates only change dataList and call
     * notifyDataSetChanged.
     */
    private void setupMethod()
    {
        adapter = new KRSStockAdapter(MainActivity.context, dataList);
        stock_in_hand_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Sends uniquecode, token and device as one JSON object. If building it throws, jsonStringer
     * stays null and no request is made. Network failures are ignored, leaving the list empty with
     * no message.
     */
    private void DataRequest()
    {

        String route = "https://promoter-api.example/api/are/ars_sales_history";
        JSONStringer jsonStringer = null;
        try
        {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (jsonStringer != null)
        {
            OKhttpConnect.doPosttRequestWithLoader(route, jsonStringer.toString(), new HTTPcallback()
            {
                @Override
                public void onFailure(Request request, IOException e)
                {

                }

                @Override
                public void onResponse(String response)
                {
                    if ((response != null) && (!response.isEmpty()))
                    {

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            final String status = jsonObject.getString("status");
                            final String msgtext = jsonObject.getString("message");
                            // Status "0" toasts the message and status "2" toasts the "data"
                            // field, each followed by " for Devices". Status "-1" opens a dialog
                            // and "1" parses the lists. Any other status changes nothing.
                            if ((status.equals("0")))
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(MainActivity.context, msgtext + " for Devices", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else if ((status.equals("2")))
                            {
                                final String message = jsonObject.getString("data");
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            } else if (status.equals("-1"))
                            {
                                final String restartAppMsg = jsonObject.getString("message");
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                        {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                            } else if ((status.equals("1")))
                            {

                                // "data" must be an object holding "stock_in" and "sell_out"
                                // arrays. A missing key or wrong type throws, is caught below, and
                                // nothing is shown.
                                JSONObject mobjectData = (JSONObject) jsonObject.get("data");
                                JSONArray array_stock_in = (JSONArray) mobjectData.get("stock_in");
                                JSONArray array_sell_out = (JSONArray) mobjectData.get("sell_out");


                                if ((array_stock_in != null) && (!array_stock_in.equals("null")) && (!array_stock_in.equals("[]")) && (!array_stock_in.equals("")))
                                {
                                    for (int i = 0; i < array_stock_in.length(); i++)
                                    {
                                        // Each entry must have count, retailer_code and
                                        // store_name. A missing key throws and stops parsing,
                                        // keeping only the entries added so far.
                                        JSONObject jsonobject = array_stock_in.getJSONObject(i);
                                        KRSStockInModel item = new KRSStockInModel();
                                        item.setCount(jsonobject.getString("count"));
                                        item.setRetailer_code(jsonobject.getString("retailer_code"));
                                        item.setStore_name(jsonobject.getString("store_name"));
                                        StockinList.add(item);
                                    }
                                }

                                if ((array_sell_out != null) && (!array_sell_out.equals("null")) && (!array_sell_out.equals("[]")) && (!array_sell_out.equals("")))
                                {
                                    for (int i = 0; i < array_sell_out.length(); i++)
                                    {
                                        JSONObject jsonobject = array_sell_out.getJSONObject(i);
                                        KRSStockInModel item = new KRSStockInModel();
                                        item.setCount(jsonobject.getString("count"));
                                        item.setRetailer_code(jsonobject.getString("retailer_code"));
                                        item.setStore_name(jsonobject.getString("store_name"));
                                        StockoutList.add(item);
                                    }
                                }


                                // The list shown is chosen by whichever tab is selected when the
                                // response arrives, not when the request was sent. If the fragment
                                // is detached, getActivity() is null and the outer catch absorbs
                                // the failure.
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {

                                            // stock_in is shown when the product tab is
                                            // selected, even if empty. Otherwise sell_out is
                                            // shown.
                                            if (product.isSelected())
                                            {
                                                dataList.clear();
                                                dataList.addAll(StockinList);
                                                adapter.notifyDataSetChanged();
                                            } else
                                            {
                                                dataList.clear();
                                                dataList.addAll(StockoutList);
                                                adapter.notifyDataSetChanged();
                                            }

                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }


                        } catch (Exception e)
                        {
                            e.printStackTrace();

                        }

                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Sets the shared toolbar title each time the fragment's activity is created.
        MainActivity.toolbar.setTitle("Sales History");

    }

}
