/*
 * Shows a pull-to-refresh list of walk-in entries fetched from the server, with a card that opens
 * CustomerWalkinFragment to add one. onCreate reads the optional "activity_code" and "status"
 * arguments. onCreateView inflates once, and bindView wires the card, the refresh listener and a
 * WalkinListAdapter over mWalkinList. getWakinListData posts the user's identifiers, turns a
 * status "1" reply into WalkInModel rows and tells the adapter to redraw. It runs from onResume
 * and from pull-to-refresh only while activity_code is null.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.WalkinListAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.WalkInModel;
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

public class CustomerWalkinListFragment extends Fragment {

    private View rootView;

    private Context mCtx;

    private String activity_code;

    private ListView mWalkinListView;

    /**
     * Handed to the adapter once and never reassigned; each reply clears and refills it in place
     * before notifyDataSetChanged.
     */
    private ArrayList<WalkInModel> mWalkinList = new ArrayList<WalkInModel>();

    private LinearLayout mAddWalkinCardView;

    private WalkinListAdapter mAdapter;

    /**
     * Holds the most recently parsed row; a new instance is created for each row before it is
     * added.
     */
    WalkInModel mWalkinModel;
    private SwipeRefreshLayout walkinSwipeRefreshLayout;

    /**
     * When set to anything but "Active", the add card only shows an expiry toast. When null,
     * adding is allowed.
     */
    private String status;

    private AddFragmentCallBack mListener;

    /**
     * Hold the last reply's "status" and "message", written from the network callback on each
     * fetch.
     */
    String Status = "";
    String Message = "";

    public CustomerWalkinListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Walk-in");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and binding run only once. Later calls return the cached view, so mWalkinList
        // and the adapter persist across back-stack returns.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin_list, container, false);

            UtilityMethods.backButtonWithHeading(rootView, "Walk In");

            bindView();
        }
        return rootView;
    }

    private void bindView() {
        mCtx = getActivity();

        mAddWalkinCardView = (LinearLayout) rootView.findViewById(R.id.add_walkin_cardview);
        mWalkinListView = (ListView) rootView.findViewById(R.id.walkin_listview);
        walkinSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.walkinlist_swipe_refresh_layout);


        mAddWalkinCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null status, as for a screen opened without arguments, skips this check
                    // and lets the form open.
                    if (status != null && !status.equals("Active")) {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // activity_code is forwarded only when present, because the form routes a
                    // missing code to the plain walk-in endpoint.
                    CustomerWalkinFragment mFrag = new CustomerWalkinFragment();
                    if (activity_code != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_code", activity_code);
                        mFrag.setArguments(bundle);
                    }
                    ((MainActivity) MainActivity.context).replaceFragment(mFrag, true, "Add Walkin", "Add Walkin");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        walkinSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary);
        walkinSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The refresh runs after 200 ms, and the spinner is stopped as soon as
                // getWakinListData returns, not when its reply arrives. With an activity_code set,
                // only the spinner is stopped.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (activity_code == null) {
                            getWakinListData();
                        }
                        walkinSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 200L);
            }
        });



        // The adapter is built with MainActivity.context, not this fragment's mCtx.
        mAdapter = new WalkinListAdapter(MainActivity.context, mWalkinList);
        mWalkinListView.setAdapter(mAdapter);
    }



    /**
     * Reloads every time the fragment resumes, including after the add form pops back, so a new
     * entry appears without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity_code == null) {
            getWakinListData();
        }
    }

    /**
     * Sends activity_id, uniquecode, token and device. When activity_code is null, JSONStringer
     * writes "activity_id" as JSON null.
     */
    public void getWakinListData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // If building the body threw, nothing is sent and the current rows stay.
        if (jsonStringer == null) {
            return;
        }

        final String url = "https://app-server.example/api/are/walkin/walkin_list";

        OKhttpConnect.doPostRequestWithLoaderWithCases(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject resultObject = new JSONObject(response);
                        Status = resultObject.getString("status");
                        Message = resultObject.getString("message");

                        // Only status "1" fills the list, and status "2" shows the reply's "data"
                        // text. A status "1" reply without a "data" array throws in getJSONArray,
                        // is logged, and leaves the old rows shown.
                        if (Status.equals("1")) {

                            final JSONArray walkinListArr = resultObject.getJSONArray("data");

                            if (walkinListArr != null && !walkinListArr.equals("null") && !walkinListArr.equals("")) {

                                try {
                                    ((Activity) MainActivity.context)
                                            .runOnUiThread(new Runnable() {
                                                public void run() {


                                                    // Rows are cleared and built on the UI thread. A row
                                                    // missing a field is skipped and the others are kept.
                                                    mWalkinList.clear();
                                                    for (int i = 0; i < walkinListArr
                                                            .length(); i++) {
                                                        try {
                                                            JSONObject json_data = walkinListArr
                                                                    .getJSONObject(i);

                                                            mWalkinModel = new WalkInModel();
                                                            mWalkinModel
                                                                    .setAre_name(json_data
                                                                            .getString("are_name"));
                                                            mWalkinModel
                                                                    .setWalkin(json_data
                                                                            .getString("walkin"));
                                                            mWalkinModel
                                                                    .setOn_date(json_data
                                                                            .getString("on_date"));


                                                            mWalkinList.add(mWalkinModel);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // The adapter is told to redraw only after every row
                                                    // has been parsed, so the list updates in one step.
                                                    if (mWalkinListView != null) {

                                                        mAdapter.notifyDataSetChanged();
                                                    }


                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (Status.equals("2")) {
                            UtilityMethods.ShowSnackBarNotification(resultObject.getString("data"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    ((Activity) MainActivity.context)
                            .runOnUiThread(new Runnable() {
                                // With a null or empty reply, the toast is shown only while this
                                // fragment is still attached.
                                public void run() {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }


            // Transport failures reach this empty method, so the list keeps its previous rows and
            // no message appears.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

}
