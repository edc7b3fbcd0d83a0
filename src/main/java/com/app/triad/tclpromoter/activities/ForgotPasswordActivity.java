/*
 * Screen that asks for a registered user id and posts a password-reset request. The submit
 * listener passes a non-empty id to forgotPasswordWS, which swaps the form (layyy) for a spinner,
 * builds a JSON body and posts it through OKhttpConnect. Every callback path hides the spinner and
 * shows the form again inside runOnUiThread. Statuses "0" and "2" also close the screen.
 */
package com.app.triad.tclpromoter.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ForgotPasswordActivity extends Activity {
    EditText mEmailEditText;
    Button mSubmitButton;
    /**
     * Holds this activity, is assigned in bindView, and is used for toasts and for hiding the
     * keyboard.
     */
    Context mCtx;

    /**
     * This is the loader overlay; forgotPasswordWS shows it, and each response path hides it
     * again.
     */
    private FrameLayout loaderLayout;
    private CircularProgressView loader;
    /**
     * Container of the form, hidden while a request is in flight and shown again when it ends.
     */
    LinearLayout layyy;
    Button cancel_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        // bindView looks up each view and attaches the listeners, so the ids must exist in
        // activity_forgotpassword or findViewById returns null.
        bindView();
    }

    private void bindView() {
        mCtx = this;
        ImageView bacImgView = (ImageView)findViewById(R.id.bac);
        // The back image closes the screen without sending anything.
        bacImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmailEditText = (EditText) findViewById(R.id.forgotpassword_email_et);
        mSubmitButton = (Button) findViewById(R.id.forgotpassword_button);
        loaderLayout = (FrameLayout) findViewById(R.id.loader_layout1);
        loader = (CircularProgressView) findViewById(R.id.progress_view);
        layyy = (LinearLayout) findViewById(R.id.layyy);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a value of only spaces passes and is sent as
                // typed.
                if (!mEmailEditText.getText().toString().isEmpty()) {
                    String user_id = mEmailEditText.getText().toString();
                    forgotPasswordWS(user_id);
                    // The keyboard is hidden after the request has been started; the result
                    // arrives later through the callback.
                    UtilityMethods.hideKeyboard(mCtx, mSubmitButton);
                } else {
                    Toast.makeText(mCtx, "Enter Registered User Id...", Toast.LENGTH_LONG).show();
                }
            }
        });
        cancel_bt=(Button)findViewById(R.id.changepassword_cancel_btn);
        // Cancel also just finishes the activity, like the back image.
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void forgotPasswordWS(String emailId) {
        loaderLayout.setVisibility(View.VISIBLE);
        layyy.setVisibility(View.GONE);
        loader.startAnimation();
        // This stays null if building the JSON throws, and then no request is sent.
        JSONStringer userJson = null;

        try {
            // For id "u1" the body is {"username":"u1","role":"are","device":<stored device
            // preference>}.
            userJson = new JSONStringer().object()
                    .key("username").value(emailId)
                    .key("role").value("are")
                    .key("device").value(PreferenceConfigration.getPreference("device")).endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!(userJson == null)) {
            // Views must only be touched on the UI thread, so each callback wraps its view changes
            // in runOnUiThread.
            OKhttpConnect.doPostRequestWithoutLoader("https://promoter-server.example/api/login/forgot-password", userJson.toString(), new HTTPcallback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    // A network failure only restores the form; no message is shown.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loader.stopAnimation();
                            layyy.setVisibility(View.VISIBLE);
                            loaderLayout.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        // A null or empty body counts as a server error and leaves the screen open
                        // for another try.
                        if (responseString == null || responseString.isEmpty()) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                    loader.stopAnimation();
                                    layyy.setVisibility(View.VISIBLE);
                                    loaderLayout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // getString throws if status or message is missing. The catch below
                            // then prints the stack trace and shows the form again.
                            JSONObject Response = new JSONObject(responseString);
                            final String status = Response.getString("status");
                            final String msg = Response.getString("message");

                            // Statuses "0" and "2" both show the server message and finish the
                            // activity, e.g. {"status":"2","message":"OK"} toasts "OK" and closes.
                            if (status.equals("0")) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(mCtx, msg, Toast.LENGTH_LONG).show();
                                        loader.stopAnimation();
                                        layyy.setVisibility(View.VISIBLE);
                                        loaderLayout.setVisibility(View.GONE);

                                        finish();
                                    }
                                });

                            } else if (status.equals("2")) {
                                // This reads the same message key again, so it holds the same text
                                // as msg.
                                final String message = Response.getString("message");
                                runOnUiThread(new Runnable() {
                                                  public void run() {
                                                      loader.stopAnimation();
                                                      layyy.setVisibility(View.VISIBLE);
                                                      loaderLayout.setVisibility(View.GONE);
                                                      Toast.makeText(mCtx, message, Toast.LENGTH_LONG).show();

                                                      finish();
                                                  }
                                              }

                                );
                            } else {
                                // Any other status, e.g. "1", shows the message but keeps the form
                                // open.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        loader.stopAnimation();
                                        layyy.setVisibility(View.VISIBLE);
                                        loaderLayout.setVisibility(View.GONE);
                                        Toast.makeText(mCtx, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        }
                    } catch (Exception e) {
                        // Reached on invalid JSON, a missing key or any other exception while
                        // handling the response; the user sees "Server error" and the form
                        // returns.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                loader.stopAnimation();
                                layyy.setVisibility(View.VISIBLE);
                                loaderLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }

            });
        }
    }
}
