/*
 * Builds the menu screen: a tap on a row hands that row's view ID to
 * MainActivity.onMenuItemSelected, which decides where to go. Rows take one of two paths.
 * onClickMenuWithoutArsCheck always forwards the ID. onClickMenu first reads two stored
 * preferences, and when KRE_TYPE is "ars" and ars_in_or_not is "no" it shows a toast instead of
 * navigating. Status, profile and logout use the unchecked path, and every other row uses the
 * checked one. The inflated view is cached in mainView, so listeners are attached only once per
 * fragment instance.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

public class MenuFragment extends Fragment {

    /**
     * Cached root view. After the first onCreateView it is non-null, and later calls return it
     * unchanged.
     */
    View mainView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; a recreated view returns this same instance with its
        // listeners already attached.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_menu,
                    container, false);
            UtilityMethods.backButtonWithHeading(mainView, "Menu");
            // Status and profile skip the attendance check, so they stay reachable even when
            // onClickMenu would block the other rows.
            mainView.findViewById(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenuWithoutArsCheck(v);
                }
            });


            // The profile row also goes through the unchecked path.
            mainView.findViewById(R.id.profile_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenuWithoutArsCheck(v);
                }
            });

            // Notifications and the rows below it go through onClickMenu. The clicked view's ID is
            // what MainActivity receives, so each row's ID in fragment_menu acts as its menu key.
            mainView.findViewById(R.id.nav_noti).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.stock_reorder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });


            mainView.findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.scheme).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
              mainView.findViewById(R.id.leads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.product_master).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.learn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.walkin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.merchandise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.activity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.competition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.echo_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.tickets).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            // Logout uses the unchecked path, so a user blocked by the attendance check can still
            // log out.
            mainView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenuWithoutArsCheck(v);
                }
            });
            // Checklist, TPR prices and sales history use the checked path like the rows above.
            mainView.findViewById(R.id.checklist).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickMenu(v);
                        }
                    });

            mainView.findViewById(R.id.tpr_prices).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.sales_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

        }
        return mainView;
    }

    /**
     * Forwards the clicked view's ID with no preference check. It casts the static
     * MainActivity.context directly, so it relies on that context being a live MainActivity when a
     * row is tapped.
     */
    private void onClickMenuWithoutArsCheck(View v) {
        MainActivity mainActivity = (MainActivity) MainActivity.context;
        mainActivity.onMenuItemSelected(v.getId());
    }

    /**
     * Example: KRE_TYPE "ars" with ars_in_or_not "no" shows ARS_ATTENDANCE_NOT and does nothing
     * else. KRE_TYPE "ars" with "yes", or any other KRE_TYPE, forwards the ID. The literals are
     * compared exactly, so case matters.
     */
    public void onClickMenu(View v) {
        // equals is called on the value returned for each key, so a null preference would throw
        // here.
        if (PreferenceConfigration.getPreference("KRE_TYPE").equals(
                "ars")
                && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
            // The toast is shown using the static MainActivity.context, and the tap has no other
            // effect.
            Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, Toast.LENGTH_SHORT).show();
        }
        else {
            // Unlike the unchecked path, this one checks the activity for null before forwarding
            // the ID.
            MainActivity mainActivity = (MainActivity) MainActivity.context;
            if (mainActivity != null && MainActivity.context != null)
                mainActivity.onMenuItemSelected(v.getId());
        }
    }
}
