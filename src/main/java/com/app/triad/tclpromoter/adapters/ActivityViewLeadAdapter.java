/*
 * Shows sales leads with the customer name, model, formatted date and a colour-coded status, and
 * filters the rows by status text. mStringFilterList holds the full list given to the constructor,
 * while arrayList holds the list currently shown. ValueFilter builds its matches from the full
 * list on a worker thread, then publishResults swaps arrayList on the UI thread and redraws.
 * Because every filter pass starts from mStringFilterList, narrowing and then widening a filter
 * works, and a null or empty constraint brings back the full list.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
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
import com.app.triad.tclpromoter.models.ViewLeadModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class ActivityViewLeadAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<ViewLeadModel> arrayList;
    private int lastPosition = -1;
    private ArrayList<ViewLeadModel> mStringFilterList;
    private ValueFilter valueFilter;

    /**
     * Both list fields start as the same list object; they diverge only after a filter publishes a
     * new list.
     */
    public ActivityViewLeadAdapter(Context context, ArrayList<ViewLeadModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
        // Creates the single ValueFilter up front; later getFilter calls return this same
        // instance.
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
        // Zero rows for a null or empty list, so a filter that publishes an empty list clears the
        // view.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (arrayList != null && arrayList.size() >= i) {
            return arrayList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.activity_view_lead_item, null);
            holder = new ViewHolder();
            holder.customer_name = (TextView) view.findViewById(R.id.view_lead_textView_customer_name);
            holder.date = (TextView) view.findViewById(R.id.view_lead_textView_date);
            holder.status = (TextView) view.findViewById(R.id.view_lead_textView_status);
            holder.createdby_textView = (TextView) view.findViewById(R.id.createdby_textView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding happens only for an index inside the shown list.
        if (arrayList.size() > i) {
            ViewLeadModel viewLeadModel = arrayList.get(i);

            // Each field is set to an empty string when its value is null or empty, so a recycled
            // view does not keep the previous row's text.
            if (viewLeadModel.getModel() != null && !viewLeadModel.getModel().isEmpty()) {
                holder.createdby_textView.setText(viewLeadModel.getModel());
            } else {
                holder.createdby_textView.setText("");
            }
            if (viewLeadModel.getCustomer_name() != null && !viewLeadModel.getCustomer_name().isEmpty()) {
                holder.customer_name.setText(viewLeadModel.getCustomer_name());
            } else {
                holder.customer_name.setText("");
            }
            if (viewLeadModel.getDate() != null && !viewLeadModel.getDate().isEmpty()) {
                // The two patterns give the stored year-month-day form and the displayed day,
                // short month, year form handed to UtilityMethods.
                String dateStr = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeadModel.getDate());
                holder.date.setText(dateStr);
            } else {
                holder.date.setText("");
            }
            if (viewLeadModel.getStatus() != null && !viewLeadModel.getStatus().isEmpty()) {

                // Matching ignores case, so "hot" and "HOT" both turn red, and the status is shown
                // as stored.
                if (viewLeadModel.getStatus().equalsIgnoreCase("Hot")){
                    // Both branches pick the same colour; below Lollipop it is read through
                    // Resources.getColor instead of ContextCompat.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
                    } else {
                        holder.status.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    holder.status.setText(viewLeadModel.getStatus());
                }
                else if (viewLeadModel.getStatus().equalsIgnoreCase("Cold")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.status.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    } else {
                        holder.status.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    holder.status.setText(viewLeadModel.getStatus());
                }
                else if (viewLeadModel.getStatus().equalsIgnoreCase("Warm")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.status.setTextColor(ContextCompat.getColor(context, R.color.light_brown));
                    } else {
                        holder.status.setTextColor(context.getResources().getColor(R.color.light_brown));
                    }
                    holder.status.setText(viewLeadModel.getStatus());
                }
                else {
                    holder.status.setText("");
                }
            } else {
                holder.status.setText("");
            }
        }
        // Alternate rows are striped: even positions get the glass colour, odd positions are
        // transparent.
        if (i % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        lastPosition = i;

        return view;
    }

    class ViewHolder {
        TextView customer_name;
        TextView createdby_textView;
        TextView date;
        TextView status;
    }

    /**
     * Value filter
     */
    public class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-sensitive substring test on the status: "Ho" matches "Hot", but
            // "hot" matches nothing, and a lead with a null status never matches.
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ViewLeadModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (mStringFilterList.get(i).getStatus() != null
                            && (mStringFilterList.get(i).getStatus()).contains(constraint.toString())) {
                        // Each match is rebuilt as a new ViewLeadModel, and only the fields set
                        // here are carried over into the filtered row.
                        ViewLeadModel viewLeadModel = new ViewLeadModel();
                        viewLeadModel.setLead_id(mStringFilterList.get(i).getLead_id());
                        viewLeadModel.setCustomer_name(mStringFilterList.get(i).getCustomer_name());
                        viewLeadModel.setStatus(mStringFilterList.get(i).getStatus());
                        viewLeadModel.setCustomer_mobile(mStringFilterList.get(i).getCustomer_mobile());
                        viewLeadModel.setCustomer_email(mStringFilterList.get(i).getCustomer_email());
                        viewLeadModel.setDate(mStringFilterList.get(i).getDate());
                        viewLeadModel.setDate_of_call(mStringFilterList.get(i).getDate_of_call());
                        viewLeadModel.setTime_of_call(mStringFilterList.get(i).getTime_of_call());
                        viewLeadModel.setModel(mStringFilterList.get(i).getModel());
                        filterList.add(viewLeadModel);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // With no constraint the full list object itself is published, so arrayList and
                // mStringFilterList become the same list again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList of ViewLeadModel
            // in results.values.
            arrayList = (ArrayList<ViewLeadModel>) results.values;
            notifyDataSetChanged();
        }

    }

}
