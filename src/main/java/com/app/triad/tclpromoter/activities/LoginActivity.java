/*
 * Drives the sign-in screen: it checks the terms checkbox, user id and password, posts a JSON
 * login request, and on success stores the returned profile in preferences before opening the main
 * screen. A background thread started in onCreate builds the device description strings.
 * requestLoginWS waits on that thread before it builds the request body, so the device field is
 * complete. Server replies come back through an HTTPcallback and are handled on the UI thread,
 * where the status code picks a branch. The terms view uses a full-screen dialog whose WebView
 * reports its loading state through MyWebViewClient and the shared ProgressDialog field.
 */
package com.app.triad.tclpromoter.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.Dialog.DialogShowTextOnlyWithBackButton;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.firebase.RegistrationIntentService;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.Constants;
import com.app.triad.tclpromoter.utility.DeviceInnfo;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Handles clicks for the login, sign-up, forgot-password and terms views itself through onClick,
 * and keeps the widgets and loader views it toggles while a request is in flight.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener
{

	private Button mRegisterUserButton, mLoginButton;
	private TextView mForgotPasswordTextView, mTermsConditionsTextView;
	private EditText mEmailView;
	private EditText mPasswordView;
	private Context mCtx;
	private Dialog mDialog;
	private FrameLayout loaderLayout;
	private CircularProgressView loader;
	private CheckBox check;
	ImageView check_password;
	boolean passwordVisible = false;
	public boolean errorFlag = false;
	ProgressDialog pd;
	/**
	 * Filled by deviceInfoThread and read by requestLoginWS only after join(), so the two threads
	 * never touch it at the same time in the shown flow.
	 */
	StringBuffer deviceInfoForLogin = new StringBuffer();
	/**
	 * Kept as a field so requestLoginWS can join it and make sure the device string is finished
	 * before it is sent.
	 */
	Thread deviceInfoThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mCtx = this;
		MainActivity.context = this;

		// Collection runs off the UI thread and starts before the views are bound. Any exception
		// is swallowed, so a failure leaves whatever text was appended up to that point.
		deviceInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getDeviceInfoForlogin();
					getDeviceLimited();
				} catch (Exception e) {
				}
			}
		});
		deviceInfoThread.start();

		// Asks Play services to update the platform security provider used for network
		// connections. A repairable problem posts a system notification plus a toast, an
		// unavailable service only shows a toast, and in both cases the screen carries on.
		try
		{
			ProviderInstaller.installIfNeeded(this);
		}
		catch (GooglePlayServicesRepairableException e)
		{
			// Google Play services needs to be installed, updated or enabled:
			// show a notification that lets the user fix it.
			GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());
			Toast.makeText(mCtx, "Updating Services, Dont close app.", Toast.LENGTH_LONG).show();
		}
		catch (GooglePlayServicesNotAvailableException e)
		{
			Toast.makeText(mCtx, "Google Play Services not available.", Toast.LENGTH_LONG).show();
		}


		mEmailView = (EditText) findViewById(R.id.login_email_et);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mRegisterUserButton = (Button) findViewById(R.id.sign_up_button);
		mForgotPasswordTextView = (TextView) findViewById(R.id.login_forgetpass_tv);
		mTermsConditionsTextView = (TextView) findViewById(R.id.terms_condition_tv);
		loaderLayout = (FrameLayout) findViewById(R.id.loader_layout);
		loader = (CircularProgressView) findViewById(R.id.progress_view);

		check = (CheckBox) findViewById(R.id.check);

		// Ticking the terms box also dismisses the soft keyboard, so it does not cover the login
		// button.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilityMethods.hideKeyboard(LoginActivity.this, v);
			}
		});

		mPasswordView = (EditText) findViewById(R.id.login_password_et);

		// Pressing Done on the password keyboard reuses the login button's click path, so it goes
		// through the same checks. Other editor actions return false and keep their default
		// handling.
		mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int id, KeyEvent event)
			{
				if (id == EditorInfo.IME_ACTION_DONE)
				{
					mLoginButton.callOnClick();
					return true;
				}
				return false;
			}
		});
		mLoginButton.setOnClickListener(LoginActivity.this);
		mRegisterUserButton.setOnClickListener(LoginActivity.this);
		mForgotPasswordTextView.setOnClickListener(LoginActivity.this);
		mTermsConditionsTextView.setOnClickListener(LoginActivity.this);
		checkAndRequestPermissions();

		check_password = (ImageView) findViewById(R.id.check_password);
		// The field starts masked. The eye icon below switches between a visible-password input
		// type and a masked password type, and passwordVisible records which one is showing now.
		mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        check_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!passwordVisible){
                    mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordVisible = !passwordVisible;
            }
        });
		
		
		
	}

	
	
	
	
	/**
	 * Reports whether one permission is already granted for the given context, without prompting
	 * the user.
	 */
	public  boolean checkPermission(final String permission, Context ctx) {
		return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * Collects only the five permissions that are not yet granted and asks for all of them in one
	 * system prompt with request code 2. For example, if only CAMERA is denied, the prompt
	 * contains just CAMERA and the method returns false. It returns true without prompting when
	 * nothing is missing.
	 */
	private  boolean checkAndRequestPermissions() {

		  int ACCESS_FINE_LOCATION= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
	        int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
	        int READ_PHONE_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
	        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Built in a fixed order: location, camera, phone state, read storage, write storage.
			// The prompt lists them in that order.
			List<String> listPermissionsNeeded = new ArrayList<>();

			if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED)
			{
				listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (CAMERA != PackageManager.PERMISSION_GRANTED)
			{
				listPermissionsNeeded.add(Manifest.permission.CAMERA);
			}
			if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED)
			{
				listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED)
			{
				listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED)
			{
				listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}


	        if (!listPermissionsNeeded.isEmpty())
			{
	            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
	            return false;
	        }
	       return true;
	    }

	 /**
	  * Requests seven permissions, including the call log pair, with request code 6. It asks for
	  * every one of them whatever their current grant state, and the framework call it uses exists
	  * only from API 23.
	  */
	 @TargetApi(23)
	 public void requestPermission(){

			    String[] PERMISSIONS = { 
			    		 Manifest.permission.READ_CALL_LOG,
			    		 Manifest.permission.WRITE_CALL_LOG,
			    		 Manifest.permission.ACCESS_FINE_LOCATION,
			    		 Manifest.permission.READ_PHONE_STATE,
			    		 Manifest.permission.CAMERA,
			    		 Manifest.permission.READ_EXTERNAL_STORAGE,
			    		 Manifest.permission.WRITE_EXTERNAL_STORAGE
			    		};
			    requestPermissions( PERMISSIONS, 6 );
			}
	 
	 
	 

	@Override
	public void onClick(View v)
	{
		// Routes every click registered in onCreate. Ids not listed fall through and do nothing.
		switch (v.getId())
		{
		case R.id.login_button:
			// Checks run in a fixed order, terms accepted, then user id, then password, then
			// network, and the first one that fails shows its toast. For example, an empty user id
			// with the box ticked shows "Please enter user id" and the password is never examined.
			if (check.isChecked())
			{

				if (mEmailView.getText().toString() != null && !mEmailView.getText().toString().isEmpty())
				{


					if (mPasswordView.getText().toString() != null && !mPasswordView.getText().toString().isEmpty())
					{
						String email = mEmailView.getText().toString();
						String password = mPasswordView.getText().toString();
						// The network check happens only after both fields are filled, so an
						// offline user sees the connection toast only once the form is complete.
						if (UtilityMethods.isNetworkAvailable(mCtx))
						{
							if (password != null && email != null)
							{
								requestLoginWS(email, password);
								UtilityMethods.hideKeyboard(mCtx, mLoginButton);
							}
						}
						else
						{
							Toast.makeText(mCtx, "No Internet Connection", Toast.LENGTH_LONG).show();
						}

						// The keyboard is hidden whether the request was sent or the offline toast
						// was shown.
						UtilityMethods.hideKeyboard(mCtx, mPasswordView);
					}
					else
					{
						Toast.makeText(mCtx, "Please enter password", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(mCtx, "Please enter user id", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(mCtx, "Please accept terms & condition", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.sign_up_button:
			Intent registration = new Intent(mCtx, RegistrationActivity.class);
			startActivity(registration);
			break;

		case R.id.login_forgetpass_tv:
			Intent forgotPassword = new Intent(mCtx, ForgotPasswordActivity.class);
			startActivity(forgotPassword);
			break;

		case R.id.terms_condition_tv:
			termsConditionsDialog();
			break;
		}
	}

	/**
	 * Opens the terms document in a full-screen dialog with a WebView and shows a modal
	 * ProgressDialog until the first page finishes loading.
	 */
	public void termsConditionsDialog()
	{
		mCtx = this;
		// Uses the light full-screen theme with no title, and stretches the window to match the
		// parent below, so the dialog covers the whole activity.
		mDialog = new Dialog(mCtx, android.R.style.Theme_Light);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_changepassword);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		ImageView backImage = (ImageView) mDialog.findViewById(R.id.changepassword_back_img);
		WebView webView = (WebView) mDialog.findViewById(R.id.terms_condition_webview);
		// Assigned to the shared field before the WebView client is attached, because
		// MyWebViewClient reads pd on every navigation and page finish.
		pd = new ProgressDialog(mCtx, R.style.NewDialog);
		mDialog.show();
		pd.setMessage("Please wait Loading...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		webView.setWebViewClient(new MyWebViewClient());

		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		// JavaScript and DOM storage are turned on so the hosted viewer page can render the
		// document inside the WebView.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);

		// The terms PDF is shown through the Google Docs viewer
		String googleDocsUrl = "";
		// The document address is URL-encoded so its own ':' and '/' characters travel as a single
		// value of the viewer's url query parameter.
		try
		{
			googleDocsUrl = "http://docs.google.com/viewer?url=" + URLEncoder.encode("http://sfa-portal.example/data/terms.pdf", "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

			webView.loadUrl(googleDocsUrl);

		// The back icon only dismisses the dialog; the activity stays where it was.
		backImage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				mDialog.dismiss();
			}
		});

	}
	/**
	 * Appends getDeviceInfo results for indices 0 through 19, which is twenty entries, each
	 * followed by " ; ", and then the marker "Type : All ". This is the device value sent with the
	 * login request.
	 */
	private void getDeviceInfoForlogin() {
		for (int i =0 ;i<=19;i++)
		{
			deviceInfoForLogin.append(DeviceInnfo.getDeviceInfo(getApplicationContext(),i)+" ; ");
		}
		deviceInfoForLogin.append("Type : All ");
	}

	/**
	 * Rebuilds the shared limited description from indices 12 through 20, nine entries each ending
	 * in " ; ", then "Type : Limited ". Clearing it first stops repeated launches from stacking
	 * copies.
	 */
	private void getDeviceLimited() {
		Constants.limitedDeviceInfo.setLength(0);
		for (int i =12 ;i<=20;i++)
		{
			Constants.limitedDeviceInfo.append(DeviceInnfo.getDeviceInfo(getApplicationContext(),i)+" ; ");
		}
		Constants.limitedDeviceInfo.append("Type : Limited ");
		// The device preference is written only while it reads back as empty, so the first
		// captured value is kept on later launches.
		if (PreferenceConfigration.getPreference("device").equals(""))
		{
			PreferenceConfigration.setPreference("device",String.valueOf(Constants.limitedDeviceInfo));
		}
	}

	/**
	 * Sends the login request and handles the reply. Until the reply arrives, the button is
	 * replaced by the spinner, and each reply branch puts the button back.
	 */
	private void requestLoginWS(String email, String password)
	{
		loaderLayout.setVisibility(View.VISIBLE);
		mLoginButton.setVisibility(View.GONE);
		loader.startAnimation();

		String postUrl = null;
		String login_type = "login";
		String requestParams = null;
		postUrl = "https://sfa-portal.example/api/login";

		try
		{
			// Blocks until the background device collection ends, so deviceInfoForLogin holds the
			// full string when it is put into the body. An interrupt is only logged, and the body
			// is then built from whatever text is present.
			deviceInfoThread.join();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		JSONStringer stringer = null;
		try
		{
			// Body fields in order: login_type "login", username, password, role "are", and the
			// full device string. If the builder throws, stringer stays null and the method
			// returns before any request is posted.
			stringer = new JSONStringer().object().key("login_type").value(login_type).key("username").value(email).key("password").value(password).key("role").value("are").key("device").value(deviceInfoForLogin.toString()).
					endObject();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (stringer != null)
		{
			requestParams = stringer.toString();
		}
		else
		{
			return;
		}

		// Both callbacks switch to the UI thread before touching any view.
		OKhttpConnect.doPostRequestWithoutLoader(postUrl, requestParams, new HTTPcallback()
		{
			// A transport failure only restores the login button and hides the spinner; no message
			// is shown.
			@Override
			public void onFailure(Request request, IOException e)
			{
				try {
					 runOnUiThread(new Runnable() {
						 @Override
						 public void run() {
							 loader.stopAnimation();
							 loaderLayout.setVisibility(View.GONE);
							 mLoginButton.setVisibility(View.VISIBLE);
						 }
					 });
				} catch (Exception e1) {

				}
			}

			@Override
			public void onResponse(final String response)
			{

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// A missing status or message key throws JSONException. The catch at
							// the bottom logs it and restores the button, so no branch below runs.
							if (response != null && !response.isEmpty())
							{
								JSONObject jsonObject = new JSONObject(response);
								String status = jsonObject.getString("status");
								final String msg = jsonObject.getString("message");

								// Status "3" is the only branch that saves the session and can
								// open the main screen; "1", "0" and "-1" each report the server
								// message in their own way.
								switch (status)
								{
								case "3":
									JSONObject userDataJsonObject = jsonObject.getJSONObject("data");
									if (userDataJsonObject != null && !userDataJsonObject.equals(""))
									{
										// The typed id and password are saved next to the profile
										// fields. Every getString that follows throws if its key
										// is absent, which drops to the outer catch partway
										// through, leaving the earlier keys already written.
										PreferenceConfigration.setPreference("id", mEmailView.getText().toString());
										PreferenceConfigration.setPreference("password", mPasswordView.getText().toString());
										PreferenceConfigration.setPreference("username",userDataJsonObject.getString("username"));
										PreferenceConfigration.setPreference("status",userDataJsonObject.getString("status"));
										PreferenceConfigration.setPreference("name",userDataJsonObject.getString("name"));
										PreferenceConfigration.setPreference("uniquecode",userDataJsonObject.getString("uniquecode"));
										PreferenceConfigration.setPreference("add1",userDataJsonObject.getString("add1"));
										PreferenceConfigration.setPreference("add2",userDataJsonObject.getString("add2"));
										PreferenceConfigration.setPreference("city",userDataJsonObject.getString("city"));
										PreferenceConfigration.setPreference("zone",userDataJsonObject.getString("zone"));
										PreferenceConfigration.setPreference("branch",userDataJsonObject.getString("tcl_branch"));
										PreferenceConfigration.setPreference("pincode",userDataJsonObject.getString("pincode"));
										PreferenceConfigration.setPreference("landmark",userDataJsonObject.getString("landmark"));
										PreferenceConfigration.setPreference("state",userDataJsonObject.getString("state"));
										PreferenceConfigration.setPreference("mobile",userDataJsonObject.getString("mobile"));
										PreferenceConfigration.setPreference("email",userDataJsonObject.getString("email"));
										PreferenceConfigration.setPreference("points",userDataJsonObject.getString("points"));
										PreferenceConfigration.setPreference("tier",userDataJsonObject.getString("tier"));
										PreferenceConfigration.setPreference("attendtime",userDataJsonObject.getString("attendtime"));
										PreferenceConfigration.setPreference("attendstat",userDataJsonObject.getString("attendstat"));
										PreferenceConfigration.setPreference("update_no",userDataJsonObject.getString("update_no"));
										PreferenceConfigration.setPreference("store_lat",userDataJsonObject.getString("latitude"));
										PreferenceConfigration.setPreference("store_long",userDataJsonObject.getString("longitude"));
										PreferenceConfigration.setPreference("NotiCount",userDataJsonObject.getString("notification_counter"));
										PreferenceConfigration.setPreference("store",userDataJsonObject.getString("store"));
										PreferenceConfigration.setPreference("store_id",userDataJsonObject.getString("store_id"));
										PreferenceConfigration.setPreference("distri_code",userDataJsonObject.getString("distributor_code"));
										PreferenceConfigration.setPreference("distri_name",userDataJsonObject.getString("distributor_name"));
										// Walk-in count defaults to "0" when the server sends an
										// empty value, so readers of WalkinCount always get a
										// number string.
										String val = userDataJsonObject.getString("today_walkin");
										if (val!=null && !val.isEmpty())
											PreferenceConfigration.setPreference("WalkinCount", val);
										else
											PreferenceConfigration.setPreference("WalkinCount", "0");

										PreferenceConfigration.setPreference("trade_type", userDataJsonObject.getString("trade_type"));

										// status1 and mode are read once here and used by both
										// attendance blocks below. If mode holds the text "null",
										// those blocks treat it as no mode.
										String att_status = userDataJsonObject.getString("status1");
										String mode = userDataJsonObject.getString("mode");
										PreferenceConfigration.setPreference("attendDate", userDataJsonObject.getString("lastdate"));
										PreferenceConfigration.setPreference("attendTime", userDataJsonObject.getString("lasttime"));
										PreferenceConfigration.setPreference("current_date", userDataJsonObject.getString("current_date"));

										PreferenceConfigration.setPreference("total_points", userDataJsonObject.getString("total_points"));
										PreferenceConfigration.setPreference("level", userDataJsonObject.getString("level"));


										PreferenceConfigration.setPreference("KRE_TYPE",userDataJsonObject.getString("role"));
										PreferenceConfigration.setPreference("role_type", userDataJsonObject.getString("role_type"));
										PreferenceConfigration.setPreference("KRE_STORES", userDataJsonObject.getString("krs_stores"));

										PreferenceConfigration.setPreference("COMPETITION", userDataJsonObject.getString("competition"));
										PreferenceConfigration.setPreference("backdated_reason", userDataJsonObject.getString("reasons"));
										PreferenceConfigration.setPreference("allow_day",userDataJsonObject.getString("allow_day"));

                                        // The reasons value is stored raw above and also parsed
                                        // here as a JSON array into SplashActivity's shared list.
                                        // The list is cleared first, so repeated logins do not
                                        // duplicate entries.
                                        JSONArray jsonArray = new JSONArray(userDataJsonObject.getString("reasons"));
                                        SplashActivity.backdated_reasons.clear();
                                        for(int i=0;i<jsonArray.length();i++){
                                            SplashActivity.backdated_reasons.add(String.valueOf(jsonArray.get(i)));
                                        }

										//ars time
                                        try{
                                            // Sets ars_in_or_not to "yes" only for role "ars" with
                                            // mode "At store" and status1 "IN". For example, role
                                            // "ars", mode "At store", status1 "OUT" gives "no".
                                            // Any exception here, such as a missing time key,
                                            // leaves the flag unwritten but does not stop the
                                            // login.
                                            PreferenceConfigration.setPreference("Time", userDataJsonObject.getString("time"));
                                            if(!PreferenceConfigration.getPreference("KRE_TYPE").equalsIgnoreCase("ars")){
                                                PreferenceConfigration.setPreference("ars_in_or_not", "no");
                                            }
                                            else{
                                                if(!mode.equals("null")){
                                                    PreferenceConfigration.setPreference("attendanceMode",mode);
                                                    if(PreferenceConfigration.getPreference("attendanceMode").equals("At store")){
                                                        if(att_status.equals("IN")){
                                                            PreferenceConfigration.setPreference("ars_in_or_not","yes");
                                                        }
                                                        else{
                                                            PreferenceConfigration.setPreference("ars_in_or_not","no");
                                                        }
                                                    }else{
                                                        PreferenceConfigration.setPreference("ars_in_or_not","no");
                                                    }
                                                }
                                                else{
                                                    PreferenceConfigration.setPreference("ars_in_or_not","no");
                                                }
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }

                                        // The token is read outside the two guarded blocks, so a
                                        // missing token key aborts the login through the outer
                                        // catch.
                                        PreferenceConfigration.setPreference("token",userDataJsonObject.getString("token"));

										// Only an approved account goes on to the main screen; any
										// other status restores the button and shows the
										// not-approved toast.
										if (PreferenceConfigration.getPreference("status").equalsIgnoreCase("Approved"))
										{
											try{
                                                // Stores the next attendance action as the opposite
                                                // of the last one: status1 "IN" gives "Out",
                                                // anything else gives "In". Nothing is written for
                                                // an empty or "null" mode or for mode "Week off".
                                                if((!mode.equals("null"))&&(!mode.equals(""))) {
                                                    PreferenceConfigration.setPreference("attendanceMode", mode);
                                                    if (!PreferenceConfigration.getPreference("attendanceMode").equals("Week off")) {
                                                        if (att_status.equals("IN")) {
                                                            PreferenceConfigration.setPreference("attendanceStatus", "Out");
                                                        } else {
                                                            PreferenceConfigration.setPreference("attendanceStatus", "In");
                                                        }
                                                    }
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
											if (loader != null)
											{
												loader.stopAnimation();
												loaderLayout.setVisibility(View.GONE);
												mLoginButton.setVisibility(View.VISIBLE);
											}
											// The main screen is started and this activity
											// finished before the FCM token is sent, so the upload
											// does not hold up the screen change.
											Intent intent = new Intent(mCtx, MainActivity.class);
											startActivity(intent);
											((Activity) mCtx).finish();
											RegistrationIntentService.sendRegistrationToServer(PreferenceConfigration.getPreference("FCMToken"));
										}
										else
										{
											// This code is already on the UI thread, so
											// runOnUiThread runs the block at once instead of
											// queuing it.
											runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													loader.stopAnimation();
													loaderLayout.setVisibility(View.GONE);
													mLoginButton.setVisibility(View.VISIBLE);
													Toast.makeText(mCtx, "User is not Approved by Admin", Toast.LENGTH_SHORT).show();
												}
											});
										}

									}
									else
									{
										Toast.makeText(mCtx, "No Data Found", Toast.LENGTH_SHORT).show();
									}
									break;
								// Status "1" shows the server message in a dialog, and its back
								// button closes this activity instead of just the dialog.
								case "1":
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (loader != null)
											{
												loader.stopAnimation();
												loaderLayout.setVisibility(View.GONE);
												mLoginButton.setVisibility(View.VISIBLE);
												DialogShowTextOnlyWithBackButton dialogShowText = new DialogShowTextOnlyWithBackButton(mCtx, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, msg, "", false, true);
												dialogShowText.show();
												dialogShowText.bac.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														finish();
													}
												});
											}
										}
									});
									break;
								// Status "0" restores the form and shows the server message as a
								// short toast, so the user can try again.
								case "0":
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (loader != null)
											{
												loader.stopAnimation();
												loaderLayout.setVisibility(View.GONE);
												mLoginButton.setVisibility(View.VISIBLE);
												Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
											}
										}
									});
									break;

								// Status "-1" passes the server message to
								// UtilityMethods.requestDialog.
								case "-1":
									String restartAppMsg = jsonObject.getString("message");
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (restartAppMsg.equalsIgnoreCase(restartAppMsg)){
												UtilityMethods.requestDialog(restartAppMsg);
											}
										}
									});
									break;
								default:
									break;
								}
							}
							else
							{
								Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							// Any parsing or preference error lands here and puts the login button
							// back, so the user can retry after the spinner is gone.
							e.printStackTrace();
							loader.stopAnimation();
							loaderLayout.setVisibility(View.GONE);
							mLoginButton.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
	}

	public boolean emailValidator(final String email)
	{
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		return pattern.matcher(email).matches();
	}
	
	
	/**
	 * Ties the terms WebView to the shared ProgressDialog, so a page that is loading always shows
	 * the wait message.
	 */
	public class MyWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			 // Each link followed inside the viewer shows the wait dialog again if it was closed.
			 // Returning false lets the WebView load the address itself instead of handing it to
			 // another app.
			 if (!pd.isShowing())
				 {
				 pd.show();
				 }
			return false;
		}
		
		 @Override
		    public void onPageFinished(WebView view, String url) {
		        System.out.println("on finish");
		     // Dismisses only when the dialog is showing, so a second finish event for the same
		     // load does nothing.
		     if(pd.isShowing()){
		            pd.dismiss();
		        }

		    }
		  
		
	}
}
