/*
 * Shows the user's support tickets as status counts, a pie chart and a filterable list, and leads
 * on to raising a new ticket or opening one ticket's escalation screen. getTicketData posts the
 * user's code, token and device to the server. It parses the open, closed and pending counts, the
 * tickets and the status names, then applies them on the UI thread to the text views, the spinner,
 * the chart (via setData) and the RecyclerView. ticketList keeps the last full load, and shownList
 * points at whatever the list displays now. Spinner selections change shownList, and row clicks
 * read from it. The view is built once and reused, but every onCreateView call reloads the
 * tickets.
 */
package com.app.triad.tclpromoter.fragment;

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
import com.app.triad.tclpromoter.adapters.ViewTicketRecyclerAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ViewTicketModel;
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
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Acts as the listener for its own status spinner. The AdapterView click callback it also
 * implements does nothing, since row taps go through the RecyclerView touch listener set up in
 * onCreateView.
 */
public class SupportViewTicketFragment extends Fragment implements Spinner.OnItemSelectedListener, AdapterView.OnItemClickListener {

    AppBarLayout appbarlayout;
    private RecyclerView listview;

    private AddFragmentCallBack mListener;
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;
    private ViewTicketModel viewTicketModel;
    private View rootView;

    private String uniquecode;
    String am, sm, description, image_url, dt, status;
    /**
     * Holds the latest full load from the server. It is refilled in place rather than replaced, so
     * any reference to it, including shownList, sees the new contents.
     */
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    /**
     * Starts as the same object as ticketList. It is later either that list again or a new
     * filtered list, and row clicks index into it.
     */
    private ArrayList<ViewTicketModel> shownList = ticketList;
    /**
     * Backs the spinner adapter directly, so changes to it appear after notifyDataSetChanged. Once
     * a load has a status array, index 0 is the "Select Status" placeholder.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    private ViewTicketModel viewTicket;
    ArrayAdapter<String> statusAdapterList;

    /**
     * The server's count strings. setData compares them to "0" and parses them as floats, so they
     * start empty until a response arrives.
     */
    String openStatus = "", closeStatus = "", pendingStatus = "";
    ViewTicketRecyclerAdapter adapter;
    private PieChart mChart;
    String ticket_id, subject, reason;
    private Spinner mStatusListSpinner;
    private TextView mOpenStatusTextView, mClosedStatusTextView, mPendingStatusTextView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        MainActivity activity = (MainActivity) getActivity();
        activity.toolbar.setTitle("Support");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so views, adapters and listeners are wired up only the
        // first time. Later calls skip this block and just reload the data at the end.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_view_ticket_new, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Tickets");
            mStatusListSpinner = (Spinner) rootView.findViewById(R.id.raise_ticket_status_spinner);
            mOpenStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_open_tv);
            mClosedStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_close_tv);
            mPendingStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_pending_tv);
            LinearLayout raiseticket = rootView.findViewById(R.id.view_ticket_raise_ticket_cardview);
            // Wraps statusList itself rather than a copy, which lets getTicketData refill the
            // spinner by changing that list and notifying the adapter.
            statusAdapterList = new ArrayAdapter<String>(MainActivity.context,
                    android.R.layout.simple_spinner_dropdown_item, statusList);

            mStatusListSpinner.setAdapter(statusAdapterList);
            // From here on, any selection the spinner reports, including the one after
            // setSelection(0), rebuilds the list through onItemSelected.
            mStatusListSpinner.setOnItemSelectedListener(this);

            appbarlayout = rootView.findViewById(R.id.appbar_layout);
            listview = rootView.findViewById(R.id.view_ticket_attached_view);
            listview.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            listview.setLayoutManager(llm);
            // Row taps are detected on the RecyclerView through a touch listener. The position
            // given is the adapter position of the tapped row.
            listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Only an empty list is guarded. The position comes from the RecyclerView and
                    // is assumed to index the list shown now.
                    ArrayList<ViewTicketModel> ticketList = shownList;
                    if (ticketList.size() != 0) {
                        ticket_id = ticketList.get(position).getTicket_id();
                        subject = ticketList.get(position).getSubject();
                        reason = ticketList.get(position).getRemarks();
                        description = ticketList.get(position).getDescription();
                        am = ticketList.get(position).getAM();
                        sm = ticketList.get(position).getSM();
                        image_url = ticketList.get(position).getImage_url();
                        dt = ticketList.get(position).getDt();
                        status = ticketList.get(position).getStatus();

                        // Copies every field of the tapped ticket into string arguments for the
                        // escalation screen. Product, asin, dsn and sub-category are read straight
                        // from the model, without going through the fragment fields.
                        Bundle args = new Bundle();
                        args.putString("ticket_id", ticket_id);
                        args.putString("subject", subject);
                        args.putString("reason", reason);
                        args.putString("am", am);
                        args.putString("sm", sm);
                        args.putString("description", description);
                        args.putString("image_url", image_url);
                        args.putString("dt", dt);
                        args.putString("status", status);
                        args.putString("product",ticketList.get(position).getProduct_category());
                        args.putString("asin",ticketList.get(position).getAsin());
                        args.putString("dsn",ticketList.get(position).getDsn());
                        args.putString("sub_category",ticketList.get(position).getSub_category());


                        SupportViewTicketEscalationFragment fragment = new SupportViewTicketEscalationFragment();
                        fragment.setArguments(args);
                        // mListener comes from onAttach and is set back to null in onDetach, so
                        // this call relies on the fragment still being attached.
                        mListener.replaceFragment(fragment, true, "View Ticket Escalation", "View Ticket Escalation");

                    }
                }
            }));
            mChart = (PieChart) rootView.findViewById(R.id.chart_pie_ticket);
            // Swipe Layout
            ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_ticket_swipe_refresh_layout);
            raiseticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Ticket subjects are loaded on MainActivity only when its list is still
                        // empty, so repeated taps don't reload them. Any exception is printed, and
                        // the raise screen is then not opened.
                        if (((MainActivity) MainActivity.context).ticketSubject.size() == 0) {
                            ((MainActivity) MainActivity.context).ticketSubject();
                        }
                        TicketRaiseFragment fragment = new TicketRaiseFragment();
                        mListener.replaceFragment(fragment, true, "Raise Ticket", "Raise Ticket");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.table_header_color);
            ticketsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reload runs 200 ms after the swipe. The refresh indicator is hidden
                    // right after the request starts, not when the response comes back.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the stored code again instead of using the uniquecode field,
                            // so a swipe uses the value stored at that moment.
                            getTicketData(PreferenceConfigration.getPreference("uniquecode"));
                            ticketsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 200);
                }
            });
            // Read once when the view is first built; later onCreateView calls reuse this value.
            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            ticketList.clear();
        }
        getTicketData(uniquecode);
        return rootView;
    }


    /**
     * Builds the JSON body, posts it, and on a status "1" reply replaces the counts, tickets and
     * spinner statuses. All view updates happen inside a runOnUiThread block.
     */
    private void getTicketData(final String uniquecode) {
        String url = "https://sfa-portal.example/api/are/ticket/view";
        JSONStringer jsonStringer = null;
        try {
            // The body is {"uniquecode": ..., "token": ..., "device": ...}, with the token taken
            // from UtilityMethods.tokenValue().
            jsonStringer = new JSONStringer().object().key("uniquecode")
                    .value(uniquecode).key("token").value(UtilityMethods.tokenValue()).key("device")
                    .value(PreferenceConfigration.getPreference("device").toString()).endObject();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // If the body could not be built, no request is sent and the screen keeps its current
        // data.
        if (jsonStringer == null) {
            return;
        }

        OKhttpConnect.doPostRequestWithLoaderWithCases(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseBody) {
                // A null or empty reply only shows a toast, and only while the fragment has an
                // activity; the data is left as it was.
                if (responseBody == null || responseBody.isEmpty()) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject responseObj = new JSONObject(responseBody);

                        // A missing "status" or "message" key throws here, and the catch at the
                        // end of this method leaves everything unchanged.
                        String responseStatus = responseObj.getString("status");
                        String message = responseObj.getString("message");
                        // Only a status of "1" updates anything. Any other status ends silently
                        // without a message.
                        if (responseStatus.equals("1")) {
                            // Tickets are parsed into a separate list first. If parsing fails
                            // partway, ticketList keeps its previous contents.
                            final ArrayList<ViewTicketModel> loadedTickets = new ArrayList<ViewTicketModel>();
                            JSONObject obj = responseObj.getJSONObject("data");
                            // These counts are overwritten before the tickets are parsed. If a
                            // later ticket fails to parse, the counts hold the new values while
                            // the lists keep the old ones.
                            openStatus = obj.getString("open");
                            closeStatus = obj.getString("closed");
                            pendingStatus = obj.getString("pending");
                            JSONArray ticketArray = obj.getJSONArray("tickets");
                            JSONArray statusArray = obj.getJSONArray("status");

                            if (ticketArray != null && !ticketArray.equals("")) {
                                // Every ticket must have all thirteen keys read below. One missing
                                // key throws JSONException and abandons the whole load.
                                for (int i = 0; i < ticketArray.length(); i++) {
                                    JSONObject innerObject = ticketArray.getJSONObject(i);
                                    // The field is reused as a scratch reference; each pass still
                                    // creates a new model object, so list entries are not shared.
                                    viewTicketModel = new ViewTicketModel();

                                    viewTicketModel.setTicket_id(innerObject.getString("ticket_id"));
                                    viewTicketModel.setSubject(innerObject.getString("subject"));
                                    viewTicketModel.setDt(innerObject.getString("dt"));
                                    viewTicketModel.setStatus(innerObject.getString("status"));
                                    viewTicketModel.setRemarks(innerObject.getString("remarks"));
                                    viewTicketModel.setAM(innerObject.getString("AM"));
                                    viewTicketModel.setSM(innerObject.getString("SM"));
                                    viewTicketModel.setSub_category(innerObject.getString("sub_category"));

                                    viewTicketModel.setDescription(innerObject.getString("description"));
                                    viewTicketModel.setImage_url(innerObject.getString("image_url"));
                                    viewTicketModel.setProduct_category(innerObject.getString("product_category"));
                                    viewTicketModel.setAsin(innerObject.getString("asin"));
                                    viewTicketModel.setDsn(innerObject.getString("dsn"));
                                    loadedTickets.add(viewTicketModel);

                                }
                            }
                            /// ticket status spinner
                            statusList.clear();
                            // The placeholder is added first so it sits at index 0, which
                            // setSelection(0) below and the check in onItemSelected both depend
                            // on.
                            if (statusArray != null && !statusArray.equals("")) {
                                statusList.add("Select Status");
                                for (int i = 0; i < statusArray.length(); i++) {
                                    statusList.add(statusArray.getString(i));
                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Refilled in place so shownList, which may still point at
                                        // ticketList, keeps pointing at current data.
                                        ticketList.clear();
                                        ticketList.addAll(loadedTickets);
                                        mOpenStatusTextView.setText("Open : \t" + openStatus);
                                        mClosedStatusTextView.setText("Close : \t" + closeStatus);
                                        mPendingStatusTextView.setText("Pending : \t" + pendingStatus);

                                        statusAdapterList.notifyDataSetChanged();
                                        // Resets the spinner to the placeholder after each reload,
                                        // so an earlier filter is dropped.
                                        mStatusListSpinner.setSelection(0);

                                        // Set here too so the list the adapter shows and the list
                                        // row clicks read are the same, whether or not the spinner
                                        // reports a selection change.
                                        shownList = ticketList;
                                        adapter = new ViewTicketRecyclerAdapter(MainActivity.context, ticketList);
                                        if (adapter != null) {
                                            // setData builds the pie only from the three count
                                            // strings; it never looks at the ticket list.
                                            setData(3, 100);
                                            // Animates the slices along the Y axis over 1400 ms.
                                            mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                            int greenColor = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);
                                            // Entry Label styling
                                            mChart.setEntryLabelColor(Color.BLACK);
                                            mChart.setEntryLabelTextSize(12f);
                                            mChart.notifyDataSetChanged();
                                            listview.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();


                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Network failures are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onFailure(Request request, IOException e) {

            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack, because it carries out every
        // screen change this fragment asks for; otherwise attaching fails with a RuntimeException.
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
        // Dropped on detach so the fragment holds no reference to the old activity.
        mListener = null;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selectedStatus = adapterView.getItemAtPosition(i).toString();
        // A real status gives a fresh adapter over the tickets with that status. The placeholder
        // gives a fresh adapter over the whole ticketList.
        if (!selectedStatus.equals("Select Status")) {
            shownList = new ArrayList<>();
            for (int x = 0; x < ticketList.size(); x++) {

                // Matching is exact and case-sensitive on the ticket's status string. For example,
                // choosing "Open" keeps a ticket whose status is "Open" but not one whose status
                // is "open".
                if (ticketList.get(x).getStatus().equals(selectedStatus)) {
                    shownList.add(ticketList.get(x));
                }
            }
        } else {
            shownList = ticketList;
        }
        // A new adapter is built on every selection rather than updating the old one in place.
        adapter = new ViewTicketRecyclerAdapter(MainActivity.context, shownList);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Builds the pie from the three counts and skips any count equal to "0". A count is treated as
     * zero only when it is exactly the string "0", and any other value must parse as a float or a
     * NumberFormatException stops the chart update. Example: open "4", closed "0", pending "2"
     * takes the second branch and gives an Open slice of 4 and a Pending slice of 2. Three zeros
     * give one "No data" slice of value 0. The final else is reached only when all three are
     * non-zero.
     */
    private void setData(int count, float range) {
        ArrayList<PieEntry> values = new ArrayList<>();
        if (openStatus.equals("0") && closeStatus.equals("0") && pendingStatus.equals("0")) {
            values.add(new PieEntry(Float.parseFloat("0"), "No data"));
        } else if (!openStatus.equals("0") && closeStatus.equals("0") && !pendingStatus.equals("0")) {
            values.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
            values.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
        } else if (openStatus.equals("0") && !closeStatus.equals("0") && !pendingStatus.equals("0")) {
            values.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
            values.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
        } else if (!openStatus.equals("0") && !closeStatus.equals("0") && pendingStatus.equals("0")) {
            values.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
            values.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
        } else if (openStatus.equals("0") && closeStatus.equals("0") && !pendingStatus.equals("0")) {
            values.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));

        } else if (!openStatus.equals("0") && closeStatus.equals("0") && pendingStatus.equals("0")) {
            values.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
        } else if (openStatus.equals("0") && !closeStatus.equals("0") && pendingStatus.equals("0")) {
            values.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
        } else {
            values.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
            values.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
            values.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
        }

        // An empty label gives the data set no legend text.
        PieDataSet dataSet = new PieDataSet(values, "");
        int greenColor = ContextCompat.getColor(MainActivity.context, R.color.colorAccent);
        int redColor = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
        int greeunishColor = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
        int blueColor = ContextCompat.getColor(MainActivity.context, R.color.colorPrimaryDark);
        dataSet.setDrawIcons(false);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // Colors are applied by slice position, not by status. In the Open and Pending case,
        // Pending gets the second color, which in the three-slice case belongs to Close.
        dataSet.setColors(greenColor, redColor, greeunishColor, blueColor);
        PieData data = new PieData(dataSet);
        // Values are drawn as whole numbers through MyValueFormatter.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        // Replaces the chart's previous data entirely, so no stale slices remain after a reload.
        mChart.setData(data);

        Description description = new Description();
        description.setText("Total Tickets Status");
        mChart.setDescription(description);
        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw so the new slices show without waiting for the next layout pass.
        mChart.invalidate();
    }

    /**
     * Turns slice values into whole numbers grouped in threes. For example, 1234.0 becomes "1,234"
     * and 2.6 becomes "3"; the grouping separator follows the default locale.
     */
    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Ignores the entry, the data set index and the view port, so every slice is formatted
            // the same way.
            return mFormat.format(value);
        }
    }
}
