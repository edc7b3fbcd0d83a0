/*
 * Collects a walk-in count and a date from the user and posts them as JSON to one of two server
 * endpoints. The endpoint depends on whether an "activity_code" argument was supplied. onCreate
 * reads the arguments, and onCreateView inflates the layout once and wires the date label and the
 * submit button. The submit listener checks both inputs before calling walkinSubmit or
 * ActivitywalkinSubmit. The nested SelectDateFragment writes the picked date into the same label,
 * which it finds through the host activity's views, so the label's text is the state shared
 * between the picker and both submit methods.
 */
package com.app.triad.tclpromoter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Form screen whose only persistent state is the cached rootView, the three input views and the
 * routing value activity_code.
 */
public class CustomerWalkinFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View rootView;

    private Context mCtx;

    private String activity_code;

    /**
     * Static and shared with the nested dialog, it renders a picked day as a four-digit year,
     * two-digit month and two-digit day joined by hyphens. That text is what both submit methods
     * send as "selecteddate".
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.ENGLISH);

    AppCompatTextView tv_set_date_walkin;

    EditText et_walkin;

    AppCompatButton button_submit_walkin;

    public CustomerWalkinFragment() {
        // Required empty public constructor
    }



    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 but sets no "activity_code", so a
     * fragment built here submits through walkinSubmit.
     */
    public static CustomerWalkinFragment newInstance(String param1, String param2) {
        CustomerWalkinFragment fragment = new CustomerWalkinFragment();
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

            // activity_code stays null when there are no arguments or the key is absent, and that
            // null later routes a submission to walkinSubmit instead of ActivitywalkinSubmit.
            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set on MainActivity's static toolbar, so it changes whatever screen last
        // set it.
        MainActivity.toolbar.setTitle("Add Walkin");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflation and wiring run only on the first call. Later calls, for example when the
            // fragment comes back from the back stack, return the cached view with its listeners
            // and entered values still in place.
            rootView = inflater.inflate(R.layout.fragment_customer_walkin,
                    container, false);

            UtilityMethods.backButtonWithHeading(rootView, "Add Walkin");

            mCtx = getActivity();

            tv_set_date_walkin = (AppCompatTextView) rootView
                    .findViewById(R.id.tv_set_date_walkin);
            et_walkin = (EditText) rootView.findViewById(R.id.et_walkin);
            button_submit_walkin = (AppCompatButton) rootView.findViewById(R.id.button_submit_walkin);

            // Opens the date picker; any exception from showing the dialog is swallowed, so a
            // failed open leaves the label unchanged.
            tv_set_date_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DialogFragment dialogFragment = new SelectDateFragment();
                        dialogFragment.show(getFragmentManager(), "DatePicker");
                    } catch (Exception e) {
                    }
                }
            });

            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checks run in order. An empty date label shows a toast and reopens the
                    // picker through the host activity's fragment manager. Only when a date is
                    // present is the walk-in count checked, and its text is sent as typed, not
                    // parsed.
                    if(tv_set_date_walkin.getText().toString() == null || tv_set_date_walkin.getText().toString().isEmpty()){
                        Toast.makeText(MainActivity.context,"Choose Date",Toast.LENGTH_SHORT).show();
                        DialogFragment dialogFragment = new SelectDateFragment();
                        dialogFragment.show(((MainActivity) MainActivity.context).getSupportFragmentManager(), "DatePicker");
                    }else if(et_walkin.getText().toString() == null || et_walkin.getText().toString().isEmpty()){
                        Toast.makeText(MainActivity.context,"Enter number of walkIns",Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // Without an activity code the plain walk-in endpoint is used; with one,
                        // the activity endpoint receives the code as "activity_id".
                        if (activity_code == null) {
                            walkinSubmit();
                        } else {
                            ActivitywalkinSubmit();
                        }
                    }

                }
            });

        }
        return rootView;
    }


    /**
     * Builds a body of uniquecode, the date label text, token, walk-in count and device, then
     * posts it. All handling of the reply happens in the callback.
     */
    private void walkinSubmit() {
        JSONStringer jsonStringer = null;

        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");

            // If building the JSON throws, jsonStringer stays null and the check below returns
            // without sending anything.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniquecode)
                    .key("selecteddate").value(tv_set_date_walkin.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("walkin").value(et_walkin.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) {
            return;
        }


        final String url = "https://app-server.example/api/are/walkin/walkin_form";
        OKhttpConnect.doPostRequestWithLoaderWithCases(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        // A response without "status" or "message" throws here, and the catch
                        // below shows a submission error.
                        JSONObject resultObject = new JSONObject(response);
                        String Status = resultObject.getString("status");
                        final String Message = resultObject.getString("message");
                        // Status "2" is handled as success, "0" shows the server's message, and
                        // any other status does nothing.
                        if (Status.equals("2")) {
                            // Shows the reply's "data" text, then on the UI thread resets a
                            // non-zero "WalkinCount" to "0" and pops the back stack to leave the
                            // form.
                            UtilityMethods.ShowSnackBarNotification(resultObject.getString("data"));
                            if(MainActivity.context != null){
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Integer.parseInt throws if the stored count is
                                            // missing or not numeric. The empty catch then also
                                            // skips the pop, so the form stays open.
                                            if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount")) != 0) {
                                                PreferenceConfigration.setPreference("WalkinCount", "0");
                                            }
                                            if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }

                        } else if (Status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(Message);
                                }
                            });

                        }
                    } catch (Exception e) {
                        // getActivity() is null once the fragment is detached, so the error
                        // snackbar is posted only while an activity is still attached.
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("Error in submission");
                                }
                            });
                        }
                    }

                } else {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Error in submission");
                            }
                        });
                    }
                }


            }

            // Transport failures reach this empty method, so no message is shown for them.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }


    /**
     * Sends the same body as walkinSubmit plus "activity_id", using doPosttRequestWithLoader. Its
     * reply handling adds a status "-1" branch.
     */
    private void ActivitywalkinSubmit() {
        JSONStringer jsonStringer = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");

            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(uniquecode)
                    .key("selecteddate").value(tv_set_date_walkin.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("walkin").value(et_walkin.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) {
            return;
        }

        String url = "https://app-server.example/api/are/activity/activity_walkin/create";


        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject resultObject = new JSONObject(response);
                        String Status = resultObject.getString("status");
                        final String Message = resultObject.getString("message");

                        // Status "-1" shows the reply's "message" through
                        // UtilityMethods.requestDialog instead of a snackbar.
                        if (Status.equals("-1")) {
                            final String restartAppMsg = resultObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                        } else if (Status.equals("2")) {
                            UtilityMethods.ShowSnackBarNotification(resultObject.getString("data"));

                            // Unlike walkinSubmit, this success path reaches the preference and
                            // the back stack without a try around them.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount")) != 0) {
                                        PreferenceConfigration.setPreference("WalkinCount", "0");
                                    }
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });
                        } else if (Status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(Message);
                                }
                            });

                        }
                    } catch (Exception e) {
                        // A reply that is not JSON, or that lacks "status" or "message", lands
                        // here. The generic error is shown directly, not through runOnUiThread.
                        UtilityMethods.ShowSnackBarNotification("Error in submission");
                    }
                } else {
                    UtilityMethods.ShowSnackBarNotification("Error in submission");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Date dialog that reports its result by writing into the host activity's tv_set_date_walkin
     * view, not through a callback. It is a static nested class, so the framework can recreate it
     * without an outer instance.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens on today's date, and setMaxDate with the current moment stops any
            // future day from being picked.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog date = new DatePickerDialog(getActivity(), this, year, month,
                    day);
            String kre = PreferenceConfigration.getPreference("KRE_TYPE");

            date.getDatePicker().setMaxDate(System.currentTimeMillis());
            return date;
        }

        /**
         * Rebuilds the picked day as a Calendar that keeps the current time of day. It then
         * accepts or rejects the day by comparing it with the stored "Time" preference, which is
         * parsed as yyyy-MM-ddHH:mm:ss.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            long milliTime = calendar.getTimeInMillis();
            Date date = new Date(milliTime);
            String kre = PreferenceConfigration.getPreference("KRE_TYPE");


            try {
                final DateFormat androidDateFormat = new DateFormat();
                Calendar currentDateCal = Calendar.getInstance();

                Date storedTime = null;
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
                // If "Time" is missing or does not match that pattern, parsing throws. The catch
                // at the end only logs the exception, and the label stays unchanged.
                storedTime = dateFormat.parse(PreferenceConfigration.getPreference("Time"));


                currentDateCal.setTime(new Date(System.currentTimeMillis()));
                // The cutoff becomes 18:00:00 of the device's current day.
                currentDateCal.set(Calendar.HOUR_OF_DAY, 18);
                currentDateCal.set(Calendar.MINUTE, 0);
                currentDateCal.set(Calendar.SECOND, 0);
                currentDateCal.set(Calendar.MILLISECOND, 0);

                // Today's date may only be chosen once the stored time is past 18:00
                if (storedTime.after(currentDateCal.getTime()) && androidDateFormat.format("yyyy-MM-dd", calendar.getTime()).toString().equals(UtilityMethods.formateDateFromstring("yyyy-MM-ddHH:mm:ss", "yyyy-MM-dd", PreferenceConfigration.getPreference("Time")))) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month, day);
                    // The label is looked up in the host activity's views, so it updates only
                    // while the walk-in form is present. If the view is not found, nothing is
                    // written.
                    TextView bdate = (TextView) getActivity().findViewById(R.id.tv_set_date_walkin);
                    if (bdate != null) {
                        bdate.setText(dateFormatter.format(cal.getTime()));
                    }
                } else if (androidDateFormat.format("yyyy-MM-dd", calendar.getTime()).toString().equals(UtilityMethods.formateDateFromstring("yyyy-MM-ddHH:mm:ss", "yyyy-MM-dd", PreferenceConfigration.getPreference("Time")))) {
                    Toast.makeText(getActivity(), "Kindly update your current date walkins data at the end of the day.", Toast.LENGTH_LONG).show();
                } else {
                    Calendar calendar_ = Calendar.getInstance();
                    calendar_.set(year, month, day);
                    TextView bdate = (TextView) getActivity().findViewById(R.id.tv_set_date_walkin);
                    if (bdate != null) {
                        bdate.setText(dateFormatter.format(calendar_.getTime()));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
