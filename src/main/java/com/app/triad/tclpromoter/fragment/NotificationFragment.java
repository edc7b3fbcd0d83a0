/*
 * Shows the user's notifications, fetched from the server, in a RecyclerView, with a local walk-in
 * reminder placed first when one is due. onCreateView inflates the layout once and caches it,
 * starts the fetch and then builds the adapter. A later visit fetches again only when
 * MainActivity's FlagforReload is set. The adapter and the network callback share
 * stringsforNotification. The callback parses the response into a separate list and swaps it into
 * the shared list on the UI thread, then notifies the adapter. The unread count from preferences
 * goes to the adapter, and NotiCount is then reset to "0".
 */
package com.app.triad.tclpromoter.fragment;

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
import com.app.triad.tclpromoter.adapters.NotificationAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private ArrayList<String> myDataset = new ArrayList<String>();
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private View rootView;
    /**
     * Scroll bookkeeping, written only by the scroll listener while loading is true.
     */
    int totalitem, visibleItem, pastItem;
    /**
     * Starts true and becomes false once the end of a list of at least 20 items is seen; after
     * that the listener stops updating the counters.
     */
    private boolean loading = true;
    /**
     * Backing list handed to the adapter. Each map has title, message, date_time and key; server
     * items also have time, but the walk-in reminder does not.
     */
    public ArrayList<HashMap<String, String>> stringsforNotification = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment reuses it and skips the first
        // fetch and the adapter setup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notification, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Notifications");
            fetchNotificationData();
            setUpRecyclerView();
        }
        // The flag is cleared before refetching, so each time it is set causes only one extra
        // fetch.
        if (((MainActivity) MainActivity.context).FlagforReload) {
            ((MainActivity) (MainActivity.context)).FlagforReload = false;
            fetchNotificationData();
        }
        // On first creation setUpRecyclerView has already read NotiCount, so the adapter gets the
        // count from before this reset.
        PreferenceConfigration.setPreference("NotiCount", "0");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Notifications");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title here as well restores it when the user comes back from a screen that
        // changed the toolbar.
        MainActivity.toolbar.setTitle("Notifications");

    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The unread count is NotiCount plus WalkinCount, e.g. "3" and "1" give 4. A non-numeric
        // value throws into the empty catch, which keeps whatever was summed before it.
        int count = 0;
        try {
            if (PreferenceConfigration.getPreference("NotiCount") != "")
                count = count + Integer.parseInt(PreferenceConfigration.getPreference("NotiCount"));
            if (PreferenceConfigration.getPreference("WalkinCount") != "")
                count = count + Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount"));
        } catch (Exception e) {

        }
        // The adapter holds this same list instance, so later clear/addAll calls on it followed by
        // notifyDataSetChanged refresh what is shown.
        mAdapter = new NotificationAdapter(stringsforNotification, count);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = mRecyclerView.getChildAdapterPosition(v);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loading) {
                    totalitem = mLayoutManager.getItemCount();
                    visibleItem = mLayoutManager.getChildCount();
                    pastItem = mLayoutManager.findLastVisibleItemPosition();
                    // stop tracking once the end of a list of at least 20 items is reached
                    if (visibleItem + pastItem >= totalitem & totalitem >= 20) {
                        loading = false;
                    }

                }


            }
        });
    }

    /**
     * Adds a reminder stamped with today's date in dd/MM/yyyy, only when WalkinCount is exactly
     * "1". key "true" shows it as the start of a date group. Callers clear the list first, so the
     * reminder comes before server items.
     */
    public  void walkinNotificaton() {
        String getCurrentDateTime = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        if (PreferenceConfigration.getPreference("WalkinCount").equals("1")) {
            HashMap<String, String> hm_second = new HashMap<String, String>();
            hm_second.put("title", "Alert");
            hm_second.put("message", "Add your walk-in for yesterday");
            hm_second.put("date_time", getCurrentDateTime);
            hm_second.put("key", "true");
            stringsforNotification.add(hm_second);
        }
    }

    public void fetchNotificationData() {
        // Request body of uniquecode, token and device. If building it throws, json stays "" and
        // that empty body is still posted.
        final JSONObject jsonpObject = new JSONObject();
        String json = "";
        try {
            jsonpObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonpObject.put("token", UtilityMethods.tokenValue());
            jsonpObject.put("device", PreferenceConfigration.getPreference("device").toString());
            json = jsonpObject.toString();
        } catch (Exception e) {

        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/get_data/notification", json, new HTTPcallback() {
            @Override
            public void onResponse(String jsonResponse) {
                try {
                    final JSONObject mainObject = new JSONObject(jsonResponse);
                    String status = mainObject.getString("status");
                    final String message = mainObject.getString("message");
                    // Status "0" shows the message, "-1" shows a dialog, "1" replaces the list
                    // with data, and "2" keeps only the walk-in reminder and shows data as text.
                    // Any other status changes nothing.
                    switch (status) {
                        case "0":
                            ((MainActivity) (MainActivity.context)).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);

                                }
                            });
                            break;
                        case "-1":
                            // This reads the same key as message, so the equality check passes and
                            // the dialog shows for every "-1" response.
                            final String restartAppMsg = mainObject.getString("message");
                            ((MainActivity) (MainActivity.context)).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(message))
                                        UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                            break;


                        case "1":
                            try {
                                // Items are parsed into a local list on the callback thread. The
                                // shared list is changed only in the UI-thread runnable below.
                                final ArrayList<HashMap<String, String>> fetched = new ArrayList<HashMap<String, String>>();
                                JSONArray array = mainObject.getJSONArray("data");
                                if (array != null && !array.equals("null") && !array.equals("") && array.length() != 0) {
                                    String temp = "";
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jobj = array.getJSONObject(i);
                                        HashMap<String, String> hm_second = new HashMap<String, String>();
                                        hm_second.put("title", jobj.getString("title"));
                                        hm_second.put("message", jobj.getString("message"));
                                        hm_second.put("date_time", jobj.getString("date"));
                                        hm_second.put("time", jobj.getString("time"));

                                        // "key" marks the first notification of each date
                                        if (!temp.equals(UtilityMethods.parseDateTodMMMyyyy(jobj.getString("date")))) {
                                            hm_second.put("key", "true");

                                        } else {
                                            hm_second.put("key", "false");
                                        }
                                        try {
                                            temp = UtilityMethods.parseDateTodMMMyyyy(jobj.getString("date"));
                                        } catch (Exception e) {

                                        }
                                        fetched.add(hm_second);
                                    }
                                }
                                ((MainActivity) (MainActivity.context)).runOnUiThread(new Runnable() {
                                    public void run() {
                                        stringsforNotification.clear();
                                        walkinNotificaton();
                                        stringsforNotification.addAll(fetched);
                                        if (mAdapter != null)
                                            mAdapter.notifyDataSetChanged();
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case "2":

                            final String tempMessage = mainObject.getString("data");
                            ((MainActivity) (MainActivity.context)).runOnUiThread(new Runnable() {
                                public void run() {
                                    // The list is reset only when the adapter exists, but the
                                    // message is shown in either case.
                                    if (mAdapter != null) {
                                        stringsforNotification.clear();
                                        walkinNotificaton();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    UtilityMethods.ShowSnackBarNotification(tempMessage);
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
}
