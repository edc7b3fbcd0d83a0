/*
 * Collects answers to a feedback survey made of checkbox groups, each of which behaves like a
 * single-choice group, and posts them as JSON to a server. onCreateView inflates the layout once
 * and wires two things: the listeners that keep each group exclusive, and the submit button, which
 * checks that the required groups have a choice before calling submit. submit reads the checkbox
 * state and some stored values into a JSONObject and sends it through OKhttpConnect. On a parsed
 * reply, the callback shows the result in a snackbar and pops this fragment off the back stack.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class FeedbackFragment extends Fragment {
    /**
     * Inflated root, kept across onCreateView calls so the layout and its listeners are built only
     * once; submit also passes it to hideKeyboard.
     */
    private View view;
    /**
     * Answer boxes named c<group><option>. The first group has three options and the rest have
     * two, and the listeners below keep at most one box per group checked.
     */
    CheckBox c11,c12,c13;
    CheckBox c21,c22;
    CheckBox c31,c32;
    CheckBox c41,c42;
    CheckBox c51,c52;
    CheckBox c61,c62;
    CheckBox c71,c72;
    /**
     * Visible only while c12 is checked; c12's listener toggles it.
     */
    LinearLayout lay2;
    ScrollView mainlay;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retitles the activity's static toolbar, which must already be set when this runs.
        MainActivity.toolbar.setTitle("Feedback");

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Only the first call inflates and wires listeners. Later calls, such as when the fragment
        // comes back from the back stack, return the same view with the earlier answers still
        // checked.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_feedback, container, false);

            UtilityMethods.backButtonWithHeading(view,"FeedBack");
            lay2 = view.findViewById(R.id.lay2);
            mainlay = view.findViewById(R.id.mainlayout);
            c11 = view.findViewById(R.id.c11);
            c12 = view.findViewById(R.id.c12);
            c13 = view.findViewById(R.id.c13);

            c21 = view.findViewById(R.id.c21);
            c22 = view.findViewById(R.id.c22);

            c31 = view.findViewById(R.id.c31);
            c32 = view.findViewById(R.id.c32);

            c41 = view.findViewById(R.id.c41);
            c42 = view.findViewById(R.id.c42);

            c51 = view.findViewById(R.id.c51);
            c52 = view.findViewById(R.id.c52);

            c61 = view.findViewById(R.id.c61);
            c62 = view.findViewById(R.id.c62);

            c71 = view.findViewById(R.id.c71);
            c72 = view.findViewById(R.id.c72);

            // A box unchecks its siblings only when it becomes checked, so the sibling's own
            // listener, fired by that uncheck, does not clear the new choice. A tapped box can
            // also be unchecked again, leaving its group empty, which is why the submit check
            // exists.
            c11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c12.setChecked(false);
                    c13.setChecked(false);
                }
            });

            c12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unlike the other listeners, this one also acts on uncheck, so lay2 follows
                    // c12 both ways. Example: with c12 checked, tapping c11 makes c11's listener
                    // uncheck c12; this call then gets isChecked false, skips clearing the
                    // siblings and hides lay2.
                    if (isChecked) {
                        c11.setChecked(false);
                        c13.setChecked(false);
                    }

                    if (c12.isChecked()){
                        lay2.setVisibility(View.VISIBLE);
                    }else {
                        lay2.setVisibility(View.GONE);
                    }
                }
            });
            c13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c11.setChecked(false);
                    c12.setChecked(false);

                }
            });
            // The two-option groups follow the same rule as the first group: checking one box
            // clears its only sibling.
            c21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c22.setChecked(false);
                }
            });

            c22.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c21.setChecked(false);
                    if (c22.isChecked()){

                    }
                }
            });
            c31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c32.setChecked(false);
                }
            });

            c32.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c31.setChecked(false);
                    if (c32.isChecked()){

                    }
                }
            });
            c41.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c42.setChecked(false);
                }
            });

            c42.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c41.setChecked(false);
                }
            });
            c51.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c52.setChecked(false);
                }
            });
            c52.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c51.setChecked(false);
                }
            });
            c61.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c62.setChecked(false);
                }
            });
            c62.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c61.setChecked(false);
                }
            });
            c71.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c72.setChecked(false);
                }
            });
            c72.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c71.setChecked(false);
                }
            });



            // Checks the groups in order and stops at the first one with nothing checked, so each
            // tap shows at most one toast; submit runs only when every checked group has an
            // answer. The c21/c22 group is not part of this check, so submit can find both of its
            // boxes unchecked.
            view.findViewById(R.id.CompletedBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!c11.isChecked() && !c12.isChecked() && !c13.isChecked() ){
                        Toast.makeText(MainActivity.context,"Answer first question",Toast.LENGTH_SHORT).show();
                    }
                    else if (!c31.isChecked() && !c32.isChecked()  ){
                        Toast.makeText(MainActivity.context,"Answer second question",Toast.LENGTH_SHORT).show();
                    }

                    else if (!c41.isChecked() && !c42.isChecked()  ){
                        Toast.makeText(MainActivity.context,"Answer third question",Toast.LENGTH_SHORT).show();
                    }
                    else if (!c51.isChecked() && !c52.isChecked()  ){
                        Toast.makeText(MainActivity.context,"Answer forth question",Toast.LENGTH_SHORT).show();
                    }
                    else if (!c61.isChecked() && !c62.isChecked()  ){
                        Toast.makeText(MainActivity.context,"Answer fifth question",Toast.LENGTH_SHORT).show();
                    }
                    else if (!c71.isChecked() && !c72.isChecked()  ){
                        Toast.makeText(MainActivity.context,"Answer sixth question",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        submit();
                    }

                }
            });
        }
        return view;
    }
    /**
     * Builds the request body from the current checkbox state and stored values, then posts it; it
     * relies on the button's validation having run first.
     */
    private void submit(){
        JSONObject jsonObject = null;
        try {
            jsonObject =new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));

            // The first group maps to three different strings, e.g. c13 checked gives "No
            // fixture"; the validation ensures one branch matches.
            if (c11.isChecked()){
                jsonObject.put("type_of_fixture", "true");
            }else if (c12.isChecked()){
                jsonObject.put("type_of_fixture","false");
            }else if (c13.isChecked()){
                jsonObject.put("type_of_fixture","No fixture");
            }
            // This group is not validated, so when neither box is checked an empty string is sent.
            if (c21.isChecked()){
                jsonObject.put("third_side", "true");
            }else if (c22.isChecked()){
                jsonObject.put("third_side","false");
            }else {
                jsonObject.put("third_side","");
            }

            // For the remaining two-box groups only the first box is read. If c31 is checked the
            // value is "true"; if c32 is checked, c31 is unchecked and the value is "false". The
            // string concatenation makes these JSON strings, not booleans.
            jsonObject.put("received_stock", ""+c31.isChecked());
            jsonObject.put("received_demo", ""+c41.isChecked());
            jsonObject.put("demo_fixture", ""+c51.isChecked());
            jsonObject.put("wake_word", ""+c61.isChecked());
            jsonObject.put("required_skills", ""+c71.isChecked());
            // Device, token and store id come from values stored outside this fragment, not from
            // the form.
            jsonObject.put("device", PreferenceConfigration.getPreference("device"));
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("store_id", PreferenceConfigration.getPreference("store_id"));


            UtilityMethods.hideKeyboard(MainActivity.context,view);




        } catch (final Exception e) { e.printStackTrace(); }

        // The reply arrives in onResponse, or onFailure for transport errors; no retry is made.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/kre-app/echo_status_check.php", jsonObject.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String responce) {
                // The literal text "null" is treated the same as an empty body.
                if ("null".equals(responce) || responce.isEmpty()){
                    UtilityMethods.ShowSnackBarNotification("Error while fetching");

                }else {
                    // A body that is not JSON, or that lacks status or the field it selects, ends
                    // in the catch, which shows an error snackbar and leaves the back stack as it
                    // is.
                    try{
                        JSONObject jsonObject1 = new JSONObject(responce);
                        String status = jsonObject1.getString("status");
                        // Status "2" shows the server's data field and any other status shows its
                        // message field. Either way the code then goes on to leave this screen.
                        if (status.equals("2")){
                            UtilityMethods.ShowSnackBarNotification(jsonObject1.getString("data"));
                        }else {
                            UtilityMethods.ShowSnackBarNotification("Submission failed "+jsonObject1.getString("message"));
                        }

                        // The back-stack pop is posted to the activity's UI thread, where fragment
                        // transactions run. getFragmentManager is null once the fragment is
                        // detached, and a pop needs at least one entry. flagForFeedback is cleared
                        // only when a pop actually happens.
                        if (MainActivity.context!=null){
                            ((MainActivity)MainActivity.context ).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getFragmentManager() !=null && getFragmentManager().getBackStackEntryCount() >=1){
                                        getFragmentManager().popBackStack();
                                        MainActivity.flagForFeedback = false;
                                    }
                                }
                            });
                        }
                    } catch (final Exception e) {
                        UtilityMethods.ShowSnackBarNotification("Error while fetching");
                    }

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures come here instead of onResponse and leave the fragment open,
                // so the user can tap submit again.
                UtilityMethods.ShowSnackBarNotification("Error while fetching");
            }
        });


    }
}
