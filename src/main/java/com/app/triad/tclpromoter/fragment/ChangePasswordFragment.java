/*
 * Lets a logged-in user change their password. It checks the current-password and new-password
 * fields locally, then posts both with the stored unique code, token and device values. When the
 * server answers with status "2", the new password is saved in preferences and the screen is
 * popped from the back stack. The host activity must implement AddFragmentCallBack, which is
 * checked when the fragment attaches.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The inflated view is cached in mRootView, so bindView and its listeners run only on the first
 * onCreateView.
 */
public class ChangePasswordFragment extends Fragment {
    /**
     * These are the Bundle keys used by newInstance and onCreate to pass the two optional string
     * parameters.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button changePasswordButton, cancelButton;
    EditText currentPass, newPass;
    private View mRootView;
    private Context mCtx;
    /**
     * This is the host activity cast in onAttach and cleared in onDetach, so it is non-null only
     * while the fragment is attached.
     */
    private AddFragmentCallBack mListener;
    private LinearLayout mLayout_ll;
    private String mParam1;
    private String mParam2;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters go into the arguments Bundle, which keeps them across fragment re-creation;
     * onCreate reads them back.
     */
    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Change Password");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This declares that the fragment contributes to the options menu.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once; the header call adds a back button and the
        // "Change Password" title to the layout.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_changepassword, container, false);
            UtilityMethods.backButtonWithHeading(mRootView, "Change Password");
            bindView();
        }
        return mRootView;
    }

    /**
     * Looks up the buttons and fields and attaches their listeners; it must run after mRootView is
     * inflated.
     */
    public void bindView() {
        mCtx = getActivity();
        cancelButton = (Button) mRootView.findViewById(R.id.changepassword_cancel_btn);
        currentPass = (EditText) mRootView.findViewById(R.id.changepassword_currentpass_et);
        newPass = (EditText) mRootView.findViewById(R.id.changepassword_newpass_et);
        changePasswordButton = (Button) mRootView.findViewById(R.id.changepassword_submit_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel pops the top back stack entry when at least one exists, and with an empty
                // stack it does nothing.
                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current password is checked before the new one, and each empty field gets
                // its own toast; both must have text before a request is sent.
                if (currentPass.getText().toString() != null && !currentPass.getText().toString().isEmpty()) {
                    if (newPass.getText().toString() != null && !newPass.getText().toString().isEmpty()) {
                        String old_password = currentPass.getText().toString();
                        String new_password = newPass.getText().toString();
                        // The request goes out before the keyboard is hidden, and the keyboard is
                        // hidden whatever the server later answers.
                        changePasswordRequest(PreferenceConfigration.getPreference("uniquecode"),
                                old_password, new_password);
                        UtilityMethods.hideKeyboard(mCtx, changePasswordButton);
                    } else {
                        Toast.makeText(mCtx, "Please enter new password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mCtx, "Please enter current password", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the old and new passwords with the stored unique code, token and device. Only a status
     * of "2" in the reply has an effect here.
     */
    private void changePasswordRequest(String uniquecode, String old_password, String new_password) {
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("old_password").value(old_password)
                    .key("new_password").value(new_password)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null stringer means building the JSON failed, and in that case nothing is sent.
        if (stringer == null) {
            return;
        }
        // The request goes through the "WithCases" variant of the post helper.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/login/change-password"
                , stringer.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.isEmpty()) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String statusMsg = jsonObject.getString("message");

                                // The status is compared case-insensitively with "2"; any other
                                // status, or an empty body, leaves this screen unchanged.
                                if (status.equalsIgnoreCase("2")) {
                                    // The stored password is taken from the field at the time of
                                    // the response, which is before the UI-thread block runs.
                                    PreferenceConfigration.setPreference("password", newPass.getText().toString());
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(statusMsg);
                                            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                                getFragmentManager().popBackStack();
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * Attaching to a context that does not implement AddFragmentCallBack throws a
     * RuntimeException, so the fragment cannot be used in any other host.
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

    /**
     * The listener reference is dropped on detach so the fragment does not keep the activity
     * alive.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
