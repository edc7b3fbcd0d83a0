/*
 * Lets a promoter record a walk-in count for a chosen date and post it to one of two server
 * endpoints. The arguments decide the mode. With an activity code it posts to the activity walk-in
 * create endpoint, and today is the latest date that can be picked. Without one it posts to the
 * general walk-in endpoint, and yesterday is the latest. Tapping the date text, or submitting with
 * no date, opens the nested date dialog. That dialog reads the static start_date for its lower
 * bound and writes the chosen date back into the form's date text. On status "2" either submit
 * path shows a message and pops the back stack on the main thread.
 */
package com.app.triad.tclpromoter.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ActivityWalkinFragment extends Fragment {

    /**
     * These are static so the nested static date dialog can read start_date without a reference to
     * this fragment. Every onCreate that has arguments overwrites them for all instances. An
     * instance created without arguments keeps whatever the previous instance left here.
     */
    public static String start_date,end_date;
    private View rootView;
    private Context mCtx;
    AppCompatTextView tv_set_date_walkin;
    EditText et_walkin;
    AppCompatButton button_submit_walkin;
    /**
     * A null code selects the general walk-in mode. The dialog's max-date rule treats an empty
     * code like null. The dialog's future-date check and the submit choice test only for null, so
     * an empty but non-null code still posts to the activity endpoint.
     */
    String activity_code;
    public ActivityWalkinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list screen attaches a bundle only when it has an activity code. Without a bundle,
        // activity_code stays null and the static dates are not touched.
        if (getArguments() != null) {
            activity_code = getArguments().getString("activity_code");
            start_date = getArguments().getString("start_date");
            end_date=getArguments().getString("end_date");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivity.toolbar.setTitle("Walk-in");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView and returned again whenever the view is
        // re-created. The lookups and listeners below therefore run only on the first call, and
        // the same views come back with their current text.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Add Walk In");
            mCtx = getActivity();
            tv_set_date_walkin = (AppCompatTextView) rootView.findViewById(R.id.tv_set_date_walkin);
            et_walkin = (EditText) rootView.findViewById(R.id.et_walkin);
            button_submit_walkin = (AppCompatButton) rootView.findViewById(R.id.button_submit_walkin);

            tv_set_date_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the activity code through its constructor. The code decides
                    // which latest date the picker allows and which future-date check onDateSet
                    // applies.
                    DialogFragment newFragment = new SelectDateFragment(activity_code);
                    newFragment.show(getFragmentManager(), "DatePicker");
                }
            });

            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checks run in order: a date first, then a walk-in count. A request is sent
                    // only when both texts are non-empty. The count goes out as the typed text,
                    // and this method does no numeric check on it.
                    if (tv_set_date_walkin.getText().toString()!=null&&!tv_set_date_walkin.getText().toString().isEmpty()) {
                        if (et_walkin.getText().toString() != null && !et_walkin.getText().toString().isEmpty()) {
                            // The null test on activity_code picks the endpoint and the body
                            // layout.
                            if (activity_code==null) {
                                walkinSubmit();
                            }else {
                                ActivitywalkinSubmit();
                            }
                        }else {
                            Toast.makeText(MainActivity.context,"Enter number of walkIns",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // A missing date both warns the user and reopens the picker, so the date
                        // can be chosen in one step.
                        Toast.makeText(MainActivity.context,"Choose Date",Toast.LENGTH_SHORT).show();

                        DialogFragment newFragment = new SelectDateFragment(activity_code);
                        newFragment.show(getFragmentManager(), "DatePicker");
                    }

                }
            });

        }
        return rootView;
    }
    /**
     * Builds the general walk-in body from the stored unique code, the date text, a token, the
     * typed count and the stored device value. It then posts the body through the loader-showing
     * request helper.
     */
    private void walkinSubmit() {
        JSONStringer jsonStringer = null;
        try {
            String unique_code = PreferenceConfigration.getPreference("uniquecode");
            // This body uses the key "selecteddate" and has no activity_id. The activity body uses
            // "selected_date" and adds activity_id, so the two builders are not interchangeable.
            jsonStringer = new JSONStringer().object().key("uniquecode")
                    .value(unique_code)
                    .key("selecteddate")
                    .value(tv_set_date_walkin.getText().toString())
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("walkin")
                    .value(et_walkin.getText().toString())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonStringer stays null only if building threw a JSONException. In that case nothing is
        // posted and the user sees no message.
        if (jsonStringer == null) {
            return;
        }

        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/walkin/walkin_form", jsonStringer.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(final String response) {
                        if(response!=null && !response.isEmpty()){
                            try{
                                JSONObject responseObject = new JSONObject(response);
                                String Status = responseObject.getString("status");
                                String Message = responseObject.getString("message");
                                // A response that lacks status or message, or lacks data on
                                // success, throws here and is reported through the catch as "Error
                                // in submission". Any status other than "2" leaves the form as it
                                // is.
                                if(Status.equals("2")){
                                    // On the general path the success text comes from the data
                                    // field; the activity path shows message instead.
                                    UtilityMethods.ShowSnackBarNotification(""+responseObject.getString("data"));
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After a general walk-in is submitted, the stored
                                            // WalkinCount is reset whenever it is non-zero; for
                                            // example, "3" becomes "0".
                                            if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount"))!=0){
                                                PreferenceConfigration.setPreference("WalkinCount","0");
                                            }
                                            // Popping the back stack returns to the screen that
                                            // opened the form. When that screen is the activity
                                            // walk-in list, its onResume reloads the rows.
                                            androidx.fragment.app.FragmentManager mFrag = ((MainActivity) MainActivity.context).getSupportFragmentManager();
                                            if(mFrag != null){
                                                mFrag.popBackStack();
                                            }
                                        }
                                    });

                                }
                            }catch(Exception e){
                                UtilityMethods.ShowSnackBarNotification("Error in submission");
                            }
                        }else{
                            UtilityMethods.ShowSnackBarNotification("Error in submission");
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }  private void ActivitywalkinSubmit() {
        // Sends the same fields as the general path plus activity_id, posted to the activity
        // walk-in create endpoint. Unlike the general path, it leaves WalkinCount untouched and
        // reports an empty response through the main thread.
        JSONStringer jsonStringer = null;
        try {
            String unique_code = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer().object().key("activity_id")
                    .value(activity_code)
                    .key("uniquecode")
                    .value(unique_code)
                    .key("selected_date")
                    .value(tv_set_date_walkin.getText().toString())
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("walkin")
                    .value(et_walkin.getText().toString())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }

        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/activity/activity_walkin/create", jsonStringer.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(final String response) {
                        if(response!=null && !response.isEmpty()){
                            try{
                                JSONObject responseObject = new JSONObject(response);
                                String Status = responseObject.getString("status");
                                String Message = responseObject.getString("message");
                                if(Status.equals("2")){
                                    // On success this path shows the server's message field, not
                                    // data.
                                    UtilityMethods.ShowSnackBarNotification(""+responseObject.getString("message"));
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            androidx.fragment.app.FragmentManager mFrag = ((MainActivity) MainActivity.context).getSupportFragmentManager();
                                            if(mFrag != null){
                                                mFrag.popBackStack();
                                            }
                                        }
                                    });

                                }
                            }catch(Exception e){
                                UtilityMethods.ShowSnackBarNotification("Error in submission");
                            }
                        }else{
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("Error in submission");
                                }
                            });


                        }
                    }
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }
    /**
     * A date dialog bounded below by the activity start date and above by today or yesterday,
     * which writes the chosen date into the form. The lint suppression covers the one-argument
     * constructor, which lint would otherwise flag for a fragment.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        String activity_code;

        /**
         * The public no-arg constructor lets the framework re-create the dialog. The activity code
         * is held only in the field.
         */
        public SelectDateFragment() {
        }

        /**
         * The code is kept only in the field. A dialog rebuilt by the framework through the no-arg
         * constructor therefore has a null code and applies the general walk-in limits.
         */
        public SelectDateFragment(String activity_code) {
            this.activity_code=activity_code;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it

            DatePickerDialog mDatePicker=new DatePickerDialog(getActivity(), this, year, month, day);

            // The lower bound starts out as today's date. If parsing start_date throws
            // ParseException, values parsed before the failure are kept and the rest stay at
            // today.
            Calendar calendar=Calendar.getInstance();
            int days= day;
            int month_no= month;
            int year_no= year;
            try {
                days = Integer.parseInt(UtilityMethods.getDateDay(start_date));
                month_no = Integer.parseInt(UtilityMethods.getMonthInt(start_date));
                year_no = Integer.parseInt(UtilityMethods.getYear(start_date));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar months are zero-based, so the month from getMonthInt is treated as 1-based
            // and reduced by one. For example, 3 becomes index 2, which is March.
            calendar.set(year_no,month_no-1,days);

            mDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());

            if (activity_code==null||activity_code.isEmpty()) {
                // 1000*60*60*24 is 86,400,000 ms, one day, and fits in an int. The general mode's
                // latest date is therefore yesterday, while the activity mode allows today.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis()-(1000*60*60*24));
            }else {
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }

            return mDatePicker;
        }

        /**
         * Rechecks the pick against the same upper limits as the picker. A rejected date shows a
         * toast and leaves the date text unchanged.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar=Calendar.getInstance();
            calendar.set(year,month,day);
            long selectedTimestamp=calendar.getTimeInMillis();
            Date d=new Date(selectedTimestamp);
            if (activity_code==null) {
                // The Calendar keeps the current time of day. Today's date therefore lands after
                // now minus one day and is rejected. Yesterday lands slightly before that point,
                // because the Calendar was read before the new Date, and is accepted.
                if (d.after(new Date(System.currentTimeMillis()-(1000*60*60*24)))) {
                    Toast.makeText(getActivity(), "You can not select future date.", Toast.LENGTH_LONG).show();
                } else {
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day);

                    // The shared formatter writes the date as a four-digit year, a two-digit month
                    // and a two-digit day, joined by hyphens, using English-locale digits.
                    String formattedDate = dateFormatter.format(c.getTime());
                    // The date text is looked up through the host activity instead of a reference
                    // to the form. If the form's view is not attached, the lookup returns null and
                    // nothing is written.
                    TextView textView = (TextView) getActivity().findViewById(R.id.tv_set_date_walkin);

                    if (textView != null) {
                        textView.setText(formattedDate);
                    }
                }
            }else {

                // The activity mode compares against the current moment, so any pick of today is
                // accepted and tomorrow is rejected.
                if (d.after(new Date(System.currentTimeMillis()))) {
                    Toast.makeText(getActivity(), "You can not select future date.", Toast.LENGTH_LONG).show();
                } else {
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day);

                    String formattedDate = dateFormatter.format(c.getTime());
                    TextView textView = (TextView) getActivity().findViewById(R.id.tv_set_date_walkin);

                    if (textView != null) {
                        textView.setText(formattedDate);
                    }
                }
            }


        }
    }
    /**
     * One static formatter serves every dialog. SimpleDateFormat is not thread-safe, and here it
     * is only called from onDateSet, which runs on the main thread.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.ENGLISH);
}
