/*
 * Shows DashboardModel stock-in-hand entries as list rows, each with a description-and-rate line
 * and a quantity. getCount gives zero for a null or empty list. getView reads entries straight
 * from arrayList by index, and recycles rows through a ViewHolder kept in the view's tag, so ids
 * are looked up only once per inflated row.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.DashboardModel;

import java.util.ArrayList;

public class StockInHandAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and kept by reference, so callers can change the entries. getCount and getView read
     * the list as it is at the time of each call.
     */
    public ArrayList<DashboardModel.Stock_in_hand_data>arrayList;

    public StockInHandAdapter(Context context, ArrayList<DashboardModel.Stock_in_hand_data> arrayList ) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returning zero for a null list keeps getView from being called, because getView would
        // otherwise read the size of a null list.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The row layout is inflated only for a new row. A recycled row is reused together with
        // the holder saved in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);
            viewHolder = new ViewHolder();

            viewHolder.internal_name = view.findViewById(R.id.sth_internal_name);
            viewHolder.family = view.findViewById(R.id.sth_family);
            viewHolder.qty = view.findViewById(R.id.sth_qty);
            viewHolder.mrp = view.findViewById(R.id.sth_mrp);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Nothing is bound when the position is past the list end or the entry is null, so a
        // recycled row keeps its earlier text in either case.
        if (arrayList.size() > i) {
            DashboardModel.Stock_in_hand_data model = arrayList.get(i);
            if(model != null) {
                // Text is set only when both description and mrp are non-empty; otherwise the
                // view is cleared.
                if(model.getItem_description() != null && !model.getItem_description().isEmpty()
                        && model.getMrp() != null && !model.getMrp().isEmpty()){
                    // For description "Fridge" and mrp "15000", the row reads "Fridge," and then "
                    // (Rate: 15000)" on the next line.
                    viewHolder.internal_name.setText(model.getItem_description() + ",\n (Rate: " + model.getMrp() + ")");
                } else {
                    viewHolder.internal_name.setText("");
                }
                // The quantity view is likewise cleared when qty is null or empty.
                if(model.getQty() != null && !model.getQty().isEmpty()){
                    viewHolder.qty.setText(model.getQty());
                } else {
                    viewHolder.qty.setText("");
                }
            }
        }

        return view;
    }

    /**
     * family and mrp are looked up, but getView never writes to them.
     */
    class ViewHolder {
        TextView internal_name, family, qty, mrp;
    }
}
