/*
 * Fetches the current Firebase instance-ID token on a background worker thread, saves it in
 * preferences under "FCMToken" and posts it with the stored unique code to the server's
 * token-update endpoint. onHandleIntent runs when the service is started. sendRegistrationToServer
 * is static, so it can also be called directly once a unique code exists. Success is recorded only
 * when the server answers with status "2", which sets "sentTokenToServer" to "true".
 */
package com.app.triad.tclpromoter.firebase;

import android.app.IntentService;
import android.content.Intent;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FirebaseInstanceId myFirebaseInstanceID = FirebaseInstanceId.getInstance();
        getResources().getString(R.string.gcm_defaultSenderId);
        try {
            // getToken may return null when no token has been issued yet. A null or empty token,
            // or a null MainActivity.applicationContext, skips both storing and sending.
            String token = myFirebaseInstanceID.getToken();
            if (token != null && !token.equals("") && MainActivity.applicationContext != null) {
                // The token is stored first because sendRegistrationToServer reads "FCMToken" back
                // from preferences and sends nothing while it is empty.
                PreferenceConfigration.setPreference("FCMToken", token);
                sendRegistrationToServer(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nothing is sent unless both the "uniquecode" and "FCMToken" preferences are non-empty, so a
     * token obtained before a unique code exists is only saved locally.
     */
    public static void sendRegistrationToServer(final String token) {

        if (!PreferenceConfigration.getPreference("uniquecode").equals("")
                & !PreferenceConfigration.getPreference("FCMToken").equals("")) {

            JSONStringer userjson = null;
            try {
                userjson = new JSONStringer().object().
                        key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                        .key("device_token").value(token)
                        .key("token").value(UtilityMethods.tokenValue())
                        .key("device").value(PreferenceConfigration.getPreference("device")).endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // userjson is still null only when building the JSON threw, and then no request is
            // made.
            if (userjson == null)
                return;

            OKhttpConnect.doPostRequestWithoutLoader("https://sfa-portal.example/api/update_token", userjson.toString(), new HTTPcallback() {
                @Override
                public void onResponse(String response) {
                    if (response == null || response.isEmpty())
                        return;
                    try {

                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");

                        // Any other status, an empty response or a network failure leaves
                        // "sentTokenToServer" unchanged.
                        if (status.equals("2")) {
                            PreferenceConfigration.setPreference("FCMToken", token);
                            PreferenceConfigration.setPreference("sentTokenToServer", "true");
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
    }
}
