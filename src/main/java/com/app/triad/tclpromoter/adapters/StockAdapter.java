/*
 * Shows StockInModel items as list rows, each with the item description and rate in one text view
 * and the quantity in another. A null or empty list counts as zero rows. Rows are recycled, and a
 * ViewHolder kept in the view's tag avoids repeated id lookups.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.StockInModel;

import java.util.ArrayList;

public class StockAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and kept by reference, so outside code can change the rows. getCount reads its size
     * on every call.
     */
    public ArrayList<StockInModel>arrayList;

    public StockAdapter(Context context, ArrayList<StockInModel> arrayList ) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list widget never asks getView for a row that does
        // not exist.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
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
        StockAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);
            viewHolder = new StockAdapter.ViewHolder();

            viewHolder.internal_name = view.findViewById(R.id.sth_internal_name);
            viewHolder.family = view.findViewById(R.id.sth_family);
            viewHolder.qty = view.findViewById(R.id.sth_qty);
            viewHolder.mrp = view.findViewById(R.id.sth_mrp);
            viewHolder.check = view.findViewById(R.id.check);


            view.setTag(viewHolder);
        } else {
            viewHolder = (StockAdapter.ViewHolder) view.getTag();
        }
        if (arrayList.size() > i) {
            StockInModel model = (StockInModel) getItem(i);

            // For description "TV" and mrp "100", the text reads "TV," and then " (Rate: 100)" on
            // the next line. A null value is printed as the word "null".
            viewHolder.internal_name.setText( model.getItem_description() + ",\n (Rate: " + model.getMrp()+")" );
            viewHolder.qty.setText(model.getQty());
        }

        return view;
    }

    /**
     * Only internal_name and qty are written by getView. The other views are only looked up.
     */
    class ViewHolder {
        TextView internal_name, family, qty, mrp;
        CheckBox check;
    }
}
