/*
 * Collects either a week or a day, plus eight product counts, and posts them as a competition
 * entry. onCreateView inflates the form once. It loads the week list from the server into a
 * spinner whose first row is a "Select date" placeholder, and it builds a date picker limited to
 * today or earlier. Choosing a week or a day writes that choice into selectedDate; the submit
 * button requires it, then checks the eight count fields in turn and calls Submit. A reply flagged
 * "1" pops this fragment off the back stack, and static fields let the date-picker callback reach
 * the newest instance's views.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.customfonts.MyEditText;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.WeekModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class CompetitionAddFragment extends Fragment {

    private View rootView;

    private TextView selectedDate;
    private Context mCtx;
    private Spinner week_spinner;
    /**
     * Static, so all instances share it; each first inflation overwrites it with that instance's
     * label, which the date-picker callback then writes to.
     */
    private static AppCompatTextView tv_set_date;
    static AppCompatTextView tv_set_date_walkin;
    ImageView iv_set_date;
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    AppCompatButton button_submit_walkin;
    /**
     * Set to the instance whose view was inflated last; the date-picker callback reaches
     * week_spinner and selectedDate through it, so it updates that instance.
     */
    static CompetitionAddFragment competitionAddFragment;

    CompetitionWeekAdapter weekListAdapter;
    /**
     * Backing list for the spinner; once getWeekData fills it, index 0 is the "Select date"
     * placeholder, which is why the spinner listener ignores position 0.
     */
    ArrayList<WeekModel.Data> weekListData = new ArrayList<>();
    /**
     * Raw week array from the last status "1" reply; its entries are also copied into
     * weekListData.
     */
    WeekModel.Data[] weeks;
    MyEditText et_samsung;

    MyEditText et_lg;

    MyEditText et_sony;

    MyEditText et_panasonic;

    MyEditText et_hire;

    MyEditText et_reconnect;

    MyEditText et_sharp;

    MyEditText et_other;

    @Override
    public void onCreate(Bundle savedInstatnceState) {
        super.onCreate(savedInstatnceState);
        Bundle bundle = getArguments();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the shared static toolbar title each time the activity is created, independent of
        // the cached view.
        MainActivity.toolbar.setTitle("Add Competition");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Everything inside this guard runs once per fragment instance; a back-stack return reuses
        // rootView with its listeners and spinner rows intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_competition,
                    container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Add Competition");
            // Publishes this instance to the static field that the date-picker callback reads.
            competitionAddFragment = CompetitionAddFragment.this;
            mCtx = getActivity();

            ImageView q1,q2,q3;
            q1 = (ImageView)rootView.findViewById(R.id.q1);
            q2 = (ImageView)rootView.findViewById(R.id.q2);
            q3 = (ImageView)rootView.findViewById(R.id.q3);

            // All three help icons open the same info dialog with the same text.
            q1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoDialog("example");
                }
            });

            q2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoDialog("example");
                }
            });

            q3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoDialog("example");
                }
            });


            tv_set_date_walkin = rootView.findViewById(R.id.tv_week);
            et_samsung = rootView.findViewById(R.id.et_samsung);
            et_lg = rootView.findViewById(R.id.et_lg);
            et_sony = rootView.findViewById(R.id.et_sony);
            et_panasonic = rootView.findViewById(R.id.et_panasonic);
            et_hire = rootView.findViewById(R.id.et_hire);
            et_reconnect = rootView.findViewById(R.id.et_reconnect);
            et_sharp = rootView.findViewById(R.id.et_sharp);
            et_other = rootView.findViewById(R.id.et_other);

            week_spinner = rootView.findViewById(R.id.week_spinner);
            selectedDate = rootView.findViewById(R.id.selectedDate);

            tv_set_date = rootView.findViewById(R.id.tv_set_date);
            iv_set_date = rootView.findViewById(R.id.iv_set_date);

            button_submit_walkin = rootView.findViewById(R.id.button_submit_walkin);

            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedDate is filled either by a spinner week or by a picked day, so an
                    // empty value means neither has been chosen yet.
                    if (!selectedDate.getText().equals("")){
                        // A count field passes when its text is non-empty, so a lone space also
                        // passes. The chain checks the fields in layout order, and the first empty
                        // one shows its own toast and stops, so Submit runs only when all eight
                        // hold some text.
                        if (et_samsung.getText().toString() != null && (!et_samsung.getText().toString().isEmpty() || et_samsung.getText().toString().equals(" "))) {
                            if (et_lg.getText().toString() != null && (!et_lg.getText().toString().isEmpty() || et_lg.getText().toString().equals(" "))) {
                                if (et_sony.getText().toString() != null && (!et_sony.getText().toString().isEmpty() || et_sony.getText().toString().equals(" "))) {
                                    if (et_panasonic.getText().toString() != null && (!et_panasonic.getText().toString().isEmpty() || et_panasonic.getText().toString().equals(" "))) {
                                        if (et_hire.getText().toString() != null && (!et_hire.getText().toString().isEmpty() || et_hire.getText().toString().equals(" "))) {
                                            if (et_reconnect.getText().toString() != null && (!et_reconnect.getText().toString().isEmpty() || et_reconnect.getText().toString().equals(" "))) {
                                                if (et_sharp.getText().toString() != null && (!et_sharp.getText().toString().isEmpty() || et_sharp.getText().toString().equals(" "))) {
                                                    if (et_other.getText().toString() != null && (!et_other.getText().toString().isEmpty() || et_other.getText().toString().equals(" "))) {

                                                        Submit();
                                                    } else {
                                                        Toast.makeText(MainActivity.context, "Enter number of other products", Toast.LENGTH_SHORT).show();
                                                    }

                                                } else {
                                                    Toast.makeText(MainActivity.context, "Enter number of sharp products", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(MainActivity.context, "Enter number of reconnect products", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(MainActivity.context, "Enter number of haier products", Toast.LENGTH_SHORT).show();
                                        }


                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter number panasonic products", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(MainActivity.context, "Enter number of sony products", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(MainActivity.context, "Enter number of Lg products", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Enter number of samsung products", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(MainActivity.context, "Select date  !",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The adapter wraps weekListData directly, so getWeekData only appends to the list and
            // calls notifyDataSetChanged.
            weekListAdapter = new CompetitionWeekAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, weekListData);
            week_spinner.setAdapter(weekListAdapter);
            week_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 is the placeholder row. Picking a real week copies its text into
                    // selectedDate and resets the date label, so a week and a picked day are never
                    // both shown as chosen.
                    if (position != 0) {
                        selectedDate.setText("" + weekListData.get(position).getWeek());
                        tv_set_date.setText("Select date");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Called inside the guard, so the append-only weekListData is filled once per instance
            // instead of gaining duplicate rows on every view creation.
            getWeekData();


            tv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datePickerDialog.show();
                }
            });

            iv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datePickerDialog.show();
                }
            });


        }

        // This block sits outside the rootView guard, so a fresh dialog replaces datePickerDialog on
        // every onCreateView. The click listeners read the field at tap time and so always open
        // the newest dialog.
        Calendar newCalendar = Calendar.getInstance();
        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's monthOfYear and Calendar.set both use zero-based months, so the
                // value passes through unchanged; for example, day 5 with monthOfYear 2 formats as
                // 05-03 followed by the year.
                newDate.set(year, monthOfYear, dayOfMonth);
                long milliseconds = newDate.getTimeInMillis();
                Date d = new Date(milliseconds);
                String value = PreferenceConfigration.getPreference("KRE_TYPE");
                // Resetting the spinner to the placeholder clears any earlier week choice; the
                // listener ignores position 0, so this does not overwrite the day written next.
                competitionAddFragment.week_spinner.setSelection(0);
                // Both the label and selectedDate get the day as dd-MM-yyyy, and that string is
                // what Submit sends as the date.
                tv_set_date.setText("" + new SimpleDateFormat("dd-MM-yyyy").format(d));
                competitionAddFragment.selectedDate.setText("" + new SimpleDateFormat("dd-MM-yyyy").format(d));

            }
        }, mYear, mMonth, mDay);
        // Days after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


        return rootView;
    }

    DatePickerDialog datePickerDialog;



    /**
     * Requests the week list with the stored unique code, token and device, and appends the reply
     * to weekListData behind a placeholder row.
     */
    public void getWeekData() {


        JSONStringer jsonStringerList = null;
        try {
            jsonStringerList = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves the builder null, so no request is sent.
        if (jsonStringerList == null) {
            return;
        }


        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/week_list", jsonStringerList.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                try {

                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<WeekModel>() {
                    }.getType();
                    // Any exception from parsing, or a null status, is caught by the empty handler
                    // below and leaves the spinner unchanged.
                    WeekModel model = gson.fromJson(response, collectionType);
                    String status = model.getStatus();
                    String message = model.getMessage();

                    // Status "0" shows the server message but still adds the placeholder, so the
                    // spinner gets its single "Select date" row.
                    if (status.equals("0")) {

                        UtilityMethods.ShowSnackBarNotification(message);

                        WeekModel weekModel = new WeekModel();

                        WeekModel.Data d = weekModel.new Data();
                        d.setWeek("Select date");
                        weekListData.add(d);

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter shares weekListData, so this notify, posted to the
                                // UI thread through the activity, makes the spinner show the
                                // appended rows.
                                if (week_spinner != null) {

                                    weekListAdapter.notifyDataSetChanged();

                                }

                            }
                        });
                    } else if (status.equals("1")) {

                        // Status "1" appends the placeholder and then every returned week in
                        // server order, so spinner position n holds server week n-1; a null data
                        // array adds nothing.
                        if (model.getData() != null && model.getData().toString() != "[]") {
                            weeks = model.getData();



                            WeekModel weekModel = new WeekModel();

                            WeekModel.Data d = weekModel.new Data();
                            d.setWeek("Select date");
                            weekListData.add(d);

                            for (WeekModel.Data st : weeks) {
                                weekListData.add(st);
                            }


                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (week_spinner != null) {

                                        weekListAdapter.notifyDataSetChanged();

                                    }

                                }
                            });
                        }

                    }



                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });

    }

    /**
     * Posts the chosen date and the eight counts. The week key is always sent empty, because a
     * chosen week is carried in the date value taken from selectedDate.
     */
    private void Submit() {
        JSONStringer jsonStringerList = null;
        try {

            String uniquecode = PreferenceConfigration.getPreference("uniquecode");

            // The count fields are sent under server keys that differ from their field names in a
            // fixed pairing, for example et_lg under "tv" and et_other under "smart_tv". Text is
            // sent as typed, with no numeric parsing.
            jsonStringerList = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("date").value(selectedDate.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("chromecast").value(et_samsung.getText().toString())
                    .key("tv").value(et_lg.getText().toString())
                    .key("tablet").value(et_sony.getText().toString())
                    .key("week").value("")
                    .key("speakers").value(et_panasonic.getText().toString())
                    .key("speaker_mini").value(et_hire.getText().toString())
                    .key("speaker_home").value(et_reconnect.getText().toString())
                    .key("internet_enabled_smps").value(et_sharp.getText().toString())
                    .key("smart_tv").value(et_other.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringerList == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/competition/add", jsonStringerList.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {


                try {
                    // A reply that is not JSON, or lacks status or message, throws into the catch
                    // below, which reports "Error in submission"; so does a missing competition
                    // when status is "2".
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Only status "2" is acted on here. It shows the message and saves the
                    // returned competition flag to preferences before the UI-thread task reads it
                    // back.
                    if (status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        PreferenceConfigration.setPreference("COMPETITION", jsonObject.getString("competition"));
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // A stored flag of "1" pops the back stack and leaves this
                                    // form; any other value keeps the form open, and exceptions in
                                    // this block are swallowed.
                                    if (PreferenceConfigration.getPreference("COMPETITION").equals("1")) {
                                        if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        }
                                    }
                                } catch (Exception ex) {

                                }


                            }
                        });
                    }


                } catch (Exception ex) {

                    // The error snackbar is posted only while MainActivity.context is set.
                    if (MainActivity.context != null) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilityMethods.ShowSnackBarNotification("Error in submission");


                            }
                        });
                    }

                }


            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Builds a full-screen dialog from dialog_info that shows the given message. Its confirm
     * button only dismisses it, and each call creates a new dialog.
     */
    public void showInfoDialog(String message) {
        final Dialog mDailog = new Dialog(MainActivity.context, R.style.DialogShort);
        mDailog.setContentView(R.layout.dialog_info);
        mDailog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        Button dialogBtn = (Button) mDailog.findViewById(R.id.bt_dialog_confirm);
        TextView msgInDialog = (TextView) mDailog.findViewById(R.id.msg_in_dialog);
        msgInDialog.setText(message);

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailog.dismiss();
            }
        });


        mDailog.show();
    }


}
