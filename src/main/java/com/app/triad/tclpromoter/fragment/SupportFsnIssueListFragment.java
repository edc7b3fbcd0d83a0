/*
 * Shows the user's DSN issues fetched from the server in a list, with a spinner that narrows the
 * list by status. The view is inflated once and cached, and bindView wires the spinner, the add
 * button and pull-to-refresh before starting the first fetch. getFSNListListData posts the user's
 * code, token and device, parses the issues and the status filter values from the reply, and swaps
 * both into the shared lists on the UI thread. onItemSelected then either hands the chosen status
 * to the list adapter's filter or rebuilds the adapter over the full list. The host activity must
 * implement AddFragmentCallBack, or attaching throws.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.FSNIssueListAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.FSNIssueModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SupportFsnIssueListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SupportFsnIssueListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * The framework recreates fragments through this no-argument constructor, so any setup data
     * has to travel in the arguments Bundle that newInstance fills.
     */
    public SupportFsnIssueListFragment() {
        // Required empty public constructor
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View rootView;
    private Context mCtx;
    private CardView mAddFSNIssueCardView;

    /**
     * Backing list for the issue ListView adapter. Responses clear and refill it in place on the
     * UI thread, so every adapter built over it sees the current issues.
     */
    private ArrayList<FSNIssueModel> arrayList = new ArrayList<>();
    private FSNIssueModel mIssueModel;
    private FSNIssueListAdapter mAdapter;
    private ListView mFSNIssueListView;
    private Spinner mStatusListSpinner;
    /**
     * Backing list for statusAdapterList. It is also refilled in place, so notifyDataSetChanged is
     * enough to update the spinner. It stays empty until the first successful response.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    ArrayAdapter<String> statusAdapterList;
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;

    /**
     * Hold the status and message fields of the most recent response. The network callback writes
     * them.
     */
    String Status = "", Message = "";

    /**
     * Set in onAttach and cleared in onDetach. The add button uses it to open the add-issue
     * screen.
     */
    private AddFragmentCallBack mListener;

    public static SupportFsnIssueListFragment newInstance(String param1, String param2) {
        SupportFsnIssueListFragment fragment = new SupportFsnIssueListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        // Sets the title on the activity's static toolbar every time the host activity is created.
        MainActivity.toolbar.setTitle("Support");
    }

    FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only once keeps the list, the spinner and their listeners when the fragment
        // returns from the back stack. It also means bindView and its first fetch run once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_fsn_issue_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "DSN Issue");
            bindView();
        }
        return rootView;
    }

    private void bindView() {

        mCtx = getActivity();
        mAddFSNIssueCardView = (CardView) rootView.findViewById(R.id.add_fsnissue_cardview);
        mFSNIssueListView = (ListView) rootView.findViewById(R.id.fsn_issue_listview);
        mStatusListSpinner = (Spinner) rootView.findViewById(R.id.fsn_issue_filter_spinner);
        // The spinner adapter wraps statusList, which is still empty here, so the spinner shows
        // nothing until a response fills it.
        statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);

        fab = rootView.findViewById(R.id.fab);
        // Opens a SupportFsnIssueFragment through the host's replaceFragment callback.
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                SupportFsnIssueFragment supportFsnIssueFragment = new SupportFsnIssueFragment();
                mListener.replaceFragment(supportFsnIssueFragment, true, "FSN Issue", "FSN Issue");
            }
        });

        this.ticketsSwipeRefreshLayout = rootView.findViewById(R.id.fsn_issue_swipe_refresh_layout);
        ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        ticketsSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refetches 200 ms after the pull gesture. The refresh indicator is hidden
                        // as soon as the request has been issued, not when its reply arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
                                ticketsSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 200);
                    }
                }
        );

        // First load for this view. Without it the list and spinner stay empty until the user
        // pulls to refresh.
        getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only after some data has loaded. On the first resume both lists are still
        // empty, so bindView's fetch is not repeated. If the server returned no issues or no
        // filter values, returning to this screen does not reload.
        if (!arrayList.isEmpty() && !statusList.isEmpty()) {
            getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
        }
    }

    /**
     * Posts the user's code and reads a status field from the reply: "0" shows the message as a
     * snackbar, "-1" shows it in a dialog, and "1" replaces the issues and the status choices. An
     * empty reply shows a toast.
     */
    public void getFSNListListData(String unique_code) {
        JSONStringer jsonData = null;
        try {
            // Builds the body {"uniquecode": ..., "token": ..., "device": ...}, taking the device
            // value from preferences.
            jsonData = new JSONStringer().object().key("uniquecode").value(unique_code).
                    key("token").value(UtilityMethods.tokenValue()).
                    key("device").value(PreferenceConfigration.getPreference("device").toString()).
                    endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the JSON body could not be built, no request is sent and the list keeps its current
        // contents.
        if (jsonData == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/dsn_issue/lists", jsonData.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {

                    try {
                        JSONObject mainObject = new JSONObject(response);
                        // getString throws if "status" or "message" is missing. The catch below
                        // then swallows it, so nothing is shown to the user.
                        Status = mainObject.getString("status");
                        Message = mainObject.getString("message");

                        if (Status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(Message);
                        } else if (Status.equals("-1")) {

                            // The dialog has to be raised on the UI thread because this callback
                            // code posts all its view work through runOnUiThread.
                            final String restartAppMsg = mainObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (Status.equals("1")) {
                            // Parsed into a new list; the shown list is swapped on the UI thread
                            // (the ListView's adapter holds it). A missing key leaves it unchanged.
                            final ArrayList<FSNIssueModel> issues = new ArrayList<>();
                            JSONObject jsonObject = mainObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObject.getJSONArray("issues");
                            JSONArray statusArray = jsonObject.getJSONArray("filter");

                            if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Each issue must carry asin, dsn, date, status and category.
                                    // If one key is missing, the exception leaves the loop and the
                                    // whole reply is dropped, including the issues already parsed.
                                    // The "dsn" value is stored as the fsn number and "category"
                                    // as the product.
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    mIssueModel = new FSNIssueModel();
                                    mIssueModel.setAsin(object.getString("asin"));
                                    mIssueModel.setFsn_no(object.getString("dsn"));
                                    mIssueModel.setDate(object.getString("date"));
                                    mIssueModel.setStatus(object.getString("status"));
                                    mIssueModel.setProduct(object.getString("category"));
                                    issues.add(mIssueModel);
                                }
                            }

                            final ArrayList<String> statuses = new ArrayList<>();
                            if (statusArray != null && !statusArray.equals("null") && !statusArray.equals("")) {
                                // "Select Status" always sits at index 0 and means "show all" in
                                // onItemSelected. Example: filter ["Open","Closed"] gives the
                                // spinner ["Select Status","Open","Closed"]. An empty filter array
                                // leaves only the placeholder.
                                statuses.add("Select Status");
                                for (int j = 0; j < statusArray.length(); j++) {
                                    statuses.add(statusArray.getString(j));
                                }
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // mStatusListSpinner is only null before bindView has run, and
                                    // then the lists are not touched.
                                    if (mStatusListSpinner != null) {
                                        arrayList.clear();
                                        arrayList.addAll(issues);
                                        statusList.clear();
                                        statusList.addAll(statuses);
                                        statusAdapterList.notifyDataSetChanged();
                                        // Resetting to index 0 puts the spinner back on "Select
                                        // Status", so any earlier status choice is undone after
                                        // each refresh.
                                        mStatusListSpinner.setSelection(0);
                                        // A fresh adapter over the refilled list drops any filter
                                        // the previous adapter had applied.
                                        mAdapter = new FSNIssueListAdapter(MainActivity.context, arrayList);
                                        mFSNIssueListView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error No Data found", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            // A network failure changes nothing and shows nothing. The list keeps whatever it
            // showed before.
            @Override
            public void onFailure(Request request, IOException e) {}
        });
    }

    /**
     * A real status filters the list only if at least one loaded issue has exactly that status
     * text (case-sensitive). Otherwise the adapter is left as it was. Example: choosing "Closed"
     * when no issue is "Closed" keeps the list unchanged. "Select Status" rebuilds the adapter
     * over the full list.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        String spinnerItem = adapterView.getItemAtPosition(i).toString();
        if (!spinnerItem.equals("Select Status")) {
            for (int k = 0; k < arrayList.size(); k++) {
                if (arrayList.get(k).getStatus().equals(spinnerItem)) {

                    // Android's Filter.filter runs asynchronously, so the list updates after this
                    // method returns.
                    mAdapter.getFilter().filter(spinnerItem);
                    break;
                }
            }
        } else {
            mAdapter = new FSNIssueListAdapter(MainActivity.context, arrayList);
            mFSNIssueListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement AddFragmentCallBack is rejected here, at attach time,
        // rather than later at the first button press.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach stops the fragment from holding on to its old
        // activity.
        mListener = null;
    }
}
