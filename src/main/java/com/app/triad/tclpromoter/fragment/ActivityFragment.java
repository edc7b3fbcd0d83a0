/*
 * Lists the user's activities fetched from the server, one row each in a RecyclerView.
 * fetchActivities posts the stored unique code, the auth token and the device, then parses the
 * reply with Gson into Activities. It flattens each entry into a string map and swaps the maps
 * into dataList on the UI thread. The view is inflated once, and every later onCreateView, such as
 * a return from the back stack, clears the list and fetches again. sku and skuPosition are static,
 * so values taken from the arguments are shared by every instance.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ActivityAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.Activities;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

public class ActivityFragment extends Fragment {

    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<String> myDataset = new ArrayList<>();
    int pastItem, visibleItem, totalitem;
    private boolean loading = true;
    /**
     * One map per row, keyed by the names written in fetchActivities. The adapter holds this same
     * list, so it is always refilled in place.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    public static String sku;
    public static int skuPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_activity, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Activity");
            setUpRecyclerView();
            fetchActivities();
        } else {
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            fetchActivities();
        }
        // These are read after the fetch has started, and fetchActivities does not use them.
        if (getArguments() != null) {
            sku = getArguments().getString("sku");
            skuPosition = getArguments().getInt("sku");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Activities");
    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ActivityAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void fetchActivities() {
        JSONStringer userjson = null;
        try {
            userjson = new JSONStringer().object().
                    key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (userjson == null)
            return;

        OKhttpConnect.doPostRequestWithLoaderWithCases("https://sfa-portal.example/api/are/activity/get_activity", userjson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Activities activities = gson.fromJson(response, new TypeToken<Activities>() {
                    }.getType());
                    // Only status "1" updates the list. Any other status keeps the current rows
                    // and shows no message.
                    String status = activities.getStatus();
                    activities.getMessage();
                    if (status.equalsIgnoreCase("1")) {
                        Activities.Data[] data = activities.getData();
                        final ArrayList<HashMap<String, String>> items = new ArrayList<>();


                        // An empty data array leaves items empty, which later triggers the "There
                        // is no Activity" snackbar.
                        if (data.length != 0) {
                            for (int i = 0; i < data.length; i++) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", data[i].getActivity_name());
                                // Concatenating with "" turns a null description into the text
                                // "null" instead of storing null.
                                map.put("message", data[i].getActivity_description() + "");
                                // The row's date line joins both ends with a spaced dash, for
                                // example start "S" and end "E" give "S - E".
                                map.put("date_time", data[i].getStart_date() + " - " + data[i].getEnd_date());
                                map.put("start_date", data[i].getStart_date());
                                map.put("end_date", data[i].getEnd_date());
                                map.put("status", data[i].getActivity_status());
                                map.put("activity_code", data[i].getActivity_code());
                                items.add(map);
                            }
                        }
                        ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {

                            public void run() {
                                try {
                                    dataList.clear();
                                    dataList.addAll(items);
                                    mAdapter.notifyDataSetChanged();
                                    if (dataList.size() == 0) {
                                        UtilityMethods.ShowSnackBarNotification("There is no Activity");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Malformed JSON, a null status or missing data ends here and shows "Unable to
                    // load activities".
                    e.printStackTrace();
                    UtilityMethods.ShowSnackBarNotification("Unable to load activities");
                }


            }

            // Network failures show nothing and keep the current rows.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

}
