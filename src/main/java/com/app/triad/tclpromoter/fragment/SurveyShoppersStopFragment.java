/*
 * Runs a three-question in-store survey in which each question is a group of four checkboxes that
 * behave like radio buttons, then posts the answers as JSON. bindView wires the groups and the
 * submit button once per cached view. The button checks that every question has an answer, and
 * submitRequest then maps each checked box to a fixed answer label before sending. A non-empty
 * response drives a dialog that either clears the form for another survey or pops three back-stack
 * entries. Parse or network failures show an error toast on the UI thread, which is reached
 * through MainActivity.context.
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

public class SurveyShoppersStopFragment extends Fragment {

    /**
     * Inflated only once and reused, so checkbox state and the listeners from bindView survive
     * when the fragment's view is torn down and recreated.
     */
    private View mRootView;
    CheckBox c11,c12,c13,c14;
    CheckBox c21,c22,c23,c24;
    CheckBox c31,c32,c33,c34;
    CheckBox c41,c42;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding only on first inflation stops a second set of listeners and lookups from being
        // attached to the same views.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_survey_shopper, container, false);
            bindView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();
        // Sets the title through the static toolbar on MainActivity, so it depends on that
        // activity having created it before this runs.
        MainActivity.toolbar.setTitle("Shoppers Stop");
    }

    /**
     * Looks up every checkbox and attaches the listeners, so it must run after mRootView is
     * inflated. Each group of four gets listeners that clear the other three when one is checked,
     * which keeps at most one answer per question.
     */
    public void bindView(){

        c11 = (CheckBox) mRootView.findViewById(R.id.c11);
        c12 = (CheckBox) mRootView.findViewById(R.id.c12);
        c13 = (CheckBox) mRootView.findViewById(R.id.c13);
        c14 = (CheckBox) mRootView.findViewById(R.id.c14);

        c11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored so the cascade ends here: when another box in the group
                // calls setChecked(false) on this one, this listener fires with false and returns
                // at once instead of unchecking further boxes.
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c12.isChecked()) {
                    c12.setChecked(false);
                }
                if (c13.isChecked()) {
                    c13.setChecked(false);
                }
                if (c14.isChecked()) {
                    c14.setChecked(false);
                }
            }
        });

        // Same rule for the second answer of question one. Checking c12 while c11 is checked
        // unchecks c11, whose own listener then sees false and does nothing.
        c12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c13.isChecked()) {
                    c13.setChecked(false);
                }
                if (c11.isChecked()) {
                    c11.setChecked(false);
                }
                if (c14.isChecked()) {
                    c14.setChecked(false);
                }
            }
        });

        c13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c12.isChecked()) {
                    c12.setChecked(false);
                }
                if (c11.isChecked()) {
                    c11.setChecked(false);
                }
                if (c14.isChecked()) {
                    c14.setChecked(false);
                }
            }
        });

        c14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c12.isChecked()) {
                    c12.setChecked(false);
                }
                if (c11.isChecked()) {
                    c11.setChecked(false);
                }
                if (c13.isChecked()) {
                    c13.setChecked(false);
                }
            }
        });


        // Question three's boxes are bound before question two's. The order of these blocks has no
        // effect because each group only touches its own four boxes.
        c31 = (CheckBox) mRootView.findViewById(R.id.c31);
        c32 = (CheckBox) mRootView.findViewById(R.id.c32);
        c33 = (CheckBox) mRootView.findViewById(R.id.c33);
        c34 = (CheckBox) mRootView.findViewById(R.id.c34);

        c31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c32.isChecked()) {
                    c32.setChecked(false);
                }
                if (c33.isChecked()) {
                    c33.setChecked(false);
                }
                if (c34.isChecked()) {
                    c34.setChecked(false);
                }
            }
        });

        c32.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c31.isChecked()) {
                    c31.setChecked(false);
                }
                if (c33.isChecked()) {
                    c33.setChecked(false);
                }
                if (c34.isChecked()) {
                    c34.setChecked(false);
                }
            }
        });

        c33.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c32.isChecked()) {
                    c32.setChecked(false);
                }
                if (c31.isChecked()) {
                    c31.setChecked(false);
                }
                if (c34.isChecked()) {
                    c34.setChecked(false);
                }
            }
        });

        c34.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c32.isChecked()) {
                    c32.setChecked(false);
                }
                if (c33.isChecked()) {
                    c33.setChecked(false);
                }
                if (c31.isChecked()) {
                    c31.setChecked(false);
                }
            }
        });

        // Question two's group follows the same one-of-four rule. c23's listener clears its
        // siblings in a different order, which gives the same final state.
        c21 = (CheckBox) mRootView.findViewById(R.id.c21);
        c22 = (CheckBox) mRootView.findViewById(R.id.c22);
        c23 = (CheckBox) mRootView.findViewById(R.id.c23);
        c24 = (CheckBox) mRootView.findViewById(R.id.c24);

        c21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c22.isChecked()) {
                    c22.setChecked(false);
                }
                if (c23.isChecked()) {
                    c23.setChecked(false);
                }
                if (c24.isChecked()) {
                    c24.setChecked(false);
                }
            }
        });

        c22.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c21.isChecked()) {
                    c21.setChecked(false);
                }
                if (c23.isChecked()) {
                    c23.setChecked(false);
                }
                if (c24.isChecked()) {
                    c24.setChecked(false);
                }
            }
        });

        c23.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c21.isChecked()) {
                    c21.setChecked(false);
                }
                if (c24.isChecked()) {
                    c24.setChecked(false);
                }
                if (c22.isChecked()) {
                    c22.setChecked(false);
                }
            }
        });

        c24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

                //uncheck the other answers of this question
                if (c22.isChecked()) {
                    c22.setChecked(false);
                }
                if (c23.isChecked()) {
                    c23.setChecked(false);
                }
                if (c21.isChecked()) {
                    c21.setChecked(false);
                }
            }
        });

        // Checks the questions in order and stops at the first one without an answer. If questions
        // two and three are both blank, only the "2nd question" toast appears, and nothing is sent
        // until every group has a checked box.
        mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(c11.isChecked() || c12.isChecked() || c13.isChecked() || c14.isChecked()){
                    //good
                } else {
                    Toast.makeText(MainActivity.context, "Answer 1st question", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(c21.isChecked() || c22.isChecked() || c23.isChecked() || c24.isChecked()){
                    //good
                } else {
                    Toast.makeText(MainActivity.context, "Answer 2nd question", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(c31.isChecked() || c32.isChecked() || c33.isChecked() || c34.isChecked()){
                    //good
                } else {
                    Toast.makeText(MainActivity.context, "Answer 3rd question", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only after all three groups have a checked box, so each question key
                // below gets a value.
                submitRequest();
            }
        });
    }

    /**
     * Builds the JSON body from stored credentials and the checked answers, then posts it through
     * a loader-showing helper. The response callbacks decide between the thank-you dialog and an
     * error toast.
     */
    private void submitRequest(){

        JSONObject mRequestObject = new JSONObject();
        try {
            // getPreference results are converted with toString here, so a missing "uniquecode" or
            // "device" preference would throw before the body is complete.
            mRequestObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            mRequestObject.put("token", UtilityMethods.tokenValue());
            mRequestObject.put("device", PreferenceConfigration.getPreference("device").toString());

            // The else-if chain takes the first checked box in the group. Because the listeners
            // allow only one per group, this is the single selected answer, sent as its label text
            // rather than an index.
            if(c11.isChecked()) mRequestObject.put("question1", "Excellent");
            else if(c12.isChecked()) mRequestObject.put("question1", "Satisfactory");
            else if(c13.isChecked()) mRequestObject.put("question1", "Needs improvement");
            else if(c14.isChecked()) mRequestObject.put("question1", "Did not take demo");

            if(c21.isChecked()) mRequestObject.put("question2", "Immediately (bought it right now !)");
            else if(c22.isChecked()) mRequestObject.put("question2", "In next 3 weeks");
            else if(c23.isChecked()) mRequestObject.put("question2", "More than 3 weeks");
            else if(c24.isChecked()) mRequestObject.put("question2", "Not considering to buy");

            if(c31.isChecked()) mRequestObject.put("question3", "Visits every week");
            else if(c32.isChecked()) mRequestObject.put("question3", "Visits once a month");
            else if(c33.isChecked()) mRequestObject.put("question3", "Visited for the first time");
            else if(c34.isChecked()) mRequestObject.put("question3", "Visited more than a month ago");

            mRequestObject.put("survey", "Shoppers Stop");


        } catch (JSONException e) {
            // A JSONException is only printed. The request below is still sent with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/kre-app/offline_survey.php", mRequestObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responsestring) {
                // A null or empty body counts as a failed submission. Otherwise the "data" string
                // from the response becomes the dialog title.
                if (responsestring != null && !responsestring.isEmpty()) {
                    try {
                        final JSONObject mainobj = new JSONObject(responsestring);
                        final String data = mainobj.getString("data");

                        if(MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSurveyAgainDialog(data);
                                }
                            });
                        }
                    } catch (Exception e){
                        // Catches a malformed body or a missing "data" key and reports it the same
                        // way as a network failure.
                        showSubmissionError();
                    }

                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                showSubmissionError();
            }

        });


    }

    /**
     * Shared error path for a parse failure and onFailure. It posts the toast to the UI thread
     * through MainActivity.context and does nothing when that context is null.
     */
    private void showSubmissionError() {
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
     * Shows a non-cancelable dialog titled with the server message, so the user must pick one
     * button. On Lollipop and later it uses the device-default light alert theme, and older
     * versions use the builder's default theme.
     */
    public void showSurveyAgainDialog(String message) {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(MainActivity.context);
        }
        builder.setTitle(message)
                .setMessage("Thank You! Do you want to fill up survey again?")
                .setCancelable(false)
                .setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps this fragment on screen and resets every answer, ready for another
                        // submission.
                        clear();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    // Pops the fragment back stack three times to leave the survey, which relies
                    // on three entries having been pushed on the way to this screen.
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                        ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                        ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                })
                .create();

        builder.show();
    }

    /**
     * Unchecks all twelve answer boxes. Each call fires that box's listener with false, which
     * returns at once, so the order of these calls does not matter.
     */
    private void clear() {
        c11.setChecked(false);
        c14.setChecked(false);
        c13.setChecked(false);
        c12.setChecked(false);

        c31.setChecked(false);
        c33.setChecked(false);
        c34.setChecked(false);
        c32.setChecked(false);

        c21.setChecked(false);
        c22.setChecked(false);
        c23.setChecked(false);
        c24.setChecked(false);
    }

}
