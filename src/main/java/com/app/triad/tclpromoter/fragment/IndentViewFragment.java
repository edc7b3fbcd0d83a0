/*
 * Lists the user's stock reorder requests from the server and opens one in
 * IndentFormViewerFragment when it is tapped. onCreateView inflates the layout once and wires the
 * new-reorder button, swipe refresh and item clicks. It then calls viewIndentFormData with the
 * stored unique code. On status 1 that method parses the rows and swaps them into indentFormList
 * on the UI thread, together with a fresh adapter. indentFormList is the shared state: onResume
 * fetches again only once it holds rows, and onItemClick reads the tapped row to build the
 * viewer's argument bundle. Navigation goes through the host's AddFragmentCallBack, which onAttach
 * requires.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ViewIndentFormAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.IndentFormListModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Registers itself as the list view's item click listener, so that onItemClick can map positions
 * to indentFormList.
 */
public class IndentViewFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * These keys are used only by newInstance and onCreate to fill mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Cached so that the layout, the listeners and the first request are set up only on the first
     * onCreateView call.
     */
    private View rootView;
    private String mParam1;
    /**
     * Set once in onCreateView and reused by onResume. The swipe refresh reads the preference
     * again instead.
     */
    private String uniquecode;
    private String mParam2;
    private AddFragmentCallBack mListener;
    private ListView listview;
    private SwipeRefreshLayout indentFormSwipeRefreshLayout;
    LinearLayout layout_new_reorder;
    /**
     * A scratch field that is overwritten for each parsed row.
     */
    private IndentFormListModel viewIntentForm;
    /**
     * Changed only on the UI thread in the response callback, so it stays in step with the adapter
     * that wraps it and with onItemClick's lookups.
     */
    private ArrayList<IndentFormListModel> indentFormList = new ArrayList<>();


    public static IndentViewFragment newInstance(String param1, String param2) {
        IndentViewFragment fragment = new IndentViewFragment();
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
        MainActivity.toolbar.setTitle("Stock ReOrder"); // set Toolbar title

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_indent_view, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock ReOrder");
            layout_new_reorder = (LinearLayout) rootView.findViewById(R.id.layout_new_reorder);
            listview = (ListView) rootView.findViewById(R.id.view_indentform_listview);
            listview.setOnItemClickListener(this);
            indentFormSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_indentform_swipe_refresh_layout);
            layout_new_reorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens an empty IntentFormFragment through the host's replaceFragment. An
                        // exception, including a null listener after detach, is printed and the
                        // tap does nothing.
                        IntentFormFragment intentFormFragment = new IntentFormFragment();
                        mListener.replaceFragment(intentFormFragment, true, "Indent Form Add", "Indent Form Add");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            indentFormSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            indentFormSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Delays the reload by 200 ms on the main thread's looper. The spinner is
                    // stopped as soon as viewIndentFormData returns, independently of the response
                    // callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the unique code preference fresh, unlike onResume, which
                            // reuses the cached uniquecode field.
                            viewIndentFormData(PreferenceConfigration.getPreference("uniquecode"));
                            indentFormSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 200);
                }
            });
            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            viewIndentFormData(uniquecode);
        }
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty check skips a fetch on first display, where onCreateView has just sent a
        // request. If a load returns zero rows, the list stays empty and later resumes do not
        // fetch again.
        if (!indentFormList.isEmpty()) {
            viewIndentFormData(uniquecode);
        }
    }


    /**
     * Posts uniquecode, a token and the stored device value to the stock reorder data endpoint.
     * Status "0" shows the message in a snackbar; "1" rebuilds the list; "2" shows the data
     * string; "-1" opens a dialog with the message. A network failure shows a connection toast and
     * an empty body shows an error toast.
     */
    private void viewIndentFormData(String uniqueCode) {
        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniqueCode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // userJson is null only if building the JSON threw; in that case no request is sent.
        if (userJson == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/stock_reorder/data", userJson.toString(), new HTTPcallback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Unable to load data, please check your connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // getString converts a numeric status to text, so the string comparisons
                        // below also match numeric JSON values.
                        if (status.equals("0")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });

                        } else if (status.equals("1")) {
                            // Rows are collected into a new list and swapped in on the UI thread,
                            // so a refresh does not duplicate rows.
                            final ArrayList<IndentFormListModel> newList = new ArrayList<>();
                            // A missing data key or a non-array value throws. The outer catch
                            // absorbs it, and the list on screen keeps its previous rows.
                            JSONArray dataArray = (JSONArray) jsonObject.get("data");
                            if (dataArray == null || dataArray.equals("")) {
                            } else {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject c = dataArray.getJSONObject(i);
                                    viewIntentForm = new IndentFormListModel();

                                    // Maps request_date, channel_code, indent_tran_id, po_no,
                                    // po_date, po_value, image_link and status into the model.
                                    // These values later fill the bundle that onItemClick passes
                                    // to the viewer.
                                    viewIntentForm.setRq_date(c.getString("request_date"));
                                    viewIntentForm.setRd_code(c.getString("channel_code"));
                                    viewIntentForm.setTransaction_id(c.getString("indent_tran_id"));
                                    viewIntentForm.setPo_no(c.getString("po_no"));
                                    viewIntentForm.setPo_date(c.getString("po_date"));
                                    viewIntentForm.setPo_value(c.getString("po_value"));
                                    viewIntentForm.setImage_link(c.getString("image_link"));
                                    viewIntentForm.setStatus(c.getString("status"));
                                    // If any key is missing, getString throws and the UI-thread
                                    // swap is never posted, so one bad row leaves the whole
                                    // previous list in place.
                                    newList.add(viewIntentForm);
                                }
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        indentFormList.clear();
                                        indentFormList.addAll(newList);
                                        // The adapter is rebuilt with getActivity() on every load.
                                        // The catch absorbs any failure after the list has already
                                        // been swapped.
                                        ViewIndentFormAdapter indentFormAdapter = new ViewIndentFormAdapter(getActivity(), indentFormList);
                                        listview.setAdapter(indentFormAdapter);
                                        indentFormAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else if (status.equals("2")) {
                            // Status "2" carries a message string under data instead of an array.
                            UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                        } else if (status.equals("-1")) {
                            // Both strings come from the message key, so the comparison below
                            // matches and requestDialog receives that message.
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(msg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reached for a null or empty body. A network failure goes to
                            // onFailure instead.
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement AddFragmentCallBack fails at attach time with a
        // RuntimeException.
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
        // Clearing the reference on detach stops the fragment from holding the old activity
        // through mListener.
        mListener = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes indentFormList directly, which matches the adapter because the
            // adapter wraps this same list. The eight values are copied under the keys that
            // IndentFormViewerFragment.onCreateView reads.
            String requestDate = indentFormList.get(position).getRq_date();
            String retailerCode = indentFormList.get(position).getRd_code();
            String transactionId = indentFormList.get(position).getTransaction_id();
            String purchaseOrderNo = indentFormList.get(position).getPo_no();
            String purchaseOrderDate = indentFormList.get(position).getPo_date();
            String purchaseOrderValue = indentFormList.get(position).getPo_value();
            String imageUrl = indentFormList.get(position).getImage_link();
            String status = indentFormList.get(position).getStatus();
            Bundle bundle=new Bundle();
            bundle.putString("requestDate",requestDate);
            bundle.putString("retailerCode",retailerCode);
            bundle.putString("transactionId",transactionId);
            bundle.putString("purchaseOrderNo",purchaseOrderNo);
            bundle.putString("purchaseOrderDate",purchaseOrderDate);
            bundle.putString("purchaseOrderValue",purchaseOrderValue);
            bundle.putString("imageUrl",imageUrl);
            bundle.putString("status",status);
            // Built with the constructor and setArguments, because newInstance would store only
            // param1 and param2, which the viewer does not read for its header fields.
            IndentFormViewerFragment indentFormViewerFragment = new IndentFormViewerFragment();
            indentFormViewerFragment.setArguments(bundle);
                // An exception, such as a null listener after detach or an index outside the list,
                // is printed and the tap is ignored.
                mListener.replaceFragment(indentFormViewerFragment, true, "Stock ReOrder", "Stock ReOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
