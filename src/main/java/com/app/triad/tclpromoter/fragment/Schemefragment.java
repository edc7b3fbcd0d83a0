/*
 * Lists the schemes fetched from the server and opens the details of a tapped one. When the view
 * is first built, the static list is cleared, the adapter is bound and getSchemeData posts the
 * user's code, device, token and role. A swipe refresh repeats the fetch after a 200 ms delay. The
 * response handler clears the list, then status "2" shows the server message as a snackbar, while
 * status "1" is parsed into a SchemeModel whose Data entries are turned into maps by
 * UtilityMethods.Scheme_List and appended. A tapped row's map is copied into a bundle and
 * SchemeDescriptionFragment replaces this one through MainActivity. The static list and adapter
 * are shared with the network callback, and every change to them is posted through runOnUiThread.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.SchemeAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.SchemeModel;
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
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Contain all the scheme list show up information
 */

public class Schemefragment extends Fragment {

    View rootView;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Static, so it outlives any single fragment; it is cleared whenever a new view is built.
     */
    public static ArrayList<HashMap<String, String>> schemeList = new ArrayList<HashMap<String, String>>();
    /**
     * Static so the network callback can reach it; the callback null-checks it before notifying.
     */
    public static SchemeAdapter adapter;
    ListView scheme_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached; later calls skip setup and the initial fetch.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schemefragment, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Schemes");

            scheme_list = (ListView) rootView.findViewById(R.id.scheme_list);
            mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.scheme_swipe_refresh_layout);
            mRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            // Clears rows left by an earlier instance before the adapter is bound to the list.
            schemeList.clear();
            // The adapter is given the list itself, so each later change must be followed by
            // notifyDataSetChanged.
            adapter = new SchemeAdapter(MainActivity.context, schemeList, 0, null);
            scheme_list.setAdapter(adapter);

            scheme_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes schemeList directly; a key absent from the map yields
                    // null, which the details screen shows as missing data or, for the terms key,
                    // as no terms.
                    String schemeName = schemeList.get(position).get("scheme_name");
                    String scheme_title = schemeList.get(position).get("scheme_title");
                    String scheme_asin = schemeList.get(position).get("asin");
                    String scheme_description = schemeList.get(position).get("description");
                    String scheme_end_date = schemeList.get(position).get("end_date");
                    String scheme_launch_date = schemeList.get(position).get("launch_date");
                    String scheme_price = schemeList.get(position).get("price");
                    String scheme_region = schemeList.get(position).get("region");
                    String scheme_short_description = schemeList.get(position).get("short_description");
                    String scheme_start_date = schemeList.get(position).get("start_date");
                    String scheme_state = schemeList.get(position).get("state");
                    String schemeImageUrl = schemeList.get(position).get("scheme_image");
                    String tncImgUrl = schemeList.get(position).get("tnc");

                    Bundle args = new Bundle();
                    args.putString("scheme_name", schemeName);
                    args.putString("scheme_title", scheme_title);
                    args.putString("scheme_image", schemeImageUrl);
                    // The map's "tnc" value is passed under the different key "tnc_url", which the
                    // details fragment reads.
                    args.putString("tnc_url", tncImgUrl);
                    args.putString("start_date", scheme_start_date);
                    args.putString("end_date", scheme_end_date);
                    args.putString("description", scheme_description);
                    args.putString("asin", scheme_asin);
                    args.putString("launch_date", scheme_launch_date);
                    args.putString("price", scheme_price);
                    args.putString("region", scheme_region);
                    args.putString("short_description", scheme_short_description);
                    args.putString("state", scheme_state);
                    // A new details fragment is created for each tap, and its arguments are set
                    // before it is handed to the activity.
                    Fragment mFragment = new SchemeDescriptionFragment();
                    mFragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(
                            mFragment,
                            true,
                            "SchemeDescription",
                            "SchemeDescription");
                }
            });
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // The Handler is created on the main thread during the refresh callback, so
                    // the delayed fetch starts there 200 ms later; the spinner is turned off right
                    // after the request is started, not when the response arrives.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getSchemeData();
                            mRefreshLayout.setRefreshing(false);
                        }
                    }, 200);
                }
            });
            getSchemeData();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the host activity is created, setting the shared toolbar's title.
        MainActivity.toolbar.setTitle("Scheme");
    }

    /**
     * this method is used to get the scheme Data of particular User Login TYpe
     */

    private void getSchemeData() {
        // Stays null if building the JSON throws, in which case the method returns without sending
        // a request.
        JSONStringer dataSendToServer = null;
        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
        try {
            // Request body has four keys: uniquecode, device, token, and role taken from the
            // KRE_TYPE preference.
            dataSendToServer = new JSONStringer()
                    .object()
                    .key("uniquecode")
                    .value(uniqueCode)
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("role")
                    .value(PreferenceConfigration.getPreference("KRE_TYPE"))

                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (dataSendToServer == null)
            return;
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://scheme-server.example/api/are/scheme_list", dataSendToServer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                // A null or empty body is treated as a network error and only a toast is shown.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing status or message makes getString throw; the catch below logs
                        // it and the list is left untouched.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The clear is posted for every parsed status before the status is
                                // checked, so a status other than "1" or "2" leaves the list empty
                                // with no message.
                                schemeList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // Status is compared as a string, so "2" and "1" must arrive exactly as
                        // those digits.
                        if (status.equalsIgnoreCase("2")) {
                            final String message1 = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message1);
                                }
                            });
                        } else if (status.equalsIgnoreCase("1")) {
                            // The whole response is parsed a second time, this time into the
                            // SchemeModel type.
                            SchemeModel schemeModel = new Gson().fromJson(response, new TypeToken<SchemeModel>() {
                            }.getType());
                            // A null model or a model status of "0" shows the server message
                            // instead of adding rows.
                            if (schemeModel != null && !schemeModel.getStatus().equals("0")) {
                                SchemeModel.Data[] data = schemeModel.getData();
                                // Built on the callback's thread and added in a single posted
                                // step, so the adapter never sees a half-filled list.
                                final ArrayList<HashMap<String, String>> newSchemes = new ArrayList<HashMap<String, String>>();
                                // An empty array, or a null first entry, leaves newSchemes empty,
                                // so the list stays cleared.
                                if(data!=null&&data.length>0&&data[0]!=null){
                                    UtilityMethods.Scheme_List(newSchemes, data);
                                }


                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Both this append and the earlier clear go through
                                        // runOnUiThread in the same order, so the clear always
                                        // runs first.
                                        schemeList.addAll(newSchemes);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        UtilityMethods.ShowSnackBarNotification(""+schemeModel.getMessage());
                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged; by then the clear may already have been
                        // posted, leaving the list empty.
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.context, "Network Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });


    }
}
