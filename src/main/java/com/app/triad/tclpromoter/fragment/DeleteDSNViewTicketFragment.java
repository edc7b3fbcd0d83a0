/*
 * Shows the user's stock-deletion tickets and lets them filter the tickets, open one, or start a
 * new deletion. onCreateView builds the view once, wires the status spinner, ticket list, floating
 * button and pull-to-refresh, then calls getTicketData. getTicketData posts the stored unique
 * code, token and device as JSON. A success reply fills the open, closed and pending counts, the
 * spinner's statuses and the ticket list. Picking a status filters the list, and tapping a ticket
 * sends its fields to SupportViewTicketEscalationFragment through the host's AddFragmentCallBack,
 * which onAttach requires.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DeleteDSNViewTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    /**
     * Copies of the last tapped ticket's fields, filled in onItemClick just before they are put
     * into the detail fragment's arguments.
     */
    String ticket_id,subject,reason,description,image_url,dt,status;
    private View rootView;
    private Spinner mStatusListSpinner;
    private TextView mOpenStatusTextView,mClosedStatusTextView,mPendingStatusTextView;
    private  ListView listview;

    private AddFragmentCallBack mListener;
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;
    private String uniquecode;
    String openStatus = "";
    String closeStatus = "";
    String pendingStatus = "";
    private ViewTicketModel viewTicketModel;
    /**
     * Backs both the list adapter and the status filter. Each successful load replaces its
     * contents on the UI thread rather than swapping in a new list, so adapters built over it keep
     * seeing current data.
     */
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<ViewTicketModel>();

    ViewTicketAdapter adapter;
    private ViewTicketModel viewTicket;
    /**
     * Backs the spinner adapter by reference, so it is cleared and refilled in place and then
     * announced with notifyDataSetChanged.
     */
    private ArrayList<String> statusList = new ArrayList<String>();

    ArrayAdapter<String> statusAdapterList;
    FloatingActionButton fab;
    public DeleteDSNViewTicketFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("View Ticket");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

           // The inflated view is kept across view recreation, so wiring and the first fetch run
           // only when the fragment first builds its view; later calls return the same view
           // without reloading.
           if (rootView == null) {
               rootView = inflater.inflate(R.layout.fragment_support_delete_ticket, container, false);
               UtilityMethods.backButtonWithHeading(rootView, "Stock Deletion Tickets");
               mStatusListSpinner = (Spinner) rootView.findViewById(R.id.raise_ticket_status_spinner);
               mOpenStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_open_tv);
               mClosedStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_close_tv);
               mPendingStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_pending_tv);
               CardView raiseTicketCardView = (CardView) rootView.findViewById(R.id.view_ticket_raise_ticket_cardview);
               fab =(FloatingActionButton)rootView.findViewById(R.id.fab);

               // The adapter wraps statusList itself, which stays empty until the first successful
               // load adds the statuses.
               statusAdapterList = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);

               mStatusListSpinner.setAdapter(statusAdapterList);
               mStatusListSpinner.setOnItemSelectedListener(this);

               listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
               listview.setOnItemClickListener(this);

               ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_ticket_swipe_refresh_layout);

               fab.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       try {
                           MainActivity mainActivity=(MainActivity)MainActivity.context;
                           // If the activity's shared subject list is still empty, it is asked to
                           // load it before the deletion list opens.
                           if(MainActivity.ticketSubject.size()==0)
                           {
                               ((MainActivity)MainActivity.context).ticketSubject();
                           }
                           DeleteDSNListFragment deleteDSNListFragment = new DeleteDSNListFragment();
                           Bundle args = new Bundle();
                           // The "delete" option is passed to DeleteDSNListFragment through its
                           // arguments bundle.
                           args.putString("option", "delete");
                           deleteDSNListFragment.setArguments(args);
                           mListener.replaceFragment(deleteDSNListFragment, true, "Delete DSNs", "Delete DSNs");


                       }catch (Exception e){e.printStackTrace();}

                   }
               });

               ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
               ticketsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                   @Override
                   public void onRefresh() {
                       // The reload waits 200 ms. The refresh indicator is turned off as soon as
                       // getTicketData returns, without waiting for the server's reply.
                       final Handler handler = new Handler();
                       handler.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               getTicketData(PreferenceConfigration.getPreference("uniquecode"));
                               ticketsSwipeRefreshLayout.setRefreshing(false);

                           }
                       }, 200);
                   }

               });


               uniquecode = PreferenceConfigration.getPreference("uniquecode");
               ticketList.clear();
               getTicketData(uniquecode);


           }
           return rootView;
    }

    private void getTicketData(String uniquecode)
    {
        // If building the JSON throws, userJson stays null and no request is sent.
        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer()
                    .object()

                    .key("uniquecode").value(uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (userJson == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://promoter-portal.example/api/are/ticket/view_dsn_delete_from_stock_ticket", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply shows the error toast. Any missing key in a non-empty
                // reply throws a JSONException, which the catch below only prints.
                if (response != null && !response.isEmpty()) {
                    try{

                        JSONObject jsonObject = new JSONObject(response);
                        String strStatus = jsonObject.getString("status");
                        String strMessage = jsonObject.getString("message");
                        // The reply's status chooses the branch: "0" shows the server message as a
                        // snackbar, "-1" shows it in a dialog, and "1" carries data. Any other
                        // value does nothing.
                        if(strStatus.equals("0")){
                            UtilityMethods.ShowSnackBarNotification(strMessage);
                        }else if(strStatus.equals("-1")){
                            final String restartAppMsg = jsonObject.getString("message");
                            // The dialog is raised on the UI thread because this callback may run
                            // elsewhere.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        }else if(strStatus.equals("1"))
                        {

                            // Tickets are parsed into a separate list first and replace the
                            // shown ones on the UI thread, so a refresh does not append to them
                            // and a parse failure keeps the previous tickets.
                            final ArrayList<ViewTicketModel> loadedTickets = new ArrayList<ViewTicketModel>();
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            // The counts are kept in fields so that the UI runnable below can read
                            // them.
                            openStatus = dataObject.getString("open");
                            closeStatus = dataObject.getString("closed");
                            pendingStatus =dataObject.getString("pending");
                            JSONArray ticket_arry= dataObject.getJSONArray("tickets");
                            JSONArray status_arry = dataObject.getJSONArray("status");
                            if((ticket_arry != null)&& !(ticket_arry.equals("")))
                            {
                                for(int index = 0; index<ticket_arry.length();index++)
                                {
                                    JSONObject ticketDataObject = ticket_arry.getJSONObject(index);
                                    viewTicketModel = new ViewTicketModel();
                                    viewTicketModel.setTicket_id(ticketDataObject.getString("ticket_id"));
                                    viewTicketModel.setSubject(ticketDataObject.getString("subject"));
                                    viewTicketModel.setDt(ticketDataObject.getString("dt"));
                                    viewTicketModel.setStatus(ticketDataObject.getString("status"));
                                    viewTicketModel.setRemarks(ticketDataObject.getString("reason"));
                                    // The reply has no AM field, so every ticket is marked "No".
                                    viewTicketModel.setAM("No");
                                    viewTicketModel.setDsn(ticketDataObject.getString("dsn"));
                                    viewTicketModel.setDescription(ticketDataObject.getString("description"));
                                    viewTicketModel.setProduct_category(ticketDataObject.getString("product_category"));
                                    loadedTickets.add(viewTicketModel);
                                }

                            }
                            // The status list is rebuilt with a placeholder first when the array
                            // is present. For example, ["Open","Closed"] becomes ["Select
                            // Status","Open","Closed"], so position 0 always means no filter.
                            statusList.clear();
                            if((status_arry != null)&& !(status_arry.equals("")))
                            {
                                statusList.add("Select Status");
                                for(int index = 0; index<status_arry.length();index++) {
                                    statusList.add(status_arry.getString(index));
                                }
                            }



                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {

                                    try {
                                        // The loaded tickets replace the shown ones here on the UI
                                        // thread, where the list view reads them.
                                        ticketList.clear();
                                        ticketList.addAll(loadedTickets);

                                        mOpenStatusTextView.setText("Open : \t"+openStatus);
                                        mClosedStatusTextView.setText("Close : \t"+closeStatus);
                                        mPendingStatusTextView.setText("Pending : \t"+pendingStatus);
                                        statusAdapterList.notifyDataSetChanged();
                                        // This puts the spinner back on its first entry, the
                                        // placeholder, after the entries are refreshed.
                                        mStatusListSpinner.setSelection(0);
                                        // A fresh adapter is built over ticketList on each load
                                        // and attached to the list view.
                                        adapter = new ViewTicketAdapter(getActivity(), ticketList);

                                        if (adapter != null) {
                                            listview.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }catch (Exception e)
                                    {e.printStackTrace();}

                                }
                            });



                        }

                    }
                    catch (Exception e)
                    {e.printStackTrace();}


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
                        Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack, or attaching throws. The floating
        // button and ticket taps both navigate through mListener.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so that the detached fragment no longer holds the activity.
        mListener = null;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The placeholder entry rebuilds an unfiltered adapter over the full ticket list. Any
        // other status filters only when at least one loaded ticket has that exact status. For
        // example, picking "Closed" when no ticket is closed leaves the list as it is.
        String status = adapterView.getItemAtPosition(i).toString();
        if(!status.equals("Select Status")) {
            for (int index = 0; index < ticketList.size(); index++) {
                if (ticketList.get(index).getStatus().equals(status)) {
                    // The loop stops at the first match because one filter call covers every
                    // ticket with that status.
                    adapter.getFilter().filter(status);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }else
        {
           adapter = new ViewTicketAdapter(getActivity(), ticketList);
            listview.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * The AM and SM values of the last tapped ticket, passed on as "am" and "sm".
     */
    String am;
    String sm;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // The tapped row is read from the adapter and cast to ViewTicketModel. Any exception
            // while building the bundle or navigating is caught below and only printed.
            viewTicketModel = (ViewTicketModel) adapterView.getItemAtPosition(i);
            ticket_id = viewTicketModel.getTicket_id();
            subject = viewTicketModel.getSubject();
            reason = viewTicketModel.getRemarks();
            description = viewTicketModel.getDescription();
            am = viewTicketModel.getAM();
            sm = viewTicketModel.getSM();
            image_url = viewTicketModel.getImage_url();
            dt = viewTicketModel.getDt();
            status = viewTicketModel.getStatus();


            // Each ticket field is passed under its own key for
            // SupportViewTicketEscalationFragment to read back.
            Bundle bundle = new Bundle();
            bundle.putString("ticket_id",ticket_id);
            bundle.putString("subject",subject);
            bundle.putString("reason",reason);
            bundle.putString("am",am);
            bundle.putString("sm",sm);
            bundle.putString("dsn",viewTicketModel.getDsn());
            bundle.putString("description",description);
            bundle.putString("image_url",image_url);
            bundle.putString("dt",dt);
            bundle.putString("status",status);
            // Adding an empty string turns a null category into the text "null" instead of storing
            // null.
            bundle.putString("product",viewTicketModel.getProduct_category()+"");

            SupportViewTicketEscalationFragment supportViewTicketEscalationFragment = new SupportViewTicketEscalationFragment();
            supportViewTicketEscalationFragment.setArguments(bundle);
            // The detail fragment replaces this one with back-stack set to true, so pressing back
            // returns to this cached view without a reload.
            mListener.replaceFragment(supportViewTicketEscalationFragment, true, "View Ticket Escalation", "View Ticket Escalation");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
