/*
 * Loads the DSN codes for one product model within an activity and shows them in a RecyclerView
 * with a live text filter. The arguments supply the role, model number and codes, plus two indices
 * into MainActivity.ProductData that select the category and sub-category sent to the server.
 * getFsn empties the displayed list and posts the request. It then parses each "dsn" into an
 * AccessariesModel and, on the UI thread, fills fsn_strings, the list the adapter shows, and
 * tempCategoryItemList, the full unfiltered copy. The search watcher rebuilds fsn_strings from
 * that full copy on every keystroke, so filtering never loses items.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.FSNAdapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.AccessariesModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ActivityFSnListFragment extends Fragment {

    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    int pastItem, visibleItem, totalitem;
    private boolean loading = true;
    public EditText search;
    /**
     * The adapter holds this list by reference. It is changed in place with clear and addAll and
     * then notified, never replaced, so the adapter always sees the current contents.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    /**
     * Full result of the last load, used as the source for filtering. Typing in the search box
     * never changes it.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    String sku;
    /**
     * Index into the getProduct() array of the ProductData entry chosen by skuPosition. Both
     * indices are 0 when missing from the arguments, because Bundle.getInt defaults to 0.
     */
    int subcategoryPosition;
    int skuPosition;
    private String krecode = "";
    private String activity_code = "";
    private String role;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("FSNs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The view is built once. A view returned from the back stack keeps its list and filter
        // state and does not reload.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_activity_fsn_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "DSN List");
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                krecode = bundle.getString("krecode");
                activity_code = bundle.getString("activity_code");
                sku = getArguments().getString("sku");
                subcategoryPosition = getArguments().getInt("subPosition");
                skuPosition = getArguments().getInt("position");
                role = getArguments().getString("role");
            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // addTextListener uses search, so it must run after search is looked up above.
            addTextListener();
            // The adapter wraps fsn_strings directly, so later in-place changes to that list only
            // need notifyDataSetChanged.
            mAdapter = new FSNAdapter(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
            getFsn();
        }
        return rootView;
    }

    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // The query is upper-cased and then matched with a case-sensitive contains. For
                // example, typing "ab" finds "XAB12" but not "xab12".
                query = query.toString().toUpperCase();

                // An empty query, for example after the box is cleared, restores the full list
                // from tempCategoryItemList.
                if (!query.equals("")) {
                    final List<AccessariesModel> filteredList = new ArrayList<>();

                    for (int i = 0; i < tempCategoryItemList.size(); i++) {

                        final String text = tempCategoryItemList.get(i).getFsn();
                        if (text.contains(query)) {
                            // Each match is copied into a new model object with the DSN and, if
                            // present, the id. Items loaded in this file only ever have the DSN
                            // set.
                            AccessariesModel value = new AccessariesModel();
                            value.setFsn(tempCategoryItemList.get(i).getFsn());
                            if (tempCategoryItemList.get(i).getId() != null)
                                value.setId(tempCategoryItemList.get(i).getId());
                            filteredList.add(value);
                        }
                    }

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filteredList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requires MainActivity.ProductData to have an entry at skuPosition whose product array
     * reaches subcategoryPosition, because both are read to build the request body.
     */
    private void getFsn() {

        PreferenceConfigration.getPreference("uniquecode");
        JSONStringer userjson = null;
        try {
            if (getArguments() == null) {
                return;
            }
            userjson = new JSONStringer().object().
                    key("sku").value(MainActivity.ProductData[skuPosition].getCategory())
                    .key("sub_category").value(MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category())
                    .key("role").value(role)
                    .key("asin").value(getArguments().getString("model_number"))
                    .key("model_number").value(getArguments().getString("model_number"))
                    .key("option").value("device")
                    .key("code").value(krecode)
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userjson == null)
            return;

        // The shown list is emptied before the request, so the screen stays blank until the
        // response arrives. tempCategoryItemList still holds the previous result until then.
        if (mRecyclerView != null) {
            fsn_strings.clear();
            mAdapter.notifyDataSetChanged();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://sfa-portal.example/api/are/activity/sellout_data/dsn_wise", userjson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    AccessariesModel value;
                    // A missing "data" array or "dsn" key throws here. The error is only printed,
                    // so the list stays empty.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // Items are gathered in a local list and added to fsn_strings only on the UI
                    // thread, so the adapter's list is changed on the thread that draws it.
                    final List<AccessariesModel> loaded = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject1 = dataArray.getJSONObject(i);
                        value = new AccessariesModel();
                        value.setFsn(jsonObject1.getString("dsn"));
                        loaded.add(value);
                    }
                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        public void run() {
                            // This appends to fsn_strings, which was cleared before the request,
                            // and then copies the result into the filter source.
                            fsn_strings.addAll(loaded);
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(fsn_strings);
                            if (mRecyclerView != null)
                                mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored, and the list stays empty.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Builds the same request body as getFsn but posts it to the stock DSN endpoint. It reads role
     * straight from the arguments and does not check them first.
     */
    private void getFsn2() {

        PreferenceConfigration.getPreference("uniquecode");
        JSONStringer userjson = null;
        try {
            userjson = new JSONStringer().object().
                    key("sku").value(MainActivity.ProductData[skuPosition].getCategory())
                    .key("sub_category").value(MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category())
                    .key("role").value(getArguments().getString("role"))
                    .key("asin").value(getArguments().getString("model_number"))
                    .key("model_number").value(getArguments().getString("model_number"))
                    .key("option").value("device")
                    .key("code").value(krecode)
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userjson == null)
            return;

        if (mRecyclerView != null) {
            fsn_strings.clear();
            mAdapter.notifyDataSetChanged();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://sfa-portal.example/api/are/stock/dsn", userjson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    AccessariesModel value;
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // Unlike getFsn, this fills fsn_strings and tempCategoryItemList on the
                    // callback thread and posts only the adapter notify to the UI thread.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject1 = dataArray.getJSONObject(i);
                        value = new AccessariesModel();
                        value.setFsn(jsonObject1.getString("dsn"));
                        fsn_strings.add(value);
                    }

                    tempCategoryItemList.clear();
                    tempCategoryItemList.addAll(fsn_strings);
                    ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                        public void run() {
                            if (mRecyclerView != null)
                                mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
