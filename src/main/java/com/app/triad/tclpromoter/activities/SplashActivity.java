/*
 * Runs the launch screen: it shows a blinking logo and a swinging spinner while a background
 * thread builds a device description and saves it under the "device" preference. It then switches
 * to the UI thread to choose the next step. With no stored id or password it opens LoginActivity.
 * With no network it stops the spinner and shows refresh and close buttons. Otherwise it posts a
 * "splash" login whose reply fills many preferences, refills the shared backdated_reasons list and
 * opens MainActivity or LoginActivity, or shows a dialog. Separate buttons open the offline
 * stock-in, attendance and sell-out screens whatever the login outcome.
 */
package com.app.triad.tclpromoter.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.app.triad.tclpromoter.Dialog.DialogShowTextOnlyWithBackButton;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.firebase.RegistrationIntentService;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.offline.AttendanceOffline;
import com.app.triad.tclpromoter.offline.SellOutOffline;
import com.app.triad.tclpromoter.offline.StockInOfflineActivity;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.Constants;
import com.app.triad.tclpromoter.utility.DeviceInnfo;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SplashActivity extends Activity {
    /**
     * Set only in the status "0" branch of the login reply, to the activity that is then finished.
     */
    Activity activity;
    /**
     * Static, so other screens can read it after this activity finishes; the list is cleared and
     * refilled from the "reasons" array on each successful "1" reply.
     */
    public static ArrayList<String> backdated_reasons = new ArrayList<>();
    /**
     * Context used for toasts, intents and finishing; bindView sets it again, and onResponse skips
     * all work while it is null.
     */
    private Context mCtx;
    /**
     * refresh_btn and close_btn are shown, and offline_btn hidden, once the spinner is stopped
     * after a failed or impossible login.
     */
    ImageView refresh_btn, icon_amazon, offline_btn, close_btn, rotate_image;
    CircularProgressView progressView;

    /**
     * Wires every view and listener, starts the animations and the device-info thread, and
     * requests permissions, all before any login result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Publishes this activity and the application context through MainActivity's static
        // fields, so code that reads them works before MainActivity itself starts.
        MainActivity.applicationContext = getApplicationContext();
        MainActivity.context = this;
        mCtx = this;
        icon_amazon = (ImageView) findViewById(R.id.icon_amazon);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.blink_animation);

        icon_amazon.startAnimation(animation);

        // getDeviceLimited runs here, off the main thread, and posts bindView back to the UI
        // thread when done; any exception it throws is dropped, and bindView is then not posted.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getDeviceLimited();
                } catch (Exception e) {
                }
            }
        });
        thread.start();

        (findViewById(R.id.stockin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full-screen dialog with a transparent window background; back or a touch
                // outside the content dismisses it.
                final Dialog mDialog = new Dialog(SplashActivity.this, android.R.style.Theme_Light_NoTitleBar);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                mDialog.setContentView(R.layout.stockin_dialog);
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mDialog.show();

                // Looked up on the dialog rather than the activity, since both options live in the
                // stockin_dialog layout.
                TextView option_manual = (TextView) mDialog.findViewById(R.id.option_manual);
                TextView option_barcode = (TextView) mDialog.findViewById(R.id.option_barcode);
                option_manual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        Intent intent = new Intent(SplashActivity.this, StockInOfflineActivity.class);
                        // Both options open the same StockInOfflineActivity; only the "mode" extra
                        // differs, "manual" here and "barcode" below.
                        intent.putExtra("mode", "manual");
                        startActivity(intent);
                    }
                });
                option_barcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        Intent intent = new Intent(SplashActivity.this, StockInOfflineActivity.class);
                        intent.putExtra("mode", "barcode");
                        startActivity(intent);
                    }
                });
            }
        });

        (findViewById(R.id.attendance)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, AttendanceOffline.class);
                startActivity(intent);
            }
        });

        (findViewById(R.id.stockout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, SellOutOffline.class);
                startActivity(intent);
            }
        });

        // These lookups must come before loading(), which starts the animation on rotate_image.
        offline_btn = (ImageView) findViewById(R.id.offline_btn);
        refresh_btn = (ImageView) findViewById(R.id.refresh_btn);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        rotate_image = (ImageView) findViewById(R.id.spalsh_cc);
        loading();

        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the whole check: stored credentials, network, and a new login request if
                // online. The spinner is not restarted here.
                bindView();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The boolean result is not used; the user is prompted only for the permissions still
        // missing, with request code 2.
        checkAndRequestPermissions();

        ImageView smallCircle = findViewById(R.id.smallCircle);
        ImageView big = findViewById(R.id.bigCircle);
        ImageView offline = findViewById(R.id.offline);

        // A purely visual press effect: the offline icon turns once and the small circle grows and
        // shrinks back; no screen is opened.
        findViewById(R.id.offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );

                // 400 ms for one full turn about the view centre; fillAfter keeps the end pose
                // after it finishes.
                rotateAnimation1.setDuration(400);

                rotateAnimation1.setFillAfter(true);

                // Grows the circle from 1.0 to 1.1 times its size about its centre over the first
                // 400 ms.
                ScaleAnimation scaleAnimationL = new ScaleAnimation(1f, 1.1f, 1.0f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimationL.setDuration(400);

                ScaleAnimation scaleAnimationS = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimationS.setDuration(400);
                // The 400 ms start offset makes the shrink from 1.1 back to 1.0 begin when the
                // grow ends, so the whole pulse lasts 800 ms.
                scaleAnimationS.setStartOffset(400);

                // Passing true makes both scales share the accelerate-decelerate interpolator set
                // on the next line.
                AnimationSet as = new AnimationSet(true);
                as.setInterpolator(new AccelerateDecelerateInterpolator());
                as.setFillAfter(true);
                as.setFillEnabled(true);
                as.addAnimation(scaleAnimationL);
                as.addAnimation(scaleAnimationS);
                smallCircle.startAnimation(as);
                offline.startAnimation(rotateAnimation1);
            }
        });


    }

    /**
     * Returns true only when both fine location and camera are already granted. Otherwise it
     * requests just the missing ones and returns false at once, before the user answers. Example:
     * location granted and camera denied gives a request for an array holding only CAMERA.
     */
    private boolean checkAndRequestPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Sized from the list, so the array holds one or two entries and never an empty
            // request, which the isEmpty check above rules out.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        }

        return true;
    }

    /**
     * Starts the endless spinner on rotate_image that bindView and onFailure later cancel through
     * getAnimation().
     */
    private void loading() {
        // The turn goes from 1 to 360 degrees about the image centre, not from 0.
        RotateAnimation rotateAnimation = new RotateAnimation(1,
                360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // Each pass takes 3000 ms; with INFINITE repeats and REVERSE mode the image turns one way
        // and then back, rather than spinning in a single direction.
        rotateAnimation.setDuration(3000);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotate_image.startAnimation(rotateAnimation);

    }

    /**
     * Runs on the worker thread started in onCreate. It stores the text under the "device"
     * preference, which requestLoginWS later sends in the login body. bindView is posted to the UI
     * thread because it touches views and starts activities.
     */
    private void getDeviceLimited() {
        // Indices 12 to 19 inclusive add eight entries, each followed by " ; ", then a closing
        // "Type : Limited ". Constants.limitedDeviceInfo is cleared first, so calling this twice in
        // one process does not repeat the entries.
        Constants.limitedDeviceInfo.setLength(0);
        for (int i = 12; i <= 19; i++) {
            Constants.limitedDeviceInfo.append(DeviceInnfo.getDeviceInfo(getApplicationContext(), i) + " ; ");
        }

        Constants.limitedDeviceInfo.append("Type : Limited ");

        // Must be written before bindView runs, because requestLoginWS reads "device" back from
        // preferences.
        PreferenceConfigration.setPreference("device", Constants.limitedDeviceInfo.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The only automatic call of bindView; after this, only the refresh button calls
                // it again.
                bindView();
            }
        });

    }


    /**
     * Picks the next step from stored credentials and connectivity. It must run on the UI thread.
     */
    private void bindView() {
        mCtx = SplashActivity.this;

        // Either value being empty sends the user to LoginActivity and closes this screen, with no
        // network call. getPreference is expected to return a non-null string here, since isEmpty
        // is called on it.
        if (PreferenceConfigration.getPreference("id").isEmpty() || PreferenceConfigration.getPreference("password").isEmpty()) {
            final Intent intent = new Intent(mCtx, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            String userName = PreferenceConfigration.getPreference("id");
            String password = PreferenceConfigration.getPreference("password");
            // check Internet Connection
            boolean isInternetPresent = UtilityMethods.isNetworkAvailable(mCtx);
            // Only the online case makes a request; all navigation after that happens in the
            // callbacks of requestLoginWS.
            if (isInternetPresent) {
                requestLoginWS(userName, password);
            } else {
                try {
                    // Offline: the buttons are switched only while rotate_image still has an
                    // animation attached; otherwise the screen is left as it is and no message is
                    // shown.
                    if (rotate_image != null && rotate_image.getAnimation() != null) {
                        rotate_image.getAnimation().cancel();
                        offline_btn.setVisibility(View.GONE);
                        refresh_btn.setVisibility(View.VISIBLE);
                        close_btn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }


    /**
     * Sends the stored id and password as a JSON body with login_type "splash" and role "are",
     * plus the push token and the saved device text. The reply drives all further navigation from
     * this screen.
     */
    private void requestLoginWS(final String username, final String password) {

        JSONStringer js = null;
        try {
            js = new JSONStringer()
                    .object()
                    .key("login_type").value("splash")
                    .key("username").value(username)
                    .key("password").value(password)
                    .key("role").value("are")
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, nothing is sent and the spinner keeps running with no
        // refresh button shown.
        if (js == null)
            return;

        // Posted without a progress loader, since the spinner already shows activity. Both
        // callbacks switch to the UI thread before touching views or starting activities.
        OKhttpConnect.doPostRequestWithoutLoader("https://promoter-api.example/api/login", js.toString(), new HTTPcallback() {

            // Stops the spinner and shows the refresh and close buttons with a toast. Any
            // exception while doing so is dropped.
            @Override
            public void onFailure(Request request, IOException e) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (rotate_image != null) {
                                    if (rotate_image.getAnimation() != null)
                                        rotate_image.getAnimation().cancel();
                                    offline_btn.setVisibility(View.GONE);
                                    refresh_btn.setVisibility(View.VISIBLE);
                                    close_btn.setVisibility(View.VISIBLE);
                                    // The same text is shown for any IOException, whatever its
                                    // cause.
                                    Toast.makeText(mCtx, "Internet connection not found", Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (Exception e){}


                        }
                    });
                } catch (Exception ignored) {

                }
            }

            // Parses the reply on the UI thread and branches on its "status" string. A missing
            // "status" or "message" key throws and lands in the final catch, which only logs.
            @Override
            public void onResponse(final String response) {
                // While mCtx is null the reply is ignored entirely and the spinner is left
                // running.
                if (mCtx != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // A null or empty body gives a "Server error" toast; the spinner
                                // keeps running.
                                if (!(response == null || response.isEmpty())) {

                                    JSONObject respObj = new JSONObject(response);
                                    final String statusCode = respObj.getString("status");
                                    final String msg = respObj.getString("message");
                                    // "1" logged in, "0" back to login, "-1" restart required, "3" blocking message
                                    switch (statusCode) {
                                        case "1":
                                            // A missing "data" key throws JSONException here,
                                            // which the outer catch logs, so nothing is stored and
                                            // no screen opens.
                                            JSONObject data = respObj.getJSONObject("data");
                                            try {

                                                if (data != null && !data.equals("")) {
                                                    // Each getString throws if its key is absent, which
                                                    // jumps to the catch below: values written before
                                                    // that point stay saved, later ones are skipped, and
                                                    // no navigation happens.
                                                    PreferenceConfigration.setPreference("username", data.getString("username"));
                                                    PreferenceConfigration.setPreference("status", data.getString("status"));
                                                    PreferenceConfigration.setPreference("name", data.getString("name"));
                                                    PreferenceConfigration.setPreference("uniquecode", data.getString("uniquecode"));
                                                    PreferenceConfigration.setPreference("add1", data.getString("add1"));
                                                    PreferenceConfigration.setPreference("add2", data.getString("add2"));
                                                    PreferenceConfigration.setPreference("city", data.getString("city"));
                                                    PreferenceConfigration.setPreference("zone", data.getString("zone"));
                                                    // Some preference keys differ from the JSON keys:
                                                    // "tcl_branch" becomes "branch", and "latitude" and
                                                    // "longitude" become "store_lat" and "store_long".
                                                    PreferenceConfigration.setPreference("branch", data.getString("tcl_branch"));
                                                    PreferenceConfigration.setPreference("pincode", data.getString("pincode"));
                                                    PreferenceConfigration.setPreference("landmark", data.getString("landmark"));
                                                    PreferenceConfigration.setPreference("state", data.getString("state"));
                                                    PreferenceConfigration.setPreference("email", data.getString("email"));
                                                    PreferenceConfigration.setPreference("mobile", data.getString("mobile"));
                                                    PreferenceConfigration.setPreference("points", data.getString("points"));
                                                    PreferenceConfigration.setPreference("tier", data.getString("tier"));
                                                    PreferenceConfigration.setPreference("attendtime", data.getString("attendtime"));
                                                    PreferenceConfigration.setPreference("attendstat", data.getString("attendstat"));
                                                    PreferenceConfigration.setPreference("update_no", data.getString("update_no"));
                                                    PreferenceConfigration.setPreference("store_lat", data.getString("latitude"));
                                                    PreferenceConfigration.setPreference("store_long", data.getString("longitude"));
                                                    PreferenceConfigration.setPreference("NotiCount", data.getString("notification_counter"));
                                                    PreferenceConfigration.setPreference("store", data.getString("store"));
                                                    PreferenceConfigration.setPreference("store_id", data.getString("store_id"));
                                                    PreferenceConfigration.setPreference("distri_code", data.getString("distributor_code"));
                                                    PreferenceConfigration.setPreference("distri_name", data.getString("distributor_name"));
                                                    // A JSON null comes back from getString as the text
                                                    // "null", not as null; only a truly empty string
                                                    // falls back to "0" here.
                                                    String walkin_count = data.getString("today_walkin");
                                                    if (walkin_count != null && !walkin_count.isEmpty()) {
                                                        PreferenceConfigration.setPreference("WalkinCount", walkin_count);
                                                    } else {
                                                        PreferenceConfigration.setPreference("WalkinCount", "0");
                                                    }
                                                    PreferenceConfigration.setPreference("trade_type", data.getString("trade_type"));

                                                    // status1 and mode are kept in locals for the
                                                    // attendance steps below; a JSON null arrives as the
                                                    // text "null", which those steps check for.
                                                    String checkIn = data.getString("status1");
                                                    String checkMode = data.getString("mode");
                                                    PreferenceConfigration.setPreference("attendDate", data.getString("lastdate"));
                                                    PreferenceConfigration.setPreference("attendTime", data.getString("lasttime"));
                                                    PreferenceConfigration.setPreference("current_date", data.getString("current_date"));

                                                    PreferenceConfigration.setPreference("total_points", data.getString("total_points"));
                                                    PreferenceConfigration.setPreference("level", data.getString("level"));

                                                    // The "role" field is stored as KRE_TYPE, which
                                                    // decides the ars_in_or_not value below.
                                                    PreferenceConfigration.setPreference("KRE_TYPE", data.getString("role"));
                                                    PreferenceConfigration.setPreference("role_type", data.getString("role_type"));
                                                    PreferenceConfigration.setPreference("KRE_STORES", data.getString("krs_stores"));
                                                    PreferenceConfigration.setPreference("COMPETITION", data.getString("competition"));
                                                    // The raw text is kept in preferences and also
                                                    // parsed below; if it is not a JSON array, JSONArray
                                                    // throws and the outer catch skips the rest,
                                                    // including navigation.
                                                    PreferenceConfigration.setPreference("backdated_reason", data.getString("reasons"));
                                                    PreferenceConfigration.setPreference("allow_day", data.getString("allow_day"));

                                                    JSONArray json = new JSONArray(data.getString("reasons"));
                                                    backdated_reasons.clear();
                                                    // Each element becomes a string through
                                                    // String.valueOf, so an array of two strings gives a
                                                    // list of those two texts, and a number element
                                                    // gives its decimal text.
                                                    for (int i = 0; i < json.length(); i++) {
                                                        backdated_reasons.add(String.valueOf(json.get(i)));
                                                    }

                                                    // Wrapped on its own so a missing "time" key, or a
                                                    // failure here, only logs and lets the token and
                                                    // navigation steps go on; ars_in_or_not is then not
                                                    // updated.
                                                    try {
                                                        PreferenceConfigration.setPreference("Time", data.getString("time"));
                                                        // ars_in_or_not becomes "yes" only when the role
                                                        // equals "ars" ignoring case, mode is not "null",
                                                        // mode is "At store", and status1 is "IN". Example:
                                                        // role "ARS", mode "At store", status1 "OUT" gives
                                                        // "no". Every other path writes "no".
                                                        if ((PreferenceConfigration.getPreference("KRE_TYPE")).equalsIgnoreCase("ars")) {
                                                            if (!checkMode.equals("null")) {
                                                                PreferenceConfigration.setPreference("attendanceMode", checkMode);
                                                                if (PreferenceConfigration.getPreference("attendanceMode").equals("At store")) {
                                                                    if (checkIn.equals("IN")) {
                                                                        PreferenceConfigration.setPreference("ars_in_or_not", "yes");
                                                                    } else {
                                                                        PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                                                    }
                                                                } else {
                                                                    PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                                                }
                                                            } else {
                                                                PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                                            }
                                                        } else {
                                                            PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    PreferenceConfigration.setPreference("token", data.getString("token"));

                                                    try {
                                                        // Sets attendanceStatus to the opposite of the
                                                        // server's last punch, the next action: status1 "IN"
                                                        // stores "Out", anything else stores "In". When mode
                                                        // is "null" or "Week off", attendanceStatus is left
                                                        // with its earlier value.
                                                        if (!checkMode.equals("null")) {
                                                            PreferenceConfigration.setPreference("attendanceMode", checkMode);
                                                            if (!PreferenceConfigration.getPreference("attendanceMode").equals("Week off")) {
                                                                if (checkIn.equals("IN")) {
                                                                    PreferenceConfigration.setPreference("attendanceStatus", "Out");
                                                                } else {
                                                                    PreferenceConfigration.setPreference("attendanceStatus", "In");
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Only the exact text "Approved" opens MainActivity;
                                                    // any other account status sends the user back to
                                                    // LoginActivity.
                                                    if (PreferenceConfigration.getPreference("status").equals("Approved")) {
                                                        // Sends the stored FCM token unless the
                                                        // "sentTokenToServer" preference reads "true".
                                                        if (!PreferenceConfigration.getPreference("sentTokenToServer").toString().equals("true")) {
                                                            RegistrationIntentService.sendRegistrationToServer(PreferenceConfigration.getPreference("FCMToken"));
                                                        }
                                                        Intent intent = new Intent(mCtx, MainActivity.class);
                                                        // Forwards the "noti" extra from the intent that
                                                        // launched this screen, so MainActivity receives it.
                                                        if (getIntent().getExtras() != null) {
                                                            intent.putExtra("noti", getIntent().getExtras().getString("noti"));
                                                        }
                                                        startActivity(intent);
                                                        ((Activity) mCtx).finish();
                                                    } else {
                                                        Intent intent = new Intent(mCtx, LoginActivity.class);
                                                        startActivity(intent);
                                                        ((Activity) mCtx).finish();
                                                    }
                                                } else {
                                                    // Reached when data is null or equals ""; only a
                                                    // toast is shown, and this screen stays with the
                                                    // spinner running.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(mCtx,
                                                                    "Server Error", Toast.LENGTH_SHORT)
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        // Server rejected the stored login: LoginActivity opens,
                                        // this screen finishes, and the server message is shown as
                                        // a toast.
                                        case "0":
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final Intent intent = new Intent(mCtx, LoginActivity.class);
                                                    startActivity(intent);
                                                    activity = (Activity) mCtx;
                                                    activity.finish();
                                                    Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                            break;
                                        // Both strings come from the same "message" key; the
                                        // dialog from UtilityMethods.requestDialog shows that
                                        // text, and no screen is opened or closed here.
                                        case "-1":
                                            final String restartAppMsg = respObj.getString("message");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (restartAppMsg.equalsIgnoreCase(msg)) {
                                                        UtilityMethods.requestDialog(restartAppMsg);
                                                    }
                                                }
                                            });
                                            break;
                                        // Shows the server message in a dialog; its back button
                                        // finishes this screen, so the user cannot continue past
                                        // the splash.
                                        case "3":
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The trailing arguments (empty text, false, true)
                                                    // are passed as they stand to
                                                    // DialogShowTextOnlyWithBackButton.
                                                    DialogShowTextOnlyWithBackButton dialog = new DialogShowTextOnlyWithBackButton(mCtx, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, msg, "", false, true);
                                                    dialog.show();
                                                    dialog.bac.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            finish();
                                                        }
                                                    });

                                                }
                                            });
                                            // A status other than "1", "0", "-1" or "3" matches no
                                            // case: nothing is shown and the spinner keeps
                                            // running.
                                            break;
                                    }
                                } else {
                                    Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Only calls the superclass; the screen does no work of its own on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only calls the superclass; the login request is not cancelled when the screen goes away, and
     * a late reply is handled as long as mCtx is set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The body is empty and the superclass method is not called, so nothing is written into
     * outState, including the view state that the framework would otherwise save.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing
     * SplashActivity. It builds a dialog from the same stockin_dialog layout used by the stock-in
     * button in onCreate.
     */
    @SuppressLint("ValidFragment")
    class MessageDialogFragment extends DialogFragment {

        /**
         * Needs the fragment to be attached, since getActivity() supplies both the builder context
         * and the layout inflater.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pass null as the parent view because its going in the dialog layout
            View root_view = inflater.inflate(R.layout.stockin_dialog, null);

            // Both ids must exist in stockin_dialog, or findViewById returns null and setting the
            // listeners throws.
            TextView option_manual = (TextView) root_view.findViewById(R.id.option_manual);
            TextView option_barcode = (TextView) root_view.findViewById(R.id.option_barcode);

            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The inflated layout is the dialog's whole content; the builder adds no title or
            // buttons.
            builder.setView(root_view);

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
}
