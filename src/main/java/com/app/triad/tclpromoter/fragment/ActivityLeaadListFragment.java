/*
 * Shows the leads recorded under one promoter activity, with hot, warm and cold counts and a
 * status spinner that narrows the list. onCreateView reads the activity code and status from the
 * arguments and wires the views. ActivitygetLeadData then posts a request and refills the shared
 * leadList and statusList from the response, refreshing the adapters on the UI thread. Tapping a
 * lead opens its detail screen, and the walk-in card and the action button open creation screens.
 * All three are blocked with a toast unless the activity status is absent or exactly "Active".
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ActivityViewLeadAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ViewLeadModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Acts as its own spinner selection listener and list item click listener, so onItemSelected and
 * onItemClick below receive those events.
 */
public class ActivityLeaadListFragment extends Fragment implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {

    /**
     * Kept across view recreations so that returning to this fragment reuses the inflated layout
     * and only reloads data.
     */
    private View rootView;
    /**
     * Scratch copies of the tapped lead's fields, written only in onItemClick just before they are
     * packed into the detail screen's Bundle.
     */
    private String lead_id, customer_name, status, time_of_call,
            customer_email, customer_mobile, date, model,date_of_call,uniquecode;
    private ListView listview;
    private TextView mHotStatusTextView,mWarmStatusTextView,mColdStatusTextView;
    private Spinner mStatusListSpinner;
    private SwipeRefreshLayout leadsSwipeRefreshLayout;
    private ViewLeadModel viewLeadModel;
    /**
     * Backing list of ActivityViewLeadAdapter; it is cleared and refilled in place so the adapter
     * keeps the same list instance.
     */
    private ArrayList<ViewLeadModel> leadList = new ArrayList<>();
    /**
     * Backing list of the status spinner; index 0 is the "Select Status" placeholder whenever the
     * server sent a status array.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    private ArrayAdapter<String> statusAdapterList;
    /**
     * Lead counts from the response's "hot", "warm" and "cold" keys, written in the network
     * callback and read by the UI runnable.
     */
    String hotStatus = "",coldStatus = "",warmStatus = "";
    ActivityViewLeadAdapter adapter;
    /**
     * Both come from the fragment arguments; a null activity_code disables every fetch, and a null
     * activityStatus lets every action through.
     */
    String activity_code, activityStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation builds the views and listeners; later calls, such as after back
        // navigation, take the else branch and only refetch into the existing adapter.
        if (rootView == null) {
            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
                activityStatus = getArguments().getString("status");
            }
            rootView = inflater.inflate(R.layout.activity_fragment_leadlist, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Lead");
            CardView walkinCardView = rootView.findViewById(R.id.walkin_option_cardview);
            mHotStatusTextView = rootView.findViewById(R.id.view_lead_status_hot_tv);
            mColdStatusTextView = rootView.findViewById(R.id.view_lead_status_cold_tv);
            mWarmStatusTextView = rootView.findViewById(R.id.view_lead_status_warm_tv);
            mStatusListSpinner = rootView.findViewById(R.id.lead_status_spinner);
            // The adapter wraps statusList directly, so after the list is refilled a
            // notifyDataSetChanged is enough to show the new statuses.
            statusAdapterList = new ArrayAdapter<>(MainActivity.context,R.layout.spinner_tile, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);
            mStatusListSpinner.setOnItemSelectedListener(this);
            FloatingActionButton floatingActionButton = rootView.findViewById(R.id.create_lead_cardview);
            leadsSwipeRefreshLayout = rootView.findViewById(R.id.view_lead_swipe_refresh_layout);
            listview = rootView.findViewById(R.id.view_lead_attached_listview);
            listview.setOnItemClickListener(this);
            walkinCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An expired activity (any status other than "Active") shows a toast and
                        // stops here, and the same check guards the action button and lead taps.
                        if (activityStatus != null) {
                            if (!activityStatus.equals("Active")) {
                                Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        CustomerWalkinFragment customerWalkinFragment = new CustomerWalkinFragment();
                        // The activity code is forwarded only when present, so the walk-in screen
                        // gets no arguments at all otherwise.
                        if (activity_code != null) {
                            Bundle b = new Bundle();
                            b.putString("activity_code", activity_code);
                            customerWalkinFragment.setArguments(b);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(customerWalkinFragment, true, "Add Walkin", "Add Walkin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (activityStatus != null) {
                            if (!activityStatus.equals("Active")) {
                                Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        CustomerCreateLeadSubmitFragment customerCreateLeadSubmitFragment = new CustomerCreateLeadSubmitFragment();
                        if (activity_code != null) {
                            Bundle b = new Bundle();
                            b.putString("activity_code", activity_code);
                            customerCreateLeadSubmitFragment.setArguments(b);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(customerCreateLeadSubmitFragment, true, "Customer Create Lead", "Customer Create Lead");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            leadsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            leadsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The fetch starts 200 ms after the pull gesture, and the refresh indicator is
                    // turned off right after the request is issued rather than when its response
                    // arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity_code != null) {
                                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
                            }
                            leadsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 200);
                }
            });
            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            // The adapter must exist before the first ActivitygetLeadData call, because that
            // method notifies it before sending anything.
            adapter = new ActivityViewLeadAdapter(MainActivity.context, leadList);
            listview.setAdapter(adapter);
            if (activity_code != null) {
                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
            }

            // code for the call log permission
            if (!checkPermission(Manifest.permission.READ_CALL_LOG, MainActivity.context)) {
                // Only READ_CALL_LOG is checked, but requestPermission asks for both read and
                // write call-log access together.
                requestPermission();
            }
        } else {
            if (activity_code != null) {
                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
            }
        }
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission() {
        String[] permission = {Manifest.permission.READ_CALL_LOG
                , Manifest.permission.WRITE_CALL_LOG};
        // Request code 62 tags this request so the permission result callback can tell it apart.
        requestPermissions(permission, 62);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when ContextCompat reports PERMISSION_GRANTED for the given permission in
     * that context.
     */
    public boolean checkPermission(String permission, Context c) {
        int result = ContextCompat.checkSelfPermission(c, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Empties the list and redraws it first, so stale leads vanish while the request is pending.
     * The body carries the SKU from ProductSelectionFragment's static field, the activity id, the
     * unique code, the token and the device value.
     */
    private void ActivitygetLeadData(String uniquecode) {
        leadList.clear();
        adapter.notifyDataSetChanged();
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("sku").value(ProductSelectionFragment.sku)
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON body could not be built, no request is sent and the list stays empty.
        if (jsonStringer == null) return;
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/activity/activity_lead/view",
                jsonStringer.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("status");
                                jsonObject.getString("message");
                                // Only status "1" updates the screen; any other status code leaves
                                // the cleared list and the old counts untouched.
                                if (code.equals("1")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // Cleared again here because the callback can arrive after
                                    // another refresh has already run.
                                    leadList.clear();
                                    hotStatus = data.getString("hot");
                                    warmStatus = data.getString("warm");
                                    coldStatus = data.getString("cold");
                                    JSONArray jsonArray = data.getJSONArray("leads");
                                    JSONArray statusJsonArray = data.getJSONArray("status");
                                    if (jsonArray != null && !jsonArray.equals("")) {
                                        // Each lead object must have all eleven keys; a missing
                                        // one throws JSONException, which skips the remaining
                                        // leads and the UI update below.
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject selectedData = jsonArray.getJSONObject(k);
                                            ViewLeadModel viewLeadModel = new ViewLeadModel();
                                            viewLeadModel.setLead_id(selectedData.getString("lead_id"));
                                            viewLeadModel.setCustomer_name(selectedData.getString("customer_name"));
                                            viewLeadModel.setCustomer_mobile(selectedData.getString("customer_mobile"));
                                            viewLeadModel.setCustomer_email(selectedData.getString("customer_email"));
                                            viewLeadModel.setStatus(selectedData.getString("status"));
                                            viewLeadModel.setDate(selectedData.getString("date"));
                                            viewLeadModel.setDate_of_call(selectedData.getString("date_of_call"));
                                            viewLeadModel.setTime_of_call(selectedData.getString("time_of_call"));
                                            viewLeadModel.setModel(selectedData.getString("model"));
                                            viewLeadModel.setSales_loss(selectedData.getString("sales_loss"));
                                            viewLeadModel.setSales_loss_reason(selectedData.getString("sales_loss_reason"));
                                            leadList.add(viewLeadModel);
                                        }
                                    }
                                    // The spinner is rebuilt each time, for example a status array
                                    // ["Hot","Warm"] becomes ["Select Status","Hot","Warm"].
                                    statusList.clear();
                                    if (statusJsonArray != null && !statusJsonArray.equals("")) {
                                        statusList.add("Select Status");
                                        for (int m = 0; m < statusJsonArray.length(); m++) {
                                            statusList.add(statusJsonArray.getString(m));
                                        }
                                    }
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Views are touched only if the layout has been bound.
                                            // The counts, spinner contents and lead list are all
                                            // refreshed in one UI-thread pass.
                                            if (mHotStatusTextView != null) {
                                                mHotStatusTextView.setText("Hot : \t" + hotStatus);
                                                mWarmStatusTextView.setText("Warm : \t" + warmStatus);
                                                mColdStatusTextView.setText("Cold : \t" + coldStatus);
                                                statusAdapterList.notifyDataSetChanged();
                                                // Resetting to the placeholder at position 0 makes
                                                // onItemSelected skip filtering, so the freshly
                                                // loaded list is shown unfiltered.
                                                mStatusListSpinner.setSelection(0);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Shown only for a null or empty body. Network failures reach
                            // onFailure, which shows its own message.
                            Toast.makeText(((MainActivity) MainActivity.context), "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Transport failures post a retry toast on the UI thread and leave the list as
                    // it was cleared.
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, "Unable to load leads. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Leads");
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activityStatus != null) {
                if (!activityStatus.equals("Active")) {
                    Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The tapped position indexes leadList, and every field of that lead is copied into
            // the Bundle the detail fragment reads.
            viewLeadModel = leadList.get(position);
            lead_id = viewLeadModel.getLead_id();
            customer_name = viewLeadModel.getCustomer_name();
            customer_mobile = viewLeadModel.getCustomer_mobile();
            customer_email = viewLeadModel.getCustomer_email();
            status = viewLeadModel.getStatus();
            date = viewLeadModel.getDate();
            time_of_call = viewLeadModel.getTime_of_call();
            date_of_call = viewLeadModel.getDate_of_call();
            model = viewLeadModel.getModel();
            String salesLoss = viewLeadModel.getSales_loss();
            String salesLossReason = viewLeadModel.getSales_loss_reason();
            Bundle lead = new Bundle();
            lead.putString("lead_id", lead_id);
            lead.putString("customer_name", customer_name);
            lead.putString("customer_mobile", customer_mobile);
            lead.putString("customer_email", customer_email);
            lead.putString("status", status);
            lead.putString("date", date);
            lead.putString("date_of_call", date_of_call);
            lead.putString("time_of_call", time_of_call);
            lead.putString("model", model);
            // The sales-loss keys are added only when set, so a lead without them gives the detail
            // screen no such entries.
            if (salesLoss != null)
                lead.putString("sales_loss", salesLoss);
            if (salesLossReason != null)
                lead.putString("sales_loss_reason", salesLossReason);
            // The activity code is passed on when known, so the detail screen can keep the lead
            // tied to this activity.
            if (activity_code != null) {
                lead.putString("activity_code", activity_code);
            }
            // The detail screen replaces this one with back-stack navigation, and onCreateView's
            // cached-view branch reloads leads on return.
            Fragment customerViewLeadFragment = new CustomerViewLeadFragment();
            customerViewLeadFragment.setArguments(lead);
            ((MainActivity) MainActivity.context).replaceFragment(customerViewLeadFragment, true, "Customer View Lead", "Customer View Lead");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's text at the chosen position, such as "Warm", is matched against each
        // lead's status.
        String spinnerSelectedText = parent.getItemAtPosition(position).toString();
        try {
            // Choosing the placeholder does nothing, so it neither clears nor applies a filter.
            if (!spinnerSelectedText.equals("Select Status")) {
                // The text goes to the adapter's filter only if at least one loaded lead has that
                // status, and the break keeps it to a single filter call. With no match, the
                // adapter keeps whatever filter it had before.
                for (int k = 0; k < leadList.size(); k++) {
                    if (leadList.get(k).getStatus().equals(spinnerSelectedText)) {
                        adapter.getFilter().filter(spinnerSelectedText);
                        break;
                    }
                }
                // Runs whether or not a filter was applied, so the list redraws after every real
                // status choice.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OnItemSelectedListener, with no action when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
