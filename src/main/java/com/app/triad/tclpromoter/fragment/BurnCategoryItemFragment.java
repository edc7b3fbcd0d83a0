package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.BurnCategoryItemsAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.BurnCategoryItemsModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Lists the gift items of one type, loaded page by page from the server, with a search box that
 * filters the loaded rows in place.
 */
public class BurnCategoryItemFragment extends Fragment {

    /**
     * The adapter is built on this list and notified after every change, so it is always cleared
     * and refilled and never reassigned. While a search is active it holds only the matching rows.
     */
    public ArrayList<HashMap<String, String>> categoryItemList = new ArrayList<HashMap<String, String>>();
    /**
     * Holds every row loaded so far. It is refreshed after each page and used to restore the list
     * when the search text is cleared.
     */
    public ArrayList<HashMap<String, String>> tempCategoryItemList = new ArrayList<HashMap<String, String>>();
    public BurnCategoryItemsAdapter itemsAdapter;
    private ListView listView;
    private EndlessScrollListener scrollListener;
    private AddFragmentCallBack mListener;
    public String type_of_gift;
    private EditText mSerarchListEditText;
    /**
     * Page index sent to the server. It only advances on a status "1" reply.
     */
    private int count = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Burn");
    }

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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built once per fragment instance, so returning from the back stack reuses it
        // and does not request the first page again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_burn, container,
                    false);
            this.listView = rootView.findViewById(R.id.person_list);
            mSerarchListEditText = (EditText) rootView.findViewById(R.id.et_search_product);
            // This must run after the search field is looked up, because the listener is attached
            // to that field.
            addTextListener();
            this.itemsAdapter = new BurnCategoryItemsAdapter(MainActivity.context, categoryItemList, 0, null);

            Bundle bundle = getArguments();
            if( bundle != null){
                type_of_gift = bundle.getString("type_of_gift");
            }


            listView.setAdapter(itemsAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    try {

                        // Rows are read from the list the adapter shows, so the position still
                        // matches the tapped row while a filter is active.
                        String type_of_gift   = categoryItemList.get(position).get("type_of_gift");
                        String product_image  = categoryItemList.get(position).get("product_image");
                        String product_name   = categoryItemList.get(position).get("product_name");
                        String product_cost   = categoryItemList.get(position).get("product_cost");
                        String short_desc     = categoryItemList.get(position).get("short_desc");
                        String long_desc       = categoryItemList.get(position).get("long_desc");

                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_gift", type_of_gift);
                        bundle.putString("product_image", product_image);
                        bundle.putString("product_name", product_name);
                        bundle.putString("product_cost", product_cost);
                        bundle.putString("short_desc", short_desc);
                        bundle.putString("long_desc", long_desc);
                        bundle.putString("product_id", categoryItemList.get(position).get("product_id"));

                        BurnCategoryItemFragment2 detailsFragment = new BurnCategoryItemFragment2();
                        detailsFragment.setArguments(bundle);
                        mListener.replaceFragment(detailsFragment, true, "Burn Items Details 2", "Burn Items Details 2");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });

            // This is the first page. The scroll listener starts in its loading state, so it makes
            // no second request until the item count grows.
            customLoadMoreDataFromApi();

/* Loads the next page when the list scrolls near its end, unless a search filter is active.
 */
            listView.setOnScrollListener(scrollListener = new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {

                    // The page argument is unused; the server page comes from count. Paging is
                    // paused during a search. Returning
                    // false keeps the listener out of the loading state, so the check repeats on
                    // each scroll and paging resumes once the text is empty.
                    if(mSerarchListEditText.getText().toString().equals("")) {
                        customLoadMoreDataFromApi();
                        return true;
                    }else
                    {
                        return false;
                    }
                }
            });

        }

        return rootView;
    }


    /**
     * Filters the item list by product name or cost as the search text changes
     */
    public void addTextListener() {

        mSerarchListEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Both the query and the fields are lowercased, so matching ignores case.
                query = query.toString().toLowerCase();

                if(!query.equals("")){

                    // Matches are collected in a separate list first, because sourceList may be
                    // categoryItemList itself and is cleared below.
                    final ArrayList<HashMap<String, String>> filteredList = new ArrayList<HashMap<String, String>>();

                    // Filter from the full list so that removing characters widens the result again
                    ArrayList<HashMap<String, String>> sourceList = tempCategoryItemList.isEmpty() ? categoryItemList : tempCategoryItemList;

                    if(sourceList!=null && !sourceList.isEmpty()) {

                        for (int i = 0; i < sourceList.size(); i++) {

                            // Every row must carry product_name and product_cost; a missing key
                            // yields null here and throws.
                            final String text1 = sourceList.get(i).get("product_name").toLowerCase();
                            final String text2 = sourceList.get(i).get("product_cost").toLowerCase();

                            if (text1.contains(query)|| text2.contains(query)) {
                                filteredList.add(sourceList.get(i));
                            }
                        }
                    }

                    categoryItemList.clear();
                    categoryItemList.addAll(filteredList);
                    itemsAdapter.notifyDataSetChanged();

                }else{

                    categoryItemList.clear();
                    categoryItemList.addAll(tempCategoryItemList);
                    itemsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }


    /**
     * Customize Load more data from server
     */
    public void customLoadMoreDataFromApi() {


        // All values are sent as strings. For example, count 2 is sent as "count":"2".
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("type_of_gift").value(type_of_gift)
                    .key("count").value(String.valueOf(count))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // It is only null when building the JSON threw, and then no request is made.
        if (jsonStringer == null)
            return;

        String url = "https://promoter-api.example/api/kre-app/get_burn_sub.php";
        String body = jsonStringer.toString();

        OKhttpConnect.doPosttRequestWithLoader(url, body, new HTTPcallback() {

            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Error in fetching", Toast.LENGTH_SHORT).show();
                        if (scrollListener != null) {
                            scrollListener.loading = false;
                        }
                    }
                });
            }


            /**
             * OnResponse call when server gives back the response
             *
             * @param response
             */
            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {
                        final BurnCategoryItemsModel myModel = new Gson().fromJson(response, new TypeToken<BurnCategoryItemsModel>() {}.getType());

                        final String message = myModel.getMessage();
                        String status = myModel.getStatus();

                        // Status "0" shows the server message, "2" does nothing, "-1" asks for a
                        // restart and "1" carries data. Any other status is ignored.
                        if (status.equals("0")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });

                        } else if (status.equals("2")) {

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        } else if (status.equals("-1")) {

                            final String restartAppMsg = myModel.getMessage();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                                public void run() {

                                    if (message.equalsIgnoreCase(restartAppMsg)) {

                                        UtilityMethods.requestDialog(restartAppMsg);

                                    }

                                }
                            });

                        } else if (status.equals("1")) {

                            // The page advances on every status "1" reply, even when it carries no
                            // data.
                            count = count + 1;

                            final BurnCategoryItemsModel.Data[] data = myModel.getData();
                            if (data != null) {


                                /**
                                 * Only use the data when its first entry is present.
                                 */
                                if(data[0] !=null) {
                                    // The rows are added to the full list on the UI thread, and the
                                    // displayed list is refilled from it unless a search is active,
                                    // so clearing the search restores every loaded row.
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            UtilityMethods.Category_Item_List(tempCategoryItemList, data);
                                            if (mSerarchListEditText.getText().toString().equals("")) {
                                                categoryItemList.clear();
                                                categoryItemList.addAll(tempCategoryItemList);
                                            }
                                        }
                                    });
                                }

                            }


                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                                public void run() {
                                    // The adapter is notified on the UI thread.
                                    if (itemsAdapter != null) {
                                        itemsAdapter.notifyDataSetChanged();
                                    }

                                }
                            });

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in fetching", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        });

    }
    /**
     * Requests more data as the list scrolls toward its end.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotalItemCount = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;
        // Sets the starting page index
        private int startingPageIndex = 0;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * It triggers a load when the last visible row comes within visibleThreshold rows of the
         * end. For example, first 20, visible 6 and threshold 5 give 31 >= 30, so a load starts.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // If the total item count dropped below the previous one, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }

            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading
                    && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
                // The callback's return value becomes the loading state. Returning false lets the
                // check run again on the next scroll.
                loading = onLoadMore(currentPage + 1, totalItemCount);
            }
        }

        // Defines the process for actually loading more data based on page
        // Returns true if more data is being loaded; returns false if there is no more data to load.
        public abstract boolean onLoadMore(int page, int totalItemsCount);

    }





}
