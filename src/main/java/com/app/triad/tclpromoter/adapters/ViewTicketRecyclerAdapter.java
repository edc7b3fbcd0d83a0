/*
 * Binds support tickets into RecyclerView rows, with no filtering. Each row shows a shortened
 * ticket id, a date converted from yyyy-MM-dd to "dd MMM, yy", the subject, and a status coloured
 * by its value. Rows alternate between glass and transparent backgrounds using the adapter's own
 * context. The list is held by reference, and getItemCount reads it directly on each call.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.ViewTicketModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class ViewTicketRecyclerAdapter extends RecyclerView.Adapter<ViewTicketRecyclerAdapter.ViewHolder> {
    private ArrayList<ViewTicketModel> arrayList;
    /**
     * Holds the same list reference as arrayList.
     */
    private ArrayList<ViewTicketModel> mStringFilterList;
    private Context context;
    /**
     * Overwritten on every bind. It only refers to the row currently being filled.
     */
    private ViewTicketModel viewTicketModel;

    private int lastPosition = -1;

    public ViewTicketRecyclerAdapter(Context context, ArrayList<ViewTicketModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params, but not attached, because
        // RecyclerView attaches the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ticket_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (arrayList.size() > position) {
            if (arrayList.size() > position) {
                viewTicketModel = arrayList.get(position);
                // Shortened id: first five and last four characters
                if (viewTicketModel.getTicket_id() != null && !viewTicketModel.getTicket_id().isEmpty()) {
                    String tId = viewTicketModel.getTicket_id();
                    String ticketId = tId;
                    // Ids of five or more characters show five leading and four trailing
                    // characters, so "ABCDEFGHIJ" becomes "ABCDE...GHIJ". A five-character "ABCDE"
                    // becomes "ABCDE...BCDE" because the parts overlap. Shorter ids are shown
                    // whole.
                    if (tId.length() >= 5) {
                        String startPart = tId.substring(0, 5);
                        String endPart = tId.substring(tId.length() - 4);
                        ticketId = startPart + "..." + endPart;
                    }
                    holder.ticket_Id.setText(ticketId);
                } else {
                    holder.ticket_Id.setText("");
                }
                if (viewTicketModel.getDt() != null && !viewTicketModel.getDt().isEmpty()) {
                    // The output has the day, the short month name and a two-digit year.
                    String date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewTicketModel.getDt());
                    holder.date.setText(date);
                } else {
                    holder.date.setText("");
                }
                if (viewTicketModel.getSubject() != null && !viewTicketModel.getSubject().isEmpty()) {
                    holder.subject.setText(viewTicketModel.getSubject());
                } else {
                    holder.subject.setText("");
                }
                if (viewTicketModel.getStatus() != null && !viewTicketModel.getStatus().isEmpty()) {
                    holder.status.setText(viewTicketModel.getStatus());

                    // Open is red, Closed black and Pending tab_active. Other statuses use the
                    // layout's default colour.
                    if (viewTicketModel.getStatus().equalsIgnoreCase("Open")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
                        } else {
                            holder.status.setTextColor(context.getResources().getColor(R.color.red));
                        }
                    } else if (viewTicketModel.getStatus().equalsIgnoreCase("Closed")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.status.setTextColor(ContextCompat.getColor(context, R.color.black));
                        } else {
                            holder.status.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    } else if (viewTicketModel.getStatus().equalsIgnoreCase("Pending")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.status.setTextColor(ContextCompat.getColor(context, R.color.tab_active));
                        } else {
                            holder.status.setTextColor(context.getResources().getColor(R.color.tab_active));
                        }
                    } else {
                        // Colours saved when the holder was created are put back, so a recycled
                        // row does not keep a colour from an earlier status.
                        holder.status.setTextColor(holder.defaultStatusColors);
                    }
                } else {
                    holder.status.setText("");
                }

                // Shading is set for every bound row.
                if (position % 2 == 0) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
            }
        } else {
            // Out-of-range positions only clear the status. Other views keep recycled text.
            holder.status.setText("");
        }
        
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ticket_Id, date, subject, status;
        ColorStateList defaultStatusColors;

        public ViewHolder(View itemView) {
            super(itemView);

            ticket_Id = itemView.findViewById(R.id.view_ticket_textView_ticket_id);
            date = itemView.findViewById(R.id.view_ticket_textView_date);
            subject = itemView.findViewById(R.id.view_ticket_textView_subject);
            status = itemView.findViewById(R.id.view_ticket_textView_status);
            // Read once per holder, before any bind changes the colour, so it keeps the layout's
            // own default.
            defaultStatusColors = status.getTextColors();
        }
    }
}
