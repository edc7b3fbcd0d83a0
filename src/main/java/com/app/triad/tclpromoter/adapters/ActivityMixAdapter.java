package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sell-out rows of one activity, one row per seller (ARE or AM). Each row map holds the seller
 * name under "key1", the quantity sold under "key2" and the seller code under "key3"; the code is
 * what ActivityMixStock passes on when a row is tapped.
 */
public class ActivityMixAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<HashMap<String, String>> arrayList;

    /**
     * The list is kept by reference; the caller refills it in place and calls
     * notifyDataSetChanged().
     */
    public ActivityMixAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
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
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_stck_list, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.sth_internal_name);
            holder.qty = (TextView) view.findViewById(R.id.sth_qty);
            // The two middle and last columns of the shared row are not used here.
            view.findViewById(R.id.sth_family).setVisibility(View.GONE);
            view.findViewById(R.id.sth_mrp).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (arrayList.size() > i) {
            HashMap<String, String> map = arrayList.get(i);
            String name = map.get("key1");
            String qty = map.get("key2");
            holder.name.setText(name != null ? name : "");
            holder.qty.setText(qty != null ? qty : "");
        }

        // Alternate row shading, set on every bind because views are recycled.
        if (i % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        return view;
    }

    class ViewHolder {
        TextView name;
        TextView qty;
    }
}
