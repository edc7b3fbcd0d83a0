/*
 * Collects a leave request from a form and posts it to the server as JSON. onCreateView inflates
 * the layout, and bindView looks up the widgets, creates the date formatter and wires the click
 * handlers. Two toggle rows switch mDaySelection between "Full Day" and "Multiple Days" and hide
 * or show the to-date input. Calendar icons open date pickers that write yyyy-MM-dd text into the
 * edit texts, and the to-date picker needs a from-date first. On submit, submitLeaveRequest reads
 * and checks the fields for the current mDaySelection, and applyLeave sends them; a status "2"
 * reply pops this screen off the back stack.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The fragment is itself the click listener for the three calendar icons and the submit button,
 * and onClick dispatches on the view id.
 */
public class ApplyLeaveFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The two toggle rows for the day type: the selected row is drawn at full opacity and the
     * other at half.
     */
    LinearLayout fullday_ll, multipleday_ll;
    private String mParam1;
    private String mParam2;
    private View mView;
    private LinearLayout mLeaveDateLinearLayout, mLeaveTimeLinearLayout, mLeaveDateRangeLinearLayout;
    private Spinner mLeaveDaysSpinner, mLeaveTimeSpinner;
    private EditText mLeaveTimeEditText, mLeaveFromDateEditText, mLeaveToDateEditText, mLeaveDescriptionEditText;
    private ImageView mLeaveTimeImageView, mLeaveFromDateImageView, mLeaveToDateImageView;
    private Button mSubmitButton;
    private Context mCtx;
    /**
     * submitLeaveRequest compares mDaySelection against the exact literals "Multiple Days", "Half
     * Day" and "Full Day", so any value assigned here must match one of them. The other strings
     * are filled from the form at submit time.
     */
    private String mDaySelection = "Full Day", mTimeType, mFromDate, mToDate, mReason;
    private DatePickerDialog mDatePickerDialog, mFromDatePickerDialog, mToDatePickerDialog;
    private SimpleDateFormat mDateFormatter;
    private AddFragmentCallBack mListener;
    private TextView mDescriptiveLabel;
    int ex = 0;
    /**
     * Labels for the day-type spinner, attached through an ArrayAdapter in bindView.
     */
    private String[] mLeaveDays = {
            "Multiple Days", "Full Day"
    };

    private String[] mLeaveTime = {
            "First Half", "Second Half"
    };

    /**
     * Stores both strings in the argument bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static ApplyLeaveFragment newInstance(String param1, String param2) {
        ApplyLeaveFragment fragment = new ApplyLeaveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the no-arg constructor rather than
        // newInstance, and the two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_apply_leave, container, false);
        UtilityMethods.backButtonWithHeading(mView, "Apply Leave");
        // bindView assigns the to-date widgets that the toggle listeners below hide and show.
        bindView();

        fullday_ll = mView.findViewById(R.id.fullday_ll);
        multipleday_ll = mView.findViewById(R.id.multiple_days_ll);
        fullday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full day uses only the from-date field, so the to-date input and its icon are
                // hidden; any text already in the to-date field is left as it is.
                mLeaveToDateEditText.setVisibility(View.GONE);
                mLeaveToDateImageView.setVisibility(View.GONE);
                fullday_ll.setAlpha(1);
                multipleday_ll.setAlpha(0.5f);

                // Must equal the "Full Day" literal tested in submitLeaveRequest, or submit does
                // nothing.
                mDaySelection = "Full Day";
            }
        });
        multipleday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the to-date controls again brings back whatever to-date text was already
                // entered.
                mLeaveToDateEditText.setVisibility(View.VISIBLE);
                mLeaveToDateImageView.setVisibility(View.VISIBLE);
                multipleday_ll.setAlpha(1);
                fullday_ll.setAlpha(0.5f);
                mDaySelection = "Multiple Days";
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity main = (MainActivity) getActivity();
        main.toolbar.setTitle("Leave");
    }

    private void bindView() {
        // The host activity serves as the context for the adapter, the date dialogs and the
        // toasts.
        mCtx = getActivity();

        mLeaveDaysSpinner = (Spinner) mView.findViewById(R.id.leave_apply_type_spinner);
        mLeaveDateLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_date_ll);
        mLeaveTimeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_time_ll);

        mLeaveDateRangeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_multiple_date_ll);
        mLeaveTimeSpinner = (Spinner) mView.findViewById(R.id.leave_apply_time_type_spinner);
        mLeaveTimeEditText = (EditText) mView.findViewById(R.id.leave_apply_date_et);
        mLeaveFromDateEditText = (EditText) mView.findViewById(R.id.leave_apply_fromdate_et);
        mLeaveToDateEditText = (EditText) mView.findViewById(R.id.leave_apply_todate_et);
        mLeaveDescriptionEditText = (EditText) mView.findViewById(R.id.leave_apply_description_et);
        mLeaveTimeImageView = (ImageView) mView.findViewById(R.id.leave_apply_date_img);
        mLeaveFromDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_fromdate_img);
        mLeaveToDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_todate_img);
        mSubmitButton = (Button) mView.findViewById(R.id.leave_apply_submit_button);

        // One formatter both writes picked dates and parses the from-date back in
        // showToDatePicker, so the text format and the parser stay in step. Calendar months are
        // zero-based, so picker month 2 and day 5 format as "-03-05".
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(mCtx, android.R.layout.simple_spinner_dropdown_item, mLeaveDays);
        mLeaveDaysSpinner.setAdapter(dayAdapter);

        // Records the chosen half-day label. Each of the three branches in submitLeaveRequest
        // assigns mTimeType again before sending.
        mLeaveTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                mTimeType = parent.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mLeaveTimeImageView.setOnClickListener(this);
        mLeaveFromDateImageView.setOnClickListener(this);
        mLeaveToDateImageView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    /**
     * Single-date picker for mLeaveTimeEditText. It opens on today's date.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();

        mDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Calendar.getInstance() followed by set(y, m, d, 23, 59, 59) moves the time to
                // the end of the picked day, so today is not treated as past.
                Calendar c2 = Calendar.getInstance();
                c2.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                long time = c2.getTimeInMillis();

                Date selectedDateandTime = new Date(time);

                if (selectedDateandTime.before(new Date())) {
                    Toast.makeText(getActivity(), "You can not select past date.", Toast.LENGTH_LONG).show();
                } else {
                    // newDate keeps the current time of day, but the yyyy-MM-dd formatter drops
                    // it, so only the picked date reaches the field.
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    mLeaveTimeEditText.setText(mDateFormatter.format(newDate.getTime()));
                }

            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Days before today are disabled in the picker; the check in onDateSet still rejects a
        // past date if one arrives.
        mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        mDatePickerDialog.show();

    }

    /**
     * Picker for the start date, which writes into mLeaveFromDateEditText.
     */
    private void showFromDatePicker() {

        // The to-date is cleared each time this picker opens because its minimum is derived from
        // the from-date; a stale to-date could fall before the new start.
        mLeaveToDateEditText.setText("");
        Date currentDateandTime = new Date(MainActivity.currentDate);


        Calendar c = Calendar.getInstance();
        mFromDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar c2 = Calendar.getInstance();
                c2.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                long time = c2.getTimeInMillis();

                Date selectedDateandTime = new Date(time);

                if (selectedDateandTime.before(new Date())) {
                    Toast.makeText(getActivity(), "You can not select past date.", Toast.LENGTH_LONG).show();
                } else {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    mLeaveFromDateEditText.setText(mDateFormatter.format(newDate.getTime()));
                }


            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        c.add(Calendar.DATE, 1);

        // Disables days before today, the same rule the onDateSet check enforces.
        mFromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        mFromDatePickerDialog.show();
    }

    /**
     * Refuses to open until a from-date is present. It then parses that date to set the earliest
     * selectable end date.
     */
    private void showToDatePicker() {
        if (mLeaveFromDateEditText.getText().toString().equals("")) {
            Toast.makeText(mCtx, "Please select the date from when you want to take the leave", Toast.LENGTH_LONG).show();
        } else {
            String start = mLeaveFromDateEditText.getText().toString();
            java.util.Date startDate = null;
            try {
                // The text was written by mDateFormatter, so it parses back to midnight on the
                // chosen day.
                startDate = mDateFormatter.parse(start);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date currentDateandTime = new Date(MainActivity.currentDate);

            Calendar c = Calendar.getInstance();
            mToDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, final int monthOfYear, final int dayOfMonth) {

                    Calendar c2 = Calendar.getInstance();
                    // No time is set here, so c2 keeps the current time of day. A day equal to the
                    // from-date is therefore not before its midnight and passes; only earlier days
                    // are rejected.
                    c2.set(year, monthOfYear, dayOfMonth);
                    long time = c2.getTimeInMillis();

                    Date selectedDateandTime = new Date(time);


                    try {
                        // The from-date is parsed again at selection time, so the check uses the
                        // field's current text.
                        if (selectedDateandTime.before(new SimpleDateFormat("yyyy-MM-dd").parse(mLeaveFromDateEditText.getText().toString()))) {
                            Toast.makeText(getActivity(), "Invalid date selected", Toast.LENGTH_LONG).show();
                            // Returning here leaves the to-date field as it was.
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    mLeaveToDateEditText.setText(mDateFormatter.format(newDate.getTime()));


                }

            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int before widening, so the
            // minimum is the day after the from-date. A multi-day leave therefore covers at least
            // two dates.
            mToDatePickerDialog.getDatePicker().setMinDate(startDate.getTime() + (1000 * 60 * 60 * 24));
            mToDatePickerDialog.show();
        }
    }

    /**
     * Exactly one branch runs, chosen by mDaySelection. Each branch copies the form values into
     * fields, reports only the first missing value as a toast, and otherwise calls applyLeave.
     */
    private void submitLeaveRequest() {
        if (mDaySelection.equals("Multiple Days")) {
            mFromDate = mLeaveFromDateEditText.getText().toString();
            mToDate = mLeaveToDateEditText.getText().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();

            // A multi-day request sends an empty leave_time.
            mTimeType = "";

            // Fields are checked in the order from-date, to-date, reason, and only the first empty
            // one is reported.
            if (mFromDate == null || mFromDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select from date", Toast.LENGTH_SHORT).show();
            } else if (mToDate == null || mToDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select to date", Toast.LENGTH_SHORT).show();
            } else if (mReason == null || mReason.isEmpty()) {
                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
            } else {

                // The stored "uniquecode" preference is sent together with the chosen day type and
                // dates.
                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);

            }

        }
        if (mDaySelection.equals("Half Day")) {

            // A half day uses the single date field for both leave_from and leave_to, and sends
            // the spinner's selected label as leave_time.
            mFromDate = mLeaveTimeEditText.getText().toString();
            mToDate = mLeaveTimeEditText.getText().toString();
            mTimeType = mLeaveTimeSpinner.getSelectedItem().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();

            if (mFromDate == null || mFromDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select date", Toast.LENGTH_SHORT).show();
            } else if (mReason == null || mReason.isEmpty()) {
                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
            } else {

                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
            }

        }
        if (mDaySelection.equals("Full Day")) {
            // A full day reads the from-date field twice, so leave_from equals leave_to, with an
            // empty leave_time.
            mFromDate = mLeaveFromDateEditText.getText().toString();
            mToDate = mLeaveFromDateEditText.getText().toString();
            mTimeType = "";
            mReason = mLeaveDescriptionEditText.getText().toString();

            if (mFromDate == null || mFromDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select date", Toast.LENGTH_SHORT).show();
            } else if (mReason == null || mReason.isEmpty()) {
                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
            } else {
                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
            }

        }
    }


    /**
     * The host must implement AddFragmentCallBack; attaching to any other context throws
     * RuntimeException. mListener is cleared again in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    /**
     * Builds the request body from the arguments plus the current token and stored device value,
     * then posts it. The reply's status string decides the UI reaction: "0", "-1" and "2" are
     * handled, and any other status is ignored.
     */
    private void applyLeave(String uniquecode, String leaveType, String leaveFrom, String leaveTo, String leaveReason, String leaveTime) {
        JSONStringer selectJson = null;
        try {
            selectJson = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniquecode)
                    .key("leave_type").value(leaveType)
                    .key("leave_from").value(leaveFrom)
                    .key("leave_to").value(leaveTo)
                    .key("leave_reason").value(leaveReason)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("leave_time").value(leaveTime)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // selectJson stays null only when building the JSON threw, and then no request is sent.
        if (selectJson == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/leave/request", selectJson.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String responseBody) {
                // An empty or null body produces no UI reaction.
                if (responseBody != null && !responseBody.isEmpty()) {

                    try {
                        JSONObject json = new JSONObject(responseBody);
                        // getString throws JSONException when a key is missing; the catch below
                        // prints it and nothing is shown.
                        final String status = json.getString("status");
                        final String message = json.getString("message");

                        // Status "0" shows the server's message in a snackbar, and the form stays
                        // open for correction.
                        if (status.equals("0")) {

                            UtilityMethods.ShowSnackBarNotification(message);

                        } else if (status.equals("-1")) {

                            // Status "-1" shows the message in a dialog on the UI thread, but only
                            // while the fragment still has a host activity.
                            final String restartAppMsg = json.getString("message");

                            Activity host = getActivity();
                            if (host != null) host.runOnUiThread(new Runnable() {


                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);

                                    }

                                }
                            });
                        } else if (status.equals("2")) {
                            // Status "2" shows the message and pops the back stack, leaving the
                            // form. It posts through the static MainActivity.context rather than
                            // getActivity.
                            final String msg = json.getString("message");
                            Activity act = (Activity) MainActivity.context;
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Network failures show a message, leaving the form as it was.
            @Override
            public void onFailure(Request request, IOException e) {
                // The toast is skipped if the fragment has been detached by the time the failure
                // arrives.
                final Activity host = getActivity();
                if (host != null) {
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(host, "Unable to send leave request. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_apply_date_img:

                showDatePicker();
                ex = 1;
                break;

            case R.id.leave_apply_fromdate_img:
                showFromDatePicker();
                break;

            case R.id.leave_apply_todate_img:
                showToDatePicker();
                break;

            case R.id.leave_apply_submit_button:
                submitLeaveRequest();
                break;

            default:
                break;
        }
    }
}
