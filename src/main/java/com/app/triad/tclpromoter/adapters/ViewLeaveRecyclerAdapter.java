/*
 * Shows leave requests as swipeable RecyclerView rows, with a shortened leave id, start and end
 * dates converted from yyyy-MM-dd to "dd MMM, yy", and the status text. Each row's delete area
 * calls cancelLeaveRequest with that row's leave id. That method posts a JSON body made from
 * stored preferences, a token and the id, then turns the server's status code into a snackbar or a
 * dialog. Rows alternate between the glass and transparent backgrounds by position. The adapter
 * keeps the caller's list by reference, so changes to that list appear only after the caller
 * notifies the adapter.
 */
package com.app.triad.tclpromoter.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ViewLeaveModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SwipeRevealLayout;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ViewLeaveRecyclerAdapter extends RecyclerView.Adapter<ViewLeaveRecyclerAdapter.ViewHolder> {
    /**
     * The rows being shown, indexed by adapter position. It is the same object the caller passed
     * in, not a copy.
     */
    private ArrayList<ViewLeaveModel> arrayList;
    /**
     * Assigned the same list reference as arrayList in the constructor.
     */
    private ArrayList<ViewLeaveModel> mStringFilterList;
    private Context context;
    private ViewLeaveAdapter.ValueFilter valueFilter;
    /**
     * Scratch reference that every bind overwrites, so click handlers must not read it later. That
     * is why the leave id is copied into a local before the listener is made.
     */
    private ViewLeaveModel viewLeaveModel;

    FragmentManager frm;

    private int lastPosition = -1;
    /**
     * Hold the dates formatted by the most recent bind. Each bind overwrites them.
     */
    private String leaveFromDate, leaveToDate;

    public ViewLeaveRecyclerAdapter(Context context, ArrayList<ViewLeaveModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params apply, but it is not
        // attached, because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_leaverequest, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position past the end of the list skips all binding except clearing the status text in
        // the else branch.
        if (arrayList.size() > position) {
            if (arrayList.size() > position) {
                viewLeaveModel = arrayList.get(position);

                // Shortened id: first five and last three characters
                if (viewLeaveModel.getLeave_id() != null && !viewLeaveModel.getLeave_id().isEmpty()) {
                    String leaId = viewLeaveModel.getLeave_id();
                    String startPart = leaId.substring(0, Math.min(5, leaId.length()));
                    String endPart = leaId.substring(Math.max(0, leaId.length() - 3));
                    // Ids shorter than five characters are shown whole. Longer ids show five
                    // leading and three trailing characters, so "ABCDEFGHIJ" becomes
                    // "ABCDE...HIJ". A five-character "ABCDE" becomes "ABCDE...CDE" because the
                    // two parts overlap.
                    String leaveId = leaId.length() < 5 ? leaId : startPart + "..." + endPart;
                    holder.leaveId.setText(leaveId);
                } else {
                    holder.leaveId.setText("");
                }
                if (viewLeaveModel.getLeave_from() != null && !viewLeaveModel.getLeave_from().isEmpty()) {
                    // The stored value is expected in yyyy-MM-dd form. The output gives the day,
                    // the short month name and a two-digit year.
                    leaveFromDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewLeaveModel.getLeave_from());
                    holder.fromDate.setText(leaveFromDate);
                } else {
                    holder.fromDate.setText("");
                }
                if (viewLeaveModel.getLeave_to() != null && !viewLeaveModel.getLeave_to().isEmpty()) {
                    leaveToDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewLeaveModel.getLeave_to());
                    holder.toDate.setText(leaveToDate);
                } else {
                    holder.toDate.setText("");
                }
                if (viewLeaveModel.getStatus() != null && !viewLeaveModel.getStatus().isEmpty()) {
                    holder.status.setText(viewLeaveModel.getStatus());
                } else {
                    holder.status.setText("");
                }

                // A local copy lets each listener keep its own row's id, even after the shared
                // viewLeaveModel field has moved on to another row.
                String clickedLeaveId = viewLeaveModel.getLeave_id();
                // Binding a recycled holder replaces its earlier listener, so one tap sends
                // exactly one cancel request, for the row currently shown.
                holder.deleteView.setOnClickListener(v -> {
                    cancelLeaveRequest(PreferenceConfigration.getPreference("uniquecode"), clickedLeaveId);
                });

                if (viewLeaveModel.getCancel_leave() != null && !viewLeaveModel.getCancel_leave().isEmpty()) {
                    if (viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                    } else if (viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                    }
                }

                // Even positions get the glass colour and odd positions get transparent. The
                // colour is resolved through the static MainActivity.context, not the adapter's
                // own context.
                if (position % 2 == 0) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
                }
            }
        } else {
            // Only the status is cleared here. The other text views keep whatever a recycled
            // holder last showed.
            holder.status.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never asked for.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the row's views once per inflated layout so binding avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView leaveId, fromDate, toDate, status;
        SwipeRevealLayout swipeLayout;
        FrameLayout deleteView;

        public ViewHolder(View itemView) {
            super(itemView);

            leaveId = itemView.findViewById(R.id.leave_view_id_tv);
            fromDate = itemView.findViewById(R.id.leave_view_fromdate_tv);
            toDate = itemView.findViewById(R.id.leave_view_todate_tv);
            status = itemView.findViewById(R.id.leave_view_status_tv);
            deleteView = itemView.findViewById(R.id.delete_layout);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
        }
    }

    /**
     * Sends a cancel request for one leave and reports the server's reply. It needs the
     * "uniquecode" and "device" preferences to be set before it runs.
     */
    private void cancelLeaveRequest(String uniqueCode, String leaveId) {
        JSONStringer reqJsonObj = null;
        try {
            // Builds the object {uniquecode, leave_id, token, device} in that order. The device
            // value is taken from the preference through toString().
            reqJsonObj = new JSONStringer().object()
                    .key("uniquecode").value(uniqueCode)
                    .key("leave_id").value(leaveId)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, reqJsonObj is still null and no request is sent.
        if (reqJsonObj == null)
            return;

        // The posted body is the serialised JSON string, and the reply arrives in the callback
        // below. The "WithLoader" call name refers to a progress indicator managed by
        // OKhttpConnect.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/leave/cancel", reqJsonObj.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        // Missing "status" or "message" keys make getString throw. The catch below
                        // then logs it and nothing is shown.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");

                        // Status "0" shows the message straight away in a snackbar, without
                        // switching to the UI thread.
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(msg);
                        } else if (status.equals("-1")) {
                            // Status "-1" shows the server message in a dialog on the UI thread.
                            // This needs the adapter's context to be a MainActivity, or the cast
                            // fails.
                            String restartAppMsg = jsonObject.getString("message");
                            ((MainActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            // Status "2" shows the "data" field, not the message, on the UI thread
                            // of MainActivity.context. Any other status is ignored.
                            String data = jsonObject.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(data);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure produces no message or change in the list.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }


}
