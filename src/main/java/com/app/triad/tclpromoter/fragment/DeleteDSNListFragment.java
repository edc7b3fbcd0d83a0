/*
 * Lets the user tick DSN entries from a server list, filter them by typed text, and raise a ticket
 * to delete the ticked ones from stock. getDeviceFsn loads entries into fsn_strings, which the
 * adapter shows, and into tempCategoryItemList, the full copy that the search filter reads from.
 * Row taps add or remove list positions in selectedPositions; the search watcher rebuilds
 * fsn_strings from the full copy and clears those positions. Continue opens a dialog for a reason
 * and description, then submitDeleteTicket joins the ticked rows' fields into comma-separated
 * strings and posts them.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.FSSNAdapterDeleteFsn;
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
 * The host activity must implement AddFragmentCallBack; onAttach throws if it does not.
 */
public class DeleteDSNListFragment extends Fragment {

    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * List the adapter displays. Loading and filtering change its contents in place, so every
     * adapter built over it sees the same instance.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    private TextView Continue;

    int firstSelected = -1;
    int secondSelected = -1;
    int countChecked = 0;
    String option = "";
    public EditText search;
    /**
     * Holds positions in the current fsn_strings, not ids. They match the right rows only while
     * the list is not refiltered, which is why the search watcher clears them.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Comma-joined fields of the ticked rows, reset and rebuilt on each submission.
     */
    String dsnList = "", skuList = "", asinList = "", subList = "";
    TextView empty_list_tv, tv_fsn_headline;
    /**
     * Full list as loaded from the server. The filter always searches this copy, so clearing the
     * search restores every entry.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<AccessariesModel>();

    private AddFragmentCallBack mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once. On return from the back stack, the same view, listeners and lists are
        // reused, and the list is not requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn_delete, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Select DSN");
            // option stays empty when no arguments were passed.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                option = bundle.getString("option");
            }

            mRecyclerView = rootView.findViewById(R.id.fsn_recycler_view);
            search = rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = rootView.findViewById(R.id.tv_fsn_headline);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            Continue = rootView.findViewById(R.id.Continue);
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowDialog();
                }
            });
            // Tapping a row toggles the checkbox inside that row's view and mirrors the change in
            // selectedPositions.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CheckBox checkBox = view.findViewById(R.id.check);
                    if (checkBox.isChecked()) {
                        // selectedPositions holds the selected positions, so remove the position itself
                        if (selectedPositions.contains(position)) {
                            selectedPositions.remove(Integer.valueOf(position));
                            checkBox.setChecked(false);
                        }
                    } else {
                        // A position is added only when its box was unticked, so repeated taps
                        // never list it twice.
                        checkBox.setChecked(true);
                        selectedPositions.add(position);
                    }
                }
            }));
            addTextListener();
            // The adapter is created over fsn_strings after the load is started; the response
            // later fills that same list and calls notifyDataSetChanged.
            getDeviceFsn();
            mAdapter = new FSSNAdapterDeleteFsn(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);

        }

        return rootView;
    }

    Dialog dialog;

    /**
     * A new dialog is built on each Continue tap and kept in the dialog field, so the inner
     * listener can dismiss it.
     */
    private void ShowDialog() {
        dialog = new Dialog(MainActivity.context);
        View view = ((MainActivity) MainActivity.context).getLayoutInflater().inflate(R.layout.delete_dialog_layout, null);
        Spinner spr_categories = view.findViewById(R.id.spinner_sendto_raise_ticket);
        final EditText des = view.findViewById(R.id.et_description_raise_ticket);
        view.findViewById(R.id.Continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinner position 0 counts as no reason chosen, and the reason sent is the
                // selected item's toString. The description check only rejects an empty string, so
                // text made only of spaces passes.
                if (spr_categories.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Reason", Toast.LENGTH_SHORT).show();
                } else if (des.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.context, "Enter Description", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The dialog closes before submitDeleteTicket runs. With nothing ticked, that
                    // method only shows a toast and sends nothing.
                    submitDeleteTicket(spr_categories.getSelectedItem().toString(), des.getText().toString());
                }

            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Keeps fsn_strings in step with the search box: each change narrows it to matching entries
     * from tempCategoryItemList, or restores the full list when the box is empty.
     */
    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ticked positions refer to the list being replaced below, so they are dropped,
                // here and in the adapter. Setting "" on an empty box (onResume) changes nothing.
                if (before != 0 || count != 0) {
                    selectedPositions.clear();
                    mAdapter = new FSSNAdapterDeleteFsn(fsn_strings);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // The query is upper-cased and matched with contains against the stored DSN text,
                // so the case of the typed text does not matter but the stored text's case does.
                // Typing "ab" matches "XAB1" but not "xab1".
                String query = s.toString().toUpperCase();
                if (!query.equals("")) {
                    // Each match is copied into a new model carrying the four fields the list and
                    // submission use, so filtered rows are separate objects from those in
                    // tempCategoryItemList.
                    final ArrayList<AccessariesModel> filteredList = new ArrayList<>();

                    for (int i = 0; i < tempCategoryItemList.size(); i++) {

                        if (tempCategoryItemList.get(i) != null) {

                            final String text = tempCategoryItemList.get(i).getFsn();
                            if (text.contains(query)) {

                                AccessariesModel accessariesModel = new com.app.triad.tclpromoter.models.AccessariesModel();
                                accessariesModel.setFsn(tempCategoryItemList.get(i).getFsn());
                                accessariesModel.setExtraForDeleteDSNOnlySubCategory(tempCategoryItemList.get(i).getExtraForDeleteDSNOnlySubCategory());
                                accessariesModel.setId(tempCategoryItemList.get(i).getId());
                                accessariesModel.setModel_number(tempCategoryItemList.get(i).getModel_number());

                                filteredList.add(accessariesModel);
                            }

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
            public void afterTextChanged(Editable s) {


            }
        });

    }

    @Override
    public void onResume() {
        // Clearing the box on resume runs the watcher, so fsn_strings returns to the full list
        // each time the fragment is shown again; if the box held text, ticked positions are
        // dropped as well.
        super.onResume();
        if (search != null) {
            search.setText("");
        }
    }

    /**
     * Requests the DSN entries for the stored uniquecode and device, and on status 1 appends them
     * to both lists on the UI thread.
     */
    private void getDeviceFsn() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (userJson == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("http://sales-api.example/api/are/dsn_list", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String str) {

                // A null or empty body is ignored without any message to the user.
                if (str != null && !str.isEmpty()) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        String status = obj.getString("status");
                        final String msg = obj.getString("message");
                        switch (status) {
                            case "1":

                                JSONArray array = obj.getJSONArray("data");
                                final ArrayList<AccessariesModel> received = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    AccessariesModel accessariesModel = new AccessariesModel();
                                    // Commas inside a DSN become "/" so that commas in the list
                                    // joined by submitDeleteTicket only separate entries; "A1,A2"
                                    // is stored and later sent as "A1/A2".
                                    accessariesModel.setFsn(object.getString("dsn").replace(",", "/"));
                                    // category is kept in the id field and sub_category in the
                                    // extra field; submitDeleteTicket reads them back as sku and
                                    // sub_category.
                                    accessariesModel.setId(object.getString("category"));
                                    accessariesModel.setExtraForDeleteDSNOnlySubCategory(object.getString("sub_category"));
                                    accessariesModel.setModel_number(object.getString("asin"));
                                    received.add(accessariesModel);
                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        fsn_strings.addAll(received);
                                        tempCategoryItemList.addAll(fsn_strings);
                                    }
                                });

                                break;
                            case "0":
                                // Status 0 shows the server message both in the empty-list label
                                // and as a snackbar, and leaves the lists as they were.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        empty_list_tv.setVisibility(View.VISIBLE);
                                        empty_list_tv.setText(msg);
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                    }
                                });
                                break;
                            case "-1":
                                final String restartAppMsg = obj.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                                break;
                            case "2":
                                final String message = obj.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                    }
                                });
                                break;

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

            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (empty_list_tv != null) {
                            empty_list_tv.setVisibility(View.VISIBLE);
                            empty_list_tv.setText("Unable to load DSN list");
                        }
                        Toast.makeText(MainActivity.context, "Unable to load DSN list", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }


    /**
     * Joins the ticked rows' fields into four comma-separated strings and posts them with the
     * reason and description. Each position is read from fsn_strings as it is at this moment.
     */
    private void submitDeleteTicket(String category, String description) {

        if (selectedPositions.size() == 0) {
            Toast.makeText(MainActivity.context, "select DSNs", Toast.LENGTH_SHORT).show();
            return;
        }
        dsnList = "";
        skuList = "";
        subList = "";
        asinList = "";

        // Fields are joined in tick order, not list order. Ticking row 2 and then row 0 puts row
        // 2's DSN first.
        for (Integer position : selectedPositions) {
            dsnList += fsn_strings.get(position).getFsn() + ",";
            skuList += fsn_strings.get(position).getId() + ",";
            subList += fsn_strings.get(position).getExtraForDeleteDSNOnlySubCategory() + ",";
            asinList += fsn_strings.get(position).getModel_number() + ",";
        }

        // Each string ends with exactly one trailing comma. Since at least one position is
        // required above, dropping the last character removes just that comma: "A,B," becomes
        // "A,B".
        dsnList = dsnList.substring(0, dsnList.length() - 1);
        skuList = skuList.substring(0, skuList.length() - 1);
        subList = subList.substring(0, subList.length() - 1);
        asinList = asinList.substring(0, asinList.length() - 1);


        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
            jsonObject.put("dsn", dsnList);
            jsonObject.put("asin", "" + asinList);
            jsonObject.put("sku", "" + skuList);
            jsonObject.put("sub_category", "" + subList);
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("description", description);
            jsonObject.put("reason", category);
            data = jsonObject.toString();
        } catch (Exception e) {


        }

        OKhttpConnect.doPosttRequestWithLoader("http://sales-api.example/api/are/ticket/dsn_delete_from_stock", data, new HTTPcallback() {
            @Override
            public void onResponse(String s) {
                if (s != null && !s.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(s);
                        String status = object.getString("status");
                        final String msg = object.getString("message");

                        // Status 2 shows the message and pops this fragment off the back stack.
                        // Status 0 shows the message, -1 passes it to requestDialog, and status 1
                        // or any other value does nothing more here.
                        switch (status) {
                            case "1":

                                break;
                            case "0":
                                UtilityMethods.ShowSnackBarNotification(msg);
                                break;
                            case "-1":

                                final String restartAppMsg = object.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                                break;
                            case "2":

                                final String message = object.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            UtilityMethods.ShowSnackBarNotification(message);
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the activity's shared toolbar title; the in-layout heading set in onCreateView
        // stays separate.
        MainActivity.toolbar.setTitle("Delete DSNs");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement AddFragmentCallBack fails here with a RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach releases the reference to the activity this fragment was
        // attached to.
        mListener = null;
    }
}
