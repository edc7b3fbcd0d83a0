package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "FAQ" (the toolbar's FAQ action): the frequently asked questions, each with its answer below
 * it. The questions and answers are the string arrays R.array.faq_questions and
 * R.array.faq_answers, paired by index.
 */
public class FAQFragment extends Fragment {

    private View rootView;

    public FAQFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MainActivity compares the toolbar title with "FAQ" to avoid opening this screen twice.
        MainActivity.toolbar.setTitle("FAQ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_faq, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "FAQ");
            ListView listView = rootView.findViewById(R.id.faq_listview);

            String[] questions = getResources().getStringArray(R.array.faq_questions);
            String[] answers = getResources().getStringArray(R.array.faq_answers);
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < questions.length && i < answers.length; i++) {
                HashMap<String, String> row = new HashMap<>();
                row.put("question", (i + 1) + ". " + questions[i]);
                row.put("answer", answers[i]);
                rows.add(row);
            }
            listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                    new String[]{"question", "answer"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
        return rootView;
    }
}
