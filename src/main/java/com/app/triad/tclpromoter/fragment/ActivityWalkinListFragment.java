/*
 * Shows the walk-ins recorded against one activity and opens the walk-in form to add another. The
 * arguments supply the activity code, its status and its date range. Every load needs the code, so
 * without one the list stays empty. Each resume and each pull-to-refresh posts the code to the
 * list endpoint, parses a status "1" response into a new list of WalkInModel rows, and installs a
 * new adapter on the main thread. The add button passes the code and dates on to
 * ActivityWalkinFragment, whose successful submit pops back here and so triggers a reload through
 * onResume.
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
import com.app.triad.tclpromoter.adapters.ActivityWalkinListAdapter;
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

public class ActivityWalkinListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Each list response overwrites these, so they hold only the last response's status and
     * message.
     */
    String Status = "",Message="";
    private Context mCtx;
    private SwipeRefreshLayout walkinSwipeRefreshLayout;
    private String mParam1;
    private String mParam2;
    private View rootView;
    private LinearLayout mAddWalkinCardView;
    private ListView mWalkinListView;
    private ActivityWalkinListAdapter mAdapter;
    private ArrayList<WalkInModel> mWalkinList = new ArrayList<>();
    private String activity_code;
    String end_date;
    WalkInModel mWalkinModel;
    String start_date;
    /**
     * Compared with "Active" before the add form opens; a null status lets the form open.
     */
    private String status;
    public ActivityWalkinListFragment() {
        // Required empty public constructor
    }

    /**
     * Puts only param1 and param2 into the arguments. A caller that needs the activity code,
     * status or dates must add those keys itself, or loading and the add form fall back to their
     * no-code behaviour.
     */
    public static ActivityWalkinListFragment newInstance(String param1, String param2) {
        ActivityWalkinListFragment fragment = new ActivityWalkinListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            activity_code = getArguments().getString("activity_code");
            status=getArguments().getString("status");
            start_date = getArguments().getString("start_date");
            end_date=getArguments().getString("end_date");

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ((MainActivity)getActivity()).toolbar.setTitle("Walk-in");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so bindView and its listeners are set up only on the
        // first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_walkinlist, container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Walk In");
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
            public void onClick(View view) {
                try {
                    // Only a non-null status other than "Active" blocks adding. For example,
                    // "Expired" shows the toast, while null or "Active" opens the form.
                    if (status!=null&&!status.equals("Active")){
                        Toast.makeText(MainActivity.context,"This Activity has been expired.",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ActivityWalkinFragment mFragment = new ActivityWalkinFragment();
                    // Without a code the form gets no arguments, so it runs in general walk-in
                    // mode and posts to the general endpoint.
                    if (activity_code!=null) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("activity_code", activity_code);
                        mBundle.putString("start_date", start_date);
                        mBundle.putString("end_date", end_date);
                        mFragment.setArguments(mBundle);
                    }

                    ((MainActivity) MainActivity.context).replaceFragment(mFragment, true, "Walk-in", "Walk-in");
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Set the color scheme of the SwipeRefreshLayout by providing 2 color resource ids
        walkinSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorPrimary
        );
        walkinSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted 200 ms later. The spinner stops right after the request
                // starts, not when the response arrives. With no activity code the spinner simply
                // stops.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (activity_code!=null) {
                            ActivitygetWakinListData();
                        }

                        walkinSwipeRefreshLayout.setRefreshing(false);                    }
                }, 200);            }
        });

    }

    /**
     * Called from onResume and from the refresh handler. A JSONException while building the body
     * leaves jsonStringer null, and then no request is sent.
     */
    public void ActivitygetWakinListData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("activity_id")
                    .value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null)
        {
            return;
        }

        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/activity/activity_walkin/lists", jsonStringer.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(final String response) {
                        if (response != null && !response.isEmpty()) {
                            try {
                                // Every non-empty response fills a new list, off the UI thread,
                                // so the list the shown adapter holds is never changed under it;
                                // a new adapter takes the new list on the UI thread.
                                mWalkinList = new ArrayList<>();
                                JSONObject responseObject = new JSONObject(response);
                                Status = responseObject.getString("status");
                                Message = responseObject.getString("message");
                                // Status "1" carries rows in data. Status "2" carries a text in
                                // data, shown as a snackbar. Any other status leaves the screen
                                // unchanged.
                                if (Status.equals("1")) {
                                    JSONArray dataArray = responseObject.getJSONArray("data");
                                    if (dataArray != null && !dataArray.equals("null") && !dataArray.equals("")) {
                                        // Each row's four fields are read with getString and
                                        // prefixed with "" so the model always gets a String. A
                                        // row missing any of them throws, is caught below, and the
                                        // shown adapter is not replaced for that load.
                                        for (int k = 0; k < dataArray.length(); k++) {
                                            JSONObject objectAt = dataArray.getJSONObject(k);
                                            mWalkinModel = new WalkInModel();
                                            mWalkinModel.setAre_name(""+objectAt.getString("are_name"));
                                            mWalkinModel.setWalkin(""+objectAt.getString("walkin"));
                                            mWalkinModel.setOn_date(""+objectAt.getString("on_date"));
                                            mWalkinModel.setRole(""+objectAt.getString("role"));
                                            mWalkinList.add(mWalkinModel);

                                        }

                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // A new adapter wraps this load's mWalkinList. The
                                                // adapter must be built on the UI thread, as here.
                                                mAdapter = new ActivityWalkinListAdapter(MainActivity.context, mWalkinList);
                                                if (mAdapter != null) {

                                                    // An empty data array still reaches this point and
                                                    // installs an adapter over an empty list, which
                                                    // clears the rows on screen.
                                                    mWalkinListView.setAdapter(mAdapter);
                                                    mAdapter.notifyDataSetChanged();

                                                } else {
                                                    mWalkinListView.setAdapter(mAdapter);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }else if (Status.equals("2")){
                                    UtilityMethods.ShowSnackBarNotification(""+responseObject.getString("data"));

                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null or empty response only shows this toast; rows already
                                    // on screen stay in place.
                                    Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loading here fills the list on first display, and again each time the add form pops back
        // after a successful submit.
        if (activity_code != null) {
            ActivitygetWakinListData();
        }
    }
}
