/*
 * Shows the DSN entries available for one chosen product, fetches them from the server and lets
 * the user filter them and pick one to continue in ActivitySelloutFragment. onCreateView reads the
 * product details from the fragment arguments, wires the search box, click and scroll listeners,
 * and starts the first fetch. onResume clears the search box and fetches again. Each of the three
 * fetch methods posts a JSON body, branches on the reply's "status", and on success replaces both
 * fsn_strings and tempCategoryItemList on the UI thread. The text watchers rebuild fsn_strings
 * from tempCategoryItemList, so the adapter always shows a filtered view of the last successful
 * load.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.AccesariesFSNAdapter;
import com.app.triad.tclpromoter.adapters.FSNAdapter;
import com.app.triad.tclpromoter.customfonts.MyEditText;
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

/**
 * Fragment whose list content lives in two shared lists: the displayed one and a full copy. Every
 * fetch and every filter keystroke writes into them and then tells the adapter to redraw.
 */
public class ActivityStockInFsnFragment extends Fragment {
    public MyEditText search;
    TextView empty_list_tv, tv_fsn_headline;
    private RecyclerView mRecyclerView;
    AccesariesFSNAdapter mAccessAdapter;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The exact list handed to FSNAdapter in onCreateView. It is only ever changed in place with
     * clear and addAll, so the adapter keeps seeing the same reference and needs just
     * notifyDataSetChanged after each change.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    private AddFragmentCallBack mListener;
    private View rootView;
    /**
     * option is compared with "device" and "accessories" in onCreateView, onResume and the click
     * handler, so it must be present in the arguments. Any other value leaves the list empty and
     * sends no request.
     */
    String description, mrp, option, internal_name;
    AccessariesModel accessariesModel = null;
    /**
     * Full copy of the last successful load. The filters read only from here and write matches
     * into fsn_strings, so clearing the query can restore the whole list without a new request.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    String model;
    private String sku;
    private String activity_code;
    /**
     * Chooses getDeviceFsnCombo over getDeviceFsn when option is "device"; set either from the
     * arguments or by comboCheck.
     */
    private boolean iscombo;
    /**
     * Scroll bookkeeping filled in by the scroll listener: item count, attached child count and
     * last visible position.
     */
    int pastItem, visibleItem, totalitem;
    /**
     * Starts true and is switched to false by the scroll listener once the end of a long enough
     * list is seen; while false, the listener stops recomputing the counts.
     */
    private boolean loading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on the same instance returns it as
        // is. Arguments are not re-read and listeners are not added a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                description = bundle.getString("description");
                mrp = bundle.getString("mrp");
                model = bundle.getString("model");
                internal_name = bundle.getString("internal_name");
                option = bundle.getString("option");
                // sku is later sent in every request and passed on to ActivitySelloutFragment,
                // together with model and activity_code.
                sku = getArguments().getString("sku");
                activity_code = getArguments().getString("activity_code");
                // Only the presence of "fromDashboard" matters, not its value. When it is present,
                // the combo flag is worked out from product data instead of being read from the
                // "iscombo" argument.
                if (getArguments().getString("fromDashboard") != null) {
                    iscombo = false;
                    // iscombo is reset to false first because comboCheck can only switch it to
                    // true.
                    comboCheck(sku);
                } else {
                    iscombo = getArguments().getBoolean("iscombo");
                }
            }

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (MyEditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            // The headline joins description and mrp; a missing argument shows as the text "null".
            // For example, "LED TV" and "1999" give "LED TV,\n (Rate: Rs. 1999)".
            tv_fsn_headline.setText(description + ",\n (Rate: Rs. " + mrp + ")");
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // The filter watcher is only attached once the search box gains focus, and the kind of
            // watcher follows option.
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
            // First fetch for this view; the reply fills fsn_strings and tempCategoryItemList.
            if (option.equals("device")) {
                if (iscombo) {
                    getDeviceFsnCombo();
                } else {
                    getDeviceFsn();
                }

            } else if (option.equals("accessories")) {
                getAccessariesFsn();
            }
            mRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            try {
                                // The bounds check guards against taps landing on rows that a
                                // filter or reload has just removed; such taps do nothing.
                                if (fsn_strings.size() > position) {
                                    if (option.equals("device")) {
                                        AccessariesModel model = fsn_strings.get(position);
                                        ActivitySelloutFragment fragment = new ActivitySelloutFragment();
                                        Bundle bundle = new Bundle();
                                        // "param1" carries the tapped DSN string to the next
                                        // screen.
                                        bundle.putString("param1", model.getFsn());
                                        bundle.putString("model", ActivityStockInFsnFragment.this.model);
                                        bundle.putString("sku", sku);
                                        bundle.putString("option", option);
                                        bundle.putString("activity_code", activity_code);
                                        fragment.setArguments(bundle);
                                        // mListener comes from onAttach; after onDetach it is
                                        // null, and the resulting exception is caught below and
                                        // reported as the toast.
                                        mListener.replaceFragment(fragment, true, "Barcode", "Barcode");

                                    } else if (option.equals("accessories")) {
                                        AccessariesModel model = fsn_strings.get(position);
                                        // For accessories the entry's id is sent twice, as
                                        // "fsn_id" always (it may be null) and as "id" only when
                                        // it is not null.
                                        String fsn_id = fsn_strings.get(position).getId();
                                        ActivitySelloutFragment fragment = new ActivitySelloutFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("param1", model.getFsn());
                                        bundle.putString("model", ActivityStockInFsnFragment.this.model);
                                        bundle.putString("sku", sku);
                                        bundle.putString("fsn_id", fsn_id);
                                        bundle.putString("option", option);
                                        bundle.putString("activity_code", activity_code);
                                        if (model.getId() != null) {
                                            bundle.putString("id", model.getId());
                                        }
                                        fragment.setArguments(bundle);
                                        mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while building or opening the next screen ends
                                // here, whatever its cause, and shows the same toast.
                                Toast.makeText(MainActivity.context, "DSN not found", Toast.LENGTH_LONG).show();
                            }

                        }
                    })
            );

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (loading) {
                        totalitem = mLayoutManager.getItemCount();
                        visibleItem = mLayoutManager.getChildCount();
                        pastItem = mLayoutManager.findLastVisibleItemPosition();
                        // Stop once the end of a list of at least 20 items is reached
                        if ((visibleItem + pastItem) >= totalitem & totalitem >= 20) {
                            loading = false;

                        }
                    }
                }
            });



            // The adapter wraps fsn_strings itself, so results written into that list by fetches
            // and filters appear after notifyDataSetChanged.
            mAdapter = new FSNAdapter(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);


        }
        return rootView;
    }


    /**
     * Walks MainActivity.ProductData and, for every entry whose category equals the given value,
     * reads the product at ProductSelectionFragment.subcategoryskuPosition and parses its
     * no_of_fsn. Any count above 1 sets iscombo to true; for example "2" does and "1" does not. It
     * never sets iscombo to false. A null argument, an index out of range or a non-numeric count
     * throws. That exception is caught and shown as a toast, and iscombo keeps whatever value it
     * had by then.
     */
    private void comboCheck(String category) {
        try {
            for (int i = 0; i < MainActivity.ProductData.length; i++) {
                if (category.equals(MainActivity.ProductData[i].getCategory())) {
                    if (Integer.parseInt(MainActivity.ProductData[i].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getNo_of_fsn()) > 1) {
                        iscombo = true;

                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Device filter: each change upper-cases the query and keeps the entries whose DSN contains
     * it. Matching is case-sensitive against the stored value, so "ab" becomes "AB" and matches
     * "XAB12" but not "xab12". Matches are copied as new models holding only the DSN and id. An
     * empty query puts the whole of tempCategoryItemList back.
     */
    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String query = s.toString().toUpperCase();
                try {
                    if (!query.equals("")) {
                        ArrayList<AccessariesModel> filteredList = new ArrayList<AccessariesModel>();
                        for (int i = 0; i < tempCategoryItemList.size(); i++) {
                            // Null entries are skipped here, and any exception in this watcher is
                            // swallowed, leaving the list as it was.
                            if (tempCategoryItemList.get(i) != null) {
                                if ((tempCategoryItemList.get(i).getFsn().contains(query))) {
                                    AccessariesModel item = new AccessariesModel();
                                    item.setFsn(tempCategoryItemList.get(i).getFsn());
                                    if (tempCategoryItemList.get(i).getId() != null) {
                                        item.setId(tempCategoryItemList.get(i).getId());
                                    }

                                    filteredList.add(item);
                                }
                            }

                        }
                        // A fresh LinearLayoutManager has no saved position, so the filtered list
                        // is shown from its top.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        fsn_strings.clear();
                        fsn_strings.addAll(filteredList);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        fsn_strings.clear();
                        fsn_strings.addAll(tempCategoryItemList);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }

            }
        });
    }


    /**
     * Accessories filter, working like addTextListener but without the null check or the try
     * block. A null entry or null DSN therefore throws out of onTextChanged.
     */
    public void addAccessariesTextListener() {

        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String query = s.toString().toUpperCase();
                if (!query.equals("")) {
                    ArrayList<AccessariesModel> filteredList = new ArrayList<AccessariesModel>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {
                        if ((tempCategoryItemList.get(i).getFsn().contains(query))) {
                            AccessariesModel item = new AccessariesModel();
                            item.setFsn(tempCategoryItemList.get(i).getFsn());
                            if (tempCategoryItemList.get(i).getId() != null) {
                                item.setId(tempCategoryItemList.get(i).getId());
                            }
                            filteredList.add(item);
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

    /**
     * Runs after every onCreateView and on each return to this screen. Clearing the search first
     * lets an attached watcher restore the full list, and then a fresh fetch replaces both lists
     * with current server data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (option.equals("device")) {
            search.setText("");
            if (iscombo) {
                getDeviceFsnCombo();
            } else {
                getDeviceFsn();
            }
        } else if (option.equals("accessories")) {
            search.setText("");
            getAccessariesFsn();
        }
    }

    /**
     * Requests device DSNs for combo products. The body holds sku, the sub-category from
     * ProductSelectionFragment, the stored unique code, option, model sent as "asin", a token and
     * the stored device value. If building the JSON fails, no request is sent.
     */
    private void getDeviceFsnCombo() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(ProductSelectionFragment.skuSubName)
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("asin").value(model)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        String uri = "https://promoter.example/api/are/activity/sellout_data/dsn_wise";
        OKhttpConnect.doPosttRequestWithLoader(uri, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is ignored, and the list keeps its previous content.
                if (response != null && !response.isEmpty()) {

                    try {
                        // A reply without "status" or "message" throws here; the exception is
                        // logged and nothing on screen changes.
                        JSONObject mainObject = new JSONObject(response);
                        String status = mainObject.getString("status");
                        final String msg = mainObject.getString("message");
                        // Status "0": the server message goes into the empty-list label and a
                        // snackbar, and the list itself is left unchanged.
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
                            // Status "-1": the server message is shown through
                            // UtilityMethods.requestDialog.
                            final String restartAppMsg = mainObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                        UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                        } else if (status.equals("2")) {
                            // Status "2": the text to show comes from the "data" field, not from
                            // "message".
                            final String message = mainObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {
                            // Status "1": entries are parsed into a separate list first, so a row
                            // missing "dsn" throws before anything shown is touched. Each entry
                            // takes "dsn" as its DSN and "id" only when present.
                            final ArrayList<AccessariesModel> loaded = new ArrayList<>();
                            JSONArray dataArray = mainObject.getJSONArray("data");
                            for (int k = 0; k < dataArray.length(); k++) {
                                JSONObject jsonObject = dataArray.getJSONObject(k);
                                AccessariesModel item = new AccessariesModel();
                                item.setFsn(jsonObject.getString("dsn"));
                                if (jsonObject.has("id")) {
                                    item.setId(jsonObject.getString("id"));
                                }
                                loaded.add(item);
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    fsn_strings.clear();
                                    fsn_strings.addAll(loaded);
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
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

            }

            // Network failures are ignored: no message is shown and the list stays as it was.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Requests device DSNs for single-unit products. It uses the same address and reply handling
     * as getDeviceFsnCombo, and its body also carries the stored "KRE_TYPE" as role, activity_code
     * as activity_id, the unique code as "code" and model under both "asin" and "model".
     */
    private void getDeviceFsn() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("activity_id").value(activity_code)
                    .key("sku").value(sku)
                    .key("sub_category").value(ProductSelectionFragment.skuSubName)
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("code").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("asin").value(model)
                    .key("model").value(model)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        String uri = "https://promoter.example/api/are/activity/sellout_data/dsn_wise";
        OKhttpConnect.doPosttRequestWithLoader(uri, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // Same status handling as in getDeviceFsnCombo: "0" message, "-1" dialog, "2"
                // snackbar from "data", "1" list replacement.
                if (response != null && !response.isEmpty()) {

                    try {
                        JSONObject mainObject = new JSONObject(response);
                        String status = mainObject.getString("status");
                        final String msg = mainObject.getString("message");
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
                            final String restartAppMsg = mainObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                        UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = mainObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {
                            // Entries are parsed off to the side, so a malformed row drops the
                            // whole reply and leaves the shown list intact.
                            final ArrayList<AccessariesModel> loaded = new ArrayList<>();
                            JSONArray dataArray = mainObject.getJSONArray("data");
                            for (int k = 0; k < dataArray.length(); k++) {
                                JSONObject jsonObject = dataArray.getJSONObject(k);
                                AccessariesModel item = new AccessariesModel();
                                item.setFsn(jsonObject.getString("dsn"));
                                if (jsonObject.has("id")) {
                                    item.setId(jsonObject.getString("id"));
                                }
                                loaded.add(item);
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    fsn_strings.clear();
                                    fsn_strings.addAll(loaded);
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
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

            }

            // Failures are ignored here as well.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }


    /**
     * Requests accessory DSNs from the stock address with the same body keys as getDeviceFsnCombo.
     * The reply is handled the same way, including keeping any "id" that tapping an accessory then
     * passes on.
     */
    private void getAccessariesFsn() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(ProductSelectionFragment.skuSubName)
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("asin").value(model)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        String uri = "https://promoter.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(uri, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {

                    try {
                        JSONObject mainObject = new JSONObject(response);
                        String status = mainObject.getString("status");
                        final String msg = mainObject.getString("message");
                        // Status "0" shows the server message and leaves the list unchanged.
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
                            final String restartAppMsg = mainObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                        UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = mainObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {

                            // Status "1" parses every row before replacing anything, so one row
                            // without "dsn" discards the whole reply.
                            final ArrayList<AccessariesModel> loaded = new ArrayList<>();
                            JSONArray dataArray = mainObject.getJSONArray("data");
                            for (int k = 0; k < dataArray.length(); k++) {
                                JSONObject jsonObject = dataArray.getJSONObject(k);
                                AccessariesModel item = new AccessariesModel();
                                item.setFsn(jsonObject.getString("dsn"));
                                if (jsonObject.has("id")) {
                                    item.setId(jsonObject.getString("id"));
                                }
                                loaded.add(item);
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    fsn_strings.clear();
                                    fsn_strings.addAll(loaded);
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });


                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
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

            }

            // Failures leave the list unchanged and show nothing.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Sets the shared toolbar title each time the host activity finishes creating this fragment.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    /**
     * The host activity must implement AddFragmentCallBack, or attaching throws a
     * RuntimeException. The stored listener is what the item click uses to open the next screen.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the listener here means a tap after detaching fails inside the click handler's try
     * block and shows the toast.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


}
