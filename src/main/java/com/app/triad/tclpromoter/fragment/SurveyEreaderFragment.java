/*
 * Shows a five-question survey, checks that every question is answered, posts the answers as JSON
 * and then offers to reset the form or leave the screen. Listeners set up in bindView make the
 * checkboxes of each question mutually exclusive, so no more than one box per question stays
 * checked. The submit button checks the questions in order and stops at the first unanswered one
 * with a toast. submitRequest turns the checked boxes and spinner selections into fixed answer
 * strings. The server's "data" text becomes the title of a dialog, and choosing to fill the survey
 * again calls clear.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyEreaderFragment extends Fragment {

    /**
     * Inflated only once and kept, so later onCreateView calls return the same view tree and
     * bindView never attaches listeners a second time.
     */
    private View mRootView;
    /**
     * spinner answers question 5 and m_spinner2 answers question 2; position 0 of either counts as
     * no answer.
     */
    private Spinner spinner, m_spinner2;
    /**
     * The digits give question then option: c11 to c13 are the three options of question 1,
     * c31/c32 and c41/c42 the two options of questions 3 and 4.
     */
    CheckBox c11, c12, c13, c31, c32,
            c41, c42;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final MainActivity activity = (MainActivity) getActivity();
        // The toolbar is reached through a static field on MainActivity rather than through the
        // local activity reference.
        MainActivity.toolbar.setTitle("E-Reader");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null only on the first call; afterwards the already bound views, with their current
        // selections, are reused.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_survey, container, false);
            bindView();
        }
        return mRootView;
    }

    /**
     * Must run after mRootView is inflated, because every lookup and listener hangs off it.
     */
    public void bindView() {
        spinner = mRootView.findViewById(R.id.m_spinner);
        m_spinner2 = mRootView.findViewById(R.id.m_spinner2);
        c11 = (CheckBox) mRootView.findViewById(R.id.c11);
        c12 = (CheckBox) mRootView.findViewById(R.id.c12);
        c13 = (CheckBox) mRootView.findViewById(R.id.c13);

        // Checkboxes of one question act as a single-choice group
        c11.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking needs no action, and returning early stops a cascade:
                        // checking c13 while c11 is checked clears c11, whose listener then fires
                        // with false and exits here.
                        if (!isChecked) {
                            return;
                        }
                        if (c12.isChecked()) {
                            c12.setChecked(false);
                        }
                        if (c13.isChecked()) {
                            c13.setChecked(false);
                        }
                    }
                });
        c12.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            return;
                        }
                        if (c13.isChecked()) {
                            c13.setChecked(false);
                        }
                        if (c11.isChecked()) {
                            c11.setChecked(false);
                        }
                    }
                });
        c13.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            return;
                        }
                        if (c12.isChecked()) {
                            c12.setChecked(false);
                        }
                        if (c11.isChecked()) {
                            c11.setChecked(false);
                        }
                    }
                });

        c31 = (CheckBox) mRootView.findViewById(R.id.c31);
        c32 = (CheckBox) mRootView.findViewById(R.id.c32);
        // Same single-choice rule as question 1, for a pair: checking one box clears the other.
        c31.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            return;
                        }
                        if (c32.isChecked()) {
                            c32.setChecked(false);
                        }
                    }
                });
        c32.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            return;
                        }
                        if (c31.isChecked()) {
                            c31.setChecked(false);
                        }
                    }
                });


        c41 = (CheckBox) mRootView.findViewById(R.id.c41);
        c42 = (CheckBox) mRootView.findViewById(R.id.c42);
        c41.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            return;
                        }
                        if (c42.isChecked()) {
                            c42.setChecked(false);
                        }
                    }
                });
        c42.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            return;
                        }
                        if (c41.isChecked()) {
                            c41.setChecked(false);
                        }
                    }
                });
        // Checks run in question order 1 to 5, so the toast always names the earliest missing
        // answer; submitRequest is reached only when all five pass.
        mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(c11.isChecked() || c12.isChecked() || c13.isChecked())) {
                    Toast.makeText(MainActivity.context, "Answer 1st question", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Index 0 is treated as an unselected placeholder, so a real answer must be at
                // position 1 or later.
                if (m_spinner2.getSelectedItemPosition() == 0){
                    Toast.makeText(MainActivity.context, "Answer 2nd question", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(c31.isChecked() || c32.isChecked())) {
                    Toast.makeText(MainActivity.context, "Answer 3rd question", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(c41.isChecked() || c42.isChecked())) {
                    Toast.makeText(MainActivity.context, "Answer 4th question", Toast.LENGTH_SHORT).show();
                    return;
                }

               // Question 5 is read from spinner, not m_spinner2.
               if( spinner.getSelectedItemPosition()==0){
                    Toast.makeText(MainActivity.context, "Answer 5th question", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitRequest();
            }
        });

    }



    /**
     * Builds the payload from stored preferences, a token and the current selections, then posts
     * it. After a parsed response or a failure, UI work is posted through runOnUiThread on
     * MainActivity.context.
     */
    private void submitRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
            // c11 maps to "Yes", c12 to "No", and any other state to "Existing User"; because
            // validation requires one of the three boxes, that last branch stands for c13.
            if(c11.isChecked()){
                jsonObject.put("question1","Yes");
            }
            else  if(c12.isChecked()){
                jsonObject.put("question1","No");
            }
            else {
                jsonObject.put("question1","Existing User");
            }

            // The displayed text of the selected item is sent, not its position.
            jsonObject.put("question2",m_spinner2.getSelectedItem().toString());
            // For two-option questions, the second answer is recorded whenever the first box is
            // unchecked, relying on validation having confirmed that one box of the pair is
            // checked.
            if(c31.isChecked()){
                jsonObject.put("question3","Yes");
            }
            else{
                jsonObject.put("question3","No");
            }
            if(c41.isChecked()){
                jsonObject.put("question4","Self use");
            }
            else{
                jsonObject.put("question4","Gifting");
            }

            jsonObject.put("question5",spinner.getSelectedItem().toString());
            // The same fixed survey label is sent with every submission from this screen.
            jsonObject.put("survey","Kindle Survey");
            } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/kre-app/offline_survey.php", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty body counts as failure. Any other body must parse as JSON with a
                // "data" field; otherwise the catch shows the same error toast.
                if (response == null || response.isEmpty()) {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String msg = jsonObject.getString("data");
                        // If no MainActivity context is set, the response is dropped without a
                        // dialog.
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSurveyAgainDialog(msg);
                                }
                            });
                        }
                    } catch (Exception e) {
                        showSubmitError();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                showSubmitError();
            }
        });
    }

    /**
     * Shows the error toast on the UI thread through MainActivity.context, and does nothing when
     * that context is null.
     */
    private void showSubmitError() {
        if (MainActivity.context != null) {
            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Non-cancellable, so the user must choose between resetting the form and leaving; the server
     * message is used as the title.
     */
    public void showSurveyAgainDialog(final String msg) {
        AlertDialog.Builder builder;
        // On API 21 and above a device-default light alert theme is applied; older devices use the
        // builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(MainActivity.context);
        }
        builder.setTitle(msg)
                .setMessage("Thank You! Do you want to fill up survey again?")
                .setCancelable(false)
                .setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clear();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    // Each popBackStack call removes one back-stack entry, so this unwinds up to
                    // three screens, starting with this survey.
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                })
                .create();
        builder.show();
    }

    /**
     * Restores the starting state for another entry. Unchecking fires the checkbox listeners,
     * which return at once because isChecked is false, and setting both spinners to 0 brings back
     * the unanswered placeholder.
     */
    private void clear() {
                    c11.setChecked(false);
                    c12.setChecked(false);
                    c13.setChecked(false);
                    c31.setChecked(false);
                    c32.setChecked(false);
                    c41.setChecked(false);
                    c42.setChecked(false);
                    spinner.setSelection(0);
                    m_spinner2.setSelection(0);
    }

}
