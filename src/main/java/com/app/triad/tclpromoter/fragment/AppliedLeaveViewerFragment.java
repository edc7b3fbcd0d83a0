/*
 * Shows the details of one leave that has already been applied for, taken from the fragment's
 * argument bundle, and lets the user cancel it on the server. onCreateView inflates the layout
 * once and calls bindView. bindView reads the bundle, fills the views according to the day type,
 * and attaches a confirmation dialog to the cancel button. Confirming calls cancelLeaveRequest,
 * which posts a JSON body through OKhttpConnect and acts on the status field of the reply. The
 * host context must implement AddFragmentCallBack, or onAttach throws.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.text.ParseException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AppliedLeaveViewerFragment extends Fragment {

    private View mRootView;
    private TextView mReasonTextView, mDaysEditText, mDateEditText, mTimeEditText, mLeaveIdTv;
    private Context mCtx;
    private LinearLayout mTimeLayout;
    /**
     * Filled from the argument bundle in bindView. mDays decides which fields are shown and
     * whether the time row is visible.
     */
    String mReason, mLeaveId, mFromDate, mToDate, mDays, mTime;
    private Button mCancelButton;
    TextView date_day, date_mon;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private boolean mLeaveStatus=false;
    private String mParam1;

    private String mParam2;
    private AddFragmentCallBack mListener;

    public AppliedLeaveViewerFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two values under the ARG_PARAM keys, which onCreate copies into mParam1 and
     * mParam2. bindView reads separate keys such as "Reason" and "Leave Id" from the same bundle.
     */
    public static AppliedLeaveViewerFragment newInstance(String param1, String param2) {
        AppliedLeaveViewerFragment fragment = new AppliedLeaveViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        MainActivity activity = (MainActivity) getActivity();
        // The title is set through MainActivity's static toolbar rather than through the activity
        // instance.
        MainActivity.toolbar.setTitle("Leave");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {

            // The inflated view is kept in a field, so a later onCreateView returns the same view
            // without binding it again. If inflation throws InflateException, mRootView stays null
            // and null is returned.
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_applied_leave_viewer, container, false);
                UtilityMethods.backButtonWithHeading(mRootView, "Applied Leave");
                bindView();
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }

        return mRootView;
    }  private void bindView() {

        mCtx = getActivity();
        mTimeLayout = (LinearLayout) mRootView.findViewById(R.id.applied_leave_time_ll);
        mReasonTextView = (TextView) mRootView.findViewById(R.id.applied_leave_reason_tv);
        mDaysEditText = (TextView) mRootView.findViewById(R.id.applied_leave_days_et);
        mDateEditText = (TextView) mRootView.findViewById(R.id.applied_leave_date_et);
        mTimeEditText = (TextView) mRootView.findViewById(R.id.applied_leave_time_et);
        mCancelButton = (Button) mRootView.findViewById(R.id.applied_leave_cancel_button);
        mLeaveIdTv = (TextView) mRootView.findViewById(R.id.applied_leave_leave_id_tv);
        date_day = (TextView) mRootView.findViewById(R.id.date_day);
        date_mon = (TextView) mRootView.findViewById(R.id.date_mon);
        Bundle args = getArguments();
        // A missing key leaves its field null. With no "Day Type" key, none of the branches below
        // match.
        if (args != null && !args.isEmpty()) {
            mReason = args.getString("Reason");
            mLeaveId = args.getString("Leave Id");
            mFromDate =args.getString("From Date");
            mToDate = args.getString("To Date");
            mDays = args.getString("Day Type");
            mTime = args.getString("Time Type");
        }
        // The three day types are compared case-insensitively and only one can match. Any other
        // value, including null, leaves the text views at their layout defaults. Half Day is the
        // only type that shows the time row.
        if ("Half Day".equalsIgnoreCase(mDays)) {
            mTimeLayout.setVisibility(View.VISIBLE);
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            mDateEditText.setText(mFromDate);
            mTimeEditText.setText(mTime);
            mLeaveIdTv.setText(mLeaveId);
        }
        if ("Multiple Days".equalsIgnoreCase(mDays)) {
            mTimeLayout.setVisibility(View.GONE);
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            // The range is displayed as the from value, then " to ", then the to value, in a
            // single field.
            mDateEditText.setText(mFromDate+" to "+mToDate);
            mLeaveIdTv.setText(mLeaveId);
        }
        if ("Full Day".equalsIgnoreCase(mDays)) {
            mTimeLayout.setVisibility(View.GONE);
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            mDateEditText.setText(mFromDate);
            mLeaveIdTv.setText(mLeaveId);
        }

        // Fills the day and month badge from the start date. A ParseException, or a
        // NullPointerException when no date was passed, is caught here so the cancel listener
        // below is still attached.
        try {
            date_mon.setText(UtilityMethods.getMonth_(mFromDate));
            date_day.setText(UtilityMethods.getDateDay_(mFromDate));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog uses the activity context captured at the start of bindView.
                AlertDialog alertDialog = new AlertDialog.Builder(mCtx).create();
                alertDialog.setTitle("Leave");
                alertDialog.setMessage("Are you sure you want to cancel your leave?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The unique code comes from preferences and the leave id from the
                        // arguments. The request runs asynchronously, so the dialog is dismissed
                        // right away and the result arrives later in the HTTP callback.
                        cancelLeaveRequest(PreferenceConfigration.getPreference("uniquecode"), mLeaveId);
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack; any other context makes attachment fail
        // with a RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the fragment does not hold a detached activity.
        mListener = null;
    }
    /**
     * Builds a body with the keys uniquecode, leave_id, token and device, then posts it with a
     * loader. If building the JSON throws, the method returns without sending anything.
     */
    private void cancelLeaveRequest(String uniquecode, String leave_id) {

        JSONStringer dataObj = null;
        try {
            dataObj = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("leave_id").value(leave_id)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString()).
                            endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (dataObj != null) {
            OKhttpConnect.doPosttRequestWithLoader("https://leave-service.example/api/are/leave/cancel", dataObj.toString(), new HTTPcallback() {
                @Override
                public void onResponse(String responseString) {

                    // A null or empty reply is ignored, with no message shown to the user.
                    if (responseString != null && !responseString.isEmpty()) {
                        try {

                            JSONObject jsonObj = new JSONObject(responseString);
                            final String status = jsonObj.getString("status");
                            String message = jsonObj.getString("message");
                            // Status "0" shows the server's message as a snackbar and leaves the
                            // screen open. This branch calls the snackbar directly from the
                            // callback, while the other two branches post their work to the UI
                            // thread first.
                            if (status.equals("0")) {
                                UtilityMethods.ShowSnackBarNotification(message);

                            } else if (status.equals("-1")) {

                                // Status "-1" shows the server's message in the dialog from
                                // UtilityMethods.requestDialog. It runs on the UI thread through
                                // MainActivity's static context.
                                final String restartAppMsg = jsonObj.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });


                            } else if (status.equals("2")) {
                                // Status "2" is the branch that leaves the screen. It shows the
                                // message, then pops the back stack when it has at least one
                                // entry, returning to the previous screen. Any status other than
                                // "0", "-1" or "2" produces no visible result.
                                final String message2 = jsonObj.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message2);
                                        if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                        }
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or that lacks "status" or "message",
                            // is printed and otherwise ignored.
                            e.printStackTrace();
                        }
                    }


                }


                // A network failure is not reported; the screen stays as it was, with no message.
                @Override
                public void onFailure(Request request, IOException e) {
                }
            });
        }
    }

}
