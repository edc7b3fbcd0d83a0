/*
 * Shows the detail rows of one TPR transaction whose title, dates and id arrive as fragment
 * arguments. onCreateView fills the header from the arguments and binds a TPRAdapter to
 * schemeList. It then calls getListData, which posts the id with stored credentials and role. On
 * status "1" the response is parsed by Gson into TPR2Model and copied into schemeList on the UI
 * thread before the adapter is notified, and status "2" shows the server message as a snackbar.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.TPRAdapter;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.TPR2Model;
import com.app.triad.tclpromoter.models.WalkInModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TPR2Fragment extends Fragment {
    private TPRAdapter adapter;
    private ListView mListView;
    /**
     * Shared with the adapter as its backing list: getListData clears and refills it, and the
     * adapter only shows the change after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<HashMap<String, String>>();

    String Status = "";
    String Message = "";
    public MyTextView tv_promo_title, tv_start_date, tv_end_date, tv_launch_date;
    String promo_title = "";
    String start_date = "";
    String end_date = "";
    String launch_date = "";
    String master_txn = "";
    WalkInModel model;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Inflates a fresh view on each call and triggers a new network load every time the view is
     * created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tpr2, container, false);
        UtilityMethods.backButtonWithHeading(rootView, "View TPR");


        mListView = (ListView) rootView.findViewById(R.id.listviewTPR);
        tv_promo_title = (MyTextView) rootView.findViewById(R.id.promo_title);
        tv_start_date = (MyTextView) rootView.findViewById(R.id.start_date);
        tv_end_date = (MyTextView) rootView.findViewById(R.id.end_date);

        // Without arguments the header keeps its layout text and master_txn stays empty, so
        // getListData is still called with an empty id.
        Bundle b = getArguments();
        if (b != null) {
            promo_title = b.getString("promo_title");
            start_date = b.getString("start_date");
            end_date = b.getString("end_date");
            launch_date = b.getString("launch_date");
            master_txn = b.getString("master_txn");
            // The header reads as the title followed by the transaction id in parentheses.
            tv_promo_title.setText("" + promo_title + " (" + master_txn + ")");
            // Converts the yyyy-MM-dd argument to the dd MMM yy display pattern. A missing or
            // unparsable date is caught and silently leaves the view's existing text.
            try {
                tv_start_date.setText("Start Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", start_date));
            } catch (Exception e) {
            }
            try {
                tv_end_date.setText("End Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", end_date));
            } catch (Exception e) {
            }
        }


        adapter = new TPRAdapter(MainActivity.context, schemeList, 0, null);
        mListView.setAdapter(adapter);
        getListData(master_txn);
        return rootView;
    }

    /**
     * Builds the request with JSONStringer and posts it to the detail endpoint. If building fails,
     * mRequestObject stays null and no request is made.
     */
    public void getListData(String txnId) {
        JSONStringer mRequestObject = null;
        try {
            mRequestObject = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("tpr_id").value(txnId)
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mRequestObject == null)
            return;

        OKhttpConnect.doPostRequestWithLoaderWithCases("https://api.example/api/are/tpr_list/detail", mRequestObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responsestring) {
                try {
                    // A null or non-JSON body throws here and ends in the catch below, with
                    // nothing shown to the user.
                    JSONObject mainobj = new JSONObject(responsestring);
                    String status = mainobj.getString("status");
                    // The result is discarded, but getString still throws when "message" is
                    // absent, so such responses go to the catch block.
                    mainobj.getString("message");
                    // Cleared for every parsed response, before the status is checked, so old rows
                    // are dropped even when the new status shows an error.
                    schemeList.clear();
                    if (status.equalsIgnoreCase("2")) {
                        final String messageTemp = mainobj.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(messageTemp);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        final TPR2Model list = gson.fromJson(responsestring,
                                new TypeToken<TPR2Model>() {
                                }.getType());
                        // getJSONArray throws when "data" is missing or not an array, so that case
                        // also goes to the catch block instead of the snackbar branch.
                        JSONArray array = mainobj.getJSONArray("data");
                        if (array != null && !array.equals("null") && !array.equals("[]") && !array.equals("")) {
                            final TPR2Model.Data[] gridList = list.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rows are copied only when the first parsed element is
                                    // non-null, and the adapter is notified only when the list
                                    // ends up with rows.
                                    if (gridList != null && gridList.length > 0 && gridList[0] != null) {
                                        UtilityMethods.TPR2_List(schemeList, gridList);
                                    }
                                    if (adapter != null && schemeList.size() > 0) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("" + list.getMessage());
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, IOException throwable) {
            }

        });
    }



}
