/*
 * Shows the stock codes for one SKU, lets the user narrow them by typing, and lets the user tick
 * exactly two before moving on to ActivitySellOutSoftComboFragment with both picked codes. The
 * arguments read in onCreateView decide the flow: option picks which server request runs in
 * onResume ("device" or "accessories") and which text filter is attached when the search box gains
 * focus. Each request posts a JSON body and handles the reply by its "status" value, filling
 * fsn_strings, which the adapter displays, and tempCategoryItemList, the unfiltered copy that the
 * filters read from. onAttach must run first so the host's AddFragmentCallBack is present when
 * Continue is pressed.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.AccesariesFSNAdapter;
import com.app.triad.tclpromoter.adapters.FSSNAdapterSoftBundle;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.AccessariesModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.RecyclerItemClickListener;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ActivityStockInFSNBundlesoftFragment extends Fragment {

    /**
     * Built once over fsn_strings, so every list change must edit fsn_strings in place and then
     * notify this adapter; assigning a new list to fsn_strings would leave the adapter showing the
     * old one.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Filled from the fragment arguments; option must be non-null because onResume and the focus
     * listener call equals on it directly.
     */
    String model, option, internal_name, mrp, description;
    /**
     * firstFsn and secondFsn are the model codes sent by the two device requests; a null or empty
     * value skips that request in onResume.
     */
    private String sku, activity_code, firstFsn, secondFsn;
    /**
     * Index into MainActivity.ProductData used when building every request body, so it must be in
     * range for that array.
     */
    int skuPostion;
    /**
     * When true, onResume's device branch fetches nothing and leaves both lists as they were.
     */
    private boolean iscombo;

    /**
     * countChecked runs from 0 to 2; firstSelected and secondSelected hold adapter positions, or
     * -1 when that slot is empty, and Continue proceeds only when neither is -1.
     */
    int countChecked, firstSelected, secondSelected;
    /**
     * Copies of the ticked rows' codes, taken at tick time and sent on Continue.
     */
    String firstPickedFsn, secondPickedFsn;

    /**
     * Kept across view re-creation so that returning to this fragment reuses the inflated view,
     * its listeners and the arguments already read, instead of inflating again.
     */
    private View rootView;

    public EditText search;
    TextView empty_list_tv, tv_fsn_headline;

    /**
     * Full, unfiltered result of the last fetch; an empty query copies it back into fsn_strings.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList;
    /**
     * Set in onAttach and cleared in onDetach; Continue uses it to swap in the next fragment.
     */
    private AddFragmentCallBack mListener;

    boolean flagForSoftIsActive;
    private boolean loading = true;
    int visibleItem, pastItem, totalitem;
    AccesariesFSNAdapter mAccessAdapter;
    /**
     * The list the adapter displays, either the full fetch result or the current filter's matches.
     */
    ArrayList<AccessariesModel> fsn_strings;

    AccessariesModel accessariesModel;
    private TextView Continue;


    /**
     * Starts with nothing ticked (both slots -1, count 0) and empty lists; creating the lists here
     * rather than in onCreateView lets them outlive the view along with the fragment instance.
     */
    public ActivityStockInFSNBundlesoftFragment() {
        fsn_strings = new ArrayList<>();
         flagForSoftIsActive = false;
        firstSelected = -1;
        secondSelected = -1;
        countChecked = 0;
        tempCategoryItemList = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, argument reading and listener setup happen only the first time; later calls
        // return the cached view unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn_softbundle, container, false);
            Bundle args = getArguments();
            if (args != null) {
                description = args.getString("description");
                mrp = args.getString("mrp");
                model = args.getString("model");
                internal_name = args.getString("internal_name");
                option = args.getString("option");
                sku = getArguments().getString("sku");
                skuPostion = getArguments().getInt("skuposition");
                activity_code = getArguments().getString("activity_code");
                firstFsn = getArguments().getString("firstFsn");
                secondFsn = getArguments().getString("secondFsn");
                // Any non-null "fromDashboard" string makes iscombo come from comboCheck instead
                // of the arguments; for example, a matched product whose no_of_fsn is "2" sets
                // iscombo to true, so the device list is not fetched.
                if (getArguments().getString("fromDashboard") != null) {
                    iscombo = false;
                    comboCheck(sku);
                } else {
                    // Bundle.getBoolean returns false when the key is absent, so a missing
                    // "iscombo" behaves as not a combo.
                    iscombo = getArguments().getBoolean("iscombo");
                }
            }

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = rootView.findViewById(R.id.tv_fsn_headline);
            // With description "X" and mrp "100" this shows "X," then "(Rate: Rs. 100)" on a
            // second line; an absent argument shows as the text "null" through string
            // concatenation.
            tv_fsn_headline.setText(description + ",\n (" + "Rate: Rs. " + mrp + ")");


            mRecyclerView.setHasFixedSize(true);
            // Uses the static MainActivity.context rather than this fragment's own context.
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The text filter is attached only once the box gains focus, and which filter depends
            // on option; any other option value leaves the box with no filter.
            search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (option.equals("device")) {
                            addTextListener();
                        } else if (option.equals("accessories")) {
                            addAccessariesTextListener();
                        }
                    }
                }
            });
            Continue = (TextView) rootView.findViewById(R.id.Continue);
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both slots must be filled; with one or none ticked the user only gets a
                    // toast.
                    if (firstSelected != -1 && secondSelected != -1) {

                        ActivitySellOutSoftComboFragment fragmentForBarcode = new ActivitySellOutSoftComboFragment();
                        Bundle bdl = new Bundle();
                        // Everything the next fragment needs travels in this bundle; nothing else
                        // is shared with it from here.
                        bdl.putString("param1", "fsn");
                        bdl.putString("model", model);
                        bdl.putString("sku", sku);
                        bdl.putString("option", option);
                        bdl.putString("activity_code", activity_code);
                        // The DSNs are the ones taken when the rows were ticked, so filtering
                        // between ticking and pressing Continue does not change them.
                        bdl.putString("firstFsn", "" + firstPickedFsn);
                        bdl.putString("secondFsn", "" + secondPickedFsn);
                        fragmentForBarcode.setArguments(bdl);
                        // Hands the new fragment to the host activity through the callback;
                        // mListener is non-null only between onAttach and onDetach.
                        mListener.replaceFragment(fragmentForBarcode, true, "Barcode", "Barcode");

                    } else {
                        Toast.makeText(MainActivity.context, "Select Two DSNs", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Taps are caught on the RecyclerView itself; position is an index into fsn_strings as
            // currently shown, which may be a filtered list.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The row's checkbox state is what tells a tick apart from an untick here.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.check);
                    if (cb.isChecked()) {
                        // Unticking steps the count down: dropping to 1 keeps the row still ticked
                        // in firstSelected and clears secondSelected, and dropping to 0 clears
                        // firstSelected and hides Continue.
                        countChecked--;
                        // Visibility mirrors selection: an unticked row hides its checkbox and a
                        // ticked row shows it.
                        cb.setVisibility(View.GONE);
                        if (countChecked == 0) {
                            Continue.setVisibility(View.GONE);
                            firstSelected = -1;
                        }
                        if (countChecked == 1) {
                            // Codes are compared as strings to learn which pick was removed;
                            // ticking A then B and unticking A makes B's position and code the
                            // first pick, while unticking B keeps A as first.
                            if (("" + fsn_strings.get(position).getFsn()).equals("" + firstPickedFsn)) {
                                firstSelected = secondSelected;
                                firstPickedFsn = secondPickedFsn;
                            }
                            secondSelected = -1;
                        }
                        cb.setChecked(false);
                    } else {
                        // At most two DSNs can be selected at once
                        if (countChecked == 2) {
                            // A third tap on an unticked row changes nothing, not even its
                            // checkbox.
                            return;
                        }
                        // The slot is chosen before countChecked is incremented, so count 0 fills
                        // the first slot and count 1 fills the second.
                        if (countChecked == 0) {
                            firstSelected = position;
                            firstPickedFsn = fsn_strings.get(position).getFsn();
                        }
                        if (countChecked == 1) {
                            // Continue appears only once a second row is ticked.
                            Continue.setVisibility(View.VISIBLE);
                            secondSelected = position;
                            secondPickedFsn = fsn_strings.get(position).getFsn();
                        }
                        countChecked++;
                        cb.setChecked(true);
                        cb.setVisibility(View.VISIBLE);
                    }
                }

            }));

            // The adapter wraps fsn_strings itself, so the fetch and filter code updates the
            // screen by editing that list and notifying.
            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);

            mRecyclerView.setAdapter(mAdapter);

        }
        return rootView;
    }



    // Marks the SKU as a combo when its product has more than one FSN
    private void comboCheck(String sku) {
        try {
            // Scans every product for one whose getCategory_image equals sku, then reads no_of_fsn
            // at the shared ProductSelectionFragment.subcategoryskuPosition; "1" keeps iscombo
            // false and "3" sets it true.
            for (int i = 0; i < MainActivity.ProductData.length; i++) {
                if (sku.equals(MainActivity.ProductData[i].getCategory_image())) {
                    int no_of_fsn = Integer.parseInt(MainActivity.ProductData[i].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getNo_of_fsn());
                    if (no_of_fsn > 1) {
                        iscombo = true;
                    }
                }
            }
        } catch (Exception e) {
            // A null sku, an index out of range or a non-numeric no_of_fsn lands here, showing a
            // toast and leaving iscombo unchanged.
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters the device list live as the user types, rebuilding fsn_strings from
     * tempCategoryItemList on every change.
     */
    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Only the query is upper-cased, so stored codes are matched case-sensitively
                // against it; typing "ab12" searches for "AB12", which matches "XAB123" but not
                // "xab123".
                query = query.toString().toUpperCase();

                // query is now a String, so this compares text; clearing the box takes the else
                // branch and restores the full list.
                if (!query.equals("")) {
                    ArrayList<AccessariesModel> tempList = new ArrayList<AccessariesModel>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {
                        // Null rows in the unfiltered copy are skipped here.
                        if (tempCategoryItemList.get(i) != null) {

                            if (tempCategoryItemList.get(i).getFsn().contains(query)) {
                                // Each match is copied with only its code and, when present, its
                                // id, so filtered rows carry no other fields from the original.
                                AccessariesModel a = new AccessariesModel();
                                a.setFsn(tempCategoryItemList.get(i).getFsn());
                                if(tempCategoryItemList.get(i).getId()!=null){
                                    a.setId(tempCategoryItemList.get(i).getId());
                                }
                                tempList.add(a);
                            }
                        }
                    }
                    // A new layout manager is installed on each non-empty query, which resets the
                    // list's scroll position.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // Filtering changes which row sits at each position; the picked codes stay
                    // valid, but firstSelected and secondSelected still refer to positions in the
                    // list that was shown when the rows were ticked.
                    fsn_strings.clear();
                    fsn_strings.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty query puts back the same model objects the fetch produced, not
                    // copies.
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Same live filter as addTextListener, attached for the accessories option.
     */
    public void addAccessariesTextListener() {

        search.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                query = query.toString().toUpperCase();


                if (!query.equals("")) {
                    ArrayList<AccessariesModel> tempList = new ArrayList<AccessariesModel>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {
                        // Unlike the device filter, rows are not checked for null here, so the
                        // unfiltered list must hold no null entries.
                        if (tempCategoryItemList.get(i).getFsn().contains(query)) {
                            AccessariesModel a = new AccessariesModel();
                            a.setFsn(tempCategoryItemList.get(i).getFsn());
                            if(tempCategoryItemList.get(i).getId()!=null){
                                a.setId(tempCategoryItemList.get(i).getId());
                            }
                            tempList.add(a);
                        }
                    }
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // option must be set by the arguments; a null option throws here.
        if (option.equals("device")) {
            // Clearing the box fires any attached filter, which restores the full list before the
            // reload below.
            search.setText("");
            if (!iscombo) {
                // Both lists are emptied before the device requests because those requests append
                // their rows instead of replacing them.
                fsn_strings.clear();
                tempCategoryItemList.clear();
                // The second model's request is issued before the first's; the shown order is the
                // order in which their replies are handled, since both append to the same lists.
                if(secondFsn!=null&&!secondFsn.isEmpty()){
                    getDeviceFsn2();
                }
                if (firstFsn!=null&&!firstFsn.isEmpty()) {
                    getDeviceFsn();
                }

            }
        } else if (option.equals("accessories")) {
            search.setText("");
            // The accessories request replaces both lists itself, so nothing is cleared first.
            getAccessariesFsn();
        }
    }




    /**
     * Asks the bundle endpoint for this SKU's codes, sending the product's sub-category under
     * "sku" and model under "asin"; a "1" reply replaces both lists with rows that carry code,
     * optional id and model number.
     */
    private void getDeviceFsnCombo() {
        // Read from saved preferences; the same value is sent as "uniquecode".
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("sku").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("asin").value(model)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The builder is null only if building threw a JSONException, in which case no request is
        // sent.
        if (jsonStringer == null)
            return;
        String url = "https://promoter-api.example/api/are/stock_in_hand/bundle";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response_json) {
                // A null or empty reply leaves the list and screen untouched.
                if (response_json == null || response_json.isEmpty())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response_json);
                    // getString throws when "status" or "message" is absent, and the catch below
                    // only prints it, so such a reply changes nothing on screen.
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    // Status "0" shows the server's message both in the empty-list label and as a
                    // snackbar.
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                empty_list_tv.setVisibility(View.VISIBLE);
                                empty_list_tv.setText(msg);
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = jsonObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = jsonObject.getString("data");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equals("1")) {
                        // The list is cleared and refilled while parsing; a row missing "fsn" or
                        // "model_number" stops the loop by exception, leaving fsn_strings
                        // part-filled and tempCategoryItemList unchanged.
                        fsn_strings.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            AccessariesModel a = new AccessariesModel();
                            a.setFsn(jsonObject1.getString("fsn"));
                            if(jsonObject1.has("id")){
                                a.setId(jsonObject1.getString("id"));
                            }
                            a.setModel_number(jsonObject1.getString("model_number"));
                            fsn_strings.add(a);
                        }
                        tempCategoryItemList.clear();
                        tempCategoryItemList.addAll(fsn_strings);
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerView != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Fetches the codes for firstFsn and appends them, so that together with getDeviceFsn2 both
     * models' rows end up in one list.
     */
    private void getDeviceFsn() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            // firstFsn goes under "model_number", "asin" and "model", and the same preference
            // value under both "code" and "uniquecode".
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("role").value("are")
                    .key("model_number").value(firstFsn)
                    .key("asin").value(firstFsn)
                    .key("code").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("sku").value(sku)
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("model").value(firstFsn)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null)
            return;
        String url = "https://promoter-api.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response_json) {
                if (response_json == null || response_json.isEmpty())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response_json);
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                empty_list_tv.setVisibility(View.VISIBLE);
                                empty_list_tv.setText(msg);
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = jsonObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = jsonObject.getString("data");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equals("1")) {
                        // Each row needs a "dsn" value; no id is read for these rows.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        final ArrayList<AccessariesModel> rows = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            AccessariesModel a = new AccessariesModel();
                            a.setFsn(jsonObject1.getString("dsn"));
                            rows.add(a);
                        }
                        // The new rows are appended on the UI thread to both the shown list and
                        // the unfiltered copy.
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Adding to both lists keeps the unfiltered copy in step with what
                                // is shown.
                                fsn_strings.addAll(rows);
                                tempCategoryItemList.addAll(rows);
                            }
                        });
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerView != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same request as getDeviceFsn but for secondFsn, sending it under "asin" and "model" with no
     * "model_number" key.
     */
    private void getDeviceFsn2() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object().key("role").value("are")
                    .key("asin").value(secondFsn)
                    .key("code").value(PreferenceConfigration.getPreference("uniquecode"))
                   .key("activity_id").value(activity_code)
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("model").value(secondFsn)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                     .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null)
            return;
        String url = "https://promoter-api.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response_json) {
                if (response_json == null || response_json.isEmpty())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response_json);
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                empty_list_tv.setVisibility(View.VISIBLE);
                                empty_list_tv.setText(msg);
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = jsonObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = jsonObject.getString("data");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        final ArrayList<AccessariesModel> rows = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            AccessariesModel a = new AccessariesModel();
                            a.setFsn(jsonObject1.getString("dsn"));
                            rows.add(a);
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fsn_strings.addAll(rows);
                                tempCategoryItemList.addAll(rows);
                            }
                        });
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerView != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the accessory codes for model, sent under "asin", and on status "1" replaces both
     * lists with the result.
     */
    private void getAccessariesFsn() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("asin").value(model)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null)
            return;
            String url = "https://promoter-api.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response_json) {
                if (response_json == null || response_json.isEmpty())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response_json);
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                empty_list_tv.setVisibility(View.VISIBLE);
                                empty_list_tv.setText(msg);
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = jsonObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("2")) {
                        final String message = jsonObject.getString("data");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equals("1")) {
                        // Unlike the device requests, this one clears and refills the list on each
                        // success, so repeated resumes do not stack duplicate rows.
                        fsn_strings.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            AccessariesModel a = new AccessariesModel();
                            a.setFsn(jsonObject1.getString("dsn"));
                            // The id is optional; rows without one keep no id, and the filters
                            // then copy none.
                            if(jsonObject1.has("id")){
                                a.setId(jsonObject1.getString("id"));
                            }
                            fsn_strings.add(a);
                        }
                        // The unfiltered copy is refilled with the same objects shown in
                        // fsn_strings.
                        tempCategoryItemList.clear();
                        tempCategoryItemList.addAll(fsn_strings);
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerView != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the shared static toolbar of MainActivity each time the activity is
        // created for this fragment.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; any other host makes attaching
        // throw a RuntimeException.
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
        // Dropping the reference once detached means mListener is null from here until the next
        // onAttach.
        mListener = null;
    }


}
