/*
 * Lists stock items as rows, showing each StockInModel's item description and quantity, and shades
 * alternate rows so the list is striped. Views are recycled through a ViewHolder kept in the
 * view's tag. The list field is public, so its owner can replace or edit it and then call
 * notifyDataSetChanged for the ListView to redraw.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.StockInModel;

import java.util.ArrayList;

public class ActivitySoldOutAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<StockInModel> arrayList;
    private int lastPosition = -1;

    public ActivitySoldOutAdapter(Context context, ArrayList<StockInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows rather than throwing.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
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
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.activity_stck_list, null);
            holder = new ViewHolder();
            holder.internal_name = (TextView) view.findViewById(R.id.sth_internal_name);
            holder.family = (TextView) view.findViewById(R.id.sth_family);
            holder.qty = (TextView) view.findViewById(R.id.sth_qty);
            holder.mrp = (TextView) view.findViewById(R.id.sth_mrp);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Text is bound only when the index is inside the list; otherwise the view keeps the text
        // of whatever row it last showed.
        if (arrayList.size() > i) {
            StockInModel stockInModel = (StockInModel) getItem(i);

            holder.internal_name.setText(stockInModel.getItem_description());
            holder.qty.setText(stockInModel.getQty());


        }
        // The colour is set on every bind because a recycled view may carry the other stripe: rows
        // 0, 2 and 4 get the glass colour, rows 1 and 3 are transparent.
        if (i % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        lastPosition = i;


        return view;
    }

    class ViewHolder {
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;

    }
}
