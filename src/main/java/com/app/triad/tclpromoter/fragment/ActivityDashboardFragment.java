/*
 * Shows a dashboard for one activity with three tappable panels: stock, walk-in and lead. Each
 * panel opens a detail screen for that activity. The activity code, status and date range arrive
 * in the fragment arguments and are kept in fields. They are then copied into a fresh Bundle for
 * whichever screen is opened, which is shown through MainActivity's replaceFragment with the back
 * stack enabled. The root view is inflated once and reused, so returning from a detail screen
 * keeps the same listeners and field values.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.utility.UtilityMethods;

public class ActivityDashboardFragment extends Fragment {
    private View rootView;
    LinearLayout layoutSelectable;
    LinearLayout Walkin, Stock, Lead;
    private String activity_code, status;
    String sku;
    String start_date;
    String end_date;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only on the first call. Later calls, such as a return from the back
        // stack, get the cached view and do not read the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity_dashboard, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Activity Dashboard");

            Bundle bundle = getArguments();

            // With no arguments every field stays null, and those nulls are passed on unchanged to
            // the next screen.
            if (bundle != null) {
                activity_code = bundle.getString("activity_code");
                status = bundle.getString("status");
                start_date = bundle.getString("start_date");
                end_date = bundle.getString("end_date");
            }

            Stock = (LinearLayout) rootView.findViewById(R.id.Stock);
            Walkin = (LinearLayout) rootView.findViewById(R.id.Walkin);
            Lead = (LinearLayout) rootView.findViewById(R.id.Lead);

            Stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product selection screen receives "fragmentName" set to "Activity",
                    // along with the activity code and status, but no dates.
                    Fragment fragment = new ProductSelectionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", "Activity");
                    bundle.putString("activity_code", activity_code);
                    bundle.putString("status", status);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Products", "Products");
                }
            });

            Walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walk-in is the only target that also receives the start and end dates.
                    Fragment fragment = new ActivityWalkinListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_code", activity_code);
                    bundle.putString("status", status);
                    bundle.putString("start_date", start_date);
                    bundle.putString("end_date", end_date);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Walk-in", "Walk-in");
                }
            });

            Lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leads receives only the activity code and status.
                    Fragment fragment = new ActivityLeaadListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_code", activity_code);
                    bundle.putString("status", status);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Leads", "Leads");
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after every view creation, including when the cached view is returned, so
        // coming back from a detail screen resets the toolbar title.
        MainActivity.toolbar.setTitle("Activity Dashboard");
    }

}
