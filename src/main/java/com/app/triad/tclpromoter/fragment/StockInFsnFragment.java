/*
 * Shows the stock serial codes (stored as "fsn", read from the "dsn" field of the reply) for one
 * model. The user can filter them by typing, and a tap opens a SelloutFragment for that entry.
 * onCreateView reads the arguments once and wires up the list, search box, tap handler and scroll
 * listener. onResume clears the search text and runs one of three fetch methods, chosen by option
 * and iscombo. Each fetch posts a JSON body and parses the reply in its callback. It then refills
 * fsn_strings (the list the adapter shows) and tempCategoryItemList (the unfiltered copy the
 * search reads) on the UI thread, and notifies the adapter.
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
import com.app.triad.tclpromoter.adapters.FSNAdapter;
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
 * The hosting context must implement AddFragmentCallBack, which onAttach checks. The option
 * argument must be "device" or "accessories" for fetching, filtering and taps to do anything.
 */
public class StockInFsnFragment extends Fragment {

    /**
     * Cached so the layout and all listeners are built only on the first onCreateView. Later
     * calls, such as a return from the back stack, hand back the same view.
     */
    private View rootView;
    private String subName;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private AddFragmentCallBack mListener;
    /**
     * subcategoryPosition indexes the product array of the matching category in comboCheck and is
     * passed on to SelloutFragment.
     */
    int subcategoryPosition, skuposition;
    /**
     * Written only by the scroll listener from the layout manager's counts.
     */
    int pastItem, visibleItem, totalitem;
    /**
     * loading starts true and the scroll listener can only turn it false. iscombo makes onResume
     * call getDeviceFsnCombo instead of getDeviceFsn.
     */
    private boolean loading = true,iscombo;
    private String sku;
    TextView empty_list_tv;
    public EditText search;
    /**
     * The adapter's backing list. It is always cleared and refilled in place, so the FSNAdapter
     * created in onCreateView keeps seeing the same list object.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    /**
     * Full copy of the last successful fetch. The search filters read from it, and an empty search
     * restores fsn_strings from it.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    AccesariesFSNAdapter mAccessAdapter;
    TextView tv_fsn_headline;
    /**
     * All set from the fragment arguments. option selects the device or accessories paths; model
     * is sent to the server under the key "asin".
     */
    String model,description,option,mrp,internal_name;
    AccessariesModel accessariesModel;
    ImageView back_img;
    /**
     * Starts empty so no image is loaded unless the "img" argument supplies a URL. getString can
     * still replace it with null, hence the null check before loading.
     */
    String img_url="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below runs once per fragment instance, because the inflated view is kept in
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Stock in hand");
        Bundle bundle=getArguments();
            if(bundle!=null){
                description=bundle.getString("description");
                mrp=bundle.getString("mrp");
                model=bundle.getString("model");
                internal_name=bundle.getString("internal_name");
                option=bundle.getString("option");
                // subcategoryPosition has to be read before comboCheck runs, because comboCheck
                // uses it as an array index.
                subcategoryPosition=getArguments().getInt("subPosition");
                sku=getArguments().getString("sku");
                subName=getArguments().getString("subName");
                skuposition=getArguments().getInt("skuposition");
                img_url=bundle.getString("img");
                // Any non-null "fromDashboard" value means iscombo is worked out from
                // MainActivity.ProductData rather than taken from the arguments. It starts false
                // and only comboCheck can set it true.
                if(getArguments().getString("fromDashboard")!=null) {
                    iscombo = false;
                    comboCheck(sku);
                }else{
                    iscombo=getArguments().getBoolean("iscombo");
                }
            }
            mRecyclerView =  rootView.findViewById(R.id.fsn_recycler_view);
            search =  rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv =  rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            // With description "LED 43" and mrp "29999" the headline reads "LED 43,\n (Rate: Rs.
            // 29999)". A missing argument prints as "null".
            tv_fsn_headline.setText(description + ",\n (Rate: Rs. " + mrp + ")");
            back_img = (ImageView) rootView.findViewById(R.id.back_img);
            // Picasso loads the image asynchronously into back_img. With no URL the view keeps
            // whatever the layout gives it.
            if (img_url != null &&!img_url.isEmpty()) {
                Picasso.get().load(img_url).into(back_img);
            }

            mRecyclerView.setHasFixedSize(true);
            // Kept in a field because the scroll listener reads its item and child counts.
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // The text watchers are attached on focus, not here. option picks the device filter or
            // the accessories filter, and any other value attaches none.
            search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // option must be non-null here, since equals is called on it directly.
                        if(option.equals("device")) {
                            addTextListener();
                        }else if(option.equals("accessories")){
                            addAccessariesTextListener();
                        }
                    }
                }
            });

            // A tap opens SelloutFragment through mListener, the host set in onAttach, and adds it
            // to the back stack under the tag "Barcode".
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // Filtering can shrink fsn_strings, so a position past its end does
                        // nothing instead of reading out of range.
                        if (fsn_strings.size() > position) {
                            // Device taps pass the fsn as param1, with the model's description
                            // and mrp, and a quantity of one. No id is forwarded in this branch.
                            if (option.equals("device")) {
                                AccessariesModel deviceModel = fsn_strings.get(position);
                                Fragment fragment = new SelloutFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("param1", deviceModel.getFsn());
                                bundle.putString("describe", description);
                                bundle.putString("mrp", mrp);
                                bundle.putString("qty", "1");
                                bundle.putString("model", model);
                                bundle.putString("sku", sku);
                                bundle.putString("skuSubName", subName);
                                bundle.putInt("subPosition", subcategoryPosition);
                                bundle.putString("option", option);
                                fragment.setArguments(bundle);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            } else if (option.equals("accessories")) {
                                AccessariesModel deviceModel = fsn_strings.get(position);
                                String fsn_id=fsn_strings.get(position).getId();
                                Fragment fragment = new SelloutFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("param1", deviceModel.getFsn());
                                bundle.putString("model", model);
                                bundle.putString("sku", sku);
                                bundle.putString("skuSubName", subName);
                                bundle.putInt("subPosition", subcategoryPosition);
                                bundle.putString("fsn_id", fsn_id);
                                bundle.putString("option", option);
                                if(deviceModel.getId()!=null) {
                                    bundle.putString("id", deviceModel.getId());
                                }
                                fragment.setArguments(bundle);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                                }
                            }
                    } catch (Exception e) {
                        // Any exception while building or opening the next fragment ends up here,
                        // including a null mListener after detach.
                        Toast.makeText(MainActivity.context, "DSN not found", Toast.LENGTH_LONG).show();
                    }
                }
            }));
            // Only updates the counters and the loading flag; nothing in this class reads loading
            // elsewhere.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loading) {
                        // Example: 25 items, 8 visible, last visible position 20 gives 28 >= 25
                        // with 25 >= 20, so loading turns false. With 15 items it stays true
                        // however far the list scrolls.
                        totalitem = mLayoutManager.getItemCount();
                        visibleItem = mLayoutManager.getChildCount();
                        pastItem = mLayoutManager.findLastVisibleItemPosition();
                        // stop loading once the end of a list of at least 20 items is reached
                        loading = !(visibleItem + pastItem >= totalitem & totalitem >= 20);
                    }
                }
            });
            // The adapter wraps fsn_strings by reference, so fetches and filters change that list
            // and then call notifyDataSetChanged.
            mAdapter = new FSNAdapter(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    /**
     * Sets iscombo true when a category equal to sku has, at subcategoryPosition, a product whose
     * no_of_fsn parses above 1. For example "2" sets it and "1" leaves it false. The loop checks
     * every category without stopping early. A null ProductData, an index out of range or a
     * non-numeric count shows a toast and leaves iscombo unchanged.
     */
    private void comboCheck(String sku) {
        try {
            for(int i=0;i<MainActivity.ProductData.length;i++){
                if(sku.equals(MainActivity.ProductData[i].getCategory())){
                    if (Integer.parseInt(MainActivity.ProductData[i].getProduct()[subcategoryPosition].getNo_of_fsn()) > 1) {
                        iscombo=true;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Device filter. It keeps entries whose fsn contains the typed text, ignoring case, and copies
     * only fsn and id into new models. Empty text restores the full list from
     * tempCategoryItemList.
     */
    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s becomes an upper-cased String, so both sides of contains are upper-cased.
                // Typing "ab9" matches an fsn of "x1AB9z".
                s = s.toString().toUpperCase();
                try {
                    if (!s.equals("")) {
                        ArrayList<AccessariesModel> filteredList = new ArrayList<AccessariesModel>();
                        for (int j = 0; j < tempCategoryItemList.size(); j++) {
                            // Null entries are skipped. Any other exception in this watcher is
                            // caught below and ignored, leaving the list as it was.
                            if (tempCategoryItemList.get(j) != null
                                    && tempCategoryItemList.get(j).getFsn().toUpperCase().contains(s)) {
                                AccessariesModel item = new AccessariesModel();
                                item.setFsn(tempCategoryItemList.get(j).getFsn());
                                if(tempCategoryItemList.get(j).getId()!=null){
                                    item.setId(tempCategoryItemList.get(j).getId());
                                }
                                filteredList.add(item);
                            }
                        }
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        fsn_strings.clear();
                        fsn_strings.addAll(filteredList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Runs when the box is cleared, including by the setText("") in onResume,
                        // so the list shows the whole last fetch again.
                        fsn_strings.clear();
                        fsn_strings.addAll(tempCategoryItemList);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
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
     * Accessories filter with the same matching and copying as addTextListener. Here null entries
     * are not skipped and there is no try/catch, so an exception leaves onTextChanged.
     */
    public void addAccessariesTextListener() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s = s.toString().toUpperCase();
                if (!s.equals("")) {
                    ArrayList<AccessariesModel> filteredList = new ArrayList<AccessariesModel>();
                    for (int j = 0; j < tempCategoryItemList.size(); j++) {
                        if (tempCategoryItemList.get(j).getFsn().toUpperCase().contains(s)) {
                            AccessariesModel item = new AccessariesModel();
                            item.setFsn(tempCategoryItemList.get(j).getFsn());
                            if(tempCategoryItemList.get(j).getId()!=null){
                                item.setId(tempCategoryItemList.get(j).getId());
                            }
                            filteredList.add(item);
                        }
                    }
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filteredList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Empty text restores every entry from the last successful fetch.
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
     * Data is fetched again on every resume, so a return from SelloutFragment shows the current
     * stock.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(option.equals("device")) {
            // Clearing the text first fires any attached watcher with empty input. That restores
            // fsn_strings from tempCategoryItemList before the new request is sent.
            search.setText("");
            if(iscombo){
                getDeviceFsnCombo();
            }else {
                getDeviceFsn();
            }
        }else if(option.equals("accessories")){
            // Unlike the device fetches, getAccessariesFsn does not clear fsn_strings, so earlier
            // entries stay visible until a status "1" reply replaces them.
            search.setText("");
            getAccessariesFsn();
        }
    }

    /**
     * Sends the same body to the same endpoint as getDeviceFsn and handles the reply the same way.
     * onResume chooses between them only through iscombo.
     */
    private void getDeviceFsnCombo() {
        // Emptying the shown list at once keeps entries from an earlier fetch from showing while
        // the request is pending.
        fsn_strings.clear();
        mAdapter.notifyDataSetChanged();
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer jsonStringer = null;
        try {
            // The body carries sku, sub_category, the stored uniquecode, option, model as "asin",
            // the token from UtilityMethods and the stored "device" preference.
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
        // jsonStringer is null only if building the body threw a JSONException. Nothing is sent in
        // that case.
        if (jsonStringer == null) return;

        // onFailure below is empty, so a network failure leaves the list empty and shows no
        // message.
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", jsonStringer.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty response is ignored, and the list stays as cleared
                        // above.
                        if (response != null && !response.isEmpty()) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                // getString throws when "status" or "message" is missing. The
                                // catch at the end only prints it, so the user sees nothing.
                                final String status = jsonObject.getString("status");
                                final String msg = jsonObject.getString("message");

                                // "0" shows the message as the empty-list text and in a snackbar.
                                // "2" shows the "data" string, "1" carries the list, and "-1"
                                // opens a dialog. Any other status only reaches the notify below.
                                switch (status) {
                                    case "0":
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                empty_list_tv.setVisibility(View.VISIBLE);
                                                empty_list_tv.setText(msg);
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                            }
                                        });

                                        break;

                                    case "2":
                                        // For status "2" the "data" field is read as a string, not
                                        // as the array used by status "1".
                                        final String error_msg = jsonObject.getString("data");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(error_msg);
                                            }
                                        });
                                        break;
                                    case "1":
                                        // The response is parsed inside the callback and the list
                                        // is refilled on the UI thread. The adapter is notified
                                        // only afterwards, by the runnable posted below.
                                        final ArrayList<AccessariesModel> received = new ArrayList<>();
                                        // Each element must have "dsn", or getString throws and
                                        // the whole reply is dropped before any UI change. "id" is
                                        // optional.
                                        JSONArray dsnArray = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < dsnArray.length(); i++) {
                                            JSONObject jsonObject1 = dsnArray.getJSONObject(i);
                                            AccessariesModel model=new AccessariesModel();
                                            model.setFsn(jsonObject1.getString("dsn"));
                                            if(jsonObject1.has("id")){
                                                model.setId(jsonObject1.getString("id"));
                                            }
                                            received.add(model);
                                        }
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fsn_strings.clear();
                                                fsn_strings.addAll(received);
                                                // The copy is taken after fsn_strings is refilled,
                                                // so both lists hold the same models and filtering
                                                // starts from the full reply.
                                                tempCategoryItemList.clear();
                                                tempCategoryItemList.addAll(fsn_strings);
                                                empty_list_tv.setVisibility(View.GONE);
                                            }
                                        });
                                        break;
                                    case "-1":
                                        // This reads the same "message" key as msg, so the
                                        // equalsIgnoreCase check below holds and the dialog shows
                                        // that text.
                                        final String restartAppMsg = jsonObject.getString("message");

                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (restartAppMsg.equalsIgnoreCase(msg)) {
                                                    UtilityMethods.requestDialog(restartAppMsg);
                                                }
                                            }
                                        });

                                        break;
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
                                // Parse errors are only printed, and whatever the list held before
                                // stays on screen.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });

    }

    /**
     * Fetch used when option is "device" and iscombo is false. The list is cleared first, so an
     * ignored or failed reply leaves it empty.
     */
    private void getDeviceFsn() {
        fsn_strings.clear();
        mAdapter.notifyDataSetChanged();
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

        // Posted through OKhttpConnect's loader variant. Its callback result is handled below.
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", jsonStringer.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.isEmpty()) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                final String status = jsonObject.getString("status");
                                final String msg = jsonObject.getString("message");

                                // Same status handling as in getDeviceFsnCombo: "0" empty text,
                                // "2" error snackbar, "1" list, "-1" dialog.
                                switch (status) {
                                    case "0":
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                empty_list_tv.setVisibility(View.VISIBLE);
                                                empty_list_tv.setText(msg);
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                            }
                                        });

                                        break;

                                    case "2":
                                        final String error_msg = jsonObject.getString("data");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(error_msg);
                                            }
                                        });
                                        break;
                                    case "1":
                                        // Built off the shared lists and only put into them inside
                                        // the runnable below, so the adapter's list changes only
                                        // on the UI thread.
                                        final ArrayList<AccessariesModel> received = new ArrayList<>();
                                        JSONArray dsnArray = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < dsnArray.length(); i++) {
                                            JSONObject jsonObject1 = dsnArray.getJSONObject(i);
                                            AccessariesModel model=new AccessariesModel();
                                            model.setFsn(jsonObject1.getString("dsn"));
                                            if(jsonObject1.has("id")){
                                                model.setId(jsonObject1.getString("id"));
                                            }
                                            received.add(model);
                                        }
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // fsn_strings and tempCategoryItemList both get the
                                                // reply, so the search filter works on this fetch.
                                                fsn_strings.clear();
                                                fsn_strings.addAll(received);
                                                tempCategoryItemList.clear();
                                                tempCategoryItemList.addAll(fsn_strings);
                                                empty_list_tv.setVisibility(View.GONE);
                                            }
                                        });
                                        break;
                                    case "-1":
                                        final String restartAppMsg = jsonObject.getString("message");

                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (restartAppMsg.equalsIgnoreCase(msg)) {
                                                    UtilityMethods.requestDialog(restartAppMsg);
                                                }
                                            }
                                        });

                                        break;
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
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });

    }

    /**
     * Accessories fetch with the same body and endpoint as the device fetches. It does not clear
     * the shown list before sending.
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

        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/are/stock/dsn", jsonStringer.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null reply leaves the previous accessories list on screen.
                        if (response != null && !response.isEmpty()) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                final String status = jsonObject.getString("status");
                                final String msg = jsonObject.getString("message");

                                switch (status) {
                                    case "0":
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // With status "0" the empty-list message appears,
                                                // while any entries left from before remain in
                                                // fsn_strings.
                                                empty_list_tv.setVisibility(View.VISIBLE);
                                                empty_list_tv.setText(msg);
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                            }
                                        });

                                        break;

                                    case "2":
                                        final String error_msg = jsonObject.getString("data");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(error_msg);
                                            }
                                        });
                                        break;
                                    case "1":
                                        final ArrayList<AccessariesModel> received = new ArrayList<>();
                                        // As in the device fetches, a missing "dsn" in any element
                                        // drops the whole reply.
                                        JSONArray dsnArray = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < dsnArray.length(); i++) {
                                            JSONObject jsonObject1 = dsnArray.getJSONObject(i);
                                            AccessariesModel model=new AccessariesModel();
                                            model.setFsn(jsonObject1.getString("dsn"));
                                            if(jsonObject1.has("id")){
                                                model.setId(jsonObject1.getString("id"));
                                            }
                                            received.add(model);
                                        }
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Replaces earlier entries only now, when a list
                                                // reply has arrived.
                                                fsn_strings.clear();
                                                fsn_strings.addAll(received);
                                                tempCategoryItemList.clear();
                                                tempCategoryItemList.addAll(fsn_strings);
                                                empty_list_tv.setVisibility(View.GONE);
                                            }
                                        });
                                        break;
                                    case "-1":
                                        final String restartAppMsg = jsonObject.getString("message");

                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (restartAppMsg.equalsIgnoreCase(msg)) {
                                                    UtilityMethods.requestDialog(restartAppMsg);
                                                }
                                            }
                                        });

                                        break;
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
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MainActivity.toolbar is a shared static toolbar, so this title replaces whatever the
        // previous screen set.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack because item taps open SelloutFragment
        // through mListener. Any other context fails here with a RuntimeException.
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
        // Cleared so the fragment drops its reference to the host once detached.
        mListener = null;
    }
}
