/*
 * Fetches the device's DSN rows from a backend, lets the user filter them with a search box and
 * tick rows, then raises a ticket for the ticked rows through a dialog that asks for a reason and
 * a description. The fragment argument "option" picks the submit path: "delete" sends a
 * stock-deletion request, and any other value, including a missing argument, sends the same
 * request plus a sale date chosen within a 48-hour window. The shown list fsn_strings is refilled
 * from the unfiltered copy tempCategoryItemList. checkedPositions holds indexes into the shown
 * list, so every change to the search text clears the ticks before the list is rebuilt. Most
 * network callbacks post their view and list updates to the UI thread.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The host activity must implement AddFragmentCallBack, which onAttach checks. The views are built
 * once and reused whenever the view is created again.
 */
public class BackDatedDSNlistFragment extends Fragment {

    /**
     * Set from the host in onAttach and cleared in onDetach.
     */
    private AddFragmentCallBack mListener;
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    public EditText search;
    TextView tv_fsn_headline;
    TextView empty_list_tv;
    private TextView Continue;

    /**
     * Rows the adapter currently shows. Each adapter in the shown code is built on this same list
     * object, so clear or addAll on it followed by notifyDataSetChanged updates the screen without
     * a new adapter.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    int firstSelected = -1;
    int secondSelected = -1;
    int countChecked = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflation and wiring run only while rootView is still null. Coming back from the
            // back stack reuses the same views, rows and ticks instead of fetching the list again.
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn_delete, container, false);
            Bundle bundle =this.getArguments();

            // Without arguments, option keeps its default of "", which later sends the dialog down
            // the backdated submit path.
            if(bundle !=null){
                option =(String)bundle.get("option");
            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            Continue = (TextView) rootView.findViewById(R.id.Continue);
            // The button only opens the reason dialog; whether any rows are ticked is checked
            // later, at submit.
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowDialog();

                }
            });
            // A tap flips the row's checkbox and keeps checkedPositions in step. A ticked row is
            // unticked only when its position is recorded. An unticked row is ticked and its
            // adapter position appended, so the list keeps tick order.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                    if (checkBox.isChecked()) {
                        if (checkedPositions.contains(position)) {
                            // Removes by value, boxing through Integer.valueOf. The plain int
                            // overload would treat position as an index into checkedPositions and remove the
                            // wrong entry.
                            checkedPositions.remove(Integer.valueOf(position));
                            checkBox.setChecked(false);
                        }
                    } else {
                        checkBox.setChecked(true);
                        checkedPositions.add(position);
                    }
                }
            }));
            // The search watcher is attached and the fetch started before the adapter exists. The
            // reply fills fsn_strings later, so the adapter must wrap that same list for the rows
            // to appear.
            addTextListener();
            getDeviceFsn();
            mAdapter = new FSSNAdapterDeleteFsn(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    /**
     * Rebuilt by each dateDailog call and shown when the dialog's date label is tapped.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Creates a date picker that opens on today. If the stored "Time" preference parses as
     * yyyy-MM-dd HH:mm:ss, the selectable days are limited to the 48 hours ending at that time.
     */
    private void dateDailog() {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(MainActivity.context,  new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                Calendar calendar = Calendar.getInstance();
                // The picker's month is zero-based like Calendar.set, so it passes through
                // unchanged. The time of day stays the current one from getInstance.
                calendar.set(selectedyear, selectedmonth, selectedday);
                final long dt = calendar.getTimeInMillis();
                Date resultdate = new Date(dt);
                String KRE_TYPEinstall = PreferenceConfigration.getPreference("KRE_TYPE");
                // This dd-MM-yyyy text is what the backdated submit later reads and sends as
                // sale_date.
                tv_set_date.setText("" + new SimpleDateFormat("dd-MM-yyyy").format(resultdate));
            }
        }, mYear, mMonth, mDay);

        String storedTime =PreferenceConfigration.getPreference("Time");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = f.parse(storedTime);
            long milliseconds = d.getTime();
            // Selectable range: from 48 hours before the stored time up to the stored time
            datePickerDialog.getDatePicker().setMaxDate(milliseconds);
            // 1000*60*60*48 is 172,800,000 ms, or two days, which still fits in an int. For a
            // stored time T, the days from T minus two days through T can be picked. On a
            // ParseException no limits are set.
            datePickerDialog.getDatePicker().setMinDate(milliseconds-  1000*60*60*48);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in a field so the dialog's Continue handler can dismiss it.
     */
    Dialog dialog;
    /**
     * The date label inside the dialog. onDateSet writes it and the backdated submit reads it.
     */
    private AppCompatTextView tv_set_date;

    /**
     * Builds the ticket dialog with a reason spinner, a description box and a date label. It
     * validates the spinner and the description before choosing the submit path from option.
     */
    private void ShowDialog() {
        dialog = new Dialog(MainActivity.context, R.style.AppTheme);
        LayoutInflater inflater =((MainActivity) MainActivity.context).getLayoutInflater();
        final View p_view = inflater.inflate(R.layout.back_dated_dialog_layout, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        final Spinner spinner_sendto_raise_ticket = (Spinner) p_view.findViewById(R.id.spinner_sendto_raise_ticket);
        final EditText des = (EditText) p_view.findViewById(R.id.et_description_raise_ticket);
        tv_set_date = (AppCompatTextView) p_view.findViewById(R.id.tv_set_date);
        // Runs after tv_set_date is found, because the picker's callback writes into that label.
        // Each dialog gets a fresh picker.
        dateDailog();
        tv_set_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        p_view.findViewById(R.id.Continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Spinner position 0 counts as no reason chosen. Otherwise the selected item's
                // text is sent as the reason. The date is not checked here.
                if (spinner_sendto_raise_ticket.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Reason", Toast.LENGTH_SHORT).show();
                } else if (des.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.context, "Enter Description", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before submitting. If no rows are ticked, the submit
                    // methods only toast and return, so the user has to reopen the dialog.
                    dialog.dismiss();
                    // Only the exact value "delete" picks the deletion path. Any other value,
                    // including the default "", sends a backdated ticket with sale_date.
                    if(option.equals("delete")) {
                        submitDeleteTicket(spinner_sendto_raise_ticket.getSelectedItem().toString(), des.getText().toString());
                    }
                    else
                    {
                        submitBackdatedticketTicket(spinner_sendto_raise_ticket.getSelectedItem().toString(), des.getText().toString());
                    }
                }
            }
        });
        dialog.setContentView(p_view);
        dialog.show();
    }

    /**
     * On every text change, filters the shown rows by matching the upper-cased query as a
     * substring of each row's DSN in the full list tempCategoryItemList.
     */
    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Only the query is upper-cased, so the match against the stored DSN text stays
                // case-sensitive.
                query = query.toString().toUpperCase();
                // Ticked positions refer to the list being replaced below, so they are dropped,
                // here and in the adapter. Setting "" on an empty box (onResume) changes nothing.
                if (before != 0 || count != 0) {
                    checkedPositions.clear();
                    mAdapter = new FSSNAdapterDeleteFsn(fsn_strings);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // A non-empty query rebuilds fsn_strings from the matching rows. For example,
                // typing "ab" searches for "AB" and keeps rows whose DSN contains "AB". An empty
                // query restores every row.
                if (!query.equals("")) {
                    final ArrayList<AccessariesModel> filteredList = new ArrayList<>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {
                        // Null entries in the full list are skipped rather than matched.
                        if (tempCategoryItemList.get(i) != null) {


                            if (tempCategoryItemList.get(i).getFsn().contains(query)) {
                                // Matching rows are copied into new model objects instead of
                                // sharing the full list's objects.
                                AccessariesModel dsnRow = new AccessariesModel();
                                dsnRow.setFsn(tempCategoryItemList.get(i).getFsn());
                                dsnRow.setId(tempCategoryItemList.get(i).getId());
                                dsnRow.setModel_number(tempCategoryItemList.get(i).getModel_number());
                                filteredList.add(dsnRow);
                            }
                        }
                    }
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // Cleared in place rather than replaced, because the adapter holds this exact
                    // list.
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
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * Clearing the search on resume shows the full list again. If the box already held text, this
     * also fires the watcher, which drops the ticks.
     */
    @Override
    public void onResume() {
        super.onResume();
        search.setText("");

    }

    /**
     * Unfiltered rows from the server, appended only by a successful fetch and used as the source
     * for every search.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();

    /**
     * Posts uniquecode, token and device to the DSN list endpoint and acts on the reply's status
     * field. "1" fills the lists, "0" shows the message in the empty-list view and a snackbar, "2"
     * shows data as a snackbar, and "-1" shows the message through requestDialog.
     */
    private void getDeviceFsn() {
        String uniquecode1 = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer postData = null;
        try {
            postData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniquecode1)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stops without sending a request if the JSON body could not be built.
        if (postData == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/dsn_list", postData.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String result) {

                // A null or empty reply is ignored and the list stays as it was.
                if (result != null && !result.isEmpty()) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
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
                                @Override
                                public void run() {
                                    // msg and restartAppMsg are both read from "message", so the
                                    // dialog shows that message.
                                    if (msg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            // For status "2" the snackbar text comes from the "data" key, not from
                            // "message".
                            final String message = jsonObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("1")) {
                            // Rows are parsed into a local list first. A parse error jumps to the
                            // catch before either shared list changes, so no partial set of rows
                            // is shown.
                            final JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                            final ArrayList<AccessariesModel> received = new ArrayList<>();
                            for (int i = 0; i < jsonDataArray.length(); i++) {
                                JSONObject jsonObject1 = jsonDataArray.getJSONObject(i);
                                AccessariesModel dsnRow = new AccessariesModel();
                                // Commas in a DSN become slashes, so the comma-joined lists built
                                // at submit keep one entry per row; for example, "A,B" is sent as
                                // "A/B". "category" is stored as id and later sent as sku, and
                                // "asin" is stored as model_number and sent as asin.
                                dsnRow.setFsn(jsonObject1.getString("dsn").replace(",","/"));
                                dsnRow.setId(jsonObject1.getString("category"));
                                dsnRow.setModel_number(jsonObject1.getString("asin"));
                                received.add(dsnRow);
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // The rows are appended to the shown list, which is then
                                    // copied into tempCategoryItemList. Both change only on the UI
                                    // thread, where the search watcher also reads them.
                                    fsn_strings.addAll(received);
                                    tempCategoryItemList.addAll(fsn_strings);
                                }
                            });
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            // Posted after the filling runnable, so on the UI thread it runs after
                            // the rows are added. It is posted for every status that parsed, not
                            // only "1".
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

            // A transport failure writes a message into the empty-list view, if that view has been
            // found, and also shows it as a toast.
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
     * Sends a backdated-sale ticket for the ticked rows: three comma-joined lists, the reason, the
     * description and the dialog's date text as sale_date, to the same endpoint submitDeleteTicket
     * uses.
     */
    private void submitBackdatedticketTicket(final String reason, final String description) {
        if (checkedPositions.size() == 0) {
            Toast.makeText(MainActivity.context, "select DSNs", Toast.LENGTH_SHORT).show();
            return;
        }
        // These fields keep their values between submissions, so they are reset before joining.
        dsnList = "";
        skuList = "";
        asinList = "";
        // Positions index the shown list fsn_strings in tick order, and they stay valid because
        // any search change clears them. For example, ticks [2, 0] over rows A, B, C give dsnList
        // "C,A".
        for (int position : checkedPositions) {
            dsnList = dsnList + fsn_strings.get(position).getFsn() + ",";
            skuList = skuList + fsn_strings.get(position).getId() + ",";
            asinList = asinList + fsn_strings.get(position).getModel_number() + ",";
        }

        // Drops the trailing comma. At least one position exists at this point, so each string has
        // one comma to remove.
        dsnList = dsnList.substring(0, dsnList.length() - 1);
        skuList = skuList.substring(0, skuList.length() - 1);
        asinList = asinList.substring(0, asinList.length() - 1);

        String postData = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            obj.put("device", PreferenceConfigration.getPreference("device").toString());
            obj.put("fsn", dsnList);
            obj.put("asin", asinList);
            obj.put("sku", skuList);
            obj.put("token", UtilityMethods.tokenValue());
            obj.put("description", description);
            obj.put("reason", reason);
            // Sends the label text as onDateSet wrote it, dd-MM-yyyy, or whatever the label showed
            // if no date was picked.
            obj.put("sale_date", tv_set_date.getText().toString());
            postData = obj.toString();
        } catch (Exception e) {
        }

        // For the reply, "0" shows the message as a snackbar straight from the callback, "-1"
        // opens requestDialog, and "2" shows data and pops the back stack to leave this screen. A
        // null or empty reply and a transport failure both show an error toast. The ticks stay set
        // in every case.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/ticket/dsn_delete_from_stock", postData, new HTTPcallback() {
            @Override
            public void onResponse(String result) {

                if (result != null && !result.isEmpty()) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(msg);

                        } else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String data = jsonObject.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(data);
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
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
            // Shown once the request has been handed to OKhttpConnect; the reply callbacks may
            // show their own messages after it.
            public void run() {
                Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Used when option is "delete". It follows the same flow as submitBackdatedticketTicket, with
     * the same endpoint and reply handling, but its body has no sale_date.
     */
    private void submitDeleteTicket(final String reason, final String description) {
        if (checkedPositions.size() == 0) {
            Toast.makeText(MainActivity.context, "select DSNs", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins the values the same way as the backdated path, with ticked positions in tick order
        // and the trailing comma dropped after the loop.
        dsnList = "";
        skuList = "";
        asinList = "";
        for (int position : checkedPositions) {
            dsnList = dsnList + fsn_strings.get(position).getFsn() + ",";
            skuList = skuList + fsn_strings.get(position).getId() + ",";
            asinList = asinList + fsn_strings.get(position).getModel_number() + ",";
        }

        dsnList = dsnList.substring(0, dsnList.length() - 1);
        skuList = skuList.substring(0, skuList.length() - 1);
        asinList = asinList.substring(0, asinList.length() - 1);

        String postData = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            obj.put("device", PreferenceConfigration.getPreference("device").toString());
            obj.put("fsn", dsnList);
            obj.put("asin", asinList);
            obj.put("sku", skuList);
            obj.put("token", UtilityMethods.tokenValue());
            obj.put("description", description);
            obj.put("reason", reason);
            postData = obj.toString();
        } catch (Exception e) {
        }

        // Each reply status is handled the same way as in the backdated submit, including popping
        // the back stack on "2".
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/are/ticket/dsn_delete_from_stock", postData, new HTTPcallback() {
            @Override
            public void onResponse(String result) {

                if (result != null && !result.isEmpty()) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(msg);

                        } else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String data = jsonObject.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(data);
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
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

    /**
     * Chooses the submit path and is filled from the fragment arguments. Only "delete" moves it
     * off the backdated default.
     */
    String option="";
    /**
     * Indexes into fsn_strings of the ticked rows, in tick order. Row taps append or remove
     * entries, and any change to the search text clears them all.
     */
    ArrayList<Integer> checkedPositions=new ArrayList<>();

    /**
     * Comma-joined DSN, category and asin values of the ticked rows, rebuilt on each submit.
     */
    String dsnList="";
    String skuList="";
    String asinList="";





    /**
     * Sets the shared toolbar title each time the host activity is created with this fragment
     * attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Backdated Sales");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to any context that does not implement AddFragmentCallBack throws straight
        // away.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the host reference so the detached fragment no longer keeps the activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
