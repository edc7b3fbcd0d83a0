/*
 * Shows the current user's leave requests, with a status spinner, a row of status filter chips,
 * per-status count labels and a pie chart. The first creation of the view inflates the layout
 * once, and bindView wires the widgets and starts the first fetch. getLeaveListData posts the
 * user's stored unique code and parses the reply into fresh local lists. Inside a runOnUiThread
 * block it then refills the shared viewList and statusList that the adapters hold and redraws the
 * labels, spinner, chips and chart. Row taps and the apply-leave area pass a preference check
 * before asking the host, through the AddFragmentCallBack captured in onAttach, to swap in another
 * fragment.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.app.triad.tclpromoter.adapters.ViewLeaveRecyclerAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ViewLeaveModel;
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

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Serves as the status spinner's selection listener, which bindView registers, and also carries an
 * AdapterView row-click handler alongside the RecyclerView touch listener built in bindView.
 */
public class SupportLeaveFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Host callback used to replace this fragment; it is set in onAttach and cleared in onDetach,
     * so it is only usable while the fragment is attached.
     */
    private AddFragmentCallBack mListener;
    private LinearLayout applyLeaveLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    /**
     * Cached from preferences in bindView and again in onResume; the refresh path reads the
     * preference directly instead of this field.
     */
    private String uniquecode;
    /**
     * Kept across view recreation so that onCreateView inflates and binds only once per fragment
     * instance, which also limits the automatic fetch to that first time.
     */
    private View rootView;
    /**
     * The same list object is handed to ViewLeaveRecyclerAdapter, so it must be changed in place
     * (clear/addAll) on the UI thread and never reassigned.
     */
    private ArrayList<ViewLeaveModel> viewList = new ArrayList<ViewLeaveModel>();
    /**
     * Backs both the spinner adapter and each LeaveFilterAdapter; after a successful load its
     * first entry is the "Select Leave Status" sentinel.
     */
    private ArrayList<String> statusList = new ArrayList<String>();
    /**
     * Scratch model reused by the parse loop and by onItemClick; it holds no lasting state between
     * calls.
     */
    private ViewLeaveModel viewLeaveModel;
    private Context mCtx;
    private ViewLeaveRecyclerAdapter mAdapter;

    private ArrayAdapter<String> statusAdapterList;

    private Spinner mStatusListSpinner;

    /**
     * Per-status counts kept as the strings the server sent; setData treats the exact text "0" as
     * no slice and parses the rest with Float.parseFloat. They start empty and are set from a
     * successful response before setData reads them.
     */
    String approvedStatus = "", pendingStatus = "", cancelledStatus = "", rejectStatus = "";

    private TextView mApprovedStatusTextView, mPendingStatusTextView, mCancelledStatusTextView, mRejectStatusTextView;

    private PieChart mChart;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Horizontal chip row; its adapter is rebuilt from statusList on each successful load.
     */
    private RecyclerView mFilterList;
    private LeaveFilterAdapter mSampleAdapter;

    private String mParam1;
    private String mParam2;

    public SupportLeaveFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SupportLeaveFragment.
     */
    public static SupportLeaveFragment newInstance(String param1, String param2) {
        SupportLeaveFragment fragment = new SupportLeaveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments stored with setArguments survive fragment recreation and are read back in
        // onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, in which case
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        // The title is set through MainActivity's static toolbar, so the host must be a
        // MainActivity whose toolbar already exists, or the cast above or this call fails.
        MainActivity.toolbar.setTitle("Attendance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a return from the back stack the cached view is reused, so no fresh request is sent;
        // only pull-to-refresh reloads the data then.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_leave_new, container, false);
            bindView();
            // The adapter wraps viewList itself, so later in-place refills show up after a
            // notifyDataSetChanged.
            mAdapter = new ViewLeaveRecyclerAdapter(MainActivity.context, viewList);
            if (listView != null) {
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }

    /**
     * Builds one slice per count that is not "0", always in the order Approved, Pending,
     * Cancelled, Rejected. Colors are applied by slice index, not by status. Example: approved
     * "3", pending "0", cancelled "1", reject "0" gives two entries, 3 Approved in colorBlue and 1
     * Cancelled in colorRed.
     */
    private void setData() {


        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // When all four counts are "0", entries stays empty and the chart receives an empty data
        // set. A non-numeric count makes Float.parseFloat throw, and the caller's catch then skips
        // the remaining chart and list steps.
        if (!approvedStatus.equals("0") || !pendingStatus.equals("0") || !cancelledStatus.equals("0") || !rejectStatus.equals("0")) {

            if (!approvedStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(approvedStatus), "Approved"));

            if (!pendingStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));

            if (!cancelledStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(cancelledStatus), "Cancelled"));

            if (!rejectStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(rejectStatus), "Rejected"));
        }

        int colorBlue = ContextCompat.getColor(MainActivity.context, R.color.colorAccent);
        int colorRed = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
        int colorGreen = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
        int colorOrange = ContextCompat.getColor(MainActivity.context, R.color.colorPrimaryDark);

        PieDataSet set = new PieDataSet(entries, "");
        set.setDrawIcons(false);

        // Places the entry labels (the status names) outside the slices, while the numeric values
        // are drawn on the slices in white.
        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setSliceSpace(1f);

        set.setIconsOffset(new MPPointF(0, 40));
        set.setSelectionShift(5f);

        // MPAndroidChart cycles these colors by entry index, so with fewer than four slices the
        // later colors go unused.
        set.setColors(colorBlue, colorRed, colorGreen, colorOrange);
        PieData data = new PieData(set);
        // Shows slice values as whole numbers with grouping; see MyValueFormatter.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        Description desc = new Description();
        desc.setText("Leaves Status");

        mChart.setDescription(null);

        // undo all highlights
        mChart.highlightValues(null);
        // Forces a redraw with the new data and cleared highlights.
        mChart.invalidate();
    }

    /**
     * Looks up every view from rootView, so it must run after inflation. It attaches adapters and
     * listeners, then ends by starting the first fetch. mSampleAdapter does not exist yet on this
     * first call, so the chip row stays empty until a successful response installs one.
     */
    private void bindView() {
        mCtx = getActivity();
        applyLeaveLayout = (LinearLayout) rootView.findViewById(R.id.support_leave_apply_ll);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.support_leave_refresh_layout);

        mApprovedStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_approved_tv);
        mPendingStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_pending_tv);
        mCancelledStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_cancel_tv);
        mRejectStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_reject_tv);
        mStatusListSpinner = (Spinner) rootView.findViewById(R.id.support_leave_status_spinner);

        // Wraps statusList directly, so a notifyDataSetChanged after the list is refilled is
        // enough to update the spinner.
        statusAdapterList = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);

        mFilterList = (RecyclerView) rootView.findViewById(R.id.support_leave_recyclerview);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mFilterList.setLayoutManager(layoutManager);
        mFilterList.setAdapter(mSampleAdapter);

        mChart = (PieChart) rootView.findViewById(R.id.chart_pie_leave);

        listView = (RecyclerView) rootView.findViewById(R.id.support_leave_listview);
        // Tells the RecyclerView that item changes do not resize it, so it can skip relayout of
        // itself.
        listView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLayoutManager);

        // Row tap handler. It shows a toast instead of acting when KRE_TYPE is "ars" and
        // ars_in_or_not is "no". Otherwise, an Accepted or Pending leave that has not been
        // cancelled opens the viewer fragment. A cancelled or Rejected leave shows a snackbar, and
        // any other status does nothing.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if(PreferenceConfigration.getPreference("KRE_TYPE").equals("ars")&& PreferenceConfigration.getPreference("ars_in_or_not").equals("no")){
                    Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
                } else {
                    // Skips taps while the list is empty; the position reported by the touch
                    // listener is otherwise taken as a valid index into viewList.
                    if (viewList.size() != 0) {
                        String leave_id = viewList.get(position).getLeave_id();
                        String leave_reason = viewList.get(position).getLeave_reason();
                        // Server dates arrive as yyyy-MM-dd and are turned into the shorter dd
                        // MMM, yy form before being passed on.
                        String leave_from = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewList.get(position).getLeave_from());
                        String leave_to = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewList.get(position).getLeave_to());
                        String leave_days = viewList.get(position).getLeave_days();
                        String leave_time = viewList.get(position).getLeave_time();


                        // Status and cancel flags are compared ignoring case here, while the
                        // Rejected check below needs an exact match.
                        if (viewList.get(position).getStatus().equalsIgnoreCase("Accepted") && viewList.get(position).getCancel_leave().equalsIgnoreCase("No")) {
                            // These bundle keys contain spaces, and whatever reads the viewer's
                            // arguments must use the exact same strings.
                            Bundle bundle = new Bundle();
                            bundle.putString("Leave Id", leave_id);
                            bundle.putString("Reason", leave_reason);
                            bundle.putString("From Date", leave_from);
                            bundle.putString("To Date", leave_to);
                            bundle.putString("Day Type", leave_days);
                            bundle.putString("Time Type", leave_time);
                            AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                            fragment.setArguments(bundle);
                            // Replaces this fragment through the host, passing true and "Leave"
                            // for both tag arguments; mListener must be non-null, so this works
                            // only while attached.
                            mListener.replaceFragment(fragment, true, "Leave", "Leave");
                        }
                        if (viewList.get(position).getStatus().equalsIgnoreCase("Accepted") && viewList.get(position).getCancel_leave().equalsIgnoreCase("Yes")) {
                            UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
                        }

                        if (viewList.get(position).getStatus().equalsIgnoreCase("Pending") && viewList.get(position).getCancel_leave().equalsIgnoreCase("No")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Leave Id", leave_id);
                            bundle.putString("Reason", leave_reason);
                            bundle.putString("From Date", leave_from);
                            bundle.putString("To Date", leave_to);
                            bundle.putString("Day Type", leave_days);
                            bundle.putString("Time Type", leave_time);
                            AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                            fragment.setArguments(bundle);
                            mListener.replaceFragment(fragment, true, "Leave", "Leave");
                        }

                        if (viewList.get(position).getStatus().equalsIgnoreCase("Pending") && viewList.get(position).getCancel_leave().equalsIgnoreCase("Yes")) {
                            UtilityMethods.ShowSnackBarNotification("Leave Cancelled");
                        }
                        // Unlike the checks above, this comparison is case-sensitive, so a status
                        // of "rejected" matches nothing.
                        if (viewList.get(position).getStatus().equals("Rejected")) {
                            UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
                        }
                    }
                }
            }
        }));

        // Opens ApplyLeaveFragment behind the same preference check as row taps; any exception
        // raised is only logged.
        applyLeaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(PreferenceConfigration.getPreference("KRE_TYPE").equals("ars")&& PreferenceConfigration.getPreference("ars_in_or_not").equals("no")){
                        Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
                    }else {

                        ApplyLeaveFragment fragment = new ApplyLeaveFragment();
                        mListener.replaceFragment(fragment, true, "ApplyLeave", "ApplyLeave");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The no-argument Handler posts to the current thread's looper. The reload runs
                // after 200 ms, and the spinner is stopped as soon as the request has been issued,
                // not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLeaveListData(PreferenceConfigration.getPreference("uniquecode"));
                        refreshLayout.setRefreshing(false);
                    }
                }, 200);

            }
        });

        uniquecode = PreferenceConfigration.getPreference("uniquecode");
        // This first automatic load happens only when the view is first bound.
        getLeaveListData(uniquecode);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the cached code is refreshed here; resuming does not reload the list.
        uniquecode = PreferenceConfigration.getPreference("uniquecode");

    }

    /**
     * Shows one clickable text chip per status string from the list it was given, which is the
     * shared statusList. Tapping the sentinel chip clears its selected state and rebinds the leave
     * list to a new adapter over the full viewList. Tapping any other chip marks it selected when
     * at least one loaded leave has exactly that status.
     */
    public class LeaveFilterAdapter extends RecyclerView.Adapter<LeaveFilterAdapter.MyViewHolder> {
        private List<String> filterList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;

            public MyViewHolder(View view) {
                super(view);
                txtView = (TextView) view.findViewById(R.id.lblListItem);
            }
        }

        public LeaveFilterAdapter(List<String> filterList) {
            this.filterList = filterList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (filterList.size() > 0) {
                holder.txtView.setText(filterList.get(position));
                // Holders are recycled, so the selected state is reset on every bind before a
                // click can set it again.
                holder.txtView.setSelected(false);

                holder.txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read from the chip's current text at click time rather
                        // than captured at bind time.
                        final String status = holder.txtView.getText().toString();
                        if (holder.txtView.getText().toString().equals("Select Leave Status")) {
                            holder.txtView.setSelected(false);
                            // A new adapter over the same viewList shows every loaded leave again.
                            mAdapter = new ViewLeaveRecyclerAdapter(MainActivity.context, viewList);
                            listView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < viewList.size(); i++) {

                                if (viewList.get(i).getStatus().equals(status)) {
                                    holder.txtView.setSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                });
            } else {
                holder.txtView.setText("No Leaves applied");
            }
        }

        @Override
        public int getItemCount() {
            // The chip count follows statusList, which is empty until the first successful load.
            return filterList.size();
        }
    }

    /**
     * Posts {uniquecode, token, device} and dispatches on the reply's "status": "0" shows the
     * server message in a snackbar, "-1" shows it in a dialog, and "1" loads the data, while any
     * other value is ignored. A null or empty reply shows a toast. Parse errors are only logged,
     * so the screen keeps its previous contents.
     */
    public void getLeaveListData(final String uniqueCode) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniqueCode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while building the body leaves jsonStringer null, so no request is sent.
        if (jsonStringer == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://sfa.example/api/are/leave/view", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String result) {
                JSONObject jObject;
                if (result != null && !result.isEmpty()) {
                    try {
                        jObject = new JSONObject(result);
                        // Both "status" and "message" are required even on success; a missing key
                        // throws and is caught below, so nothing on screen changes.
                        final String status = jObject.getString("status");
                        String message = jObject.getString("message");
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(message);
                        } else if (status.equals("-1")) {
                            // The message is passed to a dialog posted to the UI thread through
                            // MainActivity's static context.
                            String restartAppMsg = jObject.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            // viewList is the same list the recycler adapter holds, so it is
                            // refilled in place rather than replaced. That happens only inside the
                            // UI runnable below, where the adapter is told of the change.
                            final ArrayList<ViewLeaveModel> newList = new ArrayList<ViewLeaveModel>();
                            // The counts, leave list and status list all come from this "data"
                            // object; missing any of them aborts the load.
                            JSONObject dataObj = jObject.getJSONObject("data");


                            // The count fields are written here, before the UI runnable, while the
                            // labels and chart pick them up only inside it.
                            approvedStatus = dataObj.getString("approved");
                            cancelledStatus = dataObj.getString("cancel");
                            rejectStatus = dataObj.getString("reject");
                            pendingStatus = dataObj.getString("pending");

                            JSONArray jarrData = dataObj.getJSONArray("leaves");
                            JSONArray statusArr = dataObj.getJSONArray("status");

                            try {
                                if (jarrData != null && !jarrData.equals("")) {
                                    // Each leave object must carry every key read below; one
                                    // missing key throws, the catch below swallows it, and none of
                                    // this response's data reaches the screen.
                                    for (int i = 0; i < jarrData.length(); i++) {
                                        JSONObject objDetails = jarrData.getJSONObject(i);

                                        // A new model is needed on each pass, since reusing one
                                        // object would add the same entry to newList repeatedly.
                                        viewLeaveModel = new ViewLeaveModel();

                                        viewLeaveModel.setLeave_id(objDetails.getString("leave_id"));
                                        viewLeaveModel.setLeave_from(objDetails.getString("leave_from"));
                                        viewLeaveModel.setLeave_to(objDetails.getString("leave_to"));
                                        viewLeaveModel.setStatus(objDetails.getString("status"));
                                        viewLeaveModel.setCancel_leave(objDetails.getString("cancel_leave"));
                                        // The server's leave_description and leave_type feed the
                                        // model's reason and days fields.
                                        viewLeaveModel.setLeave_reason(objDetails.getString("leave_description"));
                                        viewLeaveModel.setLeave_days(objDetails.getString("leave_type"));
                                        viewLeaveModel.setLeave_time(objDetails.getString("leave_time"));
                                        newList.add(viewLeaveModel);
                                    }
                                }
                                final ArrayList<String> newStatuses = new ArrayList<String>();
                                if (statusArr!=null && !statusArr.equals("") ){
                                    // The first entry is a sentinel that stands for no filter. The
                                    // spinner and the filter chips both compare against this exact
                                    // text, so any change here must be matched there. statusList
                                    // is replaced on the UI thread below, so repeated reloads do
                                    // not pile up entries.
                                    newStatuses.add("Select Leave Status");
                                    // Server status strings follow the sentinel in the order they
                                    // were sent, so position 0 is always the sentinel whenever the
                                    // array is present.
                                    for(int k=0;k<statusArr.length();k++){
                                        newStatuses.add(statusArr.getString(k));
                                    }
                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            // Clearing and refilling keeps the list object the
                                            // adapter holds, so that adapter stays valid.
                                            viewList.clear();
                                            viewList.addAll(newList);
                                            statusList.clear();
                                            statusList.addAll(newStatuses);

                                            mApprovedStatusTextView.setText("Approved  : " + approvedStatus);
                                            mCancelledStatusTextView.setText("Cancelled : " + cancelledStatus);
                                            mRejectStatusTextView.setText("Rejected : " + rejectStatus);
                                            mPendingStatusTextView.setText("Pending  : " + pendingStatus);

                                            statusAdapterList.notifyDataSetChanged();
                                            // Resets the spinner to the sentinel after every load,
                                            // so a reload always starts unfiltered.
                                            mStatusListSpinner.setSelection(0);
                                            // A fresh chip adapter is built over statusList on
                                            // each load and replaces the previous one.
                                            mSampleAdapter = new LeaveFilterAdapter(statusList);
                                            if(mFilterList !=null) {
                                                mFilterList.setAdapter(mSampleAdapter);
                                                mSampleAdapter.notifyDataSetChanged();
                                            }

                                            // The chart update and the list notify both depend on
                                            // the list view having been bound.
                                            if (listView != null) {
                                                setData();
                                                // Animates the slices in along the Y axis over 1400
                                                // ms with an ease-in-out curve.
                                                mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                ContextCompat.getColor(MainActivity.context,R.color.colorPrimary);
                                                mChart.setEntryLabelColor(Color.BLACK);
                                                mChart.setEntryLabelTextSize(12f);
                                                mChart.notifyDataSetChanged();

                                                mAdapter.notifyDataSetChanged();

                                            }
                                        } catch (Exception e) {
                                            // An exception at any step here, such as a bad count
                                            // in setData, leaves the steps after it undone.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error No Data found", Toast.LENGTH_SHORT).show();
                        }
                    });


            }
        });
    }

    /**
     * AdapterView variant of the row tap logic. It takes the model from the parent's adapter, so
     * that item must be a ViewLeaveModel or the cast throws and is logged. Unlike the RecyclerView
     * handler, it has no preference check and passes the server dates without reformatting them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {
            viewLeaveModel = (ViewLeaveModel) parent.getItemAtPosition(position);
            String leave_id = viewLeaveModel.getLeave_id();
            String leave_reason = viewLeaveModel.getLeave_reason();
            String leave_from = viewLeaveModel.getLeave_from();
            String leave_to = viewLeaveModel.getLeave_to();
            String leave_days = viewLeaveModel.getLeave_days();
            String leave_time = viewLeaveModel.getLeave_time();


            if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                Bundle bundle = new Bundle();
                bundle.putString("Leave Id", leave_id);
                bundle.putString("Reason", leave_reason);
                bundle.putString("From Date", leave_from);
                bundle.putString("To Date", leave_to);
                bundle.putString("Day Type", leave_days);
                bundle.putString("Time Type", leave_time);
                AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                fragment.setArguments(bundle);
                mListener.replaceFragment(fragment, true, "Leave", "Leave");
            }
            if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
            }

            if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                Bundle bundle = new Bundle();
                bundle.putString("Leave Id", leave_id);
                bundle.putString("Reason", leave_reason);
                bundle.putString("From Date", leave_from);
                bundle.putString("To Date", leave_to);
                bundle.putString("Day Type", leave_days);
                bundle.putString("Time Type", leave_time);
                AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
                fragment.setArguments(bundle);
                mListener.replaceFragment(fragment, true, "Leave", "Leave");
            }

            if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                UtilityMethods.ShowSnackBarNotification("Leave Cancelled");
            }
            // Case-sensitive here as in the RecyclerView handler, unlike the Accepted and Pending
            // checks.
            if (viewLeaveModel.getStatus().equals("Rejected")) {
                UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AddFragmentCallBack throws, so every
        // replaceFragment call can rely on the host type.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment does not keep a reference to the activity.
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        final String status = adapterView.getItemAtPosition(position).toString();

        // Picking the sentinel entry, which also happens after each load through setSelection(0),
        // only refreshes the leave list adapter.
        if (status.equals("Select Leave Status")) {
            mAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < viewList.size(); i++) {

                if (viewList.get(i).getStatus().equals(status)) {
                    break;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Formats chart values as grouped whole numbers with DecimalFormat's default half-even
     * rounding and default-locale symbols. For example, 1234.6 becomes "1,235", 2.5 becomes "2"
     * and 0 becomes "0", because the pattern's last digit is a required 0.
     */
    public static class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The chart passes the float value, and the entry, data set index and viewport are not
            // used.
            return "" + mFormat.format(value);
        }
    }
}
