/*
 * Displays a list of sales leads with hot, warm and cold counts, a pie chart of those counts and a
 * spinner that filters the list by status. onCreateView builds the view once, then posts a JSON
 * request to one of two endpoints, chosen by whether an activity_code argument was supplied. The
 * response callback refills leadList and statusList in place on the UI thread, then redraws the
 * count labels, the chart through setData, and the list. leadList holds the last fetch and
 * shownList holds what is on screen; onItemSelected rebuilds shownList and the tap handler reads
 * from it. Navigation and UI calls go through the static MainActivity.context, which they cast to
 * the running MainActivity.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ViewLeadRecyclerAdpater;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ViewLeadModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.RecyclerItemClickListener;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Implements the AdapterView listeners itself; onItemSelected is registered on the status spinner
 * in onCreateView, while taps on the RecyclerView go through the RecyclerItemClickListener
 * attached there.
 */
public class CustomerFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private RecyclerView listview;
    private PieChart mChart;
    private TextView mColdStatusTextView,mHotStatusTextView,mWarmStatusTextView;
    private Spinner mStatusListSpinner;
    private SwipeRefreshLayout leadsSwipeRefreshLayout;
    private ViewLeadModel viewLeadModel;
    /**
     * Every lead from the last successful fetch; it is cleared and refilled in place, so the
     * adapter built on it in onCreateView sees each reload after notifyDataSetChanged.
     */
    private ArrayList<ViewLeadModel> leadList = new ArrayList<>();
    /**
     * The list currently on screen and the list the tap handler indexes into; it is the same
     * object as leadList until a status filter builds a separate list.
     */
    private ArrayList<ViewLeadModel> shownList = leadList;
    /**
     * Spinner entries, mutated in place because statusAdapterList wraps this exact list; after a
     * reload, index 0 is the "Select Status" placeholder.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    /**
     * Replaced by onItemSelected on every spinner choice, so after a filter it wraps shownList
     * rather than leadList.
     */
    ViewLeadRecyclerAdpater adapter;

    /**
     * Most of these hold copies of the last tapped lead's fields, written just before they are
     * bundled for the detail screen.
     */
    private String uniquecode,model,date,customer_name,customer_mobile,customer_email,lead_id,time_of_call,date_of_call;
    private ArrayAdapter<String> statusAdapterList;

    /**
     * Counts kept as the text received; setData tests them against the exact string "0" and parses
     * them with Float.parseFloat, so they must be numeric text by then.
     */
    String hotStatus = "";
    String coldStatus = "";
    String warmStatus = "";
    /**
     * When activity_code is supplied as an argument, every fetch goes to the activity endpoint and
     * the code is passed on to the next screens; activityStatus gates the walk-in and new-lead
     * buttons.
     */
    String activity_code;
    String activityStatus;

    // container View
    private View rootView;

    /**
     * Builds the view on the first call and keeps it in rootView; on later calls the cached view
     * is returned and only the lead fetch is repeated, so listeners and adapters are attached once
     * per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        if(rootView == null) {
            // Arguments are optional; without them both values stay null, which selects the
            // general lead endpoint and leaves both buttons ungated.
            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
                activityStatus = getArguments().getString("status");
            }


            rootView = inflater.inflate(R.layout.fragment_customer, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Leads");
            LinearLayout create_walkin = (LinearLayout) rootView.findViewById(R.id.walkin_option_cardview);
            mHotStatusTextView = (TextView) rootView.findViewById(R.id.view_lead_status_hot_tv);
            mColdStatusTextView = (TextView) rootView.findViewById(R.id.view_lead_status_cold_tv);
            mWarmStatusTextView = (TextView) rootView.findViewById(R.id.view_lead_status_warm_tv);


            mStatusListSpinner = (Spinner) rootView.findViewById(R.id.lead_status_spinner);

            // The adapter wraps statusList itself, so the fetch callbacks refresh the spinner with
            // notifyDataSetChanged instead of creating a new adapter.
            statusAdapterList = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);

            mStatusListSpinner.setOnItemSelectedListener(this);

            FloatingActionButton new_lead = (FloatingActionButton) rootView.findViewById(R.id.create_lead_cardview);
            leadsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_lead_swipe_refresh_layout);
            listview = (RecyclerView) rootView.findViewById(R.id.view_lead_attached_listview);

            // Declares that the RecyclerView's own size does not depend on its contents, so
            // content changes do not force it to re-measure.
            listview.setHasFixedSize(true);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
            listview.setLayoutManager(layoutManager);

            // Tap handling on the RecyclerView opens the detail screen for the tapped lead.
            listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Negative positions are ignored.
                    if(position>=0) {
                        // This local shadows the field and points at shownList, so position
                        // indexes the filtered list on screen: with statuses Hot, Cold, Hot and
                        // the filter on Hot, position 1 is the third lead.
                        ArrayList<ViewLeadModel> leadList = shownList;
                        if (leadList != null && leadList.size() > 0) {
                            lead_id = leadList.get(position).getLead_id();
                            customer_name = leadList.get(position).getCustomer_name();
                            customer_mobile = leadList.get(position).getCustomer_mobile();
                            customer_email = leadList.get(position).getCustomer_email();
                            String status = leadList.get(position).getStatus();
                            date = leadList.get(position).getDate();
                            date_of_call = leadList.get(position).getDate_of_call();
                            time_of_call = leadList.get(position).getTime_of_call();
                            model = leadList.get(position).getModel();


                            // Carries the tapped lead's fields, including the sales-loss pair, to
                            // CustomerViewLeadFragment; this path does not add activity_code,
                            // unlike onItemClick.
                            final Bundle bundle = new Bundle();
                            bundle.putString("lead_id", lead_id);
                            bundle.putString("customer_name", customer_name);
                            bundle.putString("customer_mobile", customer_mobile);
                            bundle.putString("customer_email", customer_email);
                            bundle.putString("status", status);
                            bundle.putString("date", date);
                            bundle.putString("date_of_call", date_of_call);
                            bundle.putString("time_of_call", time_of_call);
                            bundle.putString("model", model);
                            bundle.putString("sales_loss", leadList.get(position).getSales_loss());
                            bundle.putString("sales_loss_reason", leadList.get(position).getSales_loss_reason());

                            CustomerViewLeadFragment customerViewLeadFragment = new CustomerViewLeadFragment();
                            customerViewLeadFragment.setArguments(bundle);

                            ((MainActivity) MainActivity.context).replaceFragment(customerViewLeadFragment, true, "Customer View Lead", "Customer View Lead");
                        }
                    }
                }
            }));

            mChart = (PieChart) rootView.findViewById(R.id.chart_pie);
            // Opens the walk-in screen, subject to the activity status check.
            create_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A null activityStatus, meaning no arguments, lets the action through;
                        // any other value except exactly "Active" blocks it with a toast.
                        if (activityStatus != null) {
                            if (!activityStatus.equals("Active")) {
                                Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }


                        CustomerWalkinFragment customerWalkinFragment = new CustomerWalkinFragment();
                        // activity_code is forwarded only when present, so in the general case the
                        // walk-in screen receives no arguments.
                        if (activity_code != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_code", activity_code);
                            customerWalkinFragment.setArguments(bundle);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(customerWalkinFragment, true, "Add Walkin", "Add Walkin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Applies the same status gate and activity_code forwarding as the walk-in button, but
            // opens the lead-creation screen.
            new_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (activityStatus != null) {
                            if (!activityStatus.equals("Active")) {
                                Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }


                        CustomerCreateLeadSubmitFragment customerCreateLeadFragment = new CustomerCreateLeadSubmitFragment();
                        if (activity_code != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_code", activity_code);
                            customerCreateLeadFragment.setArguments(bundle);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(customerCreateLeadFragment, true, "Customer Create Lead", "Customer Create Lead");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            leadsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            leadsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Waits 200 ms on a Handler, then fetches from the same endpoint onCreateView
                    // chose; the refresh indicator is stopped as soon as the fetch call returns,
                    // not in its response callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity_code == null) {
                                getLeadData(PreferenceConfigration.getPreference("uniquecode"));
                            } else {
                                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
                            }
                            leadsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 200);
                }
            });

            // Kept on the field; the fetch calls below read the preference again instead of using
            // it.
            uniquecode = PreferenceConfigration.getPreference("uniquecode");

            // The fetch is started before the adapter is assigned below, which is why the response
            // callbacks check adapter for null.
            if (activity_code == null) {
                getLeadData(PreferenceConfigration.getPreference("uniquecode"));
            } else {
                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
            }
            // Built on leadList itself, so the in-place refills done by the callbacks appear once
            // they call notifyDataSetChanged.
            adapter = new ViewLeadRecyclerAdpater(MainActivity.context, leadList);
            listview.setAdapter(adapter);


            // Only READ_CALL_LOG is checked here, while requestPermission asks for both the read
            // and the write call-log permissions.
            if (checkPermission(Manifest.permission.READ_CALL_LOG, MainActivity.context)) {

            } else {
                requestPermission();
            }

        }
        else
        {
            // On a reused view only the data is refreshed; that refresh also sets the spinner back
            // to index 0.
            if (activity_code == null) {
                getLeadData(PreferenceConfigration.getPreference("uniquecode"));
            } else {
                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
            }
        }
        return rootView;
    }

    /**
     * Builds pie slices from the three count strings, leaving out each category whose value is
     * exactly "0", then styles and redraws the chart. The branches cover all eight zero/non-zero
     * combinations: all zero gives a single "No data" slice of value 0, and the final else is the
     * case where none is zero. For hot "4", cold "0", warm "6" the second branch adds Hot 4 and
     * Warm 6. Text such as "00" is not equal to "0", so it counts as non-zero and gets a slice.
     */
    private void setData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();


        if (hotStatus.equals("0")&& coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat("0"), "No data"));

        }else if (!hotStatus.equals("0") && coldStatus.equals("0") && !warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));
        } else if (hotStatus.equals("0")&& !coldStatus.equals("0") && !warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));
        }else if (!hotStatus.equals("0")&& !coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));
        }else if (hotStatus.equals("0") && coldStatus.equals("0") && !warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));

        } else if (!hotStatus.equals("0") && coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));

        } else if (hotStatus.equals("0") && !coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));

        }else {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        // Colors are assigned by slice order, so a category's color depends on which others are
        // present: with hot "0", Cold takes colorPrimary and Warm takes colorblue1_graph, while
        // with all three present Hot takes colorPrimary.
        int color = ContextCompat.getColor(MainActivity.context,R.color.colorPrimary);
        int color2 = ContextCompat.getColor(MainActivity.context,R.color.colorblue1_graph);
        int color3 = ContextCompat.getColor(MainActivity.context,R.color.colorblue2_graph);
        int color4 = ContextCompat.getColor(MainActivity.context,R.color.colorblue3_graph);

        dataSet.setDrawIcons(false);

        // Category labels are drawn outside their slices, and the value text inside them is drawn
        // white.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(color,color2,color3,color4);

        PieData data = new PieData(dataSet);
        // Slice values are rendered through MyValueFormatter as whole numbers with grouping
        // separators.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        Description description = new Description();
        description.setText("Total Leads Status");
        mChart.setDescription(description);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(){
        requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG,Manifest.permission.WRITE_CALL_LOG},62);

    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when the permission is currently granted to the given context.
     */
    public boolean checkPermission(String permission,Context context){
        int result = ContextCompat.checkSelfPermission(context,permission);
        if(result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts uniquecode, token and device as a JSON body to the general lead endpoint. Only a
     * response whose status is "1" changes anything: on the UI thread, its data object replaces
     * the counts, the leads and the status list, and then the labels, spinner, chart and list are
     * redrawn.
     */
    private void getLeadData(String unique_code) {
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("uniquecode").value(unique_code)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = "https://sfa-portal.example/api/are/lead/view";
        // A null or empty response shows an error toast. A network failure also shows a toast.
        OKhttpConnect.doPostRequestWithLoaderWithCases(url, stringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {

                        final JSONObject jsonObject = new JSONObject(response);
                        // Android's getString converts non-string values to text, so a numeric
                        // status of 1 also matches "1". Reading message makes it a required field:
                        // a response without it throws here, and nothing is updated.
                        final String status = jsonObject.getString("status");
                        jsonObject.getString("message");
                        if (status.equals("1")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The list is emptied before parsing. A JSONException
                                        // part-way through keeps the leads parsed so far and still
                                        // runs the redraw below; for example, if the third lead
                                        // lacks "model", two leads are shown.
                                        leadList.clear();
                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                        hotStatus = dataObject.getString("hot");
                                        warmStatus = dataObject.getString("warm");
                                        coldStatus = dataObject.getString("cold");
                                        // getJSONArray throws when a key is missing or is not an
                                        // array, so both arrays are non-null past these lines.
                                        JSONArray leadsArray = dataObject.getJSONArray("leads");
                                        JSONArray statusArray = dataObject.getJSONArray("status");

                                        if (leadsArray != null && !leadsArray.equals("")) {

                                            for (int i = 0; i < leadsArray.length(); i++) {

                                                JSONObject detailJson = leadsArray.getJSONObject(i);

                                                ViewLeadModel viewLeadModel = new ViewLeadModel();
                                                viewLeadModel.setLead_id(detailJson.getString("lead_id"));
                                                viewLeadModel.setCustomer_name(detailJson.getString("customer_name"));
                                                viewLeadModel.setCustomer_mobile(detailJson.getString("customer_mobile"));
                                                viewLeadModel.setCustomer_email(detailJson.getString("customer_email"));
                                                viewLeadModel.setStatus(detailJson.getString("status"));
                                                viewLeadModel.setDate(detailJson.getString("date"));
                                                viewLeadModel.setDate_of_call(detailJson.getString("date_of_call"));
                                                viewLeadModel.setTime_of_call(detailJson.getString("time_of_call"));
                                                viewLeadModel.setModel(detailJson.getString("model"));
                                                // This endpoint's leads also fill product_category
                                                // and the sales-loss pair that the detail bundle
                                                // passes on.
                                                viewLeadModel.setProduct_category(detailJson.getString("product_category"));
                                                viewLeadModel.setSales_loss_reason(detailJson.getString("sales_loss_reason"));
                                                viewLeadModel.setSales_loss(detailJson.getString("sales_loss"));


                                                leadList.add(viewLeadModel);

                                            }
                                        }

                                        statusList.clear();
                                        if (statusArray != null && !statusArray.equals("")) {
                                            // The placeholder goes first so that setSelection(0)
                                            // after the reload lands on it.
                                            statusList.add("Select Status");
                                            for (int i = 0; i < statusArray.length(); i++) {
                                                statusList.add(statusArray.getString(i));
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Only the hot label is checked; the other views are assigned
                                    // together with it in onCreateView.
                                    if (mHotStatusTextView != null) {
                                        mHotStatusTextView.setText("Hot : \t" + hotStatus);
                                        mWarmStatusTextView.setText("Warm : \t" + warmStatus);
                                        mColdStatusTextView.setText("Cold : \t" + coldStatus);
                                        statusAdapterList.notifyDataSetChanged();
                                        mStatusListSpinner.setSelection(0);
                                        // setData has to run after the count strings are assigned
                                        // above, because it parses them.
                                        setData(3, 100);
                                        // The chart animates in vertically over 1400 ms with
                                        // ease-in-out timing.
                                        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                        ContextCompat.getColor(MainActivity.context,R.color.colorPrimary);
                                        mChart.setEntryLabelColor(Color.BLACK);
                                        mChart.setEntryLabelTextSize(12f);

                                        mChart.notifyDataSetChanged();
                                        // Notifies whichever adapter is current; after a filter
                                        // choice, that is the adapter built on shownList.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Unable to load leads. Please check your connection.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Sends the same body as getLeadData plus activity_id to the activity lead endpoint, and
     * returns early if the body could not be built. Three statuses are handled: "0" shows the
     * server message in a snackbar, "-1" opens a dialog with it on the UI thread, and "1"
     * refreshes the screen the way getLeadData does. Any other status leaves the screen as it was.
     */
    private void ActivitygetLeadData(String unique_code) {
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(unique_code)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (stringer == null) return;

        final String url = "https://sfa-portal.example/api/are/activity/activity_lead/view";
        OKhttpConnect.doPosttRequestWithLoader(url, stringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        final String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        if(status.equals("0")){
                            UtilityMethods.ShowSnackBarNotification(message);

                        }else if(status.equals("-1")){
                            // The dialog is shown through runOnUiThread, whereas the "0" branch
                            // calls the snackbar helper directly from the callback.
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                        }else if (status.equals("1")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Unlike getLeadData, the data object is read before the
                                        // list is cleared, so a response without it keeps the
                                        // previous leads.
                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                        leadList.clear();
                                        hotStatus = dataObject.getString("hot");
                                        warmStatus = dataObject.getString("warm");
                                        coldStatus = dataObject.getString("cold");
                                        JSONArray leadsArray = dataObject.getJSONArray("leads");
                                        JSONArray statusArray = dataObject.getJSONArray("status");

                                        if (leadsArray != null && !leadsArray.equals("")) {

                                            for (int i = 0; i < leadsArray.length(); i++) {

                                                JSONObject detailJson = leadsArray.getJSONObject(i);

                                                // Only nine fields are copied here; product category
                                                // and the sales-loss pair are not set, so the detail
                                                // bundle carries whatever a new ViewLeadModel
                                                // returns for them.
                                                ViewLeadModel viewLeadModel = new ViewLeadModel();
                                                viewLeadModel.setLead_id(detailJson.getString("lead_id"));
                                                viewLeadModel.setCustomer_name(detailJson.getString("customer_name"));
                                                viewLeadModel.setCustomer_mobile(detailJson.getString("customer_mobile"));
                                                viewLeadModel.setCustomer_email(detailJson.getString("customer_email"));
                                                viewLeadModel.setStatus(detailJson.getString("status"));
                                                viewLeadModel.setDate(detailJson.getString("date"));
                                                viewLeadModel.setDate_of_call(detailJson.getString("date_of_call"));
                                                viewLeadModel.setTime_of_call(detailJson.getString("time_of_call"));
                                                viewLeadModel.setModel(detailJson.getString("model"));


                                                leadList.add(viewLeadModel);

                                            }
                                        }

                                        statusList.clear();
                                        if (statusArray != null && !statusArray.equals("")) {
                                            statusList.add("Select Status");
                                            for (int i = 0; i < statusArray.length(); i++) {
                                                statusList.add(statusArray.getString(i));
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // This path updates the counts, the spinner, the pie chart
                                    // and the list.
                                    if (mHotStatusTextView != null) {
                                        mHotStatusTextView.setText("Hot : \t" + hotStatus);
                                        mWarmStatusTextView.setText("Warm : \t" + warmStatus);
                                        mColdStatusTextView.setText("Cold : \t" + coldStatus);
                                        statusAdapterList.notifyDataSetChanged();
                                        mStatusListSpinner.setSelection(0);
                                        setData(3, 100);
                                        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                        mChart.setEntryLabelColor(Color.BLACK);
                                        mChart.setEntryLabelTextSize(12f);
                                        mChart.notifyDataSetChanged();

                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Sets the title on the static MainActivity.toolbar once the hosting activity has been
     * created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Leads");
    }

    /**
     * Opens the detail screen for the item the AdapterView reports at position, cast to
     * ViewLeadModel. Unlike the RecyclerView tap handler, it adds activity_code when present. Any
     * exception, including a failed cast, is printed and the tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            viewLeadModel = (ViewLeadModel) parent.getItemAtPosition(position);
            lead_id = viewLeadModel.getLead_id();
            customer_name = viewLeadModel.getCustomer_name();
            customer_mobile = viewLeadModel.getCustomer_mobile();
            customer_email = viewLeadModel.getCustomer_email();
            String status = viewLeadModel.getStatus();
            date = viewLeadModel.getDate();
            time_of_call = viewLeadModel.getTime_of_call();
            date_of_call = viewLeadModel.getDate_of_call();
            model = viewLeadModel.getModel();


            final Bundle bundle = new Bundle();
            bundle.putString("lead_id", lead_id);
            bundle.putString("customer_name", customer_name);
            bundle.putString("customer_mobile", customer_mobile);
            bundle.putString("customer_email", customer_email);
            bundle.putString("status", status);
            bundle.putString("date", date);
            bundle.putString("date_of_call", date_of_call);
            bundle.putString("time_of_call", time_of_call);
            bundle.putString("model", model);
            bundle.putString("sales_loss",viewLeadModel.getSales_loss());
            bundle.putString("sales_loss_reason",viewLeadModel.getSales_loss_reason());
            if (activity_code != null) {
                bundle.putString("activity_code", activity_code);
            }
            CustomerViewLeadFragment customerViewLeadFragment = new CustomerViewLeadFragment();
            customerViewLeadFragment.setArguments(bundle);

            ((MainActivity) MainActivity.context).replaceFragment(customerViewLeadFragment, true, "Customer View Lead", "Customer View Lead");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A status shows only the leads with that status. The placeholder "Select Status", selected
     * again after each reload, shows every lead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner item's text is compared with each lead's status by exact, case-sensitive
        // equality, so an entry that differs in case matches no lead.
        String selectedItem = parent.getItemAtPosition(position).toString();
        try{
            if(!selectedItem.equals("Select Status")) {
                // A new list is built so that leadList keeps every lead for later choices;
                // assigning shownList also makes the tap handler index the filtered positions.
                shownList = new ArrayList<>();
                for (ViewLeadModel lead : leadList) {
                    if (selectedItem.equals(lead.getStatus())) {
                        shownList.add(lead);
                    }
                }
            } else {
                shownList = leadList;
            }
            // A fresh adapter is set on each choice instead of notifying the old one, because
            // shownList may now be a different object.
            adapter = new ViewLeadRecyclerAdpater(MainActivity.context, shownList);
            listview.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Formats chart slice values as whole numbers with three-digit grouping, using the default
     * locale's separators; DecimalFormat rounds half-even, so 2.5 shows as "2" and 1234.6 as
     * "1,235".
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + "";
        }
    }

}
