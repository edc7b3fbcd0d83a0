/*
 * Shows the promoter's competition entries in a list with two column layouts, and opens the add
 * screen from a floating button. onCreateView inflates the layout, wires the two tab headers and
 * calls bindView, which finds the list and the add button. Each onResume then calls
 * getWakinListData, which empties the shared list and posts the stored uniquecode, token and
 * device to the server. On status 1 it refills the list on the UI thread and installs a new
 * CompetitionListAdapter whose mode matches the selected tab. Both tab handlers and the loader
 * build adapters over the same mWalkinList instance, so clearing it affects whichever adapter is
 * showing.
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
import com.app.triad.tclpromoter.adapters.CompetitionListAdapter;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.CompetitionListModel;
import com.app.triad.tclpromoter.models.WalkInModel;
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

public class CompetitionListFragment extends Fragment {
    private View rootView;
    private FloatingActionButton mAddWalkinCardView;
    private ListView mWalkinListView;
    WalkInModel mWalkinModel;
    private CompetitionListAdapter mAdapter;
    private String status;
    /**
     * Single backing list shared by every adapter this fragment creates; it is cleared and
     * refilled in place, never replaced, so an existing adapter sees new contents after
     * notifyDataSetChanged.
     */
    private ArrayList<CompetitionListModel.Data> mWalkinList = new ArrayList<>();
    /**
     * Status and Message hold the last response's status code and message, and are written from
     * the network callback.
     */
    String Status = "";
    String Message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before bindView and the tab listeners run, since they find their
        // views through it.
        rootView = inflater.inflate(R.layout.fragment_competition_list, container, false);
        UtilityMethods.backButtonWithHeading(rootView, "Competition");
        // Header cells for the list columns; which ones show depends on the selected tab, and t7
        // stays visible in both modes.
        final MyTextView t1 = rootView.findViewById(R.id.t1);
        final MyTextView t2 = rootView.findViewById(R.id.t2);
        final MyTextView t3 = rootView.findViewById(R.id.t3);
        final MyTextView t4 = rootView.findViewById(R.id.t4);
        final MyTextView t5 = rootView.findViewById(R.id.t5);
        final MyTextView t6 = rootView.findViewById(R.id.t6);
        final MyTextView t7 = rootView.findViewById(R.id.t7);
        final MyTextView t8 = rootView.findViewById(R.id.t8);
        final MyTextView t9 = rootView.findViewById(R.id.t9);
        final MyTextView ss = rootView.findViewById(R.id.ss);
        final MyTextView smp = rootView.findViewById(R.id.smp);
        // The two tabs switch the adapter mode and the matching column headers
        ss.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is only given through the constructor, so switching tabs builds a new
                // adapter over the same list; mode 1 pairs with headers t1 to t4 and t7.
                mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList,1);
                t1.setVisibility(View.VISIBLE);
                t2.setVisibility(View.VISIBLE);
                t3.setVisibility(View.VISIBLE);
                t4.setVisibility(View.VISIBLE);
                t7.setVisibility(View.VISIBLE);
                t5.setVisibility(View.GONE);
                t6.setVisibility(View.GONE);
                t8.setVisibility(View.GONE);
                t9.setVisibility(View.GONE);
                mWalkinListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The selected state is what the loader reads later to pick the adapter mode, so
                // it must stay in step with the adapter set here.
                ss.setSelected(true);
                smp.setSelected(false);
            }
        });
        smp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 pairs with headers t5, t6, t7, t8 and t9.
                mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList,2);
                t1.setVisibility(View.GONE);
                t2.setVisibility(View.GONE);
                t3.setVisibility(View.GONE);
                t4.setVisibility(View.GONE);
                t7.setVisibility(View.VISIBLE);
                t5.setVisibility(View.VISIBLE);
                t6.setVisibility(View.VISIBLE);
                t8.setVisibility(View.VISIBLE);
                t9.setVisibility(View.VISIBLE);
                mWalkinListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                ss.setSelected(false);
                smp.setSelected(true);
            }
        });
        // Starts on the first tab; a finished load installs the adapter mode of the selected tab.
        ss.setSelected(true);
        smp.setSelected(false);
        // bindView runs before returning so that mWalkinListView exists before any tab click or
        // load result uses it.
        bindView();
        return rootView;
    }

    private void bindView() {
        mAddWalkinCardView = rootView.findViewById(R.id.add_walkin_cardview);
        mWalkinListView = rootView.findViewById(R.id.walkin_listview);
        // Opens CompetitionAddFragment with an empty arguments bundle through replaceFragment;
        // this cast relies on MainActivity.context being the MainActivity instance.
        mAddWalkinCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompetitionAddFragment demoFragment = new CompetitionAddFragment();
                Bundle args = new Bundle();
                demoFragment.setArguments(args);
                ((MainActivity) MainActivity.context).replaceFragment(demoFragment, true, "Add Competition","Add Competition");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void getWakinListData() {
        // Without this clear each resume would append a second copy of every row. The adapter,
        // if one exists yet, is told about the change.
        mWalkinList.clear();
        // mAdapter is still null on the first load, before any tab click or completed response has
        // created one.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        JSONStringer jsonStringer = null;
        try {
            // The request body is a JSON object with the keys uniquecode, token and device; a
            // JSONException leaves jsonStringer null and the method returns without sending
            // anything.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null)
            return;

        // onFailure does nothing, so a failed request leaves the list empty after the clear above
        // and shows no message.
        OKhttpConnect.doPosttRequestWithLoader("https://sales-portal.example/api/are/competition/get_data", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(final String response) {

                try {
                    // Status picks the branch: -1 shows the message in a dialog on the UI thread,
                    // 0 shows it as a snackbar, 1 loads rows, 2 shows the data field as a
                    // snackbar, and any other value is ignored. A missing status or message key
                    // throws and is swallowed by the catch at the end.
                    JSONObject jsonObject2 = new JSONObject(response);
                    Status = jsonObject2.getString("status");
                    Message = jsonObject2.getString("message");
                    if (Status.equals("-1")) {
                        final String restartAppMsg = jsonObject2.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                UtilityMethods.requestDialog(restartAppMsg);
                            }
                        });
                    } else if (Status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(Message);
                    } else if (Status.equals("1")) {
                        // getJSONArray throws if data is absent or not an array, and the outer
                        // catch swallows that, leaving the list empty.
                        final JSONArray walkinListArr = jsonObject2.getJSONArray("data");
                        if (walkinListArr != null && !walkinListArr.equals("null") && !walkinListArr.equals("")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        for (int i = 0; i < walkinListArr.length(); i++) {
                                            JSONObject jsonObject = walkinListArr.getJSONObject(i);
                                            CompetitionListModel competitionListModel = new CompetitionListModel();
                                            CompetitionListModel.Data walkinListModelInner = competitionListModel.new Data();
                                            // Every key is read with getString, so a missing key
                                            // in any row throws; rows added before it stay in the
                                            // list, but no new adapter is installed for that load.
                                            walkinListModelInner.setSamsung(jsonObject.getString("chromecast"));
                                            walkinListModelInner.setLg(jsonObject.getString("tv"));
                                            walkinListModelInner.setSony(jsonObject.getString("tablet"));
                                            walkinListModelInner.setPanasonic(jsonObject.getString("speakers"));
                                            walkinListModelInner.setHire(jsonObject.getString("speaker_mini"));
                                            walkinListModelInner.setReconnect(jsonObject.getString("speaker_home"));
                                            walkinListModelInner.setSharp(jsonObject.getString("internet_enabled_smps"));
                                            walkinListModelInner.setOther(jsonObject.getString("smart_tv"));
                                            // The server date, given as yyyy-MM-dd, is reformatted
                                            // to dd MMM yyyy: a two-digit day, a short month name
                                            // and a four-digit year.
                                            walkinListModelInner.setWeek(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", jsonObject.getString("date")));
                                            mWalkinList.add(walkinListModelInner);
                                        }
                                        // This is guarded in case the list view is not bound. The
                                        // mode comes from the second tab's selected state, 2 if it
                                        // is selected and 1 otherwise, so a reload keeps the
                                        // layout the user chose.
                                        if (mWalkinListView != null) {
                                            mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList,rootView.findViewById(R.id.smp).isSelected() ? 2 : 1);
                                            mWalkinListView.setAdapter(mAdapter);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else if (Status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject2.getString("data"));
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume rather than once in onCreateView, so the list is fetched again
        // each time the fragment returns to the foreground.
        getWakinListData();
    }
}
