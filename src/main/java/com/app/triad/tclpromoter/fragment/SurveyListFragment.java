/*
 * Presents the list of surveys and opens the chosen one by handing a new survey fragment, a true
 * flag and two title strings to MainActivity.replaceFragment. The view is inflated and its click
 * listeners attached only on the first onCreateView, then reused.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;

public class SurveyListFragment extends Fragment {

    /**
     * Kept after the first inflation, so coming back to this screen reuses the same views without
     * attaching the listeners again.
     */
    private View mRootView;
    private EditText nmber;
    private Spinner spinner;
    CheckBox c11, c12, c31, c32,c41, c42;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_survey_list, container, false);
            mRootView.findViewById(R.id.ereader).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh fragment is created on each tap, so the survey opens with empty
                    // answers.
                    SurveyEreaderFragment fragment = new SurveyEreaderFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "E-Reader", "E-Reader");
                }
            });

            mRootView.findViewById(R.id.shopperstop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SurveyShoppersStopFragment fragment = new SurveyShoppersStopFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Shoppers Stop", "Shoppers Stop");
                }
            });
            bindView();
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final MainActivity activity = (MainActivity) getActivity();
        // Sets the toolbar title through the static field on MainActivity.
        MainActivity.toolbar.setTitle("Survey");
    }

    public void bindView() {
    }
}
