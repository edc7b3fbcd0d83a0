/*
 * Lists burn gift categories fetched from the server and opens the item screen for the category
 * the user taps. onCreateView builds the view once, binds the adapter to categoryList and calls
 * getCategoryData, which posts the user's code, device and token. The response is mapped by Gson
 * into BurnCategoryModel. On status "1", UtilityMethods.Category_List copies the categories into
 * categoryList and the adapter is notified on the UI thread. A tap reads the "key1" value of the
 * tapped entry and passes it as type_of_gift to BurnCategoryItemFragment through mListener.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.BurnCategoryAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.BurnCategoryModel;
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

public class BurnCategoryFragment extends Fragment{

    /**
     * Kept across view re-creation, so the list is inflated and fetched only once per fragment
     * instance.
     */
    View rootView;
    BurnCategoryAdapter adapter;
    /**
     * Each entry is a string map; the click handler reads its "key1" value as the gift type. The
     * adapter shares this list by reference.
     */
    ArrayList<HashMap<String,String>> categoryList = new ArrayList<>();
    private AddFragmentCallBack mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack, or attaching throws a
        // RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment does not keep the activity.
        mListener = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_burn_category, container, false);

            ListView category_list = (ListView)rootView.findViewById(R.id.category_list);

            // The adapter wraps categoryList itself, so entries added later appear after
            // notifyDataSetChanged.
            adapter = new BurnCategoryAdapter(MainActivity.context, categoryList, 0, null);
            category_list.setAdapter(adapter);
            getCategoryData();

            category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The tapped position indexes categoryList directly, so the list order
                        // must match the adapter's row order.
                        String type_of_gift = categoryList.get(position).get("key1");
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_gift", type_of_gift);
                        BurnCategoryItemFragment burnCategoryItemFragment = new BurnCategoryItemFragment();
                        burnCategoryItemFragment.setArguments(bundle);
                        // Exceptions here, such as a null mListener after detach, are caught and
                        // only printed.
                        mListener.replaceFragment(burnCategoryItemFragment, true, "Burn Items", "Burn Items");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivity.toolbar.setTitle("Burn");
    }

    /**
     * Builds a JSON body with uniquecode, device and token, posts it, and routes the response by
     * its status string.
     */
    private void getCategoryData(){

        String uniquecode =  PreferenceConfigration.getPreference("uniquecode");
        JSONStringer js = null;
        try {
            js = new JSONStringer().object().key("uniquecode")
                    .value(uniquecode)
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .endObject();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // js is null only when building the JSON threw; no request is made then.
        if (js == null) {
            return;
        }
            /*
             * Calling the HTTP Interface with the URL, JSON to get the JSON String Response
			 */
        OKhttpConnect.doPosttRequestWithLoader("https://sfa.example/api/kre-app/get_burn_main.php", js.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String str) {

                if (str != null && !str.isEmpty()) { //http execution successful
                    try {
                        Gson gson = new Gson();
                        // The whole response is mapped by Gson. If status is absent, the equals
                        // call below throws, and the catch shows an error message.
                        BurnCategoryModel categoryModel = gson.fromJson(str, new TypeToken<BurnCategoryModel>() {
                        }.getType());

                        // Copied into a final local so the UI Runnable can use it.
                        final String msg = categoryModel.getMessage();
                        String status = categoryModel.getStatus();
                        // Status "0" shows the server message in a snackbar on the UI thread.
                        if (status.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });

                        } else if (status.equals("2")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                // For status "2" nothing is shown, because the posted Runnable has
                                // an empty body.
                                @Override
                                public void run() {
                               }
                            });

                        } else if (status.equals("-1")) {

                            // Status "-1" passes the server message to requestDialog on the UI
                            // thread.
                            final String restartAppMsg = categoryModel.getMessage();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        } else if (status.equals("1")) {

                            // Only the first element is checked for null before the array is
                            // handed to Category_List.
                            BurnCategoryModel.Data[] categories = categoryModel.getData();
                            if (categories != null && categories[0] != null) {

                                UtilityMethods.Category_List(categoryList, categories);
                            }

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is notified even when no categories were copied,
                                    // and the adapter field is checked before use.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        // Any mapping or status error gives an "Error in submission" toast, posted
                        // to the UI thread.
                        e.printStackTrace();
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // A null or empty body gives the same toast text as a parse error.
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure also shows "Error in submission", so the user sees the
                        // same message for every kind of failure.
                        Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
