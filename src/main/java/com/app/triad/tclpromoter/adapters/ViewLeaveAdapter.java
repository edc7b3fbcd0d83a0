/*
 * Supplies list rows for leave requests, each showing the leave id, reformatted from and to dates,
 * the status, and a cancel label whose colors follow the cancel flag, and narrows rows by status
 * text. mStringFilterList keeps the full list given to the constructor, while arrayList is the
 * list the row methods read. ValueFilter searches the full list off the UI thread, and
 * publishResults swaps the subset into arrayList and calls notifyDataSetChanged; an empty filter
 * text restores the full list.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.ViewLeaveModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class ViewLeaveAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private ArrayList<ViewLeaveModel> arrayList;
    /**
     * Scratch fields overwritten by every getView call, so after a redraw they hold the values of
     * whichever row was bound last.
     */
    private ViewLeaveModel viewLeaveModel;
    private String leaveFromDate, leaveToDate;
    private ValueFilter valueFilter;
    /**
     * Full unfiltered list, initially the same object as arrayList and never reassigned, so
     * filtering always starts from every leave.
     */
    private ArrayList<ViewLeaveModel> mStringFilterList;
    FragmentManager frm;



    public ViewLeaveAdapter(Context context, ArrayList<ViewLeaveModel> arrayList){

        this.context=context;
        this.arrayList=arrayList;
        this.mStringFilterList = arrayList;
        // Creates the one ValueFilter that getFilter returns from then on.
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
        // A null list is reported as zero rows.
        if(arrayList ==null || arrayList.size()<=0){
            return 0;
        }else{
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Reads arrayList directly, so the index must lie within the current, possibly filtered,
        // list.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

            // Inflates list_item_leaverequest only when there is no view to reuse and caches its
            // widgets in the tag; recycled views reuse that holder.
            if (view==null){
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.list_item_leaverequest,null);
            viewHolder = new ViewHolder();
            viewHolder.leaveId=(TextView)view.findViewById(R.id.leave_view_id_tv);
            viewHolder.fromDate=(TextView)view.findViewById(R.id.leave_view_fromdate_tv);
            viewHolder.toDate=(TextView)view.findViewById(R.id.leave_view_todate_tv);
            viewHolder.status=(TextView)view.findViewById(R.id.leave_view_status_tv);
            viewHolder.cancelLeave=(TextView)view.findViewById(R.id.leave_view_cancel_tv);
            viewHolder.cancel_ll=(LinearLayout)view.findViewById(R.id.leave_view_cancel_ll);
            view.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder) view.getTag();
        }
        // Positions outside the current list leave the recycled row showing its previous contents.
        if (arrayList.size()>position){
            // Goes through getItem, which reads the current filtered list, and casts back to
            // ViewLeaveModel.
            viewLeaveModel = (ViewLeaveModel) getItem(position);

            if (viewLeaveModel.getLeave_id()!=null && !viewLeaveModel.getLeave_id().isEmpty()){
                viewHolder.leaveId.setText(viewLeaveModel.getLeave_id());
            }else {
                viewHolder.leaveId.setText("");
            }

            if(viewLeaveModel.getLeave_from()!=null && !viewLeaveModel.getLeave_from().isEmpty()){

                // Reformats from the yyyy-MM-dd pattern to dd MMM, yyyy through UtilityMethods;
                // the to date below uses the same patterns.
                leaveFromDate=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",viewLeaveModel.getLeave_from());
                viewHolder.fromDate.setText(leaveFromDate);

            } else {
                viewHolder.fromDate.setText("");
            }

            if (viewLeaveModel.getLeave_to()!=null && !viewLeaveModel.getLeave_to().isEmpty()){

                leaveToDate=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",viewLeaveModel.getLeave_to());
                viewHolder.toDate.setText(leaveToDate);
            }else {
                viewHolder.toDate.setText("");
            }

            if (viewLeaveModel.getStatus()!=null && !viewLeaveModel.getStatus().isEmpty()){
                viewHolder.status.setText(viewLeaveModel.getStatus());
            }else {
                viewHolder.status.setText("");
            }

            // Cancel flag compared ignoring case: No gives red text and Yes gives gray text on a
            // white background, both with the same cancel label. Any other value, or an empty one,
            // leaves the label, its colors and the background as the recycled view had them.
            if(viewLeaveModel.getCancel_leave()!=null && !viewLeaveModel.getCancel_leave().isEmpty()){
                if (viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")){
                    viewHolder.cancelLeave.setTextColor(context.getResources().getColor(R.color.red));
                    viewHolder.cancelLeave.setText(context.getResources().getString(R.string.leave_apply_cancel_text));
                }
                if (viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")){
                    viewHolder.cancelLeave.setTextColor(context.getResources().getColor(R.color.gray));
                    viewHolder.cancelLeave.setText(context.getResources().getString(R.string.leave_apply_cancel_text));
                    viewHolder.cancel_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        }

        return view;
    }
    class ViewHolder{
        TextView leaveId, fromDate, toDate, status,cancelLeave;
        LinearLayout cancel_ll;
    }
    public class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint bypasses matching and publishes the full list object
            // itself.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ViewLeaveModel> filterList = new ArrayList<>();
                filterList.clear();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Keeps leaves whose status contains the constraint as a case-sensitive
                    // substring, e.g. constraint abc keeps status xabcx but not ABC; a null status
                    // never matches.
                    if (mStringFilterList.get(i).getStatus() != null && (mStringFilterList.get(i).getStatus()).contains(constraint.toString())) {
                        // Each match is copied field by field into a new model, so filtered rows
                        // are separate objects from those in the full list.
                        ViewLeaveModel model = new ViewLeaveModel();
                        model.setLeave_id(mStringFilterList.get(i).getLeave_id());
                        model.setStatus(mStringFilterList.get(i).getStatus());
                        model.setLeave_from(mStringFilterList.get(i).getLeave_from());
                        model.setLeave_to(mStringFilterList.get(i).getLeave_to());
                        model.setCancel_leave(mStringFilterList.get(i).getCancel_leave());
                        model.setLeave_reason(mStringFilterList.get(i).getLeave_reason());
                        model.setLeave_days(mStringFilterList.get(i).getLeave_days());
                        model.setLeave_time(mStringFilterList.get(i).getLeave_time());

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
            // Swapping arrayList changes what getCount, getItem and getView read next, and
            // notifyDataSetChanged redraws the rows from it.
            arrayList = (ArrayList<ViewLeaveModel>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
