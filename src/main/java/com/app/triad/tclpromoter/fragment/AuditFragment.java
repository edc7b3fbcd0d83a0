/*
 * Runs a store audit as a series of yes/no or front/back questions read from an embedded JSON
 * list. It shows the questions of one phase as numbered tiles and posts each answer, with zero,
 * one or two camera photos, to a save-answer endpoint. The yes and no buttons and the camera
 * result lead to auditMultiPartRequest or auditMultiPartRequestPic2, while tile taps only move the
 * card. A status "2" reply merges the server's answered question numbers into the static
 * answeredQuestions set and spins the card; when the spin ends, settingContainer picks the next
 * unanswered question. When the reply lists 22 numbers, auditCompleteRequest posts completion and
 * pops this fragment off the back stack.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.AuditCompletionModel;
import com.app.triad.tclpromoter.models.AuditModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.Rotate3dAnimation;
import com.app.triad.tclpromoter.utility.ShowProgressDialog;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Question numbers appear in two forms that must not be mixed: question_no is a 0-based index into
 * questionArray, while tile texts, answeredQuestions and the question_no request field are
 * 1-based, so question 8 sits at index 7. With the embedded list the phases cover numbers 1-5
 * Attract, 6-11 Discoverability, 12-13 Promoter, 14-19 Live Device and 20-22 Offer and Promotions,
 * and the tile labels in settingContainer are written to match those ranges.
 */
public class AuditFragment extends Fragment {
    /**
     * mCurrentPhotoPath and mCurrentPhotoPath2 hold the first and second photo paths.
     * createImageFile and createImageFile2 set them, onActivityResult replaces them with the
     * compressor's returned path, and they are set to an empty string before a request that
     * carries no photo. audit_id comes from the "audit" argument and is sent with every request.
     */
    private String mCurrentPhotoPath, audit_id, mCurrentPhotoPath2;
    private View rootView;
    private TextView question_tv, last_status_one_tv, last_status_two_tv, t1, t2, t3, t4, t5, t6, phase_tv;
    /**
     * Reset to null at the start of each openCamera or openCamera2 call, so a failed file creation
     * leaves it null and no capture app is started.
     */
    private File photoFile;
    /**
     * One request code serves both captures; onActivityResult tells the first and second photo
     * apart by isMultiplePic, not by this code.
     */
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 101;
    /**
     * Filled once in firstQuestion; each map carries the string keys q, phase, label, pic, points
     * and end. Every handler and PhaseCount index it, so it stays null until onCreateView has run
     * firstQuestion.
     */
    private ArrayList<HashMap<String, String>> questionArray;
    LinearLayout lay1, lay2, lay3, lay4, lay5, lay6;
    /**
     * question_no is the 0-based index of the question on the card and is what every request and
     * text update reads. phase starts at 1 and is overwritten from the "phase" argument;
     * settingContainer treats it as the first question number to try, not as an index into the
     * phase names.
     */
    int question_no = 0, phase = 1;
    /**
     * Static, so it outlives this fragment and is shared by every instance in the process. The
     * arguments and each status "2" reply only add numbers and nothing in this class removes any,
     * so numbers from an earlier audit remain unless other code clears the set.
     */
    public static HashSet<Integer> answeredQuestions = new HashSet<>();
    /**
     * True between onSaveInstanceState and the next onResume; auditCompleteRequest reads it before
     * popping the back stack.
     */
    boolean isOnSaveInstanceStateCalled = false;
    private Dialog dialog;
    Button yes_button, no_button;
    private CardView cardview;
    /**
     * True from the moment the first photo of a "two"-photo question is accepted until the second
     * capture returns, so the next camera result is handled as the second photo.
     */
    boolean isMultiplePic = false;

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * MainActivity.toolbar is a static reference, so it must already be set when this runs or
     * setTitle throws.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Audit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The arguments must hold "phase" as a decimal string, "audit", and "array" as a JSON
        // array of numeric strings. A missing or non-numeric phase makes parseInt throw, and a
        // missing "array" leaves resp null before its length is read.
        if (getArguments() != null) {
            phase = Integer.parseInt(getArguments().getString("phase"));
            audit_id = getArguments().getString("audit");
            Gson gson = new Gson();
            Type type = new TypeToken<String[]>() {
            }.getType();
            String[] resp = gson.fromJson(getArguments().getString("array"), type);
            // answeredQuestions is static, so it is seeded from the "array" argument only while it is empty.
            // Numbers left by an earlier instance of this fragment stay, and the argument is then
            // ignored.
            if (resp.length > 0 && answeredQuestions.size() == 0) {
                for (int i = 0; i < resp.length; i++) {

                    answeredQuestions.add(Integer.parseInt(resp[i]));
                }
            }
        }
    }


    /**
     * Records that state has been saved, so a completion reply that arrives while the activity is
     * stopped does not try to pop the back stack.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        isOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag once the fragment is back in the foreground, so a later completion reply
        // may pop the back stack again.
        isOnSaveInstanceStateCalled = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance. When the fragment
        // returns from the back stack, the cached rootView is returned as it is, so firstQuestion
        // and the listeners are not set up again and the card keeps its last question.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Audit");
            cardview = rootView.findViewById(R.id.cardview);
            question_tv = rootView.findViewById(R.id.question_tv);
            phase_tv = rootView.findViewById(R.id.phase_tv);
            yes_button = rootView.findViewById(R.id.yes_button);
            no_button = rootView.findViewById(R.id.no_button);
            last_status_one_tv = rootView.findViewById(R.id.last_status_one_tv);
            last_status_two_tv = rootView.findViewById(R.id.last_status_two_tv);

            t1 = rootView.findViewById(R.id.t1);
            t2 = rootView.findViewById(R.id.t2);
            t3 = rootView.findViewById(R.id.t3);
            t4 = rootView.findViewById(R.id.t4);
            t5 = rootView.findViewById(R.id.t5);
            t6 = rootView.findViewById(R.id.t6);

            lay1 = rootView.findViewById(R.id.lay1);
            lay2 = rootView.findViewById(R.id.lay2);
            lay3 = rootView.findViewById(R.id.lay3);
            lay4 = rootView.findViewById(R.id.lay4);
            lay5 = rootView.findViewById(R.id.lay5);
            lay6 = rootView.findViewById(R.id.lay6);

            // Each tile passes its position 1-6 within the visible phase, not a question number;
            // onClickAddQuestion_no adds the offset of the current phase.
            t1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAddQuestion_no(1);
                }
            });
            t2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAddQuestion_no(2);
                }
            });
            t3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAddQuestion_no(3);
                }
            });
            t4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAddQuestion_no(4);
                }
            });
            t5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAddQuestion_no(5);
                }
            });
            t6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAddQuestion_no(6);
                }
            });

            // Positive answer. An entry whose pic is "false" is sent at once as "yes", or as
            // "front" for front/back questions. Any other pic value ("true" or "two") opens the
            // camera instead, and onActivityResult sends the answer after the capture. An entry
            // without "q" only produces the completion toast, and any exception, such as
            // questionArray still being null, ends in the Internal error toast.
            yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (questionArray.get(question_no).get("q") != null) {
                            if (questionArray.get(question_no).get("pic").equals("false")) {
                                if (!ShowProgressDialog.isShowing()) {

                                    ShowProgressDialog.Show(getActivity(), "");


                                }
                                String status = "";
                                if (questionArray.get(question_no).get("label").equals("yes"))
                                    status = "yes";
                                else {
                                    status = "front";
                                }

                                // Emptied so the request carries no photo path left over from an
                                // earlier question.
                                mCurrentPhotoPath = "";
                                auditMultiPartRequest(status, question_no, false);
                            } else {
                                openCamera();
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Audit completed", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.context, "Internal error", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The negative answer never needs a photo, so it is always sent directly: "no" for
            // yes/no questions and "back" for front/back ones. The progress dialog shown here is
            // dismissed by the reply handler or by the failure callback.
            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!ShowProgressDialog.isShowing()) {

                            ShowProgressDialog.Show(getActivity(), "");


                        }
                        String status = "";
                        if (questionArray.get(question_no).get("label").equals("yes"))
                            status = "no";
                        else
                            status = "back";
                        mCurrentPhotoPath = "";
                        auditMultiPartRequest(status, question_no, false);
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.context, "Internal error", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Loads the questions and chooses the first card; it runs only on the first inflation
            // because of the rootView check above.
            firstQuestion();
        }
        return rootView;

    }


    /**
     * Counts questionArray entries whose phase equals the given name. The loop stops one entry
     * short of the end, so the final entry is never counted. All four phases queried elsewhere lie
     * before it, so the embedded list gives Attract 5, Discoverability 6, Promoter 2 and Live
     * Device 6. The running sums 5, 11, 13 and 19 are the phase boundaries used by addQuestion_no,
     * onClickAddQuestion_no and settingContainer. The list is rescanned on every call.
     */
    private int PhaseCount(String phase) {
        int total = 0;
        for (int i = 0; i < questionArray.size() - 1; i++) {
            if (questionArray.get(i).get("phase").equals(phase)) {
                total = total + 1;
            }
        }
        return total;
    }

    /**
     * Turns a 1-based question number into its tile position within its phase by subtracting the
     * sizes of the earlier phases, then greys that tile and clears the other five. Example: 8 is
     * at least 5 and below 11, so 8 - 5 = 3 and lay3 is greyed; 16 is below 19, so 16 - 13 = 3 as
     * well; numbers below 5 are used unchanged. A result outside 1-6 matches no case and leaves
     * the tiles as they were.
     */
    private void addQuestion_no(int type) {

        if (type >= PhaseCount("Attract")) {
            if (type < PhaseCount("Discoverability") + PhaseCount("Attract")) {
                type = type - PhaseCount("Attract");
            } else if (type < PhaseCount("Promoter") + PhaseCount("Discoverability") + PhaseCount("Attract")) {
                type = type - PhaseCount("Attract") - PhaseCount("Discoverability");
            } else if (type < PhaseCount("Live Device") + PhaseCount("Promoter") + PhaseCount("Discoverability") + PhaseCount("Attract")) {

                type = type - PhaseCount("Attract") - PhaseCount("Discoverability") - PhaseCount("Promoter");

            } else {
                type = type - PhaseCount("Attract") - PhaseCount("Discoverability") - PhaseCount("Promoter") - PhaseCount("Live Device");
            }
        }

        switch (type) {
            case 1:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 2:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 3:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 4:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 5:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 6:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));

                break;
        }


    }

    /**
     * Maps a tapped tile position to a 1-based question number, using the phase of the current
     * question_no, because the tiles always show that phase. Example: with question_no 7 (question
     * 8, Discoverability, since 5 <= 7 < 11), a tap on t5 gives selected = 5 + 5 = 10, and
     * question_no becomes 9. A tap changes only the card; nothing is sent until yes or no is
     * pressed.
     */
    private void onClickAddQuestion_no(int type) {

        int selected;
        if (question_no < PhaseCount("Attract")) {
            selected = type;
        } else if (question_no < PhaseCount("Discoverability") + PhaseCount("Attract")) {
            selected = type + PhaseCount("Attract");
        } else if (question_no < PhaseCount("Promoter") + PhaseCount("Attract") + PhaseCount("Discoverability")) {
            selected = type + PhaseCount("Attract") + PhaseCount("Discoverability");
        } else if (question_no < PhaseCount("Live Device") + PhaseCount("Attract") + PhaseCount("Discoverability") + PhaseCount("Promoter")) {
            selected = type + PhaseCount("Attract") + PhaseCount("Discoverability") + PhaseCount("Promoter");
        } else {
            selected = type + PhaseCount("Attract") + PhaseCount("Discoverability") + PhaseCount("Promoter") + PhaseCount("Live Device");
        }

        // A question that is already in answeredQuestions cannot be reopened. The toast is shown and nothing
        // else changes.
        if (!answeredQuestions.contains(selected)) {
            question_no = selected;
        } else {
            Toast.makeText(MainActivity.context, "Already Submitted", Toast.LENGTH_LONG).show();
            return;
        }

        // selected is at least 1 because tile positions start at 1, so this always turns it into
        // the 0-based index.
        if (question_no >= 1) {
            question_no = question_no - 1;
        }
        // The switch greys the tapped tile, but AddingMarkedLayout at the end of this method sets
        // every tile's color again from answeredQuestions.
        switch (type) {
            case 1:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 2:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 3:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 4:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 5:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                break;
            case 6:
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));

                break;
        }
        // The card is refreshed here directly because a tap sends no request and so triggers no
        // card animation.
        phase_tv.setText(questionArray.get(question_no).get("phase"));

        // The shown number is question_no + 1, so the card uses the same 1-based numbering as the
        // tiles and the request field.
        question_tv.setText(question_no + 1 + ". " + questionArray.get(question_no).get("q"));
        // label "yes" marks a yes/no question; any other label gets the front/back button texts,
        // and the button handlers map those to the "front" and "back" answers.
        if (questionArray.get(question_no).get("label").equals("yes")) {
            yes_button.setText("yes");
            no_button.setText("no");
        } else {
            yes_button.setText("front");
            no_button.setText("back");
        }

        AddingMarkedLayout();


    }

    /**
     * Colors each tile by the number shown on it: green if that number is in answeredQuestions, reddish if it
     * is not, and reddish if the tile is blank. The tiles only ever get numeric text from
     * settingContainer, so parseInt gets digits.
     */
    private void AddingMarkedLayout() {
        if (!t1.getText().toString().equals("")) {
            if (answeredQuestions.contains(Integer.parseInt(t1.getText().toString()))) {
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
            }
        } else {
            lay1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
        }

        if (!t2.getText().toString().equals(""))

            if (answeredQuestions.contains(Integer.parseInt(t2.getText().toString()))) {
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
            }
        else {
            lay2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
        }

        if (!t3.getText().toString().equals(""))

            if (answeredQuestions.contains(Integer.parseInt(t3.getText().toString()))) {
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
            }
        else {
            lay3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
        }

        if (!t4.getText().toString().equals(""))

            if (answeredQuestions.contains(Integer.parseInt(t4.getText().toString()))) {
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
            }
        else {
            lay4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
        }
        if (!t5.getText().toString().equals(""))

            if (answeredQuestions.contains(Integer.parseInt(t5.getText().toString()))) {
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
            }
        else {
            lay5.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
        }

        if (!t6.getText().toString().equals(""))

            if (answeredQuestions.contains(Integer.parseInt(t6.getText().toString()))) {
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
            }
        else {
            lay6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.reddish));
        }


    }

    /**
     * Chooses the question to show and lays out the tiles for its phase. The search starts at the
     * number held in phase, so the first unanswered number at or after it wins. Example: phase 6
     * with answers {6, 7} gives resultNo 8, question_no 7 and the Discoverability tiles 6-11. With
     * phase 1 and answers {1, 2} it gives 3. With an empty set, resultNo is simply phase.
     */
    private void settingContainer() {
        int resultNo = 0;
        if (answeredQuestions.size() > 0) {
            Collections.max(answeredQuestions);
            int i = phase;
            // first unanswered question from the current phase on, else the first unanswered overall
            for (i = phase; i <= 22; i++) {
                if (answeredQuestions.contains(i)) {

                } else {
                    resultNo = i;
                    break;
                }
            }
            if (resultNo == 0) {
                for (i = 1; i <= 22; i++) {
                    if (answeredQuestions.contains(i)) {

                    } else {
                        resultNo = i;
                        break;
                    }
                }
            }

        } else {
            resultNo = phase;
        }
        // addQuestion_no greys the tile of resultNo, but the AddingMarkedLayout call at the end of
        // this method recolors every tile, so the final colors show answered state only.
        addQuestion_no(resultNo);
        // If every number from 1 to 22 is in answeredQuestions, resultNo stays 0. question_no then keeps its
        // old value, and the Attract tiles are shown, because -1 < 5.
        if (resultNo >= 1) {
            question_no = resultNo - 1;
        }

        // Each branch compares the 0-based index with the running phase sizes 5, 11, 13 and 19. It
        // shows all six tiles, writes that phase's question numbers and hides the tiles the phase
        // does not use: one for Attract, four for Promoter, three for the last phase.
        // Discoverability and Live Device use all six.
        if (resultNo - 1 < PhaseCount("Attract")) {

            lay1.setVisibility(View.VISIBLE);
            lay2.setVisibility(View.VISIBLE);
            lay3.setVisibility(View.VISIBLE);
            lay4.setVisibility(View.VISIBLE);
            lay5.setVisibility(View.VISIBLE);
            lay6.setVisibility(View.VISIBLE);

            t1.setText("1");
            t2.setText("2");
            t3.setText("3");
            t4.setText("4");
            t5.setText("5");
            lay6.setVisibility(View.GONE);

        } else if (resultNo - 1 < PhaseCount("Discoverability") + PhaseCount("Attract")) {
            lay1.setVisibility(View.VISIBLE);
            lay2.setVisibility(View.VISIBLE);
            lay3.setVisibility(View.VISIBLE);
            lay4.setVisibility(View.VISIBLE);
            lay5.setVisibility(View.VISIBLE);
            lay6.setVisibility(View.VISIBLE);


            t1.setText("6");
            t2.setText("7");
            t3.setText("8");
            t4.setText("9");
            t5.setText("10");
            t6.setText("11");

        } else if (resultNo - 1 < PhaseCount("Promoter") + PhaseCount("Discoverability") + PhaseCount("Attract")) {
            lay1.setVisibility(View.VISIBLE);
            lay2.setVisibility(View.VISIBLE);
            lay3.setVisibility(View.VISIBLE);
            lay4.setVisibility(View.VISIBLE);
            lay5.setVisibility(View.VISIBLE);
            lay6.setVisibility(View.VISIBLE);


            t1.setText("12");
            t2.setText("13");
            lay3.setVisibility(View.GONE);
            lay4.setVisibility(View.GONE);
            lay5.setVisibility(View.GONE);
            lay6.setVisibility(View.GONE);


        } else if (resultNo - 1 < PhaseCount("Live Device") + PhaseCount("Promoter") + PhaseCount("Discoverability") + PhaseCount("Attract")) {
            lay1.setVisibility(View.VISIBLE);
            lay2.setVisibility(View.VISIBLE);
            lay3.setVisibility(View.VISIBLE);
            lay4.setVisibility(View.VISIBLE);
            lay5.setVisibility(View.VISIBLE);
            lay6.setVisibility(View.VISIBLE);


            t1.setText("14");
            t2.setText("15");
            t3.setText("16");
            t4.setText("17");
            t5.setText("18");
            t6.setText("19");

        } else {
            // Every index from 19 up lands here, which covers the Offer and Promotions questions
            // 20-22.
            lay1.setVisibility(View.VISIBLE);
            lay2.setVisibility(View.VISIBLE);
            lay3.setVisibility(View.VISIBLE);
            lay4.setVisibility(View.VISIBLE);
            lay5.setVisibility(View.VISIBLE);
            lay6.setVisibility(View.VISIBLE);


            t1.setText("20");
            t2.setText("21");
            t3.setText("22");
            lay4.setVisibility(View.GONE);
            lay5.setVisibility(View.GONE);
            lay6.setVisibility(View.GONE);

        }
        // Runs last so the colors match the tile numbers just written above.
        AddingMarkedLayout();
    }

    /**
     * Parses the embedded question list and then shows whatever question settingContainer selects.
     * It must run before any handler reads questionArray; onCreateView calls it once per view.
     */
    private void firstQuestion() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        // For each entry, label chooses the button texts ("yes" or "front"), and pic chooses the
        // photo flow ("false" none, "true" one, "two" two). points and end are sent with the
        // answer as point and section_complete, and phase groups the tiles. Entry order fixes the
        // question numbers, so the hard-coded tile labels and the count 22 used elsewhere depend
        // on it.
        String response = "[{\"q\":\"Is GSB available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Flange available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Standee available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Glass branding available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Any other visibility element?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"true\"},{\"q\":\"Is it available in first 3 rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"20\",\"end\":\"false\"},{\"q\":\"Is it available in 4-6 numbered rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Is it available in first >6 numbered row?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Promoter hygiene- well groomed\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Promoter wearing uniform?\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Are 2 Devices charged and working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are 2 Devices deployed on fixture with Security System?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is security system fully working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"false\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is look and feel of fixture OK? (no repair needed)\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all lights in fixture working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all accessories stock merchandised, no hook empty?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"true\"},{\"q\":\"Is the audit day during the TPR?\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Click pic of Comparison leaflets\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Click pic of 2 Price tags of live devices\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"5\",\"end\":\"true\"},]";
        questionArray = gson.fromJson(response, type);

        settingContainer();
        // settingContainer has already set question_no, so these lines show the question it chose.
        phase_tv.setText(questionArray.get(question_no).get("phase"));
        question_tv.setText(question_no + 1 + ". " + questionArray.get(question_no).get("q"));
        if (questionArray.get(question_no).get("label").equals("yes")) {
            yes_button.setText("yes");
            no_button.setText("no");
        } else {
            yes_button.setText("front");
            no_button.setText("back");
        }


    }

    /**
     * Spins the card and, when the spin ends, advances to the next question. The update is done in
     * onAnimationEnd so the card text changes only after the animation has run. start and end are
     * handed to Rotate3dAnimation; both callers pass 0 and 360.
     */
    private void applyRotation(int position, float start, float end, final View mContainer, final String status, final boolean isMultiple) {


        // Find the vertical center of the container
        mContainer.getWidth();
        // The pivot is half of the container's current height; a view that has not been laid out
        // yet reports height 0.
        final float centerY = mContainer.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameters
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, 0.0f, centerY, 1.0f, true, true);
        // 800 ms with fill-after, so the card keeps the animation's final transform after it ends.
        rotation.setDuration(800);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());


        Animation translateAnim;
        translateAnim = new TranslateAnimation(0, 0.2f, 0.0f, mContainer.getBottom());
        translateAnim.setDuration(800);
        translateAnim.setFillAfter(true);

        Animation alphaAnim = new AlphaAnimation(1.0f, 0.5f);
        alphaAnim.setDuration(400);
        alphaAnim.setFillAfter(true);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the rotation is added to this set, so its duration decides when the listener below
        // advances the card.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // This runs when the card animation ends. The next question is picked again from
                // the updated answeredQuestions, and the texts are refreshed.
                if (questionArray.get(question_no).get("q") != null) {
                    settingContainer();
                    phase_tv.setText(questionArray.get(question_no).get("phase"));
                    question_tv.setText(question_no + 1 + ". " + questionArray.get(question_no).get("q"));
                    if (questionArray.get(question_no).get("label").equals("yes")) {
                        yes_button.setText("yes");
                        no_button.setText("no");
                    } else {
                        yes_button.setText("front");
                        no_button.setText("back");
                    }
                } else {
                    // An entry without "q" is taken as the end of the list: the card is hidden and
                    // no further question is shown.
                    mContainer.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.context, "Audit completed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContainer.startAnimation(animationSet);


    }

    /**
     * Sends one answer with two photos. The JSON body goes under the "all_data" name, and both
     * photo paths are passed to OKhttpConnect with it. It is called only from onActivityResult
     * after the second capture, always with "yes". questionNo is the 0-based index, and the body
     * carries it as a 1-based number.
     */
    private void auditMultiPartRequestPic2(final String answer, int questionNo, final boolean isFirst) {

        JSONObject json = new JSONObject();
        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");


        // If building the body throws, either from JSON or from an index outside questionArray,
        // body stays empty and the request is still posted.
        String body = "";
        try {

            JSONObject params = new JSONObject();
            params.put("uniquecode", uniqueCode);
            params.put("response", answer);
            params.put("total_questions", questionArray.size() + "");
            params.put("question_no", (questionNo + 1) + "");
            params.put("question", questionArray.get(questionNo).get("q"));
            params.put("section", questionArray.get(questionNo).get("phase"));
            params.put("point", questionArray.get(questionNo).get("points"));
            // Question 20 answered "yes" is sent as completing its section even though its entry
            // has end "false". Every other answer copies the entry's end value.
            if (answer.equals("yes") && ((questionNo + 1) + "").equals("20")) {
                params.put("section_complete", "true");
            } else {
                params.put("section_complete", questionArray.get(questionNo).get("end"));
            }

            params.put("audit_id", audit_id);
            params.put("device", PreferenceConfigration.getPreference("device").toString());
            params.put("token", UtilityMethods.tokenValue());
            // Only this two-photo variant adds the aboutphoto field.
            params.put("aboutphoto", "photo");

            body = params.toString();

        } catch (Exception e) {

        }


        OKhttpConnect.doPosttRequestWithout2Mutipart("all_data", "https://audit-api.example/api/are/audit/save_answer", body, mCurrentPhotoPath, mCurrentPhotoPath2, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed upload is not retried and answeredQuestions is unchanged, so the same
                // question stays on the card to be answered again.
                UtilityMethods.ShowSnackBarNotification(MainActivity.context.getResources().getString(R.string.upload_failed));
                if (rootView != null && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<AuditModel>() {
                }.getType();
                // The reply's status chooses the outcome: "-1" calls UtilityMethods.requestDialog,
                // "0" shows the server message, and "2" records the answered numbers and advances;
                // any other status changes nothing on screen. The UI-thread steps cast
                // MainActivity.context to Activity, so it must hold the running MainActivity.
                final AuditModel auditModel = gson.fromJson(response, type);

                String status = auditModel.getStatus();
                final String msg = auditModel.getMessage();
                if (status.equals("-1")) {

                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("".equalsIgnoreCase(""))
                                UtilityMethods.requestDialog("");

                        }
                    });
                } else if (status.equalsIgnoreCase("0")) {

                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rootView != null && ShowProgressDialog.isShowing()) {
                                ShowProgressDialog.Dismiss();
                            }
                            UtilityMethods.ShowSnackBarNotification(msg);

                        }
                    });

                } else if (status.equalsIgnoreCase("2")) {
                    try {
                        if (rootView != null && ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.Dismiss();
                        }
                        mCurrentPhotoPath = "";
                        // ques_array is read as the server's list of answered 1-based numbers and
                        // merged into the set, where duplicates collapse. A null array or a
                        // non-numeric entry throws; the empty catch below swallows it, and the
                        // card is not advanced.
                        String[] ans = auditModel.getQues_array();

                        if (ans.length > 0) {
                            for (int i = 0; i < ans.length; i++) {
                                answeredQuestions.add(Integer.parseInt(ans[i]));

                            }
                        }
                        // Completion depends on the length of the returned array, not on the size
                        // of answeredQuestions. A 22-entry array sends the audit-done request instead of
                        // showing another question.
                        if (ans.length == 22) {

                            auditCompleteRequest();
                        } else {
                            // The view updates run on the UI thread and are skipped when
                            // last_status_two_tv or cardview is null.
                            if (last_status_two_tv != null) {

                                ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // question_no still points at the question just answered,
                                        // so the last-status row shows that question and the
                                        // answer sent. For index 21 the question text is left as
                                        // it was.
                                        if (question_no < 21)
                                            last_status_one_tv.setText(questionArray.get(question_no).get("q"));
                                        last_status_two_tv.setText(answer);
                                        if (cardview != null)
                                            applyRotation(0, 0, 360, cardview, answer, isFirst);

                                    }

                                });

                            }
                        }

                    } catch (Exception e) {

                    }

                }


            }
        });
    }

    /**
     * Sends one answer with at most one photo: the body under "all_data" and mCurrentPhotoPath
     * under "pic1". The yes and no buttons call it with an emptied path for answers without a
     * photo, and onActivityResult calls it after a single capture. Replies follow the same status
     * rules as auditMultiPartRequestPic2, and here the "-1" branch also dismisses the progress
     * dialog.
     */
    private void auditMultiPartRequest(final String answer, int questionNo, final boolean isFirst) {

        JSONObject json = new JSONObject();
        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");


        String body = "";
        try {

            JSONObject params = new JSONObject();
            params.put("uniquecode", uniqueCode);
            params.put("response", answer);
            params.put("total_questions", questionArray.size() + "");
            params.put("question_no", (questionNo + 1) + "");
            params.put("question", questionArray.get(questionNo).get("q"));
            params.put("section", questionArray.get(questionNo).get("phase"));
            params.put("point", questionArray.get(questionNo).get("points"));
            // Unlike the two-photo request, section_complete is always the entry's own end value.
            params.put("section_complete", questionArray.get(questionNo).get("end"));
            params.put("audit_id", audit_id);
            params.put("device", PreferenceConfigration.getPreference("device").toString());
            params.put("token", UtilityMethods.tokenValue());

            body = params.toString();

        } catch (Exception e) {

        }


        OKhttpConnect.doPosttRequestWithoutMutipart("all_data", "pic1", "https://audit-api.example/api/are/audit/save_answer", body, mCurrentPhotoPath, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                UtilityMethods.ShowSnackBarNotification(MainActivity.context.getResources().getString(R.string.upload_failed));
                if (rootView != null && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<AuditModel>() {
                }.getType();
                final AuditModel auditModel = gson.fromJson(response, type);

                String status = auditModel.getStatus();
                final String msg = auditModel.getMessage();
                if (status.equals("-1")) {

                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ShowProgressDialog.isShowing()) {
                                ShowProgressDialog.Dismiss();
                            }
                            if ("".equalsIgnoreCase(""))
                                UtilityMethods.requestDialog("");

                        }
                    });
                } else if (status.equalsIgnoreCase("0")) {

                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ShowProgressDialog.isShowing()) {
                                ShowProgressDialog.Dismiss();
                            }
                            UtilityMethods.ShowSnackBarNotification(msg);

                        }
                    });

                } else if (status.equalsIgnoreCase("2")) {
                    try {
                        if (rootView != null && ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.Dismiss();
                        }
                        // The path is emptied so the next question starts without a photo
                        // attached.
                        mCurrentPhotoPath = "";
                        String[] ans = auditModel.getQues_array();

                        if (ans.length > 0) {
                            for (int i = 0; i < ans.length; i++) {
                                answeredQuestions.add(Integer.parseInt(ans[i]));

                            }
                        }
                        if (ans.length == 22) {

                            auditCompleteRequest();
                        } else {
                            if (last_status_two_tv != null) {

                                ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (question_no < 21)
                                            last_status_one_tv.setText(questionArray.get(question_no).get("q"));
                                        last_status_two_tv.setText(answer);
                                        if (cardview != null)
                                            applyRotation(0, 0, 360, cardview, answer, isFirst);

                                    }

                                });

                            }
                        }

                    } catch (Exception e) {

                    }

                }


            }
        });
    }

    /**
     * Tells the server that the audit with audit_id is finished. The body carries only the
     * identifiers and the token, no answers. On status "2" the fragment leaves by popping the back
     * stack and shows the reply's data text; on "0" it shows the server message.
     */
    private void auditCompleteRequest() {

        JSONObject json = new JSONObject();
        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");


        String body = "";
        try {

            JSONObject params = new JSONObject();
            params.put("uniquecode", uniqueCode);

            params.put("audit_id", audit_id);
            params.put("device", PreferenceConfigration.getPreference("device").toString());
            params.put("token", UtilityMethods.tokenValue());

            body = params.toString();

        } catch (Exception e) {

        }


        OKhttpConnect.doPostRequestWithoutLoader("https://audit-api.example/api/are/audit/done", body, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                UtilityMethods.ShowSnackBarNotification(MainActivity.context.getResources().getString(R.string.upload_failed));
                if (rootView != null && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<AuditCompletionModel>() {
                }.getType();
                // Same status rules as the answer requests, but the reply is read as an
                // AuditCompletionModel whose getData text is shown on success.
                final AuditCompletionModel auditCompletionModel = gson.fromJson(response, type);

                String status = auditCompletionModel.getStatus();
                final String msg = auditCompletionModel.getMessage();
                if (status.equals("-1")) {

                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("".equalsIgnoreCase(""))
                                UtilityMethods.requestDialog("");

                        }
                    });
                } else if (status.equalsIgnoreCase("0")) {

                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rootView != null && ShowProgressDialog.isShowing()) {
                                ShowProgressDialog.Dismiss();
                            }
                            UtilityMethods.ShowSnackBarNotification(msg);

                        }
                    });

                } else if (status.equalsIgnoreCase("2")) {
                    try {
                        if (rootView != null && ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.Dismiss();
                        }
                        ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // popBackStack throws IllegalStateException once the
                                    // activity's state has been saved. In that window both the pop
                                    // and the snackbar are skipped, and the fragment stays on
                                    // screen.
                                    if (!isOnSaveInstanceStateCalled) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        UtilityMethods.ShowSnackBarNotification(auditCompletionModel.getData());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        });
    }


    /**
     * Handles both captures under one request code. After the first photo is accepted, a "two"
     * question sets isMultiplePic and opens the second camera; after the second photo, both are
     * sent together. A one-photo question sends "yes" right after compression. Only RESULT_OK
     * leads to an upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (isMultiplePic) {
                        // The compressor's returned path replaces the stored one, so the upload
                        // uses the compressed file.
                        mCurrentPhotoPath2 = SiliCompressor.with(MainActivity.context).compress(mCurrentPhotoPath2, true);
                        auditMultiPartRequestPic2("yes", question_no, false);
                        // The flag is reset here, after a second photo is accepted. If the
                        // second capture is cancelled, the flag is cleared when that result
                        // arrives.
                        isMultiplePic = false;
                        // The request already received both path strings as arguments, so clearing
                        // the fields here does not change what it sends.
                        mCurrentPhotoPath = "";
                        mCurrentPhotoPath2 = "";

                        return;
                    }

                    // The compressed file's path replaces the first photo's path; the single-photo
                    // request and, later, the two-photo request read it from this field.
                    mCurrentPhotoPath = SiliCompressor.with(MainActivity.context).compress(mCurrentPhotoPath, true);
                    // A null or empty result from compression skips both the second capture and
                    // the upload, and shows no message.
                    if (mCurrentPhotoPath != null && !mCurrentPhotoPath.equals("")) {
                        // Only pic "two" starts the second capture; pic "true" sends the single
                        // photo at once with the answer "yes".
                        if (questionArray.get(question_no).get("pic").equals("two") || isMultiplePic) {
                            if (!isMultiplePic) {
                                isMultiplePic = true;
                                Toast.makeText(MainActivity.context, "Click one more pic ", Toast.LENGTH_LONG).show();
                                openCamera2();
                            }
                        } else {
                            if (!ShowProgressDialog.isShowing()) {

                                ShowProgressDialog.Show(getActivity(), "");


                            }
                            auditMultiPartRequest("yes", question_no, false);
                        }

                    }

                } catch (Exception e) {
                    // Exceptions from compression or request set-up end here, and the answer is
                    // not sent.
                    Toast.makeText(MainActivity.context, " Something went wrong , try again", Toast.LENGTH_LONG).show();
                }


            } else {
                // A cancelled capture sends nothing. After a cancelled second photo, the first
                // photo is not uploaded and the question stays unanswered.
                isMultiplePic = false;
            }
        }
    }


    /**
     * Returns whether mContext currently holds the permission.
     */
    public static boolean checkPermission(String permission, Context mContext, Activity mActivity) {
        int permissionCheck = ContextCompat.checkSelfPermission(mContext, permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the fragment's own requestPermissions, so the result is delivered to this fragment's
     * onRequestPermissionsResult.
     */
    public void requestPermission(String permission, int requestCode, Activity mActivity) {

        requestPermissions(new String[]{permission}, requestCode);

    }

    /**
     * Camera and storage requests both use code 1. A grant does nothing further, so the user must
     * press the button again to reach the camera; a denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == 1) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks camera permission first, then storage. It requests the first missing one and returns
     * without a capture, so a fresh install may need more than one tap. Only with both granted
     * does it create the target file and start the capture app. createImageFile stores the path in
     * mCurrentPhotoPath, where onActivityResult reads it.
     */
    public void openCamera() {
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {

            requestPermission(Manifest.permission.CAMERA, 1, getActivity());

        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context, getActivity())) {

            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                } else {
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                }
                startActivityForResult(camera_intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }

        }
    }

    /**
     * Same flow as openCamera, but the file comes from createImageFile2, so the second photo's
     * path goes to mCurrentPhotoPath2 and the first one's path is kept. It is reached only from
     * onActivityResult after isMultiplePic has been set.
     */
    public void openCamera2() {
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {

            requestPermission(Manifest.permission.CAMERA, 1, getActivity());

        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context, getActivity())) {

            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {

                photoFile = createImageFile2();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                } else {

                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                }
                startActivityForResult(camera_intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }

        }
    }


    /**
     * Creates an empty file in the shared Pictures directory, named from the current time.
     * createTempFile adds a generated part, so two files made in the same second still differ. It
     * returns null only when the directory is missing and cannot be created; other IO failures
     * throw to the caller.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Stored as a side effect, because openCamera keeps only the File and onActivityResult
        // depends on this field.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Twin of createImageFile that stores its path in mCurrentPhotoPath2 instead, leaving the
     * first photo's path untouched.
     */
    private File createImageFile2() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath2 = image.getAbsolutePath();
        return image;
    }

}
