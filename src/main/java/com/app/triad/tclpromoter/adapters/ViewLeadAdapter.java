/*
 * Supplies list rows for sales leads, one per ViewLeadModel, showing customer name, a reformatted
 * date, product category and a status colored by its value, and narrows the rows by status text.
 * Two list references are kept: mStringFilterList holds the full list passed to the constructor,
 * while arrayList is what getCount, getItem and getView read. ValueFilter builds a matching subset
 * from mStringFilterList off the UI thread, and publishResults swaps it into arrayList and calls
 * notifyDataSetChanged so the rows redraw from the subset. An empty filter text puts the full list
 * back.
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
import com.app.triad.tclpromoter.models.ViewLeadModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class ViewLeadAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private ArrayList<ViewLeadModel> arrayList;
    private ValueFilter valueFilter;
    /**
     * Full unfiltered list; it starts as the very same list object as arrayList and is never
     * reassigned, so every filter pass searches all leads rather than the previous result.
     */
    private ArrayList<ViewLeadModel> mStringFilterList;
    public ViewLeadAdapter(Context context, ArrayList<ViewLeadModel> arrayList){
        this.arrayList=arrayList;
        this.context=context;
        this.mStringFilterList = arrayList;
        // Creates the single ValueFilter up front; getFilter hands out this same instance on every
        // later call.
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
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (arrayList ==null || arrayList.size()<=0){
            return 0;
        }else{
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Positions past the end give null rather than throwing.
        if(arrayList!=null && arrayList.size()>i )
            return arrayList.get(i);
        else
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a lead's id changes when filtering changes which rows
        // are shown.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
            // A null view means nothing to recycle: inflate the row and cache its TextViews in a
            // ViewHolder tag so reused rows skip the findViewById lookups.
            if (view==null){
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.view_lead_item, null);
            viewHolder = new ViewHolder();
            viewHolder.customer_name = (TextView) view.findViewById(R.id.view_lead_textView_customer_name);
            viewHolder.date = (TextView) view.findViewById(R.id.view_lead_textView_date);
            viewHolder.status = (TextView) view.findViewById(R.id.view_lead_textView_status);
                viewHolder.product_category = (TextView) view.findViewById(R.id.product_category);
            // Captured once, right after inflation and before any status color is applied, so it
            // holds the layout's own text colors and can restore them on a recycled row.
            viewHolder.defaultStatusColors = viewHolder.status.getTextColors();

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Positions outside the current list leave the recycled row showing whatever it last
        // displayed.
        if(arrayList.size()>position){
            ViewLeadModel viewLeadModel = arrayList.get(position);
            if(viewLeadModel.getCustomer_name()!=null && !viewLeadModel.getCustomer_name().isEmpty() ){
              viewHolder.customer_name.setText(viewLeadModel.getCustomer_name());
            } else {
                viewHolder.customer_name.setText("");
            }

            if(viewLeadModel.getDate()!= null && !viewLeadModel.getDate().isEmpty()){
              // Reformats from the yyyy-MM-dd pattern to dd MMM, yyyy through UtilityMethods, so a
              // year-month-day value shows as day, short month name, comma and four-digit year.
              String str_to_date = UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",viewLeadModel.getDate());
              viewHolder.date.setText(str_to_date);
            }else{
                viewHolder.date.setText("");
            }
            viewHolder.product_category.setText(viewLeadModel.getProduct_category());


            // Status is matched ignoring case: Hot shows red, Cold blue, Warm light brown, and any
            // other non-empty value gets the default colors back. Each of these branches sets a
            // color because a recycled row may still carry the previous row's color.
            if(viewLeadModel.getStatus()!= null && !viewLeadModel.getStatus().isEmpty()){
                if(viewLeadModel.getStatus().equalsIgnoreCase("Hot")){
                    // Both branches resolve the same color resource; only the lookup call differs
                    // by platform version.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.red));
                    } else {
                        viewHolder.status.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    viewHolder.status.setText(viewLeadModel.getStatus());
                }else if(viewLeadModel.getStatus().equalsIgnoreCase("Cold")){
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.blue));
                    } else {
                        viewHolder.status.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    viewHolder.status.setText(viewLeadModel.getStatus());
                }else if(viewLeadModel.getStatus().equalsIgnoreCase("Warm")){
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.light_brown));
                    } else {
                        viewHolder.status.setTextColor(context.getResources().getColor(R.color.light_brown));
                    }
                    viewHolder.status.setText(viewLeadModel.getStatus());
                }else{
                    viewHolder.status.setTextColor(viewHolder.defaultStatusColors);
                    viewHolder.status.setText(viewLeadModel.getStatus());
                }

            } else {
                viewHolder.status.setText("");
            }
        }

        return view;
    }
    class ViewHolder{
        TextView customer_name, date, status,product_category;
        ColorStateList defaultStatusColors;

    }

    public class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint skips matching and publishes the full list object itself.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ViewLeadModel> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Case-sensitive substring test on status, e.g. constraint Ho keeps a Hot lead
                    // while ho does not; leads with a null status are never kept.
                    if (mStringFilterList.get(i).getStatus() != null
                            && (mStringFilterList.get(i).getStatus()).contains(constraint.toString())) {
                        // Each match is copied field by field into a new model, so filtered rows
                        // are separate objects from those in the full list.
                        ViewLeadModel model = new ViewLeadModel();
                        model.setLead_id(mStringFilterList.get(i).getLead_id());
                        model.setCustomer_name(mStringFilterList.get(i).getCustomer_name());
                        model.setStatus(mStringFilterList.get(i).getStatus());
                        model.setCustomer_mobile(mStringFilterList.get(i).getCustomer_mobile());
                        model.setCustomer_email(mStringFilterList.get(i).getCustomer_email());
                        model.setDate(mStringFilterList.get(i).getDate());
                        model.setDate_of_call(mStringFilterList.get(i).getDate_of_call());
                        model.setTime_of_call(mStringFilterList.get(i).getTime_of_call());
                        model.setModel(mStringFilterList.get(i).getModel());
                        model.setProduct_category(mStringFilterList.get(i).getProduct_category());

                        filterList.add(model);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }



        //Invoked in the UI thread to publish the filtering results in the user interface.


        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replacing arrayList is what makes getCount and getView show the subset;
            // notifyDataSetChanged then triggers the redraw.
            arrayList = (ArrayList<ViewLeadModel>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
