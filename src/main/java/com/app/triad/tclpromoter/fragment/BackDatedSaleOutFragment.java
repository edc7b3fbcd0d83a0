/*
 * Shows a promoter's backdated sale tickets from the server, with counts of open, closed and
 * pending tickets and a spinner to filter the list by status. onCreateView builds the view once
 * and calls getTicketData, which posts the user's code, token and device. On the network callback
 * it parses counts, tickets and statuses into fields, then posts one Runnable to the UI thread
 * that swaps the tickets into ticketList and builds a new adapter. The spinner handler and the
 * list click handler both read ticketList and adapter, so they only act on data after the first
 * successful load. Tapping a ticket opens an escalation fragment, and the card opens a DSN list
 * fragment; both go through mListener, which is set in onAttach.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.Context;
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
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ViewTicketAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ViewTicketModel;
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

/**
 * The fragment is its own listener: spinner selections filter the ticket list, and list taps open
 * the selected ticket.
 */
public class BackDatedSaleOutFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    /**
     * Kept across view re-creation, so returning to this fragment reuses the same hierarchy and
     * skips the fetch in onCreateView.
     */
    private View rootView;
    private TextView mOpenStatusTextView, mClosedStatusTextView, mPendingStatusTextView;
    private ListView listview;
    private Spinner mStatusListSpinner;

    private SwipeRefreshLayout ticketsSwipeRefreshLayout;

    private String uniquecode;
    private ViewTicketModel viewTicketModel;
    /**
     * Null until the first successful load posts its Runnable; it is replaced on every load and
     * whenever the placeholder status is chosen.
     */
    ViewTicketAdapter adapter;

    /**
     * Scratch fields filled only in onItemClick from the tapped ticket, then copied into the
     * escalation bundle.
     */
    String ticket_id, subject, dt, reason, description, status, am, sm, image_url;

    private AddFragmentCallBack mListener;
    /**
     * Backs the list adapter; the load Runnable replaces its contents in place on the UI thread,
     * so the adapter's reference to it stays valid.
     */
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<ViewTicketModel>();
    /**
     * Spinner entries: the "Select Status" placeholder at index 0, followed by the status strings
     * from the last response.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    ArrayAdapter<String> statusAdapterList;
    /**
     * Count strings from the response, written on the callback thread and read by the UI Runnable
     * that sets the three labels.
     */
    String openStatus = "", closeStatus = "", pendingStatus = "";
    private ViewTicketModel viewTicket;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the static toolbar held by MainActivity.
        MainActivity.toolbar.setTitle("Backdated Sales");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_view_backdated_ticket, container, false);

            mStatusListSpinner = (Spinner) rootView.findViewById(R.id.raise_ticket_status_spinner);
            mOpenStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_open_tv);
            mClosedStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_close_tv);
            mPendingStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_pending_tv);

            CardView mRaiseTicketCardView = (CardView) rootView.findViewById(R.id.view_ticket_raise_ticket_cardview);

            // The adapter holds statusList by reference, so refilling that list shows up after
            // notifyDataSetChanged without a new adapter.
            statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);
            mStatusListSpinner.setOnItemSelectedListener(this);

            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            listview.setOnItemClickListener(this);

            ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_ticket_swipe_refresh_layout);

            mRaiseTicketCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MainActivity main = (MainActivity) MainActivity.context;
                        // Ticket subjects are requested only when MainActivity's list is still
                        // empty, so the request runs at most until one load fills it.
                        if (main.ticketSubject.size() == 0) {
                            main.ticketSubject();
                        }
                        BackDatedDSNlistFragment dsnListFragment = new BackDatedDSNlistFragment();
                        Bundle dsnBundle = new Bundle();
                        // Tells the DSN list fragment, through its arguments, that it was opened
                        // with the option value "backdated".
                        dsnBundle.putString("option", "backdated");
                        dsnListFragment.setArguments(dsnBundle);
                        // mListener comes from onAttach; any exception in this block, including a
                        // failed cast of MainActivity.context, is only printed.
                        mListener.replaceFragment(dsnListFragment, true, "Raise Ticket", "Raise Ticket");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Swipe refresh layout colors
            ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            ticketsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refetch starts after a 200 ms delay, and the refresh indicator is turned
                    // off right after the request is issued rather than when the response arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the code from preferences again instead of using the
                            // uniquecode field.
                            getTicketData(PreferenceConfigration.getPreference("uniquecode"));
                            ticketsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 200);
                }
            });

            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            ticketList.clear();
            // Runs only on first inflation because of the rootView check, so a later return to
            // this fragment shows the data already loaded.
            getTicketData(uniquecode);

        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment does not hold on to the activity.
        mListener = null;
    }

    /**
     * Sends a body with uniquecode, token and device, then handles the response by status: "0"
     * shows a snackbar, "-1" shows a dialog, and "1" loads data. Other values are ignored.
     */
    private void getTicketData(String uniquecode) {

        JSONStringer js = null;
        try {
            js = new JSONStringer().object().key("uniquecode")
                    .value(uniquecode)
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // js stays null only when building the JSON threw; in that case no request is sent.
        if (js == null) {
            return;
        }

            /*
             * Calling the HTTP Interface with the URL, JSON to get the JSON String Response
			 */
        OKhttpConnect.doPosttRequestWithLoader("https://sfa.example/api/are/ticket/view", js.toString(),
                new HTTPcallback() {

                    @Override
                    public void onResponse(String str) {
                        // A null or empty body gives an "Error in submission" toast; no data is
                        // changed.
                        if (str != null && !str.isEmpty()) {    //http execution successful
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // getString throws when a key is missing; that exception is caught
                                // at the end of onResponse and only printed.
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                if (status.equals("0")) {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                } else if (status.equals("-1")) {

                                    // The "-1" message is shown through requestDialog on the UI
                                    // thread.
                                    final String restartAppMsg = jsonObject.getString("message");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                            }
                                        }
                                    });

                                } else if (status.equals("1")) {
                                    // Tickets are parsed into a separate list first. If any ticket
                                    // field is missing partway through, ticketList keeps its
                                    // previous contents, and no UI refresh is posted.
                                    final ArrayList<ViewTicketModel> loadedTickets = new ArrayList<ViewTicketModel>();
                                    // The data object must hold open, closed, pending, tickets and
                                    // status. Any missing key throws before the UI Runnable is
                                    // posted, so the screen keeps its old contents.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    openStatus = data.getString("open");
                                    closeStatus = data.getString("closed");
                                    pendingStatus = data.getString("pending");
                                    // For example, a tickets array of two objects gives two models
                                    // in loadedTickets, in array order.
                                    JSONArray ticketArray = data
                                            .getJSONArray("tickets");

                                    JSONArray statusArray = data.getJSONArray("status");

                                    if (ticketArray != null
                                            && !ticketArray.equals("")) {

                                        for (int i = 0; i < ticketArray.length(); i++) {
                                            JSONObject object = ticketArray
                                                    .getJSONObject(i);

                                            // A new model is created for each element, so the list
                                            // entries are distinct objects even though the
                                            // viewTicketModel field is reused as scratch.
                                            viewTicketModel = new ViewTicketModel();
                                            viewTicketModel.setTicket_id(object
                                                    .getString("ticket_id"));
                                            viewTicketModel.setSubject(object
                                                    .getString("subject"));
                                            viewTicketModel.setDt(object
                                                    .getString("dt"));
                                            viewTicketModel.setStatus(object
                                                    .getString("status"));
                                            // The server's "remarks" field is later passed on
                                            // under the "reason" key in onItemClick.
                                            viewTicketModel.setRemarks(object
                                                    .getString("remarks"));
                                            viewTicketModel.setAM(object
                                                    .getString("AM"));
                                            viewTicketModel.setSM(object
                                                    .getString("SM"));
                                            viewTicketModel.setDescription(object
                                                    .getString("description"));
                                            viewTicketModel.setImage_url(object
                                                    .getString("image_url"));
                                            viewTicketModel.setProduct_category(object
                                                    .getString("product_category"));

                                            loadedTickets.add(viewTicketModel);
                                        }
                                    }

                                    // Statuses ["Open","Closed"] become ["Select
                                    // Status","Open","Closed"], with the placeholder always first.
                                    statusList.clear();
                                    if (statusArray != null && !statusArray.equals("")) {
                                        statusList.add("Select Status");
                                        for (int j = 0; j < statusArray.length(); j++) {
                                            statusList.add(statusArray.getString(j));
                                        }
                                    }

                                    // All view and adapter updates for this load happen inside
                                    // this one Runnable on the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            /**
                                             * Updating parsed JSON data
                                             * ListView
                                             */
                                            try {
                                                ticketList.clear();
                                                // Refilled in place, so the spinner filter and the
                                                // click handler keep using the same list object.
                                                ticketList.addAll(loadedTickets);
                                                mOpenStatusTextView.setText("Open : \t" + openStatus);
                                                mClosedStatusTextView.setText("Close : \t" + closeStatus);
                                                mPendingStatusTextView.setText("Pending : \t" + pendingStatus);
                                                // Redraws the spinner after statusList was refilled
                                                // above.
                                                statusAdapterList.notifyDataSetChanged();
                                                // Resetting to index 0, the placeholder, makes
                                                // onItemSelected show the full, unfiltered list.
                                                mStatusListSpinner.setSelection(0);
                                                // A fresh adapter over ticketList replaces any
                                                // filtered one from an earlier selection.
                                                adapter = new ViewTicketAdapter(getActivity(),
                                                        ticketList);
                                                if (adapter != null) {
                                                    listview.setAdapter(adapter);
                                                    // Also notify the adapter that data has been updated
                                                    adapter.notifyDataSetChanged();
                                                }
                                            } catch (Exception e) {
                                                // Errors while updating the views are printed and
                                                // leave the rest of the screen as already set.
                                                e.printStackTrace();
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
                        // Posts to the UI thread only while the fragment still has an activity.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });

    }

    /**
     * A real status filters the adapter only if at least one ticket has exactly that status. With
     * statuses Open and Closed and every ticket Open, choosing Closed leaves the list as it was.
     * The placeholder rebuilds the adapter over the full ticketList, which clears any filter.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (!parent.getItemAtPosition(position).toString().equals("Select Status")) {
            String statusValue = parent.getItemAtPosition(position).toString();
            for (int i = 0; i < ticketList.size(); i++) {
                if (ticketList.get(i).getStatus().equals(statusValue)) {
                    // Matching rules for the filter live in ViewTicketAdapter's Filter.
                    adapter.getFilter().filter(statusValue);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            // Swapping in a new adapter, instead of clearing the filter, shows every ticket in
            // ticketList again.
            adapter = new ViewTicketAdapter(getActivity(),
                    ticketList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The item is taken from the adapter at the tapped position, not from ticketList by
            // index.
            viewTicketModel = (ViewTicketModel) parent.getItemAtPosition(position);
            ticket_id = viewTicketModel.getTicket_id();
            subject = viewTicketModel.getSubject();
            reason = viewTicketModel.getRemarks();
            description = viewTicketModel.getDescription();
            am = viewTicketModel.getAM();
            sm = viewTicketModel.getSM();
            image_url = viewTicketModel.getImage_url();
            dt = viewTicketModel.getDt();
            status = viewTicketModel.getStatus();

            SupportViewTicketEscalationFragment teamTicketEscalation = new SupportViewTicketEscalationFragment();
            Bundle escalationBundle = new Bundle();
            escalationBundle.putString("ticket_id", ticket_id);
            escalationBundle.putString("subject", subject);
            escalationBundle.putString("reason", reason);
            escalationBundle.putString("am", am);
            escalationBundle.putString("sm", sm);
            escalationBundle.putString("description", description);
            escalationBundle.putString("image_url", image_url);
            escalationBundle.putString("dt", dt);
            escalationBundle.putString("status", status);
            // Appending "" makes a null category the string "null" rather than a null extra.
            escalationBundle.putString("product", viewTicketModel.getProduct_category() + "");
            teamTicketEscalation.setArguments(escalationBundle);
            // Any failure in this handler, including a null mListener, is caught and only printed.
            mListener.replaceFragment(teamTicketEscalation, true, "View Ticket Escalation", "View Ticket Escalation");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
