/*
 * Marks a promoter's attendance without a data connection by sending an SMS, then records the
 * result once a confirmation SMS arrives. The mode spinner and the week-off and In/Out buttons all
 * lead to webServiceCall. It builds an "ATT" message from the stored unique code, the button's
 * current text, the chosen mode and the current coordinates. Two location sources write the same
 * static latitude and longitude: LocationManager updates started in fetchLocationData, and a Play
 * services client built in turnOn, whose onConnected reads the last known fix. A latitude of 0
 * means "no fix yet". The preferences attendDate, attendanceStatus and attendanceMode hold the
 * last confirmed action and decide what the button shows and which marks are refused.
 */
package com.app.triad.tclpromoter.offline;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.SupportAuditFragment;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registers itself as the Play services connection callback, and also as both the Play services
 * and the platform location listener, so fixes from either path land in the same static
 * coordinates.
 */
public class AttendanceOffline extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {
    View rootView;
    /**
     * Static, so a fix taken by an earlier instance carries over to a new one; 0 is treated as
     * "not fetched yet", and webServiceCall resets both fields to 0 after five minutes.
     */
    static double latitude;
    static double longitude;
    private LocationManager locationManager;
    private android.location.LocationListener locationListener;
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
    /**
     * Result of markAtttendance's checks; it only decides whether the SMS is sent on that call.
     */
    boolean validity = false;
    private Spinner appCompatSpinner;
    private Button weekoffBtn;
    private EditText weekoffedit;
    private TextView in_out_tv, date_tv;
    /**
     * Time the activity was created or the location was last reset; webServiceCall measures the
     * five-minute refresh window from here.
     */
    Calendar initialTime = Calendar.getInstance();
    /**
     * Today's date in dd/MM/yyyy, compared by string equality with the stored attendDate, so both
     * must use the same pattern.
     */
    String currentDate;
    TextInputLayout textInputLayout;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    /**
     * Captured when the SMS is sent and read back when the confirmation reply arrives, so the
     * reply updates state with the values that were actually sent.
     */
    String status, place;
    /**
     * True between onSaveInstanceState and the next onResume.
     */
    boolean isOnSaveInstanceStateCalled = false;
    /**
     * Refers to this activity; onActivityResult uses it to call onConnected after the settings
     * dialog succeeds.
     */
    AttendanceOffline attendanceFragment = AttendanceOffline.this;
    SmsReceiver smsReceiver;
    private Context mCtx;
    private Toolbar toolbar;
    CheckBox locationCheckBox, markCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = AttendanceOffline.this;
        rootView = getLayoutInflater().inflate(R.layout.offline_attendance, null);
        setContentView(rootView);
        // Must run after setContentView because it looks up the checkboxes; it ticks them at once
        // if a fix is already held in the static fields.
        settingILF();
        // currentDate has to be set before SettingInOut and the click handlers compare it with
        // attendDate.
        getTime();
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             onBackPressed();
            }
        });

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        in_out_tv = (TextView) findViewById(R.id.in_out_tv);
        weekoffBtn = findViewById(R.id.weekoffBtn);
        weekoffedit = findViewById(R.id.weekoffedit);
        textInputLayout = findViewById(R.id.textInputLayout);
        // The week-off button sends directly, skipping markAtttendance's location and status
        // checks; only a non-empty message and the same-day rule gate it.
        weekoffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weekoffedit.getText().toString().equals("")) {
                    Toast.makeText(AttendanceOffline.this, "type your Message", Toast.LENGTH_LONG).show();
                }else {

                    String attendDate = PreferenceConfigration.getPreference("attendDate");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


                    // A mark already confirmed today blocks a week off: if today's mode was
                    // something else the user is refused, and if it was already Week off they are
                    // told so. Any other day sends at once.
                    if (currentDate.equals(attendDate)) {
                        if(!PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")){
                            Toast.makeText(AttendanceOffline.this, "You can not mark off for today", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(AttendanceOffline.this, "You have marked off for today", Toast.LENGTH_LONG).show();
                        }

                    }else {
                        webServiceCall();
                    }
                }
            }
        });

        ((TextView) findViewById(R.id.store)).setText(PreferenceConfigration.getPreference("store"));

        date_tv = (TextView) findViewById(R.id.date);

        // Needs date_tv and in_out_tv to be found first, since it writes the last-action text and
        // the button label.
        SettingInOut();

        appCompatSpinner = findViewById(R.id.spinner_model_name);
        // The selection listener checks by index, so index 1 must stay "Week off" and index 4
        // "Other"; reordering this array changes which mode shows the message field.
        String[] locationType = {"At store", "Week off", "Head office", "Training", "Other"};

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, locationType);
        appCompatSpinner.setAdapter(adapter1);

        appCompatSpinner.setOnItemSelectedListener(new
                                                           AdapterView.OnItemSelectedListener() {
                                                               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                                   // Each selection first resets to the default layout,
                                                                   // with the message and week-off button hidden and
                                                                   // In/Out shown, and then applies the
                                                                   // position-specific changes below.
                                                                   if (textInputLayout.getVisibility() == View.VISIBLE) {
                                                                       textInputLayout.setVisibility(View.GONE);
                                                                   }

                                                                   if (weekoffBtn.getVisibility() == View.VISIBLE) {
                                                                       weekoffBtn.setVisibility(View.GONE);
                                                                   }
                                                                   if (in_out_tv.getVisibility() == View.GONE) {
                                                                       in_out_tv.setVisibility(View.VISIBLE);
                                                                   }

                                                                   // "Other" needs a typed message, so the field is
                                                                   // cleared and shown while the In/Out button stays.
                                                                   if (position == 4) {
                                                                       weekoffedit.setText("");
                                                                       textInputLayout.setVisibility(View.VISIBLE);
                                                                   }

                                                                   // "Week off" has its own send button, so the In/Out
                                                                   // button is hidden; webServiceCall still reads its
                                                                   // text as the status.
                                                                   if (position == 1) {
                                                                       weekoffedit.setText("");
                                                                       textInputLayout.setVisibility(View.VISIBLE);
                                                                       weekoffBtn.setVisibility(View.VISIBLE);
                                                                       in_out_tv.setVisibility(View.GONE);
                                                                   }
                                                               }

                                                               public void onNothingSelected(AdapterView<?> parent) {

                                                               }
                                                           }
        );
        findViewById(R.id.in_out_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The parsed value is thrown away; the parse only checks that the stored store
                // latitude is a number, and a failure stops every mode, not just "At store".
                try {
                    Double.parseDouble(PreferenceConfigration.getPreference("store_lat"));
                }catch (Exception e ) {
                    Toast.makeText( AttendanceOffline.this, "Store Location is wrong", Toast.LENGTH_LONG).show();
                    return;
                }

                String attendDate = PreferenceConfigration.getPreference("attendDate");
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


                // Once today is confirmed as Week off, no In or Out can be marked until the date
                // changes.
                if (currentDate.equals(attendDate)&&PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                    Toast.makeText(AttendanceOffline.this, "You have marked off for today", Toast.LENGTH_LONG).show();
                }else {
                    // "Other" needs a message before sending; the other modes send without one.
                    if (appCompatSpinner.getSelectedItem().toString().equals("Other")&weekoffedit.getText().toString().equals("")) {
                        Toast.makeText(  AttendanceOffline.this, "Type your message", Toast.LENGTH_LONG).show();
                    }else {
                        // A latitude of 0 means no fix has arrived from either location path yet.
                        if(latitude==0){
                            Toast.makeText( AttendanceOffline.this, "Wait fetching location", Toast.LENGTH_LONG).show();
                        }else {
                            markAtttendance(appCompatSpinner.getSelectedItem().toString());
                        }
                    }
                }

            }
        });
        // Starts both location paths. The mock check's return value is ignored here, so it only
        // shows its warning toast; webServiceCall repeats the check and acts on it.
        fetchLocationData();
        turnOn();
        isMockSettingsON(AttendanceOffline.this);


        // The progress view is held in a static field of MainActivity, so it is pointed at this
        // layout's view and hidden until a message is sent.
        MainActivity.progressView = (CircularProgressView)findViewById(R.id.progress_view);
        MainActivity.progressView.stopAnimation();
        MainActivity.progressView.setVisibility(View.GONE);
        smsReceiver = new SmsReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Listens for incoming SMS broadcasts so the server's reply can be handled; the receiver
        // is unregistered in onDestroy.
        registerReceiver(smsReceiver, filter);
        smsReceiver.bindListener(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                MainActivity.progressView.stopAnimation();
                MainActivity.progressView.setVisibility(View.GONE);
                ShowSnackBarNotification(messageText);

                // Only these two exact reply texts change stored state; any other text is just
                // shown in the snackbar. For example, sending with status "In" and a matching
                // reply stores "Out" as the next action.
                if (messageText.equals("Attendance IN marked successfully") | messageText.equals("Attendance OUT marked successfully")) {
                    // attendanceStatus holds the action the button offers next (see SettingInOut)
                    String next = status.equals("In") ? "Out" : "In";
                    PreferenceConfigration.setPreference("attendanceStatus", next);
                    PreferenceConfigration.setPreference("attendanceMode", place);
                    // Storing today's date makes the same-day rules in SettingInOut,
                    // checkStatusValidity and the button handlers apply for the rest of the day.
                    PreferenceConfigration.setPreference("attendDate", currentDate);

                    in_out_tv.setText(next);
                    // The time is not stored here, so attendTime keeps its earlier value.
                    date_tv.setText(Html.fromHtml("Last <b>" + status + "</b> at " + currentDate + ",<br> using mode " + place));
                }
            }
        });
    }

    /**
     * Shows the message in an indefinite snackbar that stays until the user taps Dismiss; the
     * second setAction replaces the first "Action" label. Any exception is printed, not rethrown.
     */
    public void ShowSnackBarNotification(String message) {

        try {
            final Snackbar snackBar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction("Action", null).show();
            snackBar.setActionTextColor(Color.RED).setAction("Dismiss", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackBar.dismiss();



                }
            });
            snackBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void settingILF() {
        locationCheckBox = (CheckBox) findViewById(R.id.locationCheckBox);
        markCheckBox = (CheckBox) findViewById(R.id.markCheckBox);
        // Reflects a fix that is already held in the static coordinates, for example from an
        // earlier instance.
        if (latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
        }
    }

    public void onResume() {
        super.onResume();
        // Cleared here and set in onSaveInstanceState.
        isOnSaveInstanceStateCalled = false;
        toolbar.setTitle("Attendance offline");

        // With location on, the mark box is ticked only once a fix exists. With location off, both
        // boxes are cleared and both location paths restart, so turnOn can offer the
        // enable-location dialog again.
        if (UtilityMethods.isLocationEnabled(mCtx)) {
            locationCheckBox.setChecked(true);
            if (latitude != 0) {
                markCheckBox.setChecked(true);
            }
        } else {
            locationCheckBox.setChecked(false);
            markCheckBox.setChecked(false);
            fetchLocationData();
            turnOn();
        }
    }

    private void turnOn() {
        // Builds a new client on every call. connect() is asynchronous, and the last known fix is
        // read later in onConnected.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                })
                .build();

        googleApiClient.connect();
        locationRequest = LocationRequest.create();
        // This request is passed only to the settings check below, which compares it with the
        // device's location settings.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks Play services to show the enable-location dialog without the "never" option.
        builder.setAlwaysShow(true);
        com.google.android.gms.common.api.PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // Settings already satisfy the request, so LocationManager updates restart to
                    // pick up a fix.
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        locationCheckBox.setChecked(true);

                        fetchLocationData();

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(
                                    AttendanceOffline.this,
                                    199);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /**
     * "At store" is the only mode that needs a fix within 1 km of the stored store location; every
     * mode must then pass the same-day status check, and only if both pass is the SMS sent.
     */
    private void markAtttendance(String mode) {


        if(mode.equals("At store")){
            if (latitude == 0) {
                Toast.makeText(AttendanceOffline.this, "Wait fetching location", Toast.LENGTH_LONG).show();
                validity = false;
            }else {

                // Shows its own toast when it fails, so no message is added here.
                boolean locationValidity = checkLocationValidity();
                if (locationValidity) {
                    validity = true;
                } else {
                    validity = false;
                }
            }
        }else {
            validity = true;
        }

        if (validity) {
            boolean statusValidity = checkStatusValidity();
            if (statusValidity) {
                validity = true;
            } else {
                validity = false;
            }
        }

        if (validity) {
            webServiceCall();
        }
    }

    /**
     * Refuses when today's In has been confirmed (next action "Out") and the selected mode differs
     * from the one used. For example, In at "Head office" followed by choosing "Training" shows:
     * select "Head office" for attendance. If the stored mode is Week off, the day-off message is
     * shown instead.
     */
    private boolean checkStatusValidity() {
        String attendDate = PreferenceConfigration.getPreference("attendDate");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (currentDate.equals(attendDate) & PreferenceConfigration.getPreference("attendanceStatus").toString().equals("Out") &!PreferenceConfigration.getPreference("attendanceMode").equals(appCompatSpinner.getSelectedItem().toString())) {
            if(PreferenceConfigration.getPreference("attendanceMode").equals("Week off")){
                Toast.makeText(this, "You have marked off for today", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(this, "select \"" + PreferenceConfigration.getPreference("attendanceMode") + "\" for attendance", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // 199 is the settings-resolution dialog from turnOn; on RESULT_OK the last known fix is
        // read straight away. Request code 24 restarts the LocationManager updates.
        if (requestCode == 199) {
            if (resultCode == RESULT_OK) {
                attendanceFragment.onConnected(null);
            }
        }
        if (requestCode == 24) {
            fetchLocationData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports whether the given permission is currently granted to the given context.
     */
    public boolean checkPermission(String permission, Context ctx) {
        int result = ContextCompat.checkSelfPermission(ctx, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_LOCATION: {
                // Only the first result is checked, which matches the single fine-location
                // permission requested. On a grant, location updates restart.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocationData();
                } else {
                    Toast.makeText(AttendanceOffline.this, "Permission Denied, You cannot mark attendance", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    private void fetchLocationData() {
        // Removes the earlier listener so that repeated calls from onResume, turnOn and
        // webServiceCall do not stack several active listeners.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Each update overwrites the static coordinates and ticks both checkboxes, which lets the
        // In/Out handler proceed.
        locationListener = new android.location.LocationListener() {
            public void onLocationChanged(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
                if (ActivityCompat.checkSelfPermission(AttendanceOffline.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AttendanceOffline.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    SupportAuditFragment.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, AttendanceOffline.this);

                    return;
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            public void onProviderEnabled(String provider) {

            }

            public void onProviderDisabled(String provider) {

            }
        };

        // Without fine or coarse permission, updates cannot be requested; the permission prompt is
        // shown, and onRequestPermissionsResult calls this method again on a grant.
        if (ActivityCompat.checkSelfPermission(AttendanceOffline.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AttendanceOffline.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SupportAuditFragment.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, AttendanceOffline.this);

            return;
        }
        // The network provider is preferred over GPS. A minimum time of 1 ms and a distance of 0
        // deliver every change. If neither provider is enabled, no updates start and latitude
        // stays 0.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0, locationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, locationListener);
        }
    }

    private boolean checkLocationValidity() {

        // An empty store latitude means no store location was saved, so the user is pointed to the
        // "Other" mode, which skips this check.
        if (PreferenceConfigration.getPreference("store_lat").equals("")) {
            Toast.makeText( AttendanceOffline.this, "Your present store location is not found, use 'other' option", Toast.LENGTH_LONG).show();
            return false;
        }

        Location store = new Location("point A");
        try {
            store.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
            store.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
        }catch (Exception e ) {
            Toast.makeText( AttendanceOffline.this, "Store Location is wrong", Toast.LENGTH_LONG).show();
            return false;
        }

        Location present = new Location("point B");
        present.setLatitude(latitude);
        present.setLongitude(longitude);

        // distanceTo returns metres and is divided into kilometres: 850 m gives 0.85 and passes,
        // while 1200 m gives 1.2 and fails.
        float distance = store.distanceTo(present) / 1000;
        if (distance <= 1) {
            return true;
        } else {
            Toast.makeText( AttendanceOffline.this,  "You are not at store", Toast.LENGTH_LONG).show();
        }

        return false;
    }

    /**
     * attendanceStatus holds the next action the button offers, so the last action shown is its
     * opposite: a stored "In" shows "Last Out" and a stored "Out" shows "Last In". The stored
     * literal "null" is treated like an empty date.
     */
    private void SettingInOut() {
        String attendDate = PreferenceConfigration.getPreference("attendDate");
        String attendanceStatus = PreferenceConfigration.getPreference("attendanceStatus");
        String attendTime = PreferenceConfigration.getPreference("attendTime");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (!PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {

            if (!attendDate.equals("") && !attendDate.equals("null")) {

                if (attendanceStatus.equals("In")) {
                    date_tv.setText(Html.fromHtml("Last <b>Out</b> at " + attendTime + ", " + attendDate + ",<br> using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                } else {
                    date_tv.setText(Html.fromHtml("Last <b>In</b> at " + attendTime + ", " + attendDate + ",<br> using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                }
            }
        } else {
            date_tv.setText("Marked Week off on " + attendDate);
        }

        // On a new day the button normally resets to "In" and that reset is saved. A stored status
        // is kept only when no date has ever been recorded.
        if (!currentDate.equals(attendDate)) {
            if ((attendDate.equals("") & (!PreferenceConfigration.getPreference("attendanceStatus").toString().equals("")))) {
                in_out_tv.setText(PreferenceConfigration.getPreference("attendanceStatus"));
            } else {
                PreferenceConfigration.setPreference("attendanceStatus", "In");
                in_out_tv.setText("In");
            }
        }

        // On the same day the label follows the stored next action. On a Week off day it is left
        // unchanged, and the click handler refuses it anyway.
        if (currentDate.equals(attendDate)&&!PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {

            if (attendanceStatus.equals("Out")) {
                in_out_tv.setText("Out");
            } else {
                in_out_tv.setText("In");
            }

        }
    }

    private void getTime() {
        // The stored current_date is kept as yyyy-MM-dd and converted to the dd/MM/yyyy form that
        // attendDate uses, so the two can be compared as strings.
        currentDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd/MM/yyyy", PreferenceConfigration.getPreference("current_date"));
    }

    private void webServiceCall() {

            // Sending stops whenever the mock-location setting is on; isMockSettingsON has already
            // shown the warning.
            if (isMockSettingsON(AttendanceOffline.this))
            {
               return;
            }
             else {


            Calendar latestTime = Calendar.getInstance();

            long timeDiff = latestTime.getTimeInMillis() - initialTime.getTimeInMillis();

           // After five minutes the location is refreshed before the next attempt
           if (timeDiff > 5 * 60 * 1000) {
               // The window restarts, and zeroing the coordinates makes the In/Out handler show
               // "Wait fetching location" until a fresh fix arrives. This attempt is dropped, so
               // the user must tap again.
               initialTime = latestTime;
               latitude = 0;
               longitude = 0;

               turnOn();
               fetchLocationData();
               return;
           }
               // Saved to fields so the SMS reply handler can store exactly what was sent.
               place = appCompatSpinner.getSelectedItem().toString();
               status = in_out_tv.getText().toString();

                 // The plain text is the unique code, status, mode, latitude and longitude joined
                 // by hyphens, for example "code-In-At store-lat-long". It is encrypted and
                 // prefixed with "ATT ".
                 UtilityMethods.sendSMS("ATT " + UtilityMethods.encrypt( PreferenceConfigration.getPreference("uniquecode") + "-" + status + "-" + place + "-" + latitude + "-" + longitude), AttendanceOffline.this);

                 // The spinner stays visible until a reply SMS arrives and messageReceived stops
                 // it.
                 MainActivity.progressView.startAnimation();
                 MainActivity.progressView.setVisibility(View.VISIBLE);
             }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the rest of the activity tell that state has been saved until onResume clears the
        // flag.
        isOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects the Play services client while the activity is hidden.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration and location updates started in onCreate and
        // fetchLocationData, so neither outlives the activity.
        unregisterReceiver(smsReceiver);
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Also called directly from onActivityResult with a null bundle. Without permission it
        // asks for it. Otherwise it reads the last known fix, which may be null, and in that case
        // nothing changes.
        if (ActivityCompat.checkSelfPermission(AttendanceOffline.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AttendanceOffline.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SupportAuditFragment.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, AttendanceOffline.this);
        } else {
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location != null) {
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A Play services callback that writes the same static coordinates and checkboxes as the
        // platform listener in fetchLocationData.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Reads the ALLOW_MOCK_LOCATION secure setting. Only the value "0" counts as disabled; any
     * other value shows a toast, and webServiceCall then refuses to send.
     */
    public boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        if (Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) {
            return false;
        } else {
            Toast.makeText(this, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
            return true;
        }
    }



}
