/*
 * Shows a checklist menu screen with two cards, each of which builds a new checklist fragment and
 * hands it to MainActivity's replaceFragment through the static MainActivity.context. The inflated
 * view is kept in rootView, so a later onCreateView, such as after a back-stack return, reuses the
 * same view and its listeners instead of inflating again. onActivityCreated sets the shared
 * toolbar title each time it runs.
 */
package com.app.triad.tclpromoter.fragment;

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
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.UtilityMethods;

public class ChecklistFragment extends Fragment {

    private AddFragmentCallBack mListener;
    private View rootView;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstatnceState) {
        super.onCreate(savedInstatnceState);
        context = getActivity();
    }

    MainActivity mainActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation, heading setup and listener wiring happen only on the first call; later calls
        // return the cached view as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_checklist, container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Checklist");
            LinearLayout ll_viewticket= (LinearLayout) rootView.findViewById(R.id.support_view_ticket_cardview);
            LinearLayout fsn= (LinearLayout) rootView.findViewById(R.id.support_fsn_cardview);

            ll_viewticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The view-ticket card opens the EOD checklist; any exception from the
                        // cast or the transaction is printed and the tap has no other effect.
                        EODchecklistFragment fragment = new EODchecklistFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "EOD Checklist", "EOD Checklist");

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            fsn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The FSN card opens the SOD checklist and handles exceptions the same
                        // way.
                        SODchecklistFragment fragment = new SODchecklistFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "SOD Checklist", "SOD Checklist");

                    }
                    catch (Exception e){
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
        mainActivity=(MainActivity)getActivity();
        // This runs outside the rootView guard, so the title is reapplied even when the cached
        // view is reused.
        MainActivity.toolbar.setTitle("Checklist");
    }

}
