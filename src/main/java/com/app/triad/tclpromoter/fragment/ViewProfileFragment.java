/*
 * Shows the signed-in user's profile from stored preferences and opens the change-password screen.
 * onCreateView inflates the layout only once per instance and keeps it in mRootView, so bindView
 * fills the text views only on the first call. Later calls return the same view with the values
 * read at that time. bindView also registers this fragment as the click listener for the
 * change-password view. onClick then uses the AddFragmentCallBack host that onAttach requires.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

public class ViewProfileFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private AddFragmentCallBack mListener;
    private LinearLayout store_lay;
    private Context mCtx;
    private MyTextView mLayout_ll;
    private View mRootView;
    private Dialog mDialog;

    public ViewProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and bound once per instance, so preference changes made after that
        // appear only in a new ViewProfileFragment.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_view_profile, container, false);
            UtilityMethods.backButtonWithHeading(mRootView, "Profile");

            bindView();
        }

        return mRootView;
    }

    public void bindView() {
        mCtx = getActivity();

        MyTextView profile_name = (MyTextView) mRootView.findViewById(R.id.profile_name);
        MyTextView profile_email = (MyTextView) mRootView.findViewById(R.id.profile_email);
        MyTextView profile_mobile = (MyTextView) mRootView.findViewById(R.id.profile_mobile);
        MyTextView profile_store_id = (MyTextView) mRootView.findViewById(R.id.profile_store_id);
        MyTextView profile_store_location = (MyTextView) mRootView.findViewById(R.id.profile_store_location);
        MyTextView profile_store_zone = (MyTextView) mRootView.findViewById(R.id.profile_store_zone);
        MyTextView profile_store_branch = (MyTextView) mRootView.findViewById(R.id.profile_store_branch);
        MyTextView profile_addressone = (MyTextView) mRootView.findViewById(R.id.profile_addressone);
        MyTextView profile_addresstwo = (MyTextView) mRootView.findViewById(R.id.profile_addresstwo);
        MyTextView profile_points = (MyTextView) mRootView.findViewById(R.id.points);
        MyTextView profile_distri_branch = (MyTextView) mRootView.findViewById(R.id.profile_distri_branch);
        store_lay = (LinearLayout) mRootView.findViewById(R.id.store_lay);
        // The profile_addresstwo view is reused here to show the app version instead of a second
        // address line.
        MyTextView version_no = profile_addresstwo;
        String versionName = UtilityMethods.getVersionName(MainActivity.context);
        version_no.setText("App version " + versionName);

        mLayout_ll = (MyTextView) mRootView.findViewById(R.id.profile_changepassword_ll);

        // A KRE_TYPE of exactly "ars" hides the store block; any other value shows it.
        if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars")) {
            store_lay.setVisibility(View.GONE);
        } else {
            store_lay.setVisibility(View.VISIBLE);
        }
        // The points line is set only when total_points is non-empty; otherwise the view keeps the
        // visibility set in the layout.
        if (PreferenceConfigration.getPreference("total_points") != null && !PreferenceConfigration.getPreference("total_points").isEmpty()) {

            profile_points.setVisibility(View.VISIBLE);
            profile_points.setText("Points : " + PreferenceConfigration.getPreference("total_points"));
        }

        // Shows the name followed by the unique code in brackets, for example name "X" and code
        // "42" give "X  (42)".
        profile_name.setText(PreferenceConfigration.getPreference("name") + "  (" + PreferenceConfigration.getPreference("uniquecode") + ")");


        profile_email.setText(PreferenceConfigration.getPreference("username"));

        if (PreferenceConfigration.getPreference("username") != null && !PreferenceConfigration.getPreference("username").isEmpty()) {
            profile_email.setText(PreferenceConfigration.getPreference("username"));
        } else {
            profile_email.setText(" ");
        }
        if (PreferenceConfigration.getPreference("mobile") != null && !PreferenceConfigration.getPreference("mobile").isEmpty()) {
            profile_mobile.setText(PreferenceConfigration.getPreference("mobile"));
        } else {
            profile_mobile.setText(" ");
        }
        // With no store id the line reads "-- (Store Id)", so the label is always present.
        if (PreferenceConfigration.getPreference("store_id") != null && !PreferenceConfigration.getPreference("store_id").isEmpty()) {
            profile_store_id.setText(PreferenceConfigration.getPreference("store_id") + " (Store Id)");
        } else {
            profile_store_id.setText("-- (Store Id)");
        }
        // Prefixing with "" turns a null store preference into the text "null" instead of passing
        // null to setText.
        profile_store_location.setText("" + PreferenceConfigration.getPreference("store"));
        // Parts are joined with " , " even when empty, e.g. add1 "A", add2 "" and city "C" give "A
        // ,  , C , " followed by state and pincode.
        profile_addressone.setText(PreferenceConfigration.getPreference("add1") + " , " + PreferenceConfigration.getPreference("add2") + " , " + PreferenceConfigration.getPreference("city")
                + " , " + PreferenceConfigration.getPreference("state") + " " + PreferenceConfigration.getPreference("pincode"));
        profile_store_zone.setText(PreferenceConfigration.getPreference("zone"));
        profile_store_branch.setText(PreferenceConfigration.getPreference("branch"));

        // The distributor line is filled only when both name and code are non-empty, e.g. name
        // "North" and code "D7" give "Distributor - North (D7)"; otherwise it shows a single
        // space.
        if (PreferenceConfigration.getPreference("distri_name").isEmpty()
                || PreferenceConfigration.getPreference("distri_code").isEmpty()) {
            profile_distri_branch.setText(" ");
        } else {
            profile_distri_branch.setText("Distributor - " + PreferenceConfigration.getPreference("distri_name") + " (" + PreferenceConfigration.getPreference("distri_code") + ")");
        }

        // Only this view is registered, and onClick checks its id before acting.
        mLayout_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.profile_changepassword_ll) {
            // Show Change password fragment
            ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
            // Opens ChangePasswordFragment through the host activity's replaceFragment.
            mListener.replaceFragment(changePasswordFragment, true, "Change Password", "Change Password");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack, or attaching throws a RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
