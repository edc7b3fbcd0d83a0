/*
 * Shows a list of audits fetched from the server in a RecyclerView. onCreateView inflates the
 * layout only once and caches it in rootView. The first time it builds the RecyclerView and
 * adapter over dataList; later calls clear dataList and fetch again. fetchAudits posts uniquecode,
 * token and device, and Gson parses the reply into an AuditListModel. Each data entry is flattened
 * into a string map, and the rows are appended to dataList on the UI thread before the adapter is
 * notified.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.AuditListAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.AuditListModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

public class AuditListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<String> myDataset = new ArrayList<>();
    private View rootView;
    int visibleItem;
    int pastItem;
    int totalitem;
    private boolean loading = true;
    /**
     * The adapter is constructed with this list, so it is updated by mutating the list and calling
     * notifyDataSetChanged. Replacing the reference would detach the list from the adapter.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // rootView outlives the fragment's view when the fragment is shown again, so the inflated
        // layout and adapter are reused and only the data is refreshed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Audit");
            setUpRecyclerView();
            fetchAudits();
        } else {
            // Clearing first matters because fetchAudits appends with addAll; without it, each
            // return to this screen would duplicate the rows.
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            fetchAudits();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Audit");

    }

    private void setUpRecyclerView() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // The layout manager is built from the static MainActivity.context, not from this
        // fragment's activity.
        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new AuditListAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);
    }


    public void fetchAudits() {

        JSONStringer jsonStringer = null;


        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null stringer means building the JSON threw, and then no request is made.
        if (jsonStringer == null) {
            return;
        }


        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/audit/lists", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseBody) {

                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditListModel>() {
                    }.getType();
                    // A null result or a parse error throws inside this try and is printed,
                    // leaving the list unchanged.
                    AuditListModel auditListModel = gson.fromJson(responseBody, type);
                    String status = auditListModel.getStatus();
                    String message = auditListModel.getMessage();
                    // Only status "1" fills the list; any other status leaves it as it was.
                    if (status.equalsIgnoreCase("1")) {
                        int i = 0;
                        final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                        AuditListModel.Data[] data = auditListModel.getData();
                        // An empty data array adds no rows, and the UI step then shows "There is
                        // no Audit" if dataList is also empty.
                        if (data.length != 0) {
                            for (i = 0; i < data.length; i++)
                            {

                                HashMap<String, String> map = new HashMap<>();
                                // Every value in a row map is a String. The question array is
                                // re-serialised to JSON text under "array" so it fits that map.
                                map.put("title", data[i].getAudit_id());
                                // Concatenating with "" turns whatever getAre_status returns into
                                // a String.
                                map.put("message",data[i].getAre_status()+"");
                                // Start and end dates are joined into a single "start - end" text.
                                map.put("date_time",data[i].getStart_date()+" - "+data[i].getEnd_date() );
                                map.put("question_no", data[i].getQues_count());
                                map.put("score", data[i].getScore());
                                map.put("master",data[i].getMaster_audit_id());
                                map.put("array",new Gson().toJson(data[i].getQues_array()));
                                rows.add(map);

                            }
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Rows are built on the callback thread and added here on the
                                    // UI thread, because dataList backs the adapter.
                                    dataList.addAll(rows);
                                    if (dataList != null && dataList.size() > 0) {

                                        mAdapter.notifyDataSetChanged();

                                    } else {
                                        UtilityMethods.ShowSnackBarNotification("There is no Audit");
                                    }

                                } catch (Exception e) {
                                }

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the list keeps its current contents.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
