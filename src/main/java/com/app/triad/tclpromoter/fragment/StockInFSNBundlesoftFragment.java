/*
 * Lists the serial numbers the server reports in stock for one product, lets the user pick exactly
 * two, and hands both to SellOutSoftComboFragment. The caller's arguments fill the product fields.
 * Each onResume clears the selection, puts a fresh adapter on the same list and, depending on
 * option, posts one or two requests to the stock endpoint. Each response fills fsn_strings, which
 * the adapter shows, and copies it into tempCategoryItemList, the unfiltered list. The search box
 * rebuilds fsn_strings from tempCategoryItemList as the text changes, and every list change is
 * followed by notifyDataSetChanged on the current adapter.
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
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Fragment that shows one product's in-stock DSNs and passes a pair of them on. The host activity
 * must implement AddFragmentCallBack; onAttach throws otherwise.
 */
public class StockInFSNBundlesoftFragment extends Fragment {

    AccesariesFSNAdapter mAccessAdapter;

    private RecyclerView mRecyclerView;
    /**
     * Replaced in onResume by a new FSSNAdapterSoftBundle over the same fsn_strings list, so
     * response callbacks always notify whichever adapter is current.
     */
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private View rootView;

    private boolean loading = true;
    int pastItem, visibleItem, totalitem;
    /**
     * Set in onAttach and cleared in onDetach; the Continue button uses it to swap in the next
     * fragment.
     */
    private AddFragmentCallBack mListener;
    public EditText search;
    TextView empty_list_tv;
    /**
     * The adapter's backing list. It is only cleared and refilled in place, never reassigned, and
     * firstSelected and secondSelected are indexes into it.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    /**
     * option must be non-null by onResume, which compares it with equals. "device" and
     * "accessories" pick the requests and search filter; any other value sends nothing and
     * attaches no filter.
     */
    String mrp, model, option, description, internal_name;
    private String sku;
    /**
     * Each of firstFsn and secondFsn, when non-empty, is sent as "asin" in its own device request,
     * and the two responses are merged into one list.
     */
    private String firstFsn;
    private String secondFsn;
    /**
     * subCategorySkuPosition indexes the product array inside the matching category in comboCheck;
     * both positions are also forwarded to the next fragment.
     */
    int subCategorySkuPosition, skuPostion;
    TextView tv_fsn_headline;
    /**
     * Sent as "sub_category" in the device and accessory requests, and forwarded on Continue.
     */
    String subName = "";
    boolean flagForSoftIsActive = false;
    /**
     * Positions in fsn_strings of the first and second picked rows; -1 means that slot is empty.
     * Continue proceeds only when both are set.
     */
    int firstSelected = -1, secondSelected = -1;
    private TextView Continue;
    AccessariesModel accessariesModel;
    /**
     * Number of rows currently checked; the click handler keeps it between 0 and 2.
     */
    int countChecked = 0;
    /**
     * When true, onResume in device mode sends no request and leaves the list as it was.
     */
    private boolean iscombo;
    ImageView back_img;
    /**
     * Loaded into back_img with Picasso only when it is not empty.
     */
    String img_url = "";

    public StockInFSNBundlesoftFragment() {
        // Required empty public constructor
    }

    /**
     * Full list from the latest response. The search filters read from it, and an empty query
     * copies it back into fsn_strings.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view, its listeners and the adapter are built only on the first call. Later calls
        // return the same view, so the lists are kept; the selection is cleared in onResume.
        if (rootView == null) {


            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn_softbundle, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock in hand");


            Bundle mbundle = getArguments();
            if (mbundle != null) {
                description = mbundle.getString("description");
                mrp = mbundle.getString("mrp");
                model = mbundle.getString("model");
                internal_name = mbundle.getString("internal_name");
                option = mbundle.getString("option");
                sku = getArguments().getString("sku");
                // Read before the fromDashboard check below, since comboCheck needs it as an index
                // into the product array.
                subCategorySkuPosition = getArguments().getInt("skusub");
                skuPostion = getArguments().getInt("position");
                subName = getArguments().getString("subName");
                img_url = getArguments().getString("img");
                firstFsn = getArguments().getString("firstFsn");
                secondFsn = getArguments().getString("secondFsn");

                // Coming from the dashboard, combo status is worked out from the product data
                // instead of the iscombo argument. iscombo is reset to false first because
                // comboCheck can only set it to true.
                if (getArguments().getString("fromDashboard") != null) {
                    iscombo = false;
                    comboCheck(sku);
                } else {
                    iscombo = getArguments().getBoolean("iscombo");
                }

            }

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            back_img = (ImageView) rootView.findViewById(R.id.back_img);


            // Without an image URL the view keeps whatever the layout gives it.
            if (!img_url.equals("")) {
                Picasso.get().load(img_url).into(back_img);
            }


            // For example, description "LED 43" and mrp "29999" give "LED 43,\n (Rate: Rs.
            // 29999)", with the rate on a second line.
            tv_fsn_headline.setText(description + ",\n (Rate: Rs. " + mrp + ")");

            // Tells the RecyclerView its own size does not depend on the adapter contents, so
            // content changes do not trigger a full relayout.
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // The filter is attached only when the search box gains focus; option chooses the
            // device variant, which also copies model numbers, or the accessory variant.
            search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        if (option.equals("device")) {
                            addTextListener();
                        } else if (option.equals("accessories")) {
                            addAccessariesTextListener();
                        }
                    }
                }
            });

            Continue=rootView.findViewById(R.id.Continuez);

            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both slots must be filled. With three rows and rows 0 and 2 picked,
                    // firstSelected is 0 and secondSelected is 2, and those rows' values go into
                    // the bundle.
                    if(firstSelected!=-1&&secondSelected!=-1) {

                        SellOutSoftComboFragment fragment = new SellOutSoftComboFragment();
                        Bundle bundle = new Bundle();
                        // The two positions are each put under two keys (skuPostion and position,
                        // subposition and skusub), so readers of either key get the same value.
                        bundle.putString("param1", "fsn");
                        bundle.putString("model", model);
                        bundle.putString("sku", sku);
                        bundle.putString("subName", subName);
                        bundle.putInt("skuPostion", skuPostion);
                        bundle.putInt("subposition", subCategorySkuPosition);
                        bundle.putString("option", option);
                        bundle.putInt("skusub", subCategorySkuPosition);
                        bundle.putInt("position", skuPostion);
                        // Appending "" turns a null model number into the text "null". Rows from
                        // the accessory request or the accessory filter never set a model number.
                        bundle.putString("asin1",fsn_strings.get(firstSelected).getModel_number()+"");
                        bundle.putString("asin2",fsn_strings.get(secondSelected).getModel_number()+"");
                        bundle.putString("firstFsn",fsn_strings.get(firstSelected).getFsn()+"");
                        bundle.putString("secondFsn",fsn_strings.get(secondSelected).getFsn()+"");
                        fragment.setArguments(bundle);
                        mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                    }
                    else {
                        // Shown when fewer than two rows are picked.
                        Toast.makeText(MainActivity.context, "Select Two DSNs", Toast.LENGTH_LONG).show();
                    }
                }
            });



            // Toggles an item's selection; at most two DSNs can be selected at once
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                // Selection state is read from the tapped row's checkbox. An unchecked box adds a
                // selection and a checked one removes it, with countChecked and the two position
                // slots kept in step.
                @Override
                public void onItemClick(View view, int position) {
                    CheckBox chk = view.findViewById(R.id.check);


                    // Removing a selection: the box is hidden and unchecked, and the slots are
                    // compacted by the checks below.
                    if (chk.isChecked()) {
                        countChecked--;
                        chk.setVisibility(View.GONE);


                        // Last selection removed, so both slots are empty and Continue is hidden
                        // again.
                        if (countChecked == 0) {
                            Continue.setVisibility(View.GONE);
                            firstSelected = -1;
                        }
                        // One selection remains. If the removed row was the first, the second
                        // moves into the first slot. Example: first=2, second=5, tap row 2, count
                        // becomes 1, first=5 and second=-1.
                        if (countChecked == 1) {
                            if (position == firstSelected) {
                                firstSelected = secondSelected;
                            }
                            secondSelected = -1;
                        }
                        chk.setChecked(false);
                        return;
                    }

                    // A third pick is ignored; the tapped row stays unchecked until one of the two
                    // is removed.
                    if (countChecked == 2) {
                        return;
                    }
                    // The first pick fills firstSelected; the second pick fills secondSelected and
                    // shows Continue.
                    if (countChecked == 0) {
                        firstSelected = position;
                    }
                    if (countChecked == 1) {
                        Continue.setVisibility(View.VISIBLE);
                        secondSelected = position;
                    }
                    countChecked++;

                    chk.setChecked(true);
                    chk.setVisibility(View.VISIBLE);
                }


            }));



            // The adapter holds fsn_strings itself, so in-place changes show after
            // notifyDataSetChanged.
            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }


        return rootView;
    }

    /**
     * Looks for the product-data category equal to sku. At that index it reads the product under
     * subCategorySkuPosition and treats more than one FSN as a combo. Any exception, such as a non-numeric
     * count, an index out of range or a null, only shows a toast and leaves iscombo unchanged.
     */
    private void comboCheck(String sku) {

        try {
            // The loop does not stop at the first match, so every category equal to sku is
            // checked. Any match whose count exceeds one sets iscombo.
            for (int i = 0; i < MainActivity.ProductData.length; i++) {
                if (sku.equals(MainActivity.ProductData[i].getCategory())) {

                    // A count of "2" parses to 2 and sets iscombo; "1" or "0" leave it false.
                    if (Integer.parseInt(MainActivity.ProductData[i].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                        iscombo = true;
                    }
                }
            }
        } catch (Exception exeption) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Device search. Only the query is uppercased, so typing "ab" looks for "AB": it matches a
     * stored "X12AB3" but not "x12ab3". Matching rows keep their DSN, model number and id.
     */
    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String query = "";
                query = s.toString().toUpperCase();

                // A non-empty query keeps rows whose DSN contains it; an empty query restores the
                // whole list.
                if (!query.equals("")) {
                    final ArrayList<AccessariesModel> filteredList = new ArrayList<>();

                    for (int i = 0; i < tempCategoryItemList.size(); i++) {

                        // Null entries in the full list are skipped, so they never reach the
                        // filtered list.
                        if (tempCategoryItemList.get(i) != null) {
                            final String text = tempCategoryItemList.get(i).getFsn();
                            if (text.contains(query)) {

                                AccessariesModel accessariesModels = new AccessariesModel();
                                accessariesModels.setFsn(tempCategoryItemList.get(i).getFsn());
                                accessariesModels.setModel_number(tempCategoryItemList.get(i).getModel_number());
                                if (tempCategoryItemList.get(i).getId() != null) {
                                    accessariesModels.setId(tempCategoryItemList.get(i).getId());
                                }
                                filteredList.add(accessariesModels);
                            }
                        }
                    }
                    // fsn_strings is the list the adapter holds, so it is cleared and refilled in
                    // place; assigning a new list would leave the adapter showing the old one.
                    // Filtered rows are new objects carrying the dsn, model number and id from the
                    // source entry.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filteredList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Clearing the search box copies the full list back, undoing any earlier
                    // filter.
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
     * Accessory search. It follows the device filter, but copies only the DSN and id, since
     * accessory rows carry no model number, and it does not skip null entries.
     */
    public void addAccessariesTextListener() {


        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String query = "";
                query = s.toString().toUpperCase();

                if (!query.equals("")) {

                    final ArrayList<AccessariesModel> filteredList = new ArrayList<>();

                    for (int i = 0; i < tempCategoryItemList.size(); i++) {

                        final String text = tempCategoryItemList.get(i).getFsn();
                        // Contains match on the uppercased query, as in the device filter; an
                        // empty query restores the whole list below.
                        if (text.contains(query)) {

                            AccessariesModel accessariesModels = new AccessariesModel();
                            accessariesModels.setFsn(tempCategoryItemList.get(i).getFsn());
                            if (tempCategoryItemList.get(i).getId() != null) {
                                accessariesModels.setId(tempCategoryItemList.get(i).getId());
                            }
                            filteredList.add(accessariesModels);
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

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Runs on every return to this screen, so the list is refetched each time and any earlier pick
     * is dropped.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (rootView != null) {
            // A new adapter over the same list and reset counters make the selection start from
            // zero, with Continue hidden until two rows are picked again.
            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
            countChecked = 0;
            firstSelected = -1;
            secondSelected = -1;
            Continue.setVisibility(View.GONE);
        }
        if (option.equals("device")) {
            // Clearing the text fires any attached filter, which copies tempCategoryItemList back
            // into fsn_strings before the refetch.
            search.setText("");
            if (!iscombo) {
                // Device mode clears the list once and then each request appends to it, so rows
                // for both DSNs end up in one list. The order of the rows follows the order in
                // which the responses arrive.
                fsn_strings.clear();
                if (secondFsn != null && !secondFsn.isEmpty()) {
                    getDeviceFsn2();
                }
                if (firstFsn != null && !firstFsn.isEmpty()) {
                    getDeviceFsn();
                }
            }
        } else if (option.equals("accessories")) {
            search.setText("");
            // Accessory mode sends a single request whose response replaces the list.
            getAccessariesFsn();
        }

    }

    /**
     * Device request that sends model as "asin" and takes sub_category from the product at
     * skuPostion and subCategorySkuPosition; its response replaces the list instead of appending.
     */
    private void getDeviceFsnCombo() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getSub_category())
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("asin").value(model)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON body failed, no request is sent and the list stays as it was.
        if (jsonStringer == null) return;
        String url = "https://promoter-api.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String jsonData) {
                // A null or empty body changes nothing. A body without "status" or "message"
                // throws in getString and is dropped by the catch below.
                if (jsonData != null && !jsonData.isEmpty()) {
                    try {
                        JSONObject jsonMainNode = new JSONObject(jsonData);
                        String status = jsonMainNode.getString("status");
                        final String msg = jsonMainNode.getString("message");
                        // Status "0": the server's message is shown in the empty-list label and as
                        // a snackbar, and the list is left unchanged.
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
                            final String restartAppMsg = jsonMainNode.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });


                        } else if (status.equals("2")) {

                            // Status "2" carries its text in "data" rather than "message".
                            final String message = jsonMainNode.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UtilityMethods.ShowSnackBarNotification(message);
                                }

                            });

                        } else if (status.equals("1")) {
                            // Status "1": each element needs "dsn" and "asin" (getString throws
                            // otherwise), while "id" is optional.
                            JSONArray jsonArray = jsonMainNode.getJSONArray("data");
                            final ArrayList<AccessariesModel> received = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject product2 = jsonArray.getJSONObject(i);

                                AccessariesModel accessariesModels = new AccessariesModel();
                                accessariesModels.setFsn(product2.getString("dsn"));
                                if (product2.has("id")) {
                                    accessariesModels.setId(product2.getString("id"));
                                }
                                // "asin" is required. A row without it throws and ends the parse,
                                // and the list keeps the rows it had.
                                accessariesModels.setModel_number(product2.getString("asin"));
                                received.add(accessariesModels);
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    fsn_strings.clear();
                                    fsn_strings.addAll(received);
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });

                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null)
                                    mAdapter.notifyDataSetChanged();

                            }

                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Requests stock for firstFsn. A status "1" response appends its rows to fsn_strings and then
     * copies the combined list into tempCategoryItemList.
     */
    private void getDeviceFsn() {


        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("uniquecode").value(uniquecode)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("asin").value(firstFsn)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;
        String url = "https://promoter-api.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String jsonData) {
                if (jsonData != null && !jsonData.isEmpty()) {
                    try {
                        JSONObject jsonMainNode = new JSONObject(jsonData);
                        String status = jsonMainNode.getString("status");
                        final String msg = jsonMainNode.getString("message");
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
                            final String restartAppMsg = jsonMainNode.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });


                        } else if (status.equals("2")) {

                            final String message = jsonMainNode.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UtilityMethods.ShowSnackBarNotification(message);
                                }

                            });

                        } else if (status.equals("1")) {

                            JSONArray jsonArray = jsonMainNode.getJSONArray("data");
                            final ArrayList<AccessariesModel> received = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject product2 = jsonArray.getJSONObject(i);

                                AccessariesModel accessariesModels = new AccessariesModel();
                                accessariesModels.setFsn(product2.getString("dsn"));
                                if (product2.has("id")) {
                                    accessariesModels.setId(product2.getString("id"));
                                }
                                accessariesModels.setModel_number(product2.getString("asin"));
                                received.add(accessariesModels);
                            }

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Appends instead of replacing, because onResume clears the
                                    // list once before sending both device requests. Whichever
                                    // response arrives second leaves both sets in the list.
                                    fsn_strings.addAll(received);
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null)
                                    mAdapter.notifyDataSetChanged();

                            }

                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Requests stock for secondFsn. It matches getDeviceFsn in every other way, including
     * appending its rows and recopying the full list.
     */
    private void getDeviceFsn2() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("asin").value(secondFsn)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;
        String url = "https://promoter-api.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String jsonData) {
                if (jsonData != null && !jsonData.isEmpty()) {
                    try {
                        JSONObject jsonMainNode = new JSONObject(jsonData);
                        String status = jsonMainNode.getString("status");
                        final String msg = jsonMainNode.getString("message");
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
                            final String restartAppMsg = jsonMainNode.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });


                        } else if (status.equals("2")) {

                            final String message = jsonMainNode.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UtilityMethods.ShowSnackBarNotification(message);
                                }

                            });

                        } else if (status.equals("1")) {

                            JSONArray jsonArray = jsonMainNode.getJSONArray("data");
                            final ArrayList<AccessariesModel> received = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject product2 = jsonArray.getJSONObject(i);

                                AccessariesModel accessariesModels = new AccessariesModel();
                                accessariesModels.setFsn(product2.getString("dsn"));
                                if (product2.has("id")) {
                                    accessariesModels.setId(product2.getString("id"));
                                }
                                accessariesModels.setModel_number(product2.getString("asin"));
                                received.add(accessariesModels);
                            }

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Appends to the rows the other device request may already
                                    // have added; the copy then holds everything received so far.
                                    fsn_strings.addAll(received);
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null)
                                    mAdapter.notifyDataSetChanged();

                            }

                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Accessory request that sends model as "asin". A status "1" response replaces the whole list;
     * rows carry a DSN and optional id but no model number.
     */
    private void getAccessariesFsn() {


        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("uniquecode").value(uniquecode)
                    .key("option").value(option)
                    .key("asin").value(model)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;
        String url = "https://promoter-api.example/api/are/stock/dsn";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String jsonData) {
                if (jsonData != null && !jsonData.isEmpty()) {
                    try {
                        JSONObject jsonMainNode = new JSONObject(jsonData);
                        String status = jsonMainNode.getString("status");
                        final String msg = jsonMainNode.getString("message");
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
                            final String restartAppMsg = jsonMainNode.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });


                        } else if (status.equals("2")) {

                            final String message = jsonMainNode.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UtilityMethods.ShowSnackBarNotification(message);
                                }

                            });

                        } else if (status.equals("1")) {
                            JSONArray jsonArray = jsonMainNode.getJSONArray("data");
                            final ArrayList<AccessariesModel> received = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject product2 = jsonArray.getJSONObject(i);

                                AccessariesModel accessariesModels = new AccessariesModel();
                                // Only "dsn" is required here; a row without it throws and ends
                                // the parse with the list as it was.
                                accessariesModels.setFsn(product2.getString("dsn"));
                                if (product2.has("id")) {
                                    accessariesModels.setId(product2.getString("id"));
                                }
                                received.add(accessariesModels);
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Replaces rather than appends, since a single accessory
                                    // request fills the list.
                                    fsn_strings.clear();
                                    fsn_strings.addAll(received);
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null)
                                    mAdapter.notifyDataSetChanged();
                            }

                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the shared toolbar title each time the activity is created with this fragment.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast unless the host activity implements AddFragmentCallBack, which Continue needs
        // to show the next fragment.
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
        // Dropped on detach so the fragment holds no reference to the activity once it is gone.
        mListener = null;
    }


}
