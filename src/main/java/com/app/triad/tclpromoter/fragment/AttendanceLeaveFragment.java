package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.utility.UtilityMethods;

/**
 * The Attendance screen of the bottom navigation: an Attendance tab (AttendanceFragment, mark
 * In/Out, week off and the other modes) and a Leave tab (SupportLeaveFragment, the leave list,
 * from which ApplyLeaveFragment and AppliedLeaveViewerFragment are opened). The Attendance tab is
 * shown first. Both tabs are child fragments kept alive while this screen lives, so switching tabs
 * keeps what each one shows; the Leave tab is created on its first use.
 */
public class AttendanceLeaveFragment extends Fragment {

    private static final String TAG_ATTENDANCE = "AttendanceTab";
    private static final String TAG_LEAVE = "LeaveTab";

    private View rootView;
    private TextView attendanceTab, leaveTab;
    /**
     * The tab on show; kept with the cached view so a return from the back stack shows the same
     * tab.
     */
    private boolean leaveSelected = false;

    public AttendanceLeaveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Attendance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once; a return from the back stack reuses the view and the tabs in it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance_leave, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Attendance");
            attendanceTab = rootView.findViewById(R.id.attendance_tab_tv);
            leaveTab = rootView.findViewById(R.id.leave_tab_tv);

            attendanceTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leaveSelected) {
                        showTab(false);
                    }
                }
            });
            leaveTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!leaveSelected) {
                        showTab(true);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragments are added the first time only; afterwards the child fragment
        // manager brings them back with this view.
        if (getChildFragmentManager().findFragmentByTag(TAG_ATTENDANCE) == null
                && getChildFragmentManager().findFragmentByTag(TAG_LEAVE) == null) {
            showTab(leaveSelected);
        } else {
            markTabs();
        }
    }

    /**
     * Shows one tab's fragment and hides the other's. A tab's fragment is created the first time
     * its tab is shown.
     */
    private void showTab(boolean leave) {
        leaveSelected = leave;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment attendance = fragmentManager.findFragmentByTag(TAG_ATTENDANCE);
        Fragment leaveList = fragmentManager.findFragmentByTag(TAG_LEAVE);
        if (leave) {
            if (attendance != null) {
                transaction.hide(attendance);
            }
            if (leaveList == null) {
                transaction.add(R.id.attendance_leave_container, new SupportLeaveFragment(), TAG_LEAVE);
            } else {
                transaction.show(leaveList);
            }
        } else {
            if (leaveList != null) {
                transaction.hide(leaveList);
            }
            if (attendance == null) {
                transaction.add(R.id.attendance_leave_container, new AttendanceFragment(), TAG_ATTENDANCE);
            } else {
                transaction.show(attendance);
            }
        }
        transaction.commitAllowingStateLoss();
        markTabs();
    }

    /**
     * Colours the selected tab like the dashboard's tabs.
     */
    private void markTabs() {
        setTabLook(attendanceTab, !leaveSelected);
        setTabLook(leaveTab, leaveSelected);
    }

    private void setTabLook(TextView tab, boolean selected) {
        if (tab == null || getContext() == null) {
            return;
        }
        tab.setSelected(selected);
        if (selected) {
            tab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tabs_custom_color));
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.tabs_custom_text_color));
        } else {
            tab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tabs_custom_unselected_color));
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.tabs_custom_unselected_text_color));
        }
    }
}
