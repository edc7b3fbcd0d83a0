/*
 * Shows the five audit phases of a fixed 22-question checklist, each with an "answered/total"
 * label, and opens AuditFragment at a phase's first question when that phase's card is tapped. The
 * question list is parsed from an embedded JSON string into questionArray. The answered question
 * numbers come from the "array" argument into answeredQuestions. On first creation the view is
 * inflated, AuditFragment's shared static answered set is cleared and the counts are drawn from
 * the argument; when the cached view is reused, the counts are recomputed from that static set
 * instead.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AuditPhaseFragment extends Fragment {
    /**
     * Kept across onCreateView calls so that returning from the back stack reuses the inflated
     * view and its listeners instead of rebuilding them.
     */
    private View rootView;
    /**
     * Question numbers (1-based) parsed from the "array" argument; filled only on first creation
     * and not updated afterwards.
     */
    HashSet<Integer> answeredQuestions = new HashSet<>();
    /**
     * One map per question with string keys q, phase, label, pic, points and end; list position
     * plus one is the question number used by the hard-coded ranges below.
     */
    private ArrayList<HashMap<String, String>> questionArray;
    /**
     * Bound on first creation and reused by the refresh branch, which depends on them already
     * being set.
     */
    TextView AttractCount, DiscoverabilityCount, PromoterCount, LiveDeviceCount, OfferAndPromotionsCount;


    /**
     * Counts questions whose phase text matches, giving each label's denominator: Attract 5,
     * Discoverability 6, Promoter 2, Live Device 6, Offer and Promotions 3, for 22 in total.
     */
    private int PhaseCount(String phase) {
        int count = 0;
        // the question list ends with a trailing comma, which Gson reads as a null last entry
        for (int i = 0; i < questionArray.size() - 1; i++) {
            // The comparison is exact and case-sensitive, so each phase string passed in must
            // match the JSON value character for character.
            if (questionArray.get(i).get("phase").equals(phase)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts how many numbers in the inclusive range fromQno..toQno are in answeredQuestions; with
     * answers {1, 3, 7}, DoneCount(1, 5) is 2. Numbers outside the range add nothing, and a
     * duplicate in the argument counts once because the set holds each number once.
     */
    private int DoneCount(int fromQno, int toQno) {
        int count = 0;
        for (int i = fromQno; i <= toQno; i++) {
            if (answeredQuestions.contains(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same count as DoneCount but over AuditFragment.answeredQuestions, so it reflects only numbers added there
     * after the clear in onCreateView, not the initial "array" list.
     */
    private int DoneCountRefersh(int fromQno, int toQno) {
        int count = 0;
        for (int i = fromQno; i <= toQno; i++) {
            if (AuditFragment.answeredQuestions.contains(i)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls, such as a return from
        // AuditFragment through the back stack, take the else branch and refresh only the counts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit_phase, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Audit Phase");

            // Empties the static set shared with AuditFragment, so the refresh branch later counts
            // only answers recorded after this screen was first built.
            AuditFragment.answeredQuestions.clear();


            Gson gson = new Gson();

            // Phases appear in order and each one occupies a contiguous block, which the fixed
            // ranges 1-5, 6-11, 12-13, 14-19 and 20-22 depend on. Adding or reordering questions
            // means changing those ranges and the phase numbers passed on click.
            String jsonString = "[{\"q\":\"Is GSB available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Flange available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Standee available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Glass branding available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Any other visibility element?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"true\"},{\"q\":\"Is it available in first 3 rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"20\",\"end\":\"false\"},{\"q\":\"Is it available in 4-6 numbered rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Is it available in first >6 numbered row?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Promoter hygiene- well groomed\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Promoter wearing uniform?\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Are 2 Devices charged and working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are 2 Devices deployed on fixture with Security System?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is security system fully working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"false\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is look and feel of fixture OK? (no repair needed)\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all lights in fixture working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all accessories stock merchandised, no hook empty?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"true\"},{\"q\":\"Is the audit day during the TPR?\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Click pic of Comparison leaflets\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Click pic of 2 Price tags of live devices\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"5\",\"end\":\"true\"},]";

            Type listType = new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType();

            questionArray = gson.fromJson(jsonString, listType);


            // getArguments must be non-null and carry "audit" and "array"; the raw array string is
            // kept so it can be passed unchanged to AuditFragment.
            final String audit_id = getArguments().getString("audit");
            final String array = getArguments().getString("array");

            Gson gson1 = new Gson();
            Type type = new TypeToken<String[]>() {
            }.getType();

            // The argument must be a JSON array of numeric strings such as ["1","7"]; a
            // non-numeric entry makes parseInt throw NumberFormatException.
            String answered[] = gson1.fromJson(getArguments().getString("array"), type);
            if (answered.length > 0) {
                for (int i = 0; i < answered.length; i++) {
                    answeredQuestions.add(Integer.parseInt(answered[i]));
                }
            }

            AttractCount = rootView.findViewById(R.id.AttractCount);
            DiscoverabilityCount = rootView.findViewById(R.id.DiscoverabilityCount);
            PromoterCount = rootView.findViewById(R.id.PromoterCount);
            LiveDeviceCount = rootView.findViewById(R.id.LiveDeviceCount);
            OfferAndPromotionsCount = (TextView) rootView.findViewById(R.id.OfferAndPromotionsCount);

            // Shows done/total for each phase; with answers {1, 3, 7} the labels read "2/5" for
            // Attract and "1/6" for Discoverability.
            AttractCount.setText(DoneCount(1, 5) + "/" + PhaseCount("Attract"));
            DiscoverabilityCount.setText(DoneCount(6, 11) + "/" + PhaseCount("Discoverability"));
            PromoterCount.setText(DoneCount(12, 13) + "/" + PhaseCount("Promoter"));
            LiveDeviceCount.setText(DoneCount(14, 19) + "/" + PhaseCount("Live Device"));
            OfferAndPromotionsCount.setText(DoneCount(20, 22) + "/" + PhaseCount("Offer and Promotions"));


            rootView.findViewById(R.id.attract_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each card opens AuditFragment with phase set to the number of that phase's
                    // first question (1, 6, 12, 14 or 20), matching the ranges used for the
                    // counts.
                    AuditFragment auditFragment = new AuditFragment();

                    Bundle newBundle = new Bundle();
                    newBundle.putSerializable("audit", audit_id);
                    newBundle.putString("phase", "1");
                    newBundle.putString("array", array);
                    auditFragment.setArguments(newBundle);

                    ((MainActivity) MainActivity.context).replaceFragment(auditFragment, true, "Audit", "Audit");
                }
            });

            rootView.findViewById(R.id.discoverability_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment auditFragment = new AuditFragment();

                    Bundle newBundle = new Bundle();
                    newBundle.putSerializable("audit", audit_id);
                    // 6 is the first of the six Discoverability questions.
                    newBundle.putString("phase", "6");
                    newBundle.putString("array", array);
                    auditFragment.setArguments(newBundle);

                    ((MainActivity) MainActivity.context).replaceFragment(auditFragment, true, "Audit", "Audit");
                }
            });

            rootView.findViewById(R.id.promoter_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment auditFragment = new AuditFragment();

                    Bundle newBundle = new Bundle();
                    newBundle.putSerializable("audit", audit_id);
                    // 12 is the first of the two Promoter questions.
                    newBundle.putString("phase", "12");
                    newBundle.putString("array", array);

                    auditFragment.setArguments(newBundle);

                    ((MainActivity) MainActivity.context).replaceFragment(auditFragment, true, "Audit", "Audit");
                }
            });

            rootView.findViewById(R.id.liveStatus_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment auditFragment = new AuditFragment();

                    Bundle newBundle = new Bundle();
                    newBundle.putSerializable("audit", audit_id);
                    // 14 is the first of the six Live Device questions.
                    newBundle.putString("phase", "14");
                    newBundle.putString("array", array);
                    auditFragment.setArguments(newBundle);

                    ((MainActivity) MainActivity.context).replaceFragment(auditFragment, true, "Audit", "Audit");
                }
            });

            rootView.findViewById(R.id.offer_cv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditFragment auditFragment = new AuditFragment();

                    Bundle newBundle = new Bundle();
                    newBundle.putSerializable("audit", audit_id);
                    // 20 is the first of the three Offer and Promotions questions.
                    newBundle.putString("phase", "20");
                    newBundle.putString("array", array);
                    auditFragment.setArguments(newBundle);

                    ((MainActivity) MainActivity.context).replaceFragment(auditFragment, true, "Audit", "Audit");
                }
            });
        } else {
            // Uses DoneCountRefersh, so the totals still come from questionArray but the done
            // counts come only from AuditFragment's static set, not from the original argument
            // list.
            AttractCount.setText(DoneCountRefersh(1, 5) + "/" + PhaseCount("Attract"));
            DiscoverabilityCount.setText(DoneCountRefersh(6, 11) + "/" + PhaseCount("Discoverability"));
            PromoterCount.setText(DoneCountRefersh(12, 13) + "/" + PhaseCount("Promoter"));
            LiveDeviceCount.setText(DoneCountRefersh(14, 19) + "/" + PhaseCount("Live Device"));
            OfferAndPromotionsCount.setText(DoneCountRefersh(20, 22) + "/" + PhaseCount("Offer and Promotions"));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the title on the static toolbar each time this callback runs, which includes
        // returns from the back stack that reuse the cached view.
        MainActivity.toolbar.setTitle("Audit Phase");
    }
}
