/*
 * Shows one lead passed in through fragment arguments and lets the user change its status and
 * sales-loss fields, dial the customer, and browse the device call log entries for the customer's
 * number. onCreateView builds the view once and caches it in rootView, copies the argument strings
 * into fields, fills the views and wires the click listeners. onResume scans the call log to
 * reveal the call history button. The status button posts a JSON payload to one of two endpoints,
 * picked by whether an activity_code argument was present, and pops the back stack when the server
 * answers with status "2". The history dialog reads the call log again into the shared data list
 * and shows it through CallLogsAdapter.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.CallLogsAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.CallLogsModel;
import com.app.triad.tclpromoter.recievers.PhoneStateBroadcastReceiver;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import io.github.deweyreed.digitalwatchview.DigitalWatchView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class CustomerViewLeadFragment extends Fragment {

    /**
     * Cached so that returning to this fragment from the back stack reuses the built view; the
     * finds, argument reads and listener wiring in onCreateView therefore run only once per
     * instance.
     */
    private View rootView;

    TextView v_l_name, v_l_email, v_l_mobile, v_l_bk_date, v_l_bk_time, v_l_date, call_date;
    TextView call_mon;
    ImageView iv_type_lead, im_call_lead, backImg;
    AppCompatButton button_call_history, button_change_lead_status;
    LinearLayout modelLayout, layout_callback;
    TextView modelDescription, date_created;

    /**
     * Filled from the fragment arguments in onCreateView; status drives both the lead icon and the
     * preselected entry in the status spinner.
     */
    String customer_name, customer_mobile, customer_email, status, date, lead_id, date_of_call, time_of_call, model;
    String activity_code;

    AppCompatSpinner spinner_status_view_lead;

    DigitalWatchView digitalWatchView;
    TextView am_pm;

    /**
     * Raw values from the arguments, read only by setUpSalesSpinner to preselect the two
     * sales-loss spinners.
     */
    private String sales_loss_string, sale_loss_reason_string;

    Spinner sale_loss_spinner, sale_loss_reason_spinner;
    /**
     * Index 0 of each array is a prompt label; setUpSalesSpinner selects by position, so
     * "Yes"/"No" and the two reasons must stay at positions 1 and 2.
     */
    private String[] sales_loss;
    private String[] sales_loss_reason;

    {
        // The instance initializer runs during construction, so both arrays exist before
        // onCreateView needs them.
        sales_loss = new String[]{"Sales loss", "Yes", "No"};
        sales_loss_reason = new String[]{"Sales loss reason", "No Stock available", "No offer available"};
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the activity's shared static toolbar each time this fragment's
        // activity is created.
        MainActivity.toolbar.setTitle("Leads");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_view_lead, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "View Lead");

            v_l_name = rootView.findViewById(R.id.v_l_name);
            v_l_email = rootView.findViewById(R.id.v_l_email);
            v_l_mobile = rootView.findViewById(R.id.v_l_mobile);
            v_l_bk_date = rootView.findViewById(R.id.v_l_bk_date);
            v_l_bk_time = rootView.findViewById(R.id.v_l_bk_time);
            v_l_date = rootView.findViewById(R.id.v_l_date);
            call_mon = rootView.findViewById(R.id.call_mon);
            call_date = rootView.findViewById(R.id.call_date);
            date_created = rootView.findViewById(R.id.date_created);
            iv_type_lead = rootView.findViewById(R.id.iv_type_lead);
            button_call_history = rootView.findViewById(R.id.v_l_details);
            im_call_lead = rootView.findViewById(R.id.im_call_lead);
            modelLayout = rootView.findViewById(R.id.model_ll);
            modelDescription = rootView.findViewById(R.id.model_item_textview);
            spinner_status_view_lead = rootView.findViewById(R.id.spinner_status_view_lead);
            button_change_lead_status = rootView.findViewById(R.id.button_change_lead_status);
            digitalWatchView = rootView.findViewById(R.id.digitalWatchView);
            am_pm = rootView.findViewById(R.id.AM_PM);
            layout_callback = rootView.findViewById(R.id.layout_callback);

            // Without arguments every string field stays null, yet the later isEmpty and equals
            // calls on date, date_of_call, time_of_call and customer_mobile expect non-null
            // values, so callers must supply these keys.
            Bundle bundle = getArguments();

            if (bundle != null && !bundle.isEmpty()) {
                customer_name = bundle.getString("customer_name");
                customer_mobile = bundle.getString("customer_mobile");
                customer_email = bundle.getString("customer_email");
                status = bundle.getString("status");
                date = bundle.getString("date");
                lead_id = bundle.getString("lead_id");
                // Stores the lead id in a static field of CallLogsModel, where other code can read
                // the lead currently on screen.
                CallLogsModel.leads = lead_id;

                String calendar_date = bundle.getString("date_of_call");

                // The converted form, not the raw argument, is what v_l_bk_date shows and what the
                // day and month helpers below receive.
                date_of_call = UtilityMethods.parseDateTimeToddMMMyyyy(calendar_date);
                time_of_call = bundle.getString("time_of_call");

                model = bundle.getString("model");
                activity_code = bundle.getString("activity_code");

                sales_loss_string = bundle.getString("sales_loss");
                sale_loss_reason_string = bundle.getString("sales_loss_reason");

                // Must run after the inflate above because it looks the spinners up in rootView;
                // it is also the only place sale_loss_spinner is assigned, and both submit methods
                // read it.
                setUpSalesSpinner();
            }

            // Hot maps to the flame icon, Warm to the sun and Cold to the cold icon, while any
            // other non-null status maps to the closed icon; a null status leaves the layout's
            // default image.
            if (status != null) {
                if (status.equals("Hot"))
                    iv_type_lead.setImageResource(R.drawable.flame);
                else if (status.equals("Warm"))
                    iv_type_lead.setImageResource(R.drawable.sun);
                else if (status.equals("Cold"))
                    iv_type_lead.setImageResource(R.drawable.cold);
                else
                    iv_type_lead.setImageResource(R.drawable.closed);
            }

            // The model row is shown only for a non-null, non-empty model and is removed from the
            // layout otherwise.
            if (model != null && !model.isEmpty()) {
                modelLayout.setVisibility(View.VISIBLE);
                modelDescription.setText(model);
            } else {
                modelLayout.setVisibility(View.GONE);
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.view_lead_status_array));
            spinner_status_view_lead.setAdapter(spinnerArrayAdapter);

            // Select the spinner entry that matches the current lead status
            for (int index = 0; index < spinner_status_view_lead.getAdapter().getCount(); index++) {
                // Selects each entry in turn and ends the loop by pushing index to the count once
                // the selected text equals status. For example, if status matches the second
                // entry, the selections go 0, 1, then index jumps past the end and entry 1 stays
                // selected; with no match the last entry stays selected.
                spinner_status_view_lead.setSelection(index);

                if (spinner_status_view_lead.getSelectedItem().toString().equals(status)) {
                    index = spinner_status_view_lead.getAdapter().getCount();
                }
            }

            // The callback block is hidden when either part is missing, but the day, month and
            // clock views below are still filled separately from whichever part is present.
            if (date_of_call.isEmpty() || time_of_call.isEmpty()) {
                layout_callback.setVisibility(View.GONE);
            }

            if (!date.isEmpty())
                date_created.setText(date);

            if (!date_of_call.isEmpty()) {

                try {
                    // A ParseException is only logged, so the day and month views keep their
                    // layout text.
                    call_date.setText(UtilityMethods.getDateDayLead(date_of_call));
                    call_mon.setText(UtilityMethods.getMonthLead(date_of_call));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!time_of_call.isEmpty()) {

                try {
                    // The hour and minute strings from the helpers are parsed to integers for the
                    // watch view; seconds are hidden and the AM/PM marker goes to its own
                    // TextView.
                    digitalWatchView.setHours(Integer.parseInt(UtilityMethods.getHourFromTime(time_of_call)));
                    digitalWatchView.setMinutes(Integer.parseInt(UtilityMethods.getMinuteFromTime(time_of_call)));
                    digitalWatchView.setShowSeconds(false);
                    am_pm.setText(UtilityMethods.getAMPMFromTime(time_of_call));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            v_l_name.setText(customer_name);
            v_l_email.setText(customer_email);
            v_l_mobile.setText(customer_mobile);
            v_l_date.setText(date);
            v_l_bk_date.setText(date_of_call);
            v_l_bk_time.setText(time_of_call);

            // With no mobile number the dial icon becomes INVISIBLE and keeps its space, while the
            // number text is removed entirely with GONE.
            if (customer_mobile.equals("") || customer_mobile.isEmpty()) {
                im_call_lead.setVisibility(View.INVISIBLE);
                v_l_mobile.setVisibility(View.GONE);
            }

            button_change_lead_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null activity_code sends the update to the lead endpoint; any other value
                    // sends the same payload to the activity lead endpoint.
                    if (activity_code == null)
                        submitChangedLead();
                    else
                        ActivitysubmitChangedLead();
                }
            });

            // Created once with the view; the dial click below calls this instance directly.
            phoneStateBroadcastReceiver = new PhoneStateBroadcastReceiver();

            im_call_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call. The static detect and idle counters are reset to 0
                        // first, then the receiver's onReceive is invoked directly with the dial
                        // intent rather than through a registered broadcast.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CallLogsModel.detect = 0;
                        CallLogsModel.idle = 0;
                        callIntent.setData(Uri.parse("tel:" + customer_mobile));
                        startActivity(callIntent);
                        phoneStateBroadcastReceiver.onReceive(getActivity(), callIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // This button starts hidden or visible according to the layout; checkForDetail is what
            // makes it visible.
            button_call_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callHistoryDialog();

                }
            });
        }

        return rootView;
    }

    /**
     * The reason spinner listener is attached before the preselection, so selecting "Yes" also
     * shows the reason spinner when the selection event arrives. A sales_loss_string of "Yes"
     * selects index 1, any other non-null value selects index 2 ("No"), and null leaves the
     * prompt. A reason of "No Stock available" selects 1, and any other non-null reason selects 2.
     */
    private void setUpSalesSpinner() {
        sale_loss_spinner = rootView.findViewById(R.id.sale_loss_spinner);
        sale_loss_reason_spinner = rootView.findViewById(R.id.sale_loss_reason_spinner);

        ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, sales_loss);
        sale_loss_spinner.setAdapter(aa);

        sale_loss_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The match is on the label text, so both the prompt entry and "No" hide the
                // reason spinner.
                if (sale_loss_spinner.getItemAtPosition(position).toString().equals("Yes"))
                    sale_loss_reason_spinner.setVisibility(View.VISIBLE);
                else
                    sale_loss_reason_spinner.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, sales_loss_reason);
        sale_loss_reason_spinner.setAdapter(arrayAdapter);

        if (sales_loss_string != null) {
            if (sales_loss_string.equals("Yes")) {
                sale_loss_spinner.setSelection(1);
                sale_loss_reason_spinner.setVisibility(View.VISIBLE);
            } else {
                sale_loss_spinner.setSelection(2);
            }
        }

        if (sale_loss_reason_string != null) {
            if (sale_loss_reason_string.equals("No Stock available")) {
                sale_loss_reason_spinner.setSelection(1);
            } else {
                sale_loss_reason_spinner.setSelection(2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rescans the call log on every resume, for example after returning from the dialer, so a
        // call just made to the customer's number can reveal the history button.
        checkForDetail();
    }

    /**
     * State for the call history dialog; data is reused across openings and cleared by
     * updateDialog before each refill.
     */
    Dialog mDialog;
    Context mCtx;
    ListView mList;
    TextView mTitle;
    List<CallLogsModel> data = new ArrayList<>();
    CallLogsModel mCallModel;
    CallLogsAdapter adapter;

    public void callHistoryDialog() {

        // A full-screen light-themed dialog; the title feature must be removed before
        // setContentView, which is why this request comes first.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_call_logs, null);

        backImg = view.findViewById(R.id.calllog_back_img);
        mTitle = view.findViewById(R.id.calllog_title_tv);
        mList = view.findViewById(R.id.calllog_listview);

        mDialog.setContentView(view);

        mDialog.show();

        mTitle.setText(customer_name);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // Any exception from the call log read is only logged, leaving the dialog open with
        // whatever list it had.
        try {
            updateDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If building the JSON throws, jsonStringer stays null and the method returns without sending
     * anything.
     */
    private void submitChangedLead() {

        JSONStringer jsonStringer = null;

        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            String status_value = spinner_status_view_lead.getSelectedItem().toString();

            String salesLossReason = "";
            // The reason is sent only when sales loss is "Yes"; otherwise sales_loss_reason goes
            // out as an empty string.
            if (sale_loss_spinner.getSelectedItem().toString().equals("Yes"))
                salesLossReason = sale_loss_reason_spinner.getSelectedItem().toString();

            jsonStringer = new JSONStringer().object().key("uniquecode").value(uniquecode)
                    .key("lead_id").value(lead_id)
                    .key("status").value(status_value)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("sales_loss").value(sale_loss_spinner.getSelectedItem().toString())
                    .key("sales_loss_reason").value(salesLossReason)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null)
            return;

        // Only a response whose status is "2" counts as success. Other statuses give no feedback,
        // a null or empty body shows a toast, and the empty onFailure means a network failure
        // shows nothing.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/lead/update", jsonStringer.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {

                    try {

                        JSONObject object = new JSONObject(response);

                        String status = object.getString("status");
                        String message = object.getString("message");


                        if (status.equals("2")) {

                            message = object.getString("message");
                            final String finalMessage = message;

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(finalMessage);
                                    try {
                                        // Pops only when an entry exists, which returns the user
                                        // to the previous screen; any exception from the fragment
                                        // manager is swallowed here.
                                        if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                        }
                                    } catch (Exception ex){

                                    }
                                }
                            });

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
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
     * Builds the same payload as submitChangedLead and differs in the endpoint, in using
     * getActivity() for the UI thread and in having no try block around the back stack pop.
     */
    private void ActivitysubmitChangedLead() {

        JSONStringer jsonStringer = null;

        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            String status_value = spinner_status_view_lead.getSelectedItem().toString();

            String salesLossReason = "";
            if (sale_loss_spinner.getSelectedItem().toString().equals("Yes"))
                salesLossReason = sale_loss_reason_spinner.getSelectedItem().toString();

            jsonStringer = new JSONStringer().object().key("uniquecode").value(uniquecode).key("lead_id").value(lead_id).key("status").value(status_value)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("sales_loss").value(sale_loss_spinner.getSelectedItem().toString())
                    .key("sales_loss_reason").value(salesLossReason)
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null)
            return;

        // Response handling matches the lead endpoint: status "2" shows the message and pops the
        // back stack, and an empty body shows a toast.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/activity/activity_lead/update", jsonStringer.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {

                    try {

                        JSONObject object = new JSONObject(response);

                        String status = object.getString("status");
                        String message = object.getString("message");


                        if (status.equals("2")) {

                            message = object.getString("message");
                            final String finalMessage = message;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(finalMessage);
                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                }
                            });

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText((MainActivity) MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    // Shows the call history button if the call log contains the customer's number
    void checkForDetail() {

        // Reads every call log row with no selection or sort. The button is only ever made visible
        // here, never hidden again, and any exception, including a null cursor, is silently
        // ignored.
        try {
            StringBuffer sb = new StringBuffer();

            Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);

            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);

            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);

            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);

            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

            sb.append("Call Details :");
            String phNumber;

            while (managedCursor.moveToNext()) {
                phNumber = managedCursor.getString(number);

                // Drop the country code prefix before comparing
                if (phNumber.startsWith("+"))
                    phNumber = phNumber.substring(3);

                // Plain string equality, so a stored number with spaces or dashes, or any other
                // prefix length, will not match.
                if (phNumber.equals(customer_mobile)) {
                    button_call_history.setVisibility(View.VISIBLE);
                }

            }
            // The cursor is closed only when the loop finishes without an exception.
            managedCursor.close();
        } catch (Exception ex) {
        }
    }

    void updateDialog() throws Exception {

        StringBuffer sb = new StringBuffer();

        // managedQuery hands the cursor's lifecycle to the activity, which is why it is not closed
        // in this method.
        Cursor managedCursor = getActivity().managedQuery(CallLog.Calls.CONTENT_URI, null, null, null, null);

        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);

        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);

        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);

        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        sb.append("Call Details :");

        String phNumber;

        // Clearing first keeps repeated dialog openings from stacking duplicate rows.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        while (managedCursor.moveToNext()) {

            phNumber = managedCursor.getString(number);

            // Compare without the country code prefix, but keep the full number
            String comparedNumber = phNumber;
            if (phNumber.startsWith("+"))
                comparedNumber = phNumber.substring(3);

            if (comparedNumber.equals(customer_mobile)) {
                mCallModel = new CallLogsModel();
                String callType = managedCursor.getString(type);
                String callDate = managedCursor.getString(date);
                // CallLog.Calls.DATE holds epoch milliseconds. The time string uses the unpadded
                // getters, so 9:05:07 becomes "9:5:7".
                Date callDayTime = new Date(Long.valueOf(callDate));
                String call_Time = callDayTime.getHours() + ":" + callDayTime.getMinutes() + ":" + callDayTime.getSeconds();

                String callDuration = managedCursor.getString(duration);
                long End_seconds = (callDayTime.getTime() + Integer.parseInt(callDuration)) / 1000;
                long End_mins = (callDayTime.getTime() + Integer.parseInt(callDuration)) / 60000;
                long End_hours = (callDayTime.getTime() + Integer.parseInt(callDuration)) / 3600000;
                long Total_seconds = End_seconds % 60;
                long Total_mins = End_mins % 60;
                long Total_hours = End_hours % 24;

                String datetime = callDayTime.toString();

                // The Date is turned into text and parsed back into a Calendar. F_date is then
                // built as day/month/year without padding, with one added to the zero-based month,
                // so day 5 in month index 2 gives "5/3/" followed by the year.
                Date date1 = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).parse(datetime);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date1);
                String F_date = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
                // A duration of "0" is recorded as Ringing and anything else as HookOff.
                if (callDuration.equals("0")) {
                    mCallModel.Call_type = "Ringing";
                } else {
                    mCallModel.Call_type = "HookOff";
                }
                // The full number, prefix included, is what the dialog shows, even though the
                // comparison used the shortened form.
                mCallModel.Mobile_No = phNumber;
                mCallModel.Time = call_Time;
                mCallModel.Duration = callDuration;
                mCallModel.Call_Date = F_date;
                data.add(mCallModel);
            }
        }

        // A fresh adapter is set on each refresh, built over the shared data list.
        mList.setAdapter(new CallLogsAdapter(data));
    }

    /**
     * Assigned in onCreateView and used only by the dial click listener.
     */
    PhoneStateBroadcastReceiver phoneStateBroadcastReceiver;
}
