/*
 * Shows the Support menu and turns each tapped card into a navigation step: the tap creates a new
 * fragment and passes it to the host's AddFragmentCallBack.replaceFragment with true and the same
 * fixed label twice. The view is inflated and wired once and cached in rootView. mListener is set
 * in onAttach and cleared in onDetach, and the toolbar title is set to "Support" once the activity
 * exists.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.UtilityMethods;

public class SupportFragment extends Fragment {

    /**
     * Cached so that later onCreateView calls return the already wired view instead of inflating
     * it again.
     */
    private View rootView;
    private AddFragmentCallBack mListener;
    private Context context;
    MainActivity mainActivity;

    public SupportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, by which point the fragment is attached, so it holds the host
        // activity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support, container, false);
            // Sets up the layout's back button and "Support" heading through the shared utility.
            UtilityMethods.backButtonWithHeading(rootView, "Support");
            LinearLayout viewTicket = (LinearLayout) rootView.findViewById(R.id.support_view_ticket_cardview);
            CardView audit_cardview = (CardView) rootView.findViewById(R.id.support_audit_cardview);
            CardView leave_cardview = (CardView) rootView.findViewById(R.id.support_leave_cardview);
            LinearLayout fsn_cardview = (LinearLayout) rootView.findViewById(R.id.support_fsn_cardview);
            View surveyCardview = rootView.findViewById(R.id.survey_cardview);


            // The survey card opens DeleteDSNViewTicketFragment with an empty argument bundle
            // under the label "View Ticket".
            surveyCardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteDSNViewTicketFragment fragment = new DeleteDSNViewTicketFragment();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    mListener.replaceFragment(fragment, true, "View Ticket", "View Ticket");
                }
            });


            // This and the remaining clicks each create a fresh fragment and replace the current
            // one; exceptions are printed, so a failed tap does nothing visible.
            viewTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        SupportViewTicketFragment supportViewTicketFragment = new SupportViewTicketFragment();
                        mListener.replaceFragment(supportViewTicketFragment, true, "View Ticket", "View Ticket");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The card with the id support_audit_cardview opens BackDatedSaleOutFragment under the
            // label "Backdated Sellout Tickets".
            audit_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        BackDatedSaleOutFragment backDatedSaleOutFragment = new BackDatedSaleOutFragment();
                        mListener.replaceFragment(backDatedSaleOutFragment, true, "Backdated Sellout Tickets", "Backdated Sellout Tickets");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The card with the id support_leave_cardview opens SurveyListFragment under the label
            // "Survey".
            leave_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        SurveyListFragment fragment = new SurveyListFragment();
                        mListener.replaceFragment(fragment, true, "Survey", "Survey");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The card with the id support_fsn_cardview opens SupportFsnIssueListFragment under
            // the label "FSN Issue".
            fsn_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        SupportFsnIssueListFragment supportFsnIssueListFragment = new SupportFsnIssueListFragment();
                        mListener.replaceFragment(supportFsnIssueListFragment, true, "FSN Issue", "FSN Issue");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field after the cast; the host must be a MainActivity for the toolbar call to
        // work.
        mainActivity = (MainActivity) getActivity();
        mainActivity.toolbar.setTitle("Support");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every click handler calls mListener, so the host must implement AddFragmentCallBack;
        // otherwise attaching throws.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // mListener is cleared after detaching, so the fragment keeps no reference to the old
        // host.
        super.onDetach();
        mListener = null;
    }
}
