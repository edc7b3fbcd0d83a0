/*
 * Supplies ticket rows to an AdapterView and lets them be filtered by status. getView reuses rows
 * through a holder stored in the view's tag, fills id, date ("dd MMM, yyyy"), subject and status,
 * colours the status by its value, and shades alternate rows. ValueFilter always searches
 * mStringFilterList, the list from the constructor. publishResults then points arrayList at the
 * result, so getCount, getItem and getView see only matching rows until an empty constraint
 * restores the full list. Matched rows are new model objects filled from the source items, not the
 * source items themselves.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.models.ViewTicketModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class ViewTicketAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * The list currently shown. It starts as the caller's list and is replaced by each filter
     * result.
     */
    private ArrayList<ViewTicketModel> arrayList;
    /**
     * The unfiltered source, never reassigned. Because every filter pass reads from here,
     * successive constraints do not narrow each other's results.
     */
    private ArrayList<ViewTicketModel> mStringFilterList;
    private ViewTicketModel viewTicketModel;
    /**
     * Created lazily by getFilter and then reused.
     */
    private ValueFilter valueFilter;


    public ViewTicketAdapter(Context context, ArrayList<ViewTicketModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.mStringFilterList = arrayList;
        // Called here so the filter exists before the first getFilter call from outside.
        getFilter();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Returns the first index whose element equals the item at i. This is i itself unless an
        // earlier element is equal to it.
        return arrayList.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the root's layout_ attributes have no parent to
            // resolve against.
            view = inflater.inflate(R.layout.view_ticket_item, null);
            holder = new ViewHolder();

            holder.ticket_Id = (TextView) view.findViewById(R.id.view_ticket_textView_ticket_id);
            holder.date = (TextView) view.findViewById(R.id.view_ticket_textView_date);
            holder.subject = (TextView) view.findViewById(R.id.view_ticket_textView_subject);
            holder.status = (TextView) view.findViewById(R.id.view_ticket_textView_status);
            // The status view's original colours are captured once, when the row is inflated. A
            // reused row that showed "Open" can then return to the default colour instead of
            // staying red.
            holder.defaultStatusColors = holder.status.getTextColors();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Out-of-range positions leave the recycled contents in place, but the row is still shaded
        // below.
        if (arrayList.size() > position) {
            viewTicketModel = (ViewTicketModel) getItem(position);
            if (viewTicketModel.getTicket_id() != null && !viewTicketModel.getTicket_id().isEmpty()) {
                holder.ticket_Id.setText(viewTicketModel.getTicket_id());
            } else {
                holder.ticket_Id.setText("");
            }
            if (viewTicketModel.getDt() != null && !viewTicketModel.getDt().isEmpty()) {
                // Converts a yyyy-MM-dd date into the day, the short month name and a four-digit
                // year.
                String date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewTicketModel.getDt());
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

                // Open is red, Closed black and Pending tab_active, matched ignoring case. Any
                // other status uses the layout's default colour.
                if (viewTicketModel.getStatus().equalsIgnoreCase("Open")) {
                    // Both branches resolve the same colour resource. Only the call used to look
                    // it up differs by API level.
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
                    // Restoring the saved colours matters because recycled rows keep the last
                    // colour set on them.
                    holder.status.setTextColor(holder.defaultStatusColors);
                }
            } else {
                holder.status.setText("");
            }
        }

        // Shading runs for every row, including rows skipped by the size check, using the static
        // MainActivity.context.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return view;
    }


    public class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint restores the full list. Matching is a case-sensitive
            // status prefix, e.g. "Op" matches "Open" but "op" does not. Items with a null
            // status never match.
            if (constraint != null && constraint.length() > 0) {
                List<ViewTicketModel> filterList = new ArrayList<>();
                // Scans the full source list in order, so matches keep their original relative
                // order.
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (mStringFilterList.get(i).getStatus() != null && (mStringFilterList.get(i).getStatus().startsWith(constraint.toString()))) {
                        // Each match is rebuilt field by field through nine getter and setter
                        // pairs. Changing a filtered row therefore does not change the source
                        // item.
                        ViewTicketModel filterModel = new ViewTicketModel();
                        filterModel.setTicket_id(mStringFilterList.get(i).getTicket_id());
                        filterModel.setDt(mStringFilterList.get(i).getDt());
                        filterModel.setSubject(mStringFilterList.get(i).getSubject());
                        filterModel.setStatus(mStringFilterList.get(i).getStatus());
                        filterModel.setRemarks(mStringFilterList.get(i).getRemarks());
                        filterModel.setAM(mStringFilterList.get(i).getAM());
                        filterModel.setSM(mStringFilterList.get(i).getSM());
                        filterModel.setDescription(mStringFilterList.get(i).getDescription());
                        filterModel.setImage_url(mStringFilterList.get(i).getImage_url());

                        filterList.add(filterModel);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // Here results.values is the source list object itself, so after publishing,
                // arrayList and mStringFilterList are the same list again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches store an ArrayList, so the cast holds. The adapter then refreshes with
            // the new row count.
            arrayList = (ArrayList<ViewTicketModel>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Per-row cache kept in the view's tag. It also holds the default status colours for reuse.
     */
    class ViewHolder {
        TextView ticket_Id, date, subject, status;
        ColorStateList defaultStatusColors;
    }
}
