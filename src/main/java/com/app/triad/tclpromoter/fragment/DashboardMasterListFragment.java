/*
 * Shows one of four incentive tables in a RecyclerView, with two or three columns, picked by the
 * "fragment" string in the arguments. onCreateView sets the heading and column titles, then does
 * one of two things: it builds the brand compliance rows locally through setData, or it binds the
 * adapter to the shared arrayList and calls getData to fetch rows from the server. getData posts
 * the stored identifiers and turns the JSON "data" array into key1/key2 maps inside the response
 * callback. It then swaps those maps into arrayList inside runOnUiThread and notifies the adapter.
 * The adapter must be created over arrayList before getData runs, so that the callback's notify
 * reaches the list the adapter shows.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.DashboardMaterListAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DashboardMasterListFragment extends Fragment {

    private View mView;
    private RecyclerView mRecylerView;
    private DashboardMaterListAdapter adapter;
    /**
     * Rows for the three server-backed tables. The adapter holds this same instance, so getData
     * clears and refills it rather than replacing it. In each map, key1 is the first column and
     * key2 the second.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * h3 is made visible and filled only for brand compliance, the one table with a third, rupee
     * column; total is shown only for that table too.
     */
    private TextView h1, h2, h3;
    private LinearLayout total;

    public DashboardMasterListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept in mView. When the fragment comes back from the back
        // stack, the same view is returned, so headings are not set again and no second request is
        // sent.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_dashboard_master_list, container, false);
            mRecylerView = mView.findViewById(R.id.recyclerView);
            total = mView.findViewById(R.id.total);
            h1 = mView.findViewById(R.id.h1);
            h2 = mView.findViewById(R.id.h2);
            h3 = mView.findViewById(R.id.h3);
            // Changes to the rows do not change the RecyclerView's own size, so it need not
            // re-measure itself on notifyDataSetChanged.
            mRecylerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
            mRecylerView.setLayoutManager(layoutManager);
            Bundle mArgs = getArguments();

            // A value other than the four handled here leaves adapter null, so setAdapter gets
            // null and the list stays empty.
            if (mArgs.getString("fragment").equals("brand_compliance")) {
                UtilityMethods.backButtonWithHeading(mView, "Brand Compliance Bonus");
                total.setVisibility(View.VISIBLE);
                h1.setText("Brand Compliance");
                h2.setText("Incentive Amount( in %)");
                h3.setVisibility(View.VISIBLE);
                h3.setText("Incentive Amount( in ₹)");
                // Brand compliance rows come from setData, a fresh list not shared with arrayList,
                // and no request is made for this table.
                adapter = new DashboardMaterListAdapter(setData(), "brand_compliance");
            } else if (mArgs.getString("fragment").equals("eligible_models")) {
                UtilityMethods.backButtonWithHeading(mView, "Model wise Incentive");
                h1.setText("Models");
                h2.setText("Incentive (in ₹)");
                // The adapter is bound to arrayList while it is still empty; the rows appear once
                // getData's response has refilled it.
                adapter = new DashboardMaterListAdapter(arrayList, "eligible_models");
                getData("eligible_models");
            } else if (mArgs.getString("fragment").equals("incentive_slab")) {
                UtilityMethods.backButtonWithHeading(mView, "Achievement wise Calculation");
                h1.setText("Target Achievement( in %)");
                h2.setText("Incentive Slab( in %)");
                adapter = new DashboardMaterListAdapter(arrayList, "incentive_slab");
                getData("incentive_slab");
            } else if (mArgs.getString("fragment").equals("attendance_compliance")) {
                UtilityMethods.backButtonWithHeading(mView, "Attendance wise Calculation");
                h1.setText("Attendance Compliance\n( in %)");
                h2.setText("Incentive Amount\n( in %)");
                adapter = new DashboardMaterListAdapter(arrayList, "attendance_compliance");
                getData("attendance_compliance");
            }


            mRecylerView.setAdapter(adapter);

        }
        return mView;
    }

    /**
     * Posts retailer_code, uniquecode, token and device to the endpoint matching s and replaces
     * arrayList with the parsed rows. The same s also decides which JSON fields become key1 and
     * key2, so it must be one of the three server-backed table names.
     */
    private void getData(String s) {
        // url stays empty for any value of s other than the three handled below.
        String url = "";

        if (s.equals("eligible_models")) {
            url = "http://sales-api.example/api/are/incentive/eligible_models";
        } else if (s.equals("incentive_slab")) {
            url = "http://sales-api.example/api/are/incentive/incentive_slab";
        } else if (s.equals("attendance_compliance")) {
            url = "http://sales-api.example/api/are/incentive/attendance_compliance";
        }

        JSONStringer userJson = null;

        try {
            userJson = new JSONStringer().object()
                    .key("retailer_code").value(PreferenceConfigration.getPreference("store_id"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the body could not be built, no request is sent and the table keeps its current rows.
        if (userJson == null) {
            return;
        }

        OKhttpConnect.doPostRequestWithoutLoader(url, userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String str) {

                try {
                    JSONObject object = new JSONObject(str);
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    // Rows are collected into this local list inside the callback and copied into
                    // arrayList only inside runOnUiThread, so the adapter never reads a
                    // half-filled list.
                    final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    switch (status) {
                        case "1":
                            list.clear();
                            JSONArray jsonarray = object.getJSONArray("data");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject obj = jsonarray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                // For eligible_models a row is the asin value and its rupee
                                // incentive. For the two slab tables, key1 is the range: slab_one
                                // 80 and slab_two 90 give "80 - 90". key2 is then the
                                // incentive_slab value.
                                if (s.equals("eligible_models")) {
                                    map.put("key1", obj.getString("asin"));
                                    map.put("key2", obj.getString("incentive"));
                                } else {
                                    map.put("key1", obj.getString("slab_one") +" - "+ obj.getString("slab_two"));
                                    map.put("key2", obj.getString("incentive_slab"));
                                }
                                list.add(map);
                            }

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    arrayList.clear();
                                    arrayList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            break;
                        // Status 0 and -1 both empty the table. On 0 the server message is shown
                        // as a snackbar; on -1 it goes to requestDialog. Any other status leaves
                        // the rows unchanged.
                        case "0":
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    arrayList.clear();
                                    adapter.notifyDataSetChanged();
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                            break;
                        case "-1":
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    arrayList.clear();
                                    adapter.notifyDataSetChanged();
                                    UtilityMethods.requestDialog(msg);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.context, "Failed to load data", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Failed to load data", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds the four brand compliance rows: key1 is the criterion, key2 its share as a percent
     * string and key3 its rupee amount. The index only picks which row is built, so rows come out
     * in the order 0 to 3. The local arrayList hides the field, so this list is separate from the
     * one getData fills.
     */
    private ArrayList<HashMap<String, String>> setData() {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        arrayList.clear();

        HashMap<String, String> map = null;

        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                map = new HashMap<>();
                map.put("key1", "Display as per Planogram/Ranging");
                map.put("key2", "35%");
                map.put("key3", "700");
            } else if (i == 1) {
                map = new HashMap<>();
                map.put("key1", "Product Literature / POSM");
                map.put("key2", "25%");
                map.put("key3", "500");
            } else if (i == 2) {
                map = new HashMap<>();
                map.put("key1", "Product Knowledge / Test Score");
                map.put("key2", "20%");
                map.put("key3", "400");
            } else if (i == 3) {
                map = new HashMap<>();
                map.put("key1", "Marketing activity @ store");
                map.put("key2", "20%");
                map.put("key3", "400");
            }
            arrayList.add(map);

        }

        return arrayList;
    }

}
