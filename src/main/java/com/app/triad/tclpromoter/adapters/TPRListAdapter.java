/*
 * Shows walk-in records, one WalkInModel per row, with a date, a name and a walk-in count. getView
 * inflates the walk-in row layout only for new rows and keeps the three text views in a ViewHolder
 * tag. For each field, a null or empty value sets empty text, so a recycled row never shows the
 * previous row's data. The date is rewritten from yyyy-MM-dd into a day, short month and year form
 * through UtilityMethods.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.WalkInModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class TPRListAdapter extends BaseAdapter {

    /**
     * Public and read live by getCount and getView, so callers can swap contents and then notify
     * the adapter.
     */
    public ArrayList<WalkInModel> arrayList;
    /**
     * Scratch field, overwritten with the current row's model on each getView call.
     */
    private WalkInModel walkinModel;
    private Context context;

    public TPRListAdapter(Context context, ArrayList<WalkInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the list view shows nothing instead of failing.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // A null parent means the root layout params declared in the row XML are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_walkin, null);
            viewHolder = new ViewHolder();
            viewHolder.walkinDate = view.findViewById(R.id.first_tv);
            viewHolder.kreName = view.findViewById(R.id.second_tv);
            viewHolder.walkinCount = view.findViewById(R.id.third_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Skips binding when the position is beyond the current list size.
        if (arrayList.size() > i) {
            walkinModel = (WalkInModel) getItem(i);
            // Clearing explicitly matters because the row may be recycled and still hold an older
            // date.
            if (walkinModel.getOn_date() == null || walkinModel.getOn_date().isEmpty()) {
                viewHolder.walkinDate.setText("");
            }
            else{
                // Converts the stored yyyy-MM-dd text into the display pattern "dd MMM, yyyy".
                String dated = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", walkinModel.getOn_date());
                viewHolder.walkinDate.setText(dated);
            }

            if (walkinModel.getAre_name() == null || walkinModel.getAre_name().isEmpty()) {
                viewHolder.kreName.setText("");
            }
            else{
                viewHolder.kreName.setText(walkinModel.getAre_name());
            }

            if (walkinModel.getWalkin() == null || walkinModel.getWalkin().isEmpty()) {
                viewHolder.walkinCount.setText("");
            }
            else{
                viewHolder.walkinCount.setText(walkinModel.getWalkin());
            }



        }
        return view;
    }

    class ViewHolder {
        TextView walkinDate;
        TextView kreName;
        TextView walkinCount;

    }
}
