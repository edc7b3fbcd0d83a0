/*
 * Shows a list of TPR promotions fetched from the server and opens a detail screen for the row the
 * user taps. onCreateView inflates the layout, binds a TPRNewAdapter to schemeList and calls
 * getListData. getListData posts a JSON body built from stored preferences. Its callback changes
 * schemeList and notifies the adapter only inside runOnUiThread on MainActivity.context. A row tap
 * copies five values from that row's map into a Bundle for TPR2Fragment, which the
 * AddFragmentCallBack host, set in onAttach, puts on screen.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.TPRNewAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.TPRListModel;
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

public class TPRFragment extends Fragment {

    /**
     * Host activity, set in onAttach and set to null in onDetach; the row click handler calls
     * replaceFragment through it.
     */
    private AddFragmentCallBack mListener;
    private ListView mListView;
    private TPRNewAdapter adapter;
    private View rootView;
    /**
     * One map per list row, shared by the adapter, the response callback and the click handler;
     * onItemClick reads it by position, so its order must match the adapter's rows.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<HashMap<String, String>>();
    WalkInModel model ;
    String Status = "";
    String Message = "";

    public TPRFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tpr, container, false);
        UtilityMethods.backButtonWithHeading(rootView, "TPR");

        mListView = (ListView) rootView.findViewById(R.id.walkin_listview);

        // The adapter gets schemeList itself, so later clear and fill calls on that list appear
        // once notifyDataSetChanged runs.
        adapter = new TPRNewAdapter(MainActivity.context, schemeList, 0, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Each value is looked up by key in the tapped row's map; a key the map lacks puts
                // null into the Bundle.
                bundle.putString("promo_title", schemeList.get(position).get("promo_title"));
                bundle.putString("start_date", schemeList.get(position).get("start_date"));
                bundle.putString("end_date", schemeList.get(position).get("end_date"));
                bundle.putString("launch_date", schemeList.get(position).get("launch_date"));
                bundle.putString("master_txn", schemeList.get(position).get("master_txn"));
                TPR2Fragment fragment2 = new TPR2Fragment();
                fragment2.setArguments(bundle);
                // Hands the new fragment to the host activity, which does the replacement.
                mListener.replaceFragment(fragment2, true, "TPR Pricing2", "TPR Pricing2");

            }
        });
        // Runs on every onCreateView call, so each newly created view sends a fresh request.
        getListData();

        return rootView;
    }

    public void getListData() {
        // Stays null if building the body throws, and then the method returns below without
        // sending anything.
        JSONStringer jsonStringer = null;
        try {

            // The body carries four keys: uniquecode, token, role (read from the KRE_TYPE
            // preference) and device.
            jsonStringer = new JSONStringer().object()

                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null)
            return;


        // onFailure is empty, so a network failure leaves schemeList and the screen as they were.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/tpr_list", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // If status or message is missing, getString throws before the clear below,
                    // the catch at the end takes over and the list keeps its old rows.
                    String status = json.getString("status");
                    json.getString("message");
                    // The list is cleared before the status is checked. A status of "2" or any
                    // other value leaves it empty.
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            schemeList.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    });
                    // Status "2" shows the server's message in a snackbar over the now empty list.
                    if (status.equalsIgnoreCase("2")) {
                        final String messages = json.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(messages);
                            }
                        });

                    } else if (status.equalsIgnoreCase("1")) {
                        // Gson parses the whole response into TPRListModel for its message and
                        // data array, while org.json is used here only to read the "data" field.
                        final Gson gson = new Gson();
                        final java.lang.reflect.Type tprListType = new TypeToken<TPRListModel>() {
                        }.getType();
                        final TPRListModel tprListModel = gson.fromJson(response, tprListType);
                        // getJSONArray throws if "data" is absent or is not an array; the catch
                        // below then leaves the list cleared and shows nothing.
                        JSONArray jsonArray = json.getJSONArray("data");
                        if (jsonArray == null || jsonArray.equals("null") || jsonArray.equals("[]") || jsonArray.equals("")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("" + tprListModel.getMessage());
                                }
                            });
                        } else {

                            // Parsed rows are captured by the Runnable below and applied on the UI
                            // thread.
                            TPRListModel.Data[] list = tprListModel.getData();

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Rows are passed to UtilityMethods.TPR_List only when the
                                    // array has at least one element and the first one is not
                                    // null.
                                    if (list != null && list.length > 0 && list[0] != null) {
                                        UtilityMethods.TPR_List(schemeList, list);
                                    }

                                    // The adapter is notified only when schemeList holds at least
                                    // one row after the fill.
                                    if (adapter != null && schemeList.size() > 0)
                                        adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    // Any parse or type error is only printed, and the screen keeps whatever the
                    // earlier steps left.
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack; any other context makes attach fail with a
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
        mListener = null;
    }

}
