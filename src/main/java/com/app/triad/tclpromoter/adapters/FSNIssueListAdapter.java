/*
 * Binds DSN issues (FSNIssueModel) into ticket-style rows and lets the screen narrow them by
 * status. getView always reads arrayList, the list currently on show, while ValueFilter builds a
 * new list from mStringFilterList on a worker thread. publishResults then swaps arrayList on the
 * UI thread and refreshes the rows. The two lists are the only state the binding and filtering
 * share, and the full list is never replaced after construction.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.FSNIssueModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

/**
 * DSN issues for a ListView, one row per issue: DSN, date, category and model, status.
 * getFilter().filter(status) narrows the rows to one status; an empty constraint shows all.
 */
public class FSNIssueListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private ArrayList<FSNIssueModel> arrayList;
    /**
     * The full set that every filter pass reads; since it is only assigned here, clearing the
     * filter always brings back every row.
     */
    private ArrayList<FSNIssueModel> mStringFilterList;
    /**
     * Created lazily by getFilter and reused, so all filter calls go through one Filter.
     */
    private ValueFilter valueFilter;

    /**
     * Both fields start as the given list. Filtering replaces arrayList; mStringFilterList keeps
     * the full set.
     */
    public FSNIssueListAdapter(Context context, ArrayList<FSNIssueModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.mStringFilterList = arrayList;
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
        // Counts the rows on show, which after filtering is the narrowed list; a null list gives
        // zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position indexes the list on show, so after filtering it is not an index into the
        // full list.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_ticket_item, parent, false);
            holder = new ViewHolder();
            holder.dsn = (TextView) view.findViewById(R.id.view_ticket_textView_ticket_id);
            holder.date = (TextView) view.findViewById(R.id.view_ticket_textView_date);
            holder.product = (TextView) view.findViewById(R.id.view_ticket_textView_subject);
            holder.status = (TextView) view.findViewById(R.id.view_ticket_textView_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Guards against a position beyond the list on show; the recycled row then keeps its old
        // text.
        if (arrayList.size() > position) {
            FSNIssueModel model = (FSNIssueModel) getItem(position);
            holder.dsn.setText(textOf(model.getFsn_no()));
            if (model.getDate() != null && !model.getDate().isEmpty()) {
                // Converts the stored year-month-day form into day, short month name, comma and
                // year.
                holder.date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", model.getDate()));
            } else {
                holder.date.setText("");
            }
            String product = textOf(model.getProduct());
            String asin = textOf(model.getAsin());
            // Product and ASIN go on two lines only when both are present; otherwise whichever one
            // exists is shown alone, e.g. product "X" with no ASIN shows "X", and neither shows an
            // empty cell.
            if (!product.isEmpty() && !asin.isEmpty()) {
                holder.product.setText(product + "\n" + asin);
            } else {
                holder.product.setText(product + asin);
            }
            holder.status.setText(textOf(model.getStatus()));
        }

        // Shading is set on every bind because a recycled view may carry the other row colour.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        return view;
    }

    /**
     * Turns null into an empty string so setText never shows "null".
     */
    private String textOf(String value) {
        return value != null ? value : "";
    }

    public class ValueFilter extends Filter {

        // Runs on a worker thread; only reads the full list.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<FSNIssueModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // The status must equal the constraint exactly and case-sensitively: "Open"
                    // keeps an issue whose status is "Open" but not one whose status is "open",
                    // and a null status never matches.
                    if (constraint.toString().equals(mStringFilterList.get(i).getStatus())) {
                        filterList.add(mStringFilterList.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                // A null or empty constraint hands back the full list itself, not a copy, so
                // arrayList and mStringFilterList become the same object again.
                results.values = mStringFilterList;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; after this swap, getCount and getView work on the new list.
            arrayList = (ArrayList<FSNIssueModel>) results.values;
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView dsn, date, product, status;
    }
}
