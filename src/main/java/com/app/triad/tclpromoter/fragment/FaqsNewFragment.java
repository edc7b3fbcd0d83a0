/*
 * Shows the FAQ as an expandable list in which each question is a group with exactly one child,
 * its answer. Question and answer maps are built in step from the two string arrays.
 * SimpleExpandableListAdapter then puts the "question" value into the group row's text and the
 * "answer" value into the child row's text. The built view is cached, so the list is only made
 * once while the fragment lives.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "FAQs" (the Options screen's FAQs tile): the frequently asked questions as a list; tapping a
 * question opens its answer below it, and tapping it again closes it. The questions and answers
 * are the string arrays R.array.faq_questions and R.array.faq_answers, paired by index.
 */
public class FaqsNewFragment extends Fragment {

    /**
     * Kept across returns from the back stack so the list is not rebuilt.
     */
    private View rootView;

    public FaqsNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("FAQs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first creation inflates and fills the list; later calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_faqs_new, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "FAQs");
            ExpandableListView listView = rootView.findViewById(R.id.faqs_expandable_listview);

            String[] questions = getResources().getStringArray(R.array.faq_questions);
            String[] answers = getResources().getStringArray(R.array.faq_answers);
            List<Map<String, String>> questionRows = new ArrayList<>();
            List<List<Map<String, String>>> answerRows = new ArrayList<>();
            // The loop stops at the shorter array, so a question or answer without a partner is
            // dropped: 10 questions and 9 answers give 9 groups.
            for (int i = 0; i < questions.length && i < answers.length; i++) {
                Map<String, String> question = new HashMap<>();
                question.put("question", questions[i]);
                questionRows.add(question);

                Map<String, String> answer = new HashMap<>();
                answer.put("answer", answers[i]);
                // Each group gets its own one-item child list, and answerRows index i must line up
                // with questionRows index i.
                List<Map<String, String>> answerGroup = new ArrayList<>();
                answerGroup.add(answer);
                answerRows.add(answerGroup);
            }
            // Each key array is paired by position with its view-id array, so "question" fills the
            // group text and "answer" fills the child text.
            listView.setAdapter(new SimpleExpandableListAdapter(getActivity(),
                    questionRows, android.R.layout.simple_expandable_list_item_1,
                    new String[]{"question"}, new int[]{android.R.id.text1},
                    answerRows, android.R.layout.simple_list_item_1,
                    new String[]{"answer"}, new int[]{android.R.id.text1}));
        }
        return rootView;
    }
}
