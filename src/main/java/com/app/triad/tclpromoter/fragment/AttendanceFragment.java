/*
 * Runs an attendance screen on which a user picks a mode (At store, Week off, Head office,
 * Training, Other) and marks In or Out. Location comes from two sources, a LocationManager
 * listener registered in fetchLocationData and a Google Play services client built in turnOn, and
 * both write the static latitude and longitude, where 0 means no fix yet. Tapping the In/Out label
 * runs the checks in markAtttendance and opens the camera; onActivityResult then compresses the
 * photo and calls webServiceCall, which posts the mode, position, distance and address with the
 * image as multipart. Week off skips location and camera and posts straight from its button or the
 * keyboard Done action. The server's status code updates the saved preferences attendanceStatus,
 * attendanceMode, attendDate and attendTime, which SettingInOut reads back to show the next action
 * and the last record.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Play services connection callbacks and implements both location listener interfaces
 * itself, while fetchLocationData registers a separate anonymous listener with LocationManager. A
 * static reference to the latest instance lets the static LocationResult and the stale-location
 * branch of webServiceCall reach it.
 */
public class AttendanceFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {
    /**
     * Cached across onCreateView calls; non-null means the view is already built and wired.
     */
    private View rootView;
    private TextView store_tv;
    private TextView in_out_tv;
    private TextView date_tv;
    /**
     * Target of the camera output; reset to null on each openCamera call and then set from
     * createImageFile.
     */
    private File photoFile;
    private LocationManager locationManager;
    /**
     * The LocationManager listener currently registered; fetchLocationData removes the old one
     * before making a new one, and onDestroy removes the last one.
     */
    private android.location.LocationListener locationListener;
    ImageView tick_iv;
    /**
     * Mode tabs; only one is shown active at a time, because each tab's click listener resets the
     * other four.
     */
    LinearLayout store, wekkoff, headoffice, training, other;
    ImageView store_iv, week_off_iv, head_office_iv, training_iv, other_iv;
    TextView atstore_tv, week_off_tv, head_office_tv, training_tv, other_tv;
    private Button weekoffBtn;
    private EditText weekoffedit;
    private Spinner appCompatSpinner;
    /**
     * Request code used for the first three-permission request and for later fine-location
     * requests. onRequestPermissionsResult checks only the first grant result, which is fine
     * location in each request made with this code.
     */
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
    /**
     * place holds the mode label that is sent to the server and saved as attendanceMode, so the
     * exact strings set by the tab listeners matter to every comparison below. pathOfPic is the
     * photo path set by createImageFile, replaced by the compressed path in onActivityResult and
     * uploaded by webServiceCall.
     */
    String place = "At store", pathOfPic;
    /**
     * Scratch result of the checks in markAtttendance.
     */
    boolean validity = false;
    /**
     * Start of the five-minute window that webServiceCall allows before a location counts as
     * stale. It is set at construction, on each LocationManager update and when a stale location
     * is discarded.
     */
    Calendar initialTime = Calendar.getInstance();
    TextInputLayout textInputLayout;
    /**
     * Non-null from the first failed upload until a status 1 response, which marks the posts in
     * between as retries.
     */
    Dialog retryDialog;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    CheckBox locationCheckBox;
    CheckBox markCheckBox;
    /**
     * addressText and distance are filled on a background thread after each fix and sent together
     * in the dev field.
     */
    String addressText = "", distance = "", dateTime = "";
    /**
     * Latest constructed instance, set in the constructor; static code and the stale branch of
     * webServiceCall reach the fragment through it.
     */
    static AttendanceFragment attendanceFragment;
    /**
     * Static, so a fix outlives the fragment instance and settingILF can show it on a new view; a
     * latitude of 0 is treated as no fix everywhere. krs_latitude and krs_longitude hold the store
     * picked in spinner_krs, and a krs_longitude of 0 means none was picked.
     */
    static double latitude, longitude, krs_latitude, krs_longitude;
    /**
     * Set in onSaveInstanceState and cleared in onResume; while it is set, a failed upload shows
     * no retry dialog.
     */
    boolean isOnSaveInstanceStateCalled = false;
    /**
     * Result of the latest mock check; while true, the In/Out label refuses to mark.
     */
    boolean isMock = false;
    private ImageView imageView;
    private Spinner spinner_krs;
    /**
     * Store code and trade type of the store matched at submission, saved to preferences after a
     * successful check-in.
     */
    String krs_in_store_id, krs_in_store_type;
    /**
     * Stores parsed from the KRE_STORES preference; each map is read with the keys qty (the name
     * shown), latitude, longitude, uniquecode and trade_type.
     */
    ArrayList<HashMap<String, String>> krsStores;
    /**
     * Read from the KRE_TYPE preference; the value "ars" brings in the store picker and "are"
     * shows the Other tab.
     */
    String kre_type;
    private Context mCtx;

    /**
     * Inflates and wires the view only on the first call, because rootView is kept in a field and
     * later calls return it unchanged with its listeners. Setup ends by starting location if fine
     * location is already granted, or asking for permissions if not, and then filling the store
     * picker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the location-services check in onResume.
        mCtx = MainActivity.context;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
            spinner_krs = (Spinner) rootView.findViewById(R.id.spinner_krs);
            in_out_tv = (TextView) rootView.findViewById(R.id.in_out_tv);

            // Must follow the lookup of in_out_tv, since it tints that label when a fix from an
            // earlier instance is already stored.
            this.settingILF();
            kre_type = PreferenceConfigration.getPreference("KRE_TYPE");
            // fetchLocationData registers updates only when this is non-null.
            locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);
            weekoffBtn = (Button) rootView.findViewById(R.id.weekoffBtn);

            weekoffedit = (EditText) rootView.findViewById(R.id.weekoffedit);
            textInputLayout = (TextInputLayout) rootView.findViewById(R.id.textInputLayout);
            // One animation object is shared by the tab listeners, which restart it whenever the
            // label is re-enabled.
            final Animation startAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.blink_animation);
            in_out_tv.startAnimation(startAnimation);
            ColorStateList greenTint = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));

            // setBackgroundTintList exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(greenTint);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }

            store = (LinearLayout) rootView.findViewById(R.id.store_ll);
            wekkoff = (LinearLayout) rootView.findViewById(R.id.weekoff_ll);
            headoffice = (LinearLayout) rootView.findViewById(R.id.headoffice_ll);
            training = (LinearLayout) rootView.findViewById(R.id.training_ll);
            other = (LinearLayout) rootView.findViewById(R.id.other_ll);

            store_iv = (ImageView) rootView.findViewById(R.id.store_iv);
            week_off_iv = (ImageView) rootView.findViewById(R.id.weekoff_iv);
            head_office_iv = (ImageView) rootView.findViewById(R.id.headoffice_iv);
            training_iv = (ImageView) rootView.findViewById(R.id.training_iv);
            other_iv = (ImageView) rootView.findViewById(R.id.other_iv);

            atstore_tv = (TextView) rootView.findViewById(R.id.store_tv);
            week_off_tv = (TextView) rootView.findViewById(R.id.weekoff_tv);
            head_office_tv = (TextView) rootView.findViewById(R.id.headoffice_tv);
            training_tv = (TextView) rootView.findViewById(R.id.training_tv);
            other_tv = (TextView) rootView.findViewById(R.id.other_tv);
            date_tv = (TextView) rootView.findViewById(R.id.date);

            // The Other tab is made visible only here, for the are type.
            if (kre_type != null && kre_type.equals("are")) {
                other.setVisibility(View.VISIBLE);
            }

            // Keyboard Done posts a week off directly, behind the same same-day guard as
            // weekoffBtn, but only with a non-empty message under the Week off tab. In every other
            // case except the Other tab it asks for a message; under Other it does nothing.
            weekoffedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!weekoffedit.getText().toString().isEmpty() && place.equals("Week off")) {
                            String date = PreferenceConfigration.getPreference("attendDate");
                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            // A week off is posted at most once per day: if attendDate already
                            // equals today, only a toast is shown, and its text depends on whether
                            // the saved mode is Week off.
                            if (MainActivity.currentDate.equals(date)) {
                                if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                                    Toast.makeText(MainActivity.context, "You have marked off for today on " + date, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(MainActivity.context, "You have marked attendance for today", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Week off posts without the camera step, so webServiceCall
                                // uploads whatever pathOfPic currently holds, which is null unless
                                // a photo was taken earlier in this instance.
                                webServiceCall();
                            }
                        } else if (!place.equals("Other")) {
                            Toast.makeText(MainActivity.context, "Please enter message", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Returning false lets the default Done handling run as well.
                    return false;
                }
            });

            // At store is the starting mode, matching the initial value of place.
            store.setSelected(true);
            // Each tab listener highlights its own tab, greys the other four, sets which controls
            // show and stores its label in place. For the ars type, the store picker reappears
            // only under this tab.
            store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (kre_type != null && kre_type.equals("ars")) {
                        spinner_krs.setVisibility(View.VISIBLE);
                    }
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    atstore_tv.setTextColor(getResources().getColor(R.color.white));
                    store_iv.setVisibility(View.VISIBLE);
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    week_off_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    head_office_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    training_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    other_tv.setTextColor(getResources().getColor(R.color.table_header_color));

                    week_off_iv.setVisibility(View.INVISIBLE);
                    head_office_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);

                    // INVISIBLE keeps the input's space in the layout so the tabs do not shift;
                    // the message is cleared on every switch.
                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(startAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "At store";


                }
            });
            // Week off goes through weekoffBtn instead of the In/Out label, which is dimmed and
            // disabled here, so no photo or location is needed.
            wekkoff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the At store tab may show the store picker; every other tab hides it.
                    spinner_krs.setVisibility(View.GONE);
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));

                    week_off_tv.setTextColor(getResources().getColor(R.color.white));
                    week_off_iv.setVisibility(View.VISIBLE);

                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    atstore_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    head_office_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    training_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    other_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    store_iv.setVisibility(View.INVISIBLE);

                    head_office_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);

                    textInputLayout.setVisibility(View.VISIBLE);
                    weekoffedit.setText("");

                    weekoffBtn.setVisibility(View.VISIBLE);
                    in_out_tv.clearAnimation();
                    in_out_tv.setAlpha(0.5f);
                    in_out_tv.setEnabled(false);
                    place = "Week off";

                }
            });
            // Head office and Training behave like At store, but without the store picker and
            // without the distance check in markAtttendance.
            headoffice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner_krs.setVisibility(View.GONE);
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));

                    head_office_tv.setTextColor(getResources().getColor(R.color.white));
                    head_office_iv.setVisibility(View.VISIBLE);

                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    atstore_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    week_off_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    training_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    other_tv.setTextColor(getResources().getColor(R.color.table_header_color));

                    store_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);

                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(startAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "Head office";

                }
            });
            training.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner_krs.setVisibility(View.GONE);
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));

                    training_tv.setTextColor(getResources().getColor(R.color.white));
                    training_iv.setVisibility(View.VISIBLE);

                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    head_office_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    week_off_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    atstore_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    other_tv.setTextColor(getResources().getColor(R.color.table_header_color));

                    head_office_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);

                    store_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);

                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(startAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "Training";

                }
            });

            // Other shows the message field but not weekoffBtn, so the message goes out through
            // the In/Out label, whose click refuses an empty message in this mode.
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner_krs.setVisibility(View.GONE);
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));

                    other_tv.setTextColor(getResources().getColor(R.color.white));
                    other_iv.setVisibility(View.VISIBLE);

                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    head_office_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    week_off_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    training_tv.setTextColor(getResources().getColor(R.color.table_header_color));
                    atstore_tv.setTextColor(getResources().getColor(R.color.table_header_color));

                    head_office_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    store_iv.setVisibility(View.INVISIBLE);

                    textInputLayout.setVisibility(View.VISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(startAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "Other";
                }
            });
            // Posts a week off after the same same-day guard as the Done action; it refuses only
            // an empty message and does not itself check place.
            weekoffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (weekoffedit.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "type your Message", Toast.LENGTH_LONG).show();
                    } else {
                        String date = PreferenceConfigration.getPreference("attendDate");
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        if (MainActivity.currentDate.equals(date)) {
                            if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                                Toast.makeText(MainActivity.context, "You have marked off for today on " + date, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MainActivity.context, "You have marked attendance for today", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            webServiceCall();
                        }
                    }
                }
            });

            // Shows the saved store name, and hides the label when the preference is null or
            // empty.
            store_tv = (TextView) rootView.findViewById(R.id.store);
            if (PreferenceConfigration.getPreference("store") != null && !(PreferenceConfigration.getPreference("store").equals(""))) {
                store_tv.setText(PreferenceConfigration.getPreference("store"));
            } else {
                store_tv.setVisibility(View.GONE);
            }

            // Runs before krsHanding, which decides the picker's visibility from the label text
            // set here.
            SettingInOut();

            // Position 0 is the Select Store placeholder, so position p reads krsStores entry p -
            // 1; for example, position 3 reads entry 2. On a parse failure the previously picked
            // coordinates stay in place.
            spinner_krs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        try {
                            krs_latitude = Double.parseDouble(krsStores.get(position - 1).get("latitude"));
                            krs_longitude = Double.parseDouble(krsStores.get(position - 1).get("longitude"));
                        } catch (Exception th) {
                            Toast.makeText(MainActivity.context, "Store location is wrong", Toast.LENGTH_LONG).show();
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The mode spinner only toggles the visibility of the message field, weekoffBtn, the
            // In/Out label and the store picker; it does not change place.
            appCompatSpinner = (Spinner) rootView.findViewById(R.id.spinner_model_name);
            String[] attendance_array;
            if (kre_type != null && kre_type.equals("ars")) {
                attendance_array = new String[]{"At store", "Week off", "Head office", "Training"};
            } else {
                attendance_array = new String[]{"At store", "Week off", "Head office", "Training", "Other"};
            }

            ArrayAdapter<String> attendanceModeAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, attendance_array);

            appCompatSpinner.setAdapter(attendanceModeAdapter);

            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (textInputLayout.getVisibility() == View.VISIBLE) {
                        textInputLayout.setVisibility(View.INVISIBLE);
                    }
                    if (weekoffBtn.getVisibility() == View.VISIBLE) {
                        weekoffBtn.setVisibility(View.INVISIBLE);
                    }
                    // Restores the label that position 1 removes, before the position checks below
                    // decide again.
                    if (in_out_tv.getVisibility() == View.GONE) {
                        in_out_tv.setVisibility(View.VISIBLE);
                    }
                    // Position 4 exists only in the five-item array, which the ars type does not
                    // get.
                    if (position == 4) {
                        weekoffedit.setText("");
                        textInputLayout.setVisibility(View.VISIBLE);
                    }
                    // Position 1 is Week off: the label is removed entirely and weekoffBtn takes
                    // over.
                    if (position == 1) {
                        weekoffedit.setText("");
                        textInputLayout.setVisibility(View.VISIBLE);
                        weekoffBtn.setVisibility(View.VISIBLE);
                        in_out_tv.setVisibility(View.GONE);
                    }
                    // For ars, positions 1 to 3 hide the picker, and position 0 shows it only when
                    // the next action is In, since checking out uses the saved store.
                    if (kre_type != null && kre_type.equals("ars")) {
                        if (position == 2 || position == 1 || position == 3) {
                            if (spinner_krs.getVisibility() == View.VISIBLE) {
                                spinner_krs.setVisibility(View.GONE);
                            }
                        } else {
                            if (in_out_tv.getText().equals("In")) {
                                spinner_krs.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // The checks run in a fixed order: mock location, store picked, already marked week
            // off today, message for Other, fix present; only then does markAtttendance start. The
            // two branches differ only in the same-day week-off check.
            rootView.findViewById(R.id.in_out_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kre_type != null && kre_type.equals("ars")) {

                    }
                    // A mock flag from the latest fix blocks all marking, including modes with no
                    // distance check.
                    if (isMock) {
                        Toast.makeText(MainActivity.context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
                    } else if (spinner_krs.getVisibility() == View.VISIBLE && spinner_krs.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select store", Toast.LENGTH_LONG).show();
                    } else {
                        String date = PreferenceConfigration.getPreference("attendDate");
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        if (MainActivity.currentDate.equals(date)) {
                            if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                                Toast.makeText(MainActivity.context, "You have marked off for today on " + date, Toast.LENGTH_LONG).show();
                            } else if (place.equals("Other") & weekoffedit.getText().toString().equals("")) {
                                Toast.makeText(MainActivity.context, "Type your message", Toast.LENGTH_LONG).show();
                            } else if (latitude == 0) {
                                Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                            } else {
                                markAtttendance(place);
                            }
                        } else if (place.equals("Other") & weekoffedit.getText().toString().equals("")) {
                            Toast.makeText(MainActivity.context, "Type your message", Toast.LENGTH_LONG).show();
                        } else if (latitude == 0) {
                            Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                        } else {
                            markAtttendance(place);
                        }
                    }
                }
            });
            // With fine location granted, both sources start at once. Otherwise fine location,
            // camera and storage are requested together, and a grant of the first one starts only
            // the LocationManager source.
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context)) {
                fetchLocationData();
                turnOn();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_LOCATION);
            }

            // Runs last because it reads the text of in_out_tv, which SettingInOut has set.
            krsHanding();

        }

        return rootView;
    }

    /**
     * Fills the store picker for the ars type from the KRE_STORES JSON, a list of string maps read
     * with Gson. Names go in after a Select Store entry, so each spinner position is one more than
     * its krsStores index. The picker is hidden when the next action is Out, since checkout sends
     * the saved store id instead.
     */
    private void krsHanding() {
        if (kre_type != null && kre_type.equals("ars")) {
            spinner_krs.setVisibility(View.VISIBLE);
            if (in_out_tv.getText().equals("Out")) {
                spinner_krs.setVisibility(View.GONE);
                appCompatSpinner.setEnabled(true);
            }

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType();
            krsStores = gson.fromJson(PreferenceConfigration.getPreference("KRE_STORES"), type);

            ArrayList<String> names = new ArrayList<String>();
            names.add("Select Store");

            // Each store's display name is its qty value; webServiceCall later finds the store by
            // comparing against this text.
            for (HashMap<String, String> kreStores : krsStores) {
                names.add(kreStores.get("qty"));
            }

            String[] kre_stores_array = names.toArray(new String[names.size()]);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, kre_stores_array);
            spinner_krs.setAdapter(dataAdapter);
        }
    }

    /**
     * Clears the recent search suggestions held under the given provider authority; any exception
     * is swallowed.
     */
    private void clearLocationHistory() {
        try {
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(MainActivity.context,
                    "com.google.android.maps.SearchHistoryProvider", 1);
            suggestions.clearHistory();
        } catch (Exception th) {

        }
    }

    /**
     * Binds the two status checkboxes and, when a fix is already stored, shows both as checked and
     * tints the label.
     */
    private void settingILF() {
        locationCheckBox = (CheckBox) rootView.findViewById(R.id.locationCheckBox);
        markCheckBox = (CheckBox) rootView.findViewById(R.id.markCheckBox);

        // latitude is static, so a non-zero value here comes from an earlier instance or an
        // earlier view.
        if (latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            ColorStateList greenTint = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(greenTint);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Runs on each return to the screen, and clearing isOnSaveInstanceStateCalled re-allows the
     * retry dialog. With location services on, the location box is checked, and the marked box too
     * once a fix exists. With them off, both boxes are cleared and both sources restart, so
     * turnOn's settings check can ask the user to turn location on.
     */
    public void onResume() {
        super.onResume();
        isOnSaveInstanceStateCalled = false;

        if (UtilityMethods.isLocationEnabled(mCtx)) {
            locationCheckBox.setChecked(true);
            if (latitude != 0) {
                markCheckBox.setChecked(true);
                ColorStateList greenTint = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    in_out_tv.setBackgroundTintList(greenTint);
                    in_out_tv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            locationCheckBox.setChecked(false);
            markCheckBox.setChecked(false);
            ColorStateList greenTint = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(greenTint);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }
            fetchLocationData();
            turnOn();
        }
    }

    /**
     * Replaces any previous Play services client and checks whether the device settings satisfy a
     * high-accuracy request. SUCCESS checks the location box and restarts LocationManager updates;
     * RESOLUTION_REQUIRED shows the system dialog on the activity with request code 199, whose
     * answer comes back through LocationResult. Other status codes are ignored.
     */
    private void turnOn() {
        if (googleApiClient != null) {
            // Disconnecting first keeps a single client delivering onConnected to this fragment.
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(MainActivity.context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                }).build();
        // onConnected reads the last known position once the connection completes.
        googleApiClient.connect();

        // The request is passed only to the settings check below, with high accuracy and a 1 ms
        // interval.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1 * 1);
        locationRequest.setFastestInterval(1 * 1);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationCheckBox.setChecked(true);
                        fetchLocationData();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The cast needs MainActivity.context to be an Activity; a failed send
                            // is ignored.
                            status.startResolutionForResult((Activity) MainActivity.context, 199);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Decides whether a photo may be taken for the given mode. Only At store needs a fix and the
     * store distance check; every mode then goes through checkStatusValidity. The camera opens
     * only if both pass, and the upload follows in onActivityResult.
     */
    private void markAtttendance(String place) {
        if (place.equals("At store")) {
            if (latitude == 0) {
                Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                validity = false;
            } else if (!checkLocationValidity()) {
                validity = false;
            } else {
                validity = true;
            }
        } else {
            validity = true;
        }
        // The status check runs only after the location check has passed, so at most one refusal
        // toast appears.
        if (validity) {
            validity = checkStatusValidity();
        }
        if (validity) {
            openCamera();
        }
    }

    /**
     * Blocks a check-out in a mode other than that of the same day's check-in. attendanceStatus
     * holds the next action, so Out means the user is checked in. Example: an In under Head office
     * saves attendanceMode Head office and status Out; trying Training then shows select "Head
     * office" and returns false, while Head office passes. Before any check-in today, or when the
     * next action is In, any mode passes.
     */
    private boolean checkStatusValidity() {
        String date = PreferenceConfigration.getPreference("attendDate");
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        if (MainActivity.currentDate.equals(date) &
                PreferenceConfigration.getPreference("attendanceStatus").toString().equals("Out") & !PreferenceConfigration.getPreference("attendanceMode").equals(place)) {
            if (PreferenceConfigration.getPreference("attendanceMode").equals("Week off")) {
                Toast.makeText(MainActivity.context, "You have marked off for today on " + date, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.context, "select \"" + PreferenceConfigration.getPreference("attendanceMode") + "\" for attendance", Toast.LENGTH_LONG).show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requests the first missing permission among camera, storage write and storage read, then
     * stops. The user must tap again after granting, since request codes 11 and 121 get no
     * handling in onRequestPermissionsResult. With all three granted, it creates the output file
     * and starts the camera with request code 12.
     */
    public void openCamera() {
        photoFile = null;
        boolean isImageFileCreated = false;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
            requestPermission(Manifest.permission.CAMERA, 11, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 121, getActivity());
        } else if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 121, getActivity());
        } else {
            try {
                photoFile = createImageFile();
                isImageFileCreated = true;
            } catch (Exception ex) {
                Toast.makeText(MainActivity.context, "" + ex, Toast.LENGTH_LONG).show();
            }
            // Both conditions are needed, because createImageFile can return null without
            // throwing.
            if (photoFile != null && isImageFileCreated) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // From Android N a file Uri passed to another app throws, so the file is shared
                // through the FileProvider with the package name plus .provider as authority, and
                // read access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }

                // Only result 1, a front camera found, adds the facing extra. It is a plain string
                // key, not a MediaStore constant, so the camera app may ignore it.
                int availableCamera = isFrontCameraExists();
                if (availableCamera == 1) {
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                // startActivityForResult needs the fragment attached to an activity; otherwise the
                // user is told to restart.
                if (this.isAdded()) {
                    startActivityForResult(takePictureIntent, 12);
                } else if (MainActivity.context != null) {
                    Toast.makeText(MainActivity.context, "Restart app", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Returns 0 when the device has no camera, 1 as soon as a front-facing one is found, and 2
     * when cameras exist but none faces front.
     */
    private byte isFrontCameraExists() {
        if (Camera.getNumberOfCameras() == 0) {
            return 0;
        }

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Request 12 is the camera. The camera app has written the photo to pathOfPic, so nothing is
     * read from the intent; the photo is compressed, the compressed path replaces the original and
     * the upload starts. A failed compression keeps the original path and still uploads. Request
     * 24 restarts LocationManager updates.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12 & resultCode == Activity.RESULT_OK) {
            // pathOfPic is null if createImageFile never ran in this instance, and then nothing is
            // posted.
            if (pathOfPic != null) {
                try {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } catch (Exception th) {
                    Toast.makeText(MainActivity.context, th.getMessage() + ".", Toast.LENGTH_LONG).show();
                }
                webServiceCall();
            }
            // super is reached only for a successful camera result.
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Checked apart from the camera branch, so code 24 restarts updates whatever the result
        // code.
        if (requestCode == 24) {
            fetchLocationData();
        }
    }

    /**
     * Creates a uniquely named .jpg in the shared Pictures directory and stores its absolute path
     * in pathOfPic as a side effect; onActivityResult later reads that value. Returns null when
     * the directory cannot be created, which openCamera treats as no file.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        // createTempFile inserts a generated number between prefix and suffix, so repeated
        // captures do not overwrite each other.
        File image = File.createTempFile("JPEG__", ".jpg", storageDir);
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * True only when the permission is currently granted to the given context.
     */
    public boolean checkPermission(String permission, Context mcontext) {
        int result = ContextCompat.checkSelfPermission(mcontext, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the location request code is handled. Its first grant result belongs to fine location,
     * and a grant starts LocationManager updates; the Play services client is not started from
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocationData();
                }
                break;
        }
    }

    /**
     * Replaces the LocationManager listener and registers it with the network provider when that
     * is on, or else GPS; with neither on, nothing is registered. Each update flags mock
     * locations, stores the static position, restarts the staleness clock and starts a thread for
     * the address lookup and distance, which block on network and geocoder calls.
     */
    private void fetchLocationData() {
        if (locationManager != null && locationListener != null) {
            // Removing the old listener first keeps repeated calls from stacking registrations.
            locationManager.removeUpdates(locationListener);
        }
        locationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The mock check runs on every fix, before the position is stored.
                isMockSettingsON(location);

                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Only this listener resets initialTime; fixes that arrive through onConnected or
                // onLocationChanged leave it unchanged.
                initialTime = Calendar.getInstance();

                // The thread reads the static fields rather than this location, so a newer fix
                // stored before it runs is the one used.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getLocationAddress(latitude, longitude);
                        calculateDistance();
                    }
                }).start();

                // Registration happens from the main thread, so updates arrive on the main looper
                // and the checkboxes are touched on the UI thread.
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
                    return;
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        // Without fine location, the request is made and the method returns before registering, so
        // the listener built above stays unregistered.
        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            return;
        }
        if (locationManager != null) {
            if (locationManager.isProviderEnabled("network")) {
                // minTime 2 ms and minDistance 0 ask for updates as often as the provider produces
                // them.
                locationManager.requestLocationUpdates("network", 2, 0, locationListener);
            } else if (locationManager.isProviderEnabled("gps")) {
                locationManager.requestLocationUpdates("gps", 2, 0, locationListener);
            }
        }
    }

    /**
     * Runs on a background thread and takes the address from the Google Geocoding web service. On
     * status OK, the formatted_address of the second result, index 1, becomes addressText; with
     * fewer than two results the JSONException is caught and the previous address stays. Request
     * failures are ignored.
     */
    public void getLocationAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(MainActivity.context, Locale.getDefault());
        try {
            geocoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception th) {
            th.printStackTrace();
        }
        OKhttpConnect.doGetRequest("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY", new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than OK, such as ZERO_RESULTS, leaves addressText
                    // unchanged.
                    if (jsonObject.get("status").equals("OK")) {
                        JSONArray results = jsonObject.getJSONArray("results");
                        jsonObject = (JSONObject) results.get(1);
                        addressText = (String) jsonObject.get("formatted_address");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Requests through the fragment, so the result comes to this fragment's
     * onRequestPermissionsResult.
     */
    public void requestPermission(String strPermission, int perCode, Activity activity) {
        requestPermissions(new String[]{strPermission}, perCode);
    }

    /**
     * Runs on a background thread after each fix. It needs a fix and a non-empty store_lat, picks
     * the reference point the same way as checkLocationValidity, and stores the straight-line
     * distance in kilometres as text; for example, 1530 m becomes "1.53". A parse failure posts
     * its toast to the UI thread, because a toast cannot be shown from a thread without a looper.
     */
    private void calculateDistance() {
        if (latitude != 0 & !PreferenceConfigration.getPreference("store_lat").equals("")) {
            try {
                Location locationA = new Location("point A");
                // For ars, a picked store, recognised by a non-zero krs_longitude, takes
                // precedence over the saved store coordinates.
                if (kre_type != null && kre_type.equals("ars")) {
                    if (krs_longitude != 0) {
                        locationA.setLatitude(krs_latitude);
                        locationA.setLongitude(krs_longitude);
                    } else {
                        locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                        locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                    }
                } else {
                    locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                    locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                }
                Location locationB = new Location("point B");
                locationB.setLatitude(latitude);
                locationB.setLongitude(longitude);
                distance = "" + locationA.distanceTo(locationB) / 1000;
            } catch (Exception th) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Decides whether the stored position is close enough to the store for At store. With no store
     * latitude saved, or a latitude of 0, no check applies and it passes. Unparsable coordinates
     * show a toast and fail.
     */
    private boolean checkLocationValidity() {
        if (PreferenceConfigration.getPreference("store_lat").isEmpty()) {
            return true;
        } else if (isZeroLatitude(PreferenceConfigration.getPreference("store_lat"))) {
            return true;
        } else if (kre_type.equals("ars") || !PreferenceConfigration.getPreference("store_lat").equals("")) {
            Location locationA = new Location("point A");
            try {
                if (kre_type != null && kre_type.equals("ars")) {
                    if (krs_longitude != 0) {
                        locationA.setLatitude(krs_latitude);
                        locationA.setLongitude(krs_longitude);
                    } else {
                        locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                        locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                    }
                } else {
                    locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                    locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                }
            } catch (Exception th) {
                // This runs on the UI thread, reached from the click path, so the toast needs no
                // posting.
                Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
                return false;
            }
            Location locationB = new Location("point B");
            locationB.setLatitude(latitude);
            locationB.setLongitude(longitude);
            // Attendance "At store" is accepted only within one kilometre of the store
            if (locationA.distanceTo(locationB) / 1000 <= 1) {
                // Example: 950 m gives 0.95 and passes, while 1200 m gives 1.2 and shows You are
                // not at store.
                return true;
            } else {
                Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(MainActivity.context, "Your present store location is not found, use 'other' option", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Non-numeric text does not count as zero, so checkLocationValidity goes on to parse it and
     * reports the store location as wrong. For example, "0.0" returns true and "abc" returns
     * false.
     */
    private boolean isZeroLatitude(String value) {
        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss into dateTime.
     */
    private void getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateTime = sdf.format(new Date());
    }

    /**
     * Restores the label and summary from saved preferences. attendanceStatus holds the next
     * action, so a next action of In means the last recorded one was Out; that is why the summary
     * shows the opposite of the status. The string "null" counts as an empty date.
     */
    private void SettingInOut() {
        String date = PreferenceConfigration.getPreference("attendDate");
        String status = PreferenceConfigration.getPreference("attendanceStatus");
        String time = PreferenceConfigration.getPreference("attendTime");
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = MainActivity.currentDate;

        if (!PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {

            if (!date.equals("") && !date.equals("null")) {
                if (status.equals("In")) {

                    date_tv.setText(Html.fromHtml("Last <b>Out</b> at " + time + ", " + date + ",<br> using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));

                } else {
                    date_tv.setText(Html.fromHtml("Last <b>In</b> at " + time + ", " + date + ",<br> using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                }
            }

        } else {
            date_tv.setText("Marked Week off on " + date);
        }

        // On a day other than attendDate, the next action resets to In and is written back, unless
        // no date was ever saved and a status exists. Example: a status of Out saved on an earlier
        // day becomes In here, so each day starts with a check-in.
        if (!currentDate.equals(date)) {
            if (date.equals("") & !PreferenceConfigration.getPreference("attendanceStatus").toString().equals("")) {
                in_out_tv.setText(PreferenceConfigration.getPreference("attendanceStatus"));
            } else {
                PreferenceConfigration.setPreference("attendanceStatus", "In");
                in_out_tv.setText("In");
            }
        }

        // On the same day the saved status is shown, except after a week off, when the label keeps
        // its layout text.
        if (currentDate.equals(date)) {
            if (!PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                if (status.equals("Out")) {
                    in_out_tv.setText("Out");
                } else {
                    in_out_tv.setText("In");
                }
            }
        }
    }

    /**
     * Shows a full-screen dialog whose yes button resubmits. The retryDialog field keeps the
     * reference after cancel, and the retry flag in webServiceCall reads that field. Any error
     * while building the dialog is only logged.
     */
    public void RetryDialog() {
        try {
            retryDialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            retryDialog.setCanceledOnTouchOutside(true);
            retryDialog.setContentView(R.layout.retry_dialog);
            retryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Button retryButton = (Button) retryDialog.findViewById(R.id.yes);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The resubmit happens while retryDialog is still set, so the post carries
                    // retry "true".
                    webServiceCall();
                    // The post is asynchronous, so the dialog closes at once without waiting for
                    // the result.
                    retryDialog.cancel();
                }
            });
            retryDialog.show();
        } catch (Exception th) {
            th.printStackTrace();
        }
    }

    /**
     * Builds and posts the attendance record, with the photo at pathOfPic as the image part,
     * unless the store picker is visible on its placeholder or the location has gone stale. A
     * stale location is discarded instead of sent: both boxes are cleared, the position is zeroed
     * so the In/Out click waits for a fix, and both sources restart, so the user has to tap again.
     */
    private void webServiceCall() {
        // The same placeholder guard as the In/Out click, repeated here because the week-off and
        // retry paths reach this method directly.
        if (spinner_krs.getVisibility() == View.VISIBLE && spinner_krs.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select store", Toast.LENGTH_LONG).show();
        } else {
            Calendar calendar = Calendar.getInstance();
            long nowMillis = calendar.getTimeInMillis();
            // The elapsed time is measured from initialTime, which is set when the instance is
            // created, reset in this branch and reset on each location update. Example: 300000 ms
            // (5 × 60 × 1000) still submits, and 300001 ms triggers the
            // refresh instead.
            long millSecondsDiff = nowMillis - initialTime.getTimeInMillis();
            // A location older than five minutes is refreshed instead of being submitted
            if (millSecondsDiff > 1000 * 60 * 5) {
                // These go through the static instance, which is this one unless a newer fragment
                // has been constructed.
                attendanceFragment.markCheckBox.setChecked(false);
                attendanceFragment.locationCheckBox.setChecked(false);
                // The window restarts now, so a fix that arrives within five minutes can be sent.
                initialTime = calendar;
                latitude = 0;
                longitude = 0;
                turnOn();
                fetchLocationData();
            } else {
                String json = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", PreferenceConfigration.getPreference("id"));
                    jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                    // status sends the label text, which is the action being marked, before the
                    // response flips it.
                    jsonObject.put("status", in_out_tv.getText());
                    jsonObject.put("lat", latitude + "");
                    jsonObject.put("lon", longitude + "");
                    jsonObject.put("place", place);
                    jsonObject.put("device", PreferenceConfigration.getPreference("device"));
                    jsonObject.put("token", UtilityMethods.tokenValue());
                    // dev joins distance and address, for example "0.42 / " followed by the
                    // address, with empty parts if the background lookup has not finished.
                    jsonObject.put("dev", (distance + " / " + addressText));
                    // retryDialog becomes non-null once the retry dialog has been shown and is
                    // cleared only on status "1". Every post from a failure until the next success
                    // therefore sends retry "true".
                    if (retryDialog != null) {
                        jsonObject.put("retry", "true");
                    } else {
                        jsonObject.put("retry", "false");
                    }
                    // Only Other and Week off carry the message text.
                    if (place.equals("Other") || place.equals("Week off")) {
                        jsonObject.put("msg", weekoffedit.getText() + "");
                    }

                    jsonObject.put("are_type", kre_type);

                    // For ars with the picker visible, the store code comes from the first entry
                    // whose qty matches the selected name. With the picker hidden, as at
                    // check-out, the saved store_id is sent. Other types send an empty store.
                    if (kre_type.equals("ars")) {
                        if (krsStores != null && krsStores.size() > 0 && spinner_krs.getVisibility() == View.VISIBLE) {
                            for (HashMap<String, String> item : krsStores) {
                                if (item.get("qty").equals(spinner_krs.getSelectedItem().toString())) {
                                    jsonObject.put("store", item.get("uniquecode"));
                                    krs_in_store_id = item.get("uniquecode");
                                    krs_in_store_type = item.get("trade_type");
                                    break;
                                }
                            }
                        } else {
                            jsonObject.put("store", PreferenceConfigration.getPreference("store_id"));
                        }
                    } else {
                        jsonObject.put("store", "");
                    }
                    // Any failure while building the JSON shows a toast and sends nothing.
                    json = jsonObject.toString();
                } catch (Exception th) {
                    Toast.makeText(MainActivity.context, "" + th, Toast.LENGTH_LONG).show();
                    return;
                }
                // Posts the JSON as the all_data part and the file at pathOfPic as the image part.
                OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", "https://attendance-server.example/api/are/attendance", json, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A failed request offers a retry only while the view exists and state has
                        // not been saved. The dialog is built on the UI thread, and any error is
                        // swallowed.
                        try {
                            if (rootView != null) {
                                if (!isOnSaveInstanceStateCalled) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (getActivity() != null) {
                                                    RetryDialog();
                                                }
                                            } catch (Exception th) {
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception th) {
                        }
                    }

                    // Every status shows the server message as a snackbar. Status 3 and 4 set the
                    // next action to Out or In, 5 saves place as the mode, -1 shows the server
                    // message in a dialog, and 1 records a successful mark; other statuses change
                    // nothing. Parse errors, including missing keys, are swallowed.
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null && !response.isEmpty()) {
                                final JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("message");
                                String check_status = jsonObject.getString("status");
                                UtilityMethods.ShowSnackBarNotification(message);
                                if (check_status.equals("3")) {
                                    PreferenceConfigration.setPreference("attendanceStatus", "Out");
                                    if (in_out_tv != null) {
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            public void run() {
                                                in_out_tv.setText("Out");
                                            }
                                        });
                                    }
                                } else if (check_status.equals("4")) {
                                    PreferenceConfigration.setPreference("attendanceStatus", "In");
                                    if (in_out_tv != null) {
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            public void run() {
                                                in_out_tv.setText("In");
                                            }
                                        });
                                    }
                                } else if (check_status.equals("5")) {
                                    // Status 5 saves place as the mode but leaves the next action
                                    // unchanged.
                                    PreferenceConfigration.setPreference("attendanceMode", place);
                                } else if (check_status.equals("-1")) {
                                    // If the fragment is detached, getActivity is null and the
                                    // outer catch swallows the resulting exception, so no dialog
                                    // appears.
                                    final String restartAppMsg = jsonObject.getString("message");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                            }
                                        }
                                    });
                                } else if (check_status.equals("1")) {
                                    // Success ends the retry sequence, so the next post sends
                                    // retry false.
                                    retryDialog = null;
                                    // data, check and check_msg must be present; otherwise
                                    // getString throws and the whole handler exits through the
                                    // outer catch.
                                    JSONObject dataJsonObjects = (JSONObject) jsonObject.get("data");
                                    String are_jis_check = dataJsonObjects.getString("check");
                                    String are_jis_check_msg = dataJsonObjects.getString("check_msg");
                                    // An In or Out mark saves mode, date and time, announces the
                                    // action just marked, then flips the next action. Example:
                                    // status In becomes Out, and the snackbar says Attendance In
                                    // marked successfully because it reads the status before the
                                    // flip.
                                    if (!place.equals("Week off")) {
                                        PreferenceConfigration.setPreference("attendanceMode", place);
                                        PreferenceConfigration.setPreference("attendDate", MainActivity.currentDate);

                                        Calendar calendar = Calendar.getInstance();

                                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                        String time = format.format(calendar.getTime());
                                        // attendTime is the local time formatted as HH:mm, for
                                        // example 09:05.
                                        PreferenceConfigration.setPreference("attendTime", time);
                                        UtilityMethods.ShowSnackBarNotification("Attendance " + PreferenceConfigration.getPreference("attendanceStatus") + " marked successfully");

                                        // An empty status is treated like In, so it also flips to
                                        // Out.
                                        if (PreferenceConfigration.getPreference("attendanceStatus").toString().equals("In") || PreferenceConfigration.getPreference("attendanceStatus").toString().equals("")) {
                                            PreferenceConfigration.setPreference("attendanceStatus", "Out");
                                        } else {
                                            PreferenceConfigration.setPreference("attendanceStatus", "In");
                                        }
                                        if (date_tv != null) {
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (weekoffedit != null) {
                                                        weekoffedit.setText("");
                                                    }

                                                    // Read after the flip, so a next action of In means
                                                    // the mark just made was Out.
                                                    if (PreferenceConfigration.getPreference("attendanceStatus").equals("In")) {
                                                        date_tv.setText(Html.fromHtml("Last <b>Out</b> at " + PreferenceConfigration.getPreference("attendTime") + " on " + PreferenceConfigration.getPreference("attendDate") + ", using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                                                    } else {
                                                        date_tv.setText(Html.fromHtml("Last <b>In</b> at " + PreferenceConfigration.getPreference("attendTime") + " on " + PreferenceConfigration.getPreference("attendDate") + ", using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                                                    }
                                                    // Next action In means the user has just checked
                                                    // out, so the ars store picker returns for the next
                                                    // check-in.
                                                    if (PreferenceConfigration.getPreference("attendanceStatus").equals("In")) {
                                                        in_out_tv.setText("In");
                                                        PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                                        if(kre_type != null && kre_type.equals("ars")) {
                                                            spinner_krs.setVisibility(View.VISIBLE);
                                                        }

                                                        if (are_jis_check.equals("2")) {
                                                            try {
                                                                if (kre_type != null && kre_type.equals("are")) {

                                                                }
                                                            } catch (Exception th) {

                                                            }
                                                        }
                                                    } else {
                                                        // Next action Out means the user has just checked
                                                        // in. ars_in_or_not is yes only for an At store
                                                        // check-in, and for ars the chosen store's name,
                                                        // code and trade type are saved so the later
                                                        // check-out sends that store_id.
                                                        in_out_tv.setText("Out");
                                                        if(PreferenceConfigration.getPreference("attendanceMode").equals("At store")) {
                                                            PreferenceConfigration.setPreference("ars_in_or_not", "yes");
                                                        } else {
                                                            PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                                        }
                                                        if(kre_type != null && kre_type.equals("ars")) {
                                                            // The picker is still visible at this point, so its
                                                            // selected name is the store just checked into.
                                                            PreferenceConfigration.setPreference("store","" + spinner_krs.getSelectedItem().toString());
                                                            PreferenceConfigration.setPreference("store_id", ""+krs_in_store_id);
                                                            PreferenceConfigration.setPreference("trade_type", ""+krs_in_store_type);
                                                            if(store_tv != null) {
                                                                store_tv.setText(PreferenceConfigration.getPreference("store"));
                                                            }
                                                            spinner_krs.setVisibility(View.GONE);
                                                        }
                                                        try {
                                                            String are_sod_submit = dataJsonObjects.getString("sod_submited");
                                                            if (are_sod_submit != null && are_sod_submit.equals("1")) {
                                                                if (kre_type != null && kre_type.equals("are")) {
                                                                    are_jis_check.equals("1");
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // A week off saves mode and date but leaves
                                        // attendanceStatus unchanged; SettingInOut later sees the
                                        // Week off mode and shows the week-off summary.
                                        PreferenceConfigration.setPreference("attendanceMode", place);
                                        PreferenceConfigration.setPreference("attendDate", MainActivity.currentDate);
                                        PreferenceConfigration.setPreference("attendTime", MainActivity.currentDate);
                                        if (date_tv != null) {
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (weekoffedit != null) {
                                                        weekoffedit.setText("");
                                                    }
                                                    date_tv.setText("Marked Week off on " + MainActivity.currentDate);
                                                }
                                            });
                                        }
                                        UtilityMethods.ShowSnackBarNotification("Week off marked Successfully");
                                    }
                                }
                            }
                        } catch (Exception th) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks that state has been saved, so a late upload failure does not open the retry dialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        isOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Dialog that shows a single message with one button that cancels it. On recreation the
     * framework uses the no-argument constructor, and action then stays empty because the text is
     * not stored in arguments. The lint suppression covers the extra constructor.
     */
    @SuppressLint("ValidFragment")
    public static class MessageDialogFragment extends DialogFragment {
        String action = "";

        public MessageDialogFragment() {
        }

        public MessageDialogFragment(String action) {
            this.action = action;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.msg_dialog, null);
            Button yes = (Button) v.findViewById(R.id.yes);
            AppCompatTextView messageText = (AppCompatTextView) v.findViewById(R.id.heading);
            messageText.setText(action);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                }
            });
            builder.setView(v);
            return builder.create();
        }
    }

    /**
     * Stops LocationManager updates, since the listener touches this fragment's checkboxes;
     * onDetach disconnects the Play services client separately.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Disconnects the Play services client only if its connection has completed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Reads the last known fused position once the client connects, and also when LocationResult
     * calls it with a null bundle. Permission is requested only when both fine and coarse location
     * are missing. A null last location leaves everything unchanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            isMockSettingsON(location);
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            // Stored in the static fields shared with the LocationManager listener, so whichever
            // source reports last wins.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationAddress(latitude, longitude);
                    calculateDistance();
                }
            }).start();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Play services fixes are handled like LocationManager ones, except that initialTime is not
     * reset.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            isMockSettingsON(location);
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationAddress(latitude, longitude);
                    calculateDistance();
                }
            }).start();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Static entry for the settings resolution with request code 199; its result goes to the
     * activity because turnOn started it there. It acts on the latest constructed instance:
     * RESULT_OK restarts LocationManager updates and reads the fused last location,
     * RESULT_CANCELED clears both boxes, and other codes do nothing.
     */
    public static void LocationResult(int requestCode, int resultCode) {
        if (requestCode == 199 && resultCode == Activity.RESULT_OK) {
            attendanceFragment.fetchLocationData();
            attendanceFragment.locationCheckBox.setChecked(true);
            attendanceFragment.onConnected(null);
        }
        if (requestCode == 199 && resultCode == Activity.RESULT_CANCELED) {
            attendanceFragment.markCheckBox.setChecked(false);
            attendanceFragment.locationCheckBox.setChecked(false);
        }
    }

    /**
     * Each new instance replaces the static reference, so static callers reach the most recent
     * fragment.
     */
    public AttendanceFragment() {
        attendanceFragment = AttendanceFragment.this;
    }

    /**
     * From API 18 the flag comes from the location itself; below that, the global allow-mock
     * setting counts as on for any value other than "0". The result is kept in isMock, so a later
     * genuine fix clears a block set by a mock one.
     */
    public boolean isMockSettingsON(Location location) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // API 18 and above
            isMock = location.isFromMockProvider();
        } else {
            // API 17 and below
            isMock = !Settings.Secure.getString(MainActivity.context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        }
        return isMock;
    }

    /**
     * Counts installed apps, other than this one, that request the mock-location permission, and
     * shows a toast naming each; returns true when at least one is found. Packages whose info
     * cannot be read are skipped, and the break counts each app once.
     */
    public boolean areThereMockPermissionApps(Context context) {
        int count = 0;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);
                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        // Matches the permission by its full string name.
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                            Toast.makeText(context, "Remove app " + (applicationInfo.loadLabel(pm).toString()) + " and disable Mock location fron settings.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return (count > 0);
    }
}
