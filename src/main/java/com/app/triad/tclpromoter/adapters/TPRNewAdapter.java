/*
 * Lists promotions, one string map per row, showing a title and start and end dates. The title
 * joins "promo_title" with "master_txn" in parentheses. Both dates are reformatted from yyyy-MM-dd
 * to "dd MMM yy" through UtilityMethods and prefixed with a label. The constructors choose the row
 * layout, using item_tpr_list when the given id is zero, and obtain an inflater. getView inflates
 * that layout only for new rows and reuses cached views from the row tag.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.AdapterCommand;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class TPRNewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Row layout id; zero from the caller selects item_tpr_list.
     */
    private int resources;
    private ArrayList<HashMap<String, String>> objects;
    private String tag = "";

    private AdapterCommand listener;

    public TPRNewAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources,
                      AdapterCommand listener) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.item_tpr_list;
        }

        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public TPRNewAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources,
                      AdapterCommand listener, String tag) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        // Empty unless this constructor receives a value.
        this.tag = tag;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.item_tpr_list;
        }

        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Reads the list's size directly, so the list must be non-null.
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply.
            view = inflater.inflate(resources, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_promo_title = view.findViewById(R.id.promo_title);
            holder.tv_start_date = view.findViewById(R.id.start_date);
            holder.tv_end_date = view.findViewById(R.id.end_date);

            // Storing the holder lets recycled rows skip the three findViewById calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        listeners(i);

        // Binds only when the position is inside the list.
        if (objects.size() > i) {
            HashMap<String, String> map = (HashMap<String, String>) getItem(i);

            // For promo_title "Sale" and master_txn "12" this shows "Sale (12)"; a missing key
            // prints "null" in its place.
            holder.tv_promo_title.setText(map.get("promo_title")+" ("+map.get("master_txn")+")");
            // The label is concatenated with whatever the formatter returns for the start_date
            // value.
            holder.tv_start_date.setText("Start Date : "+UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", map.get("start_date")));
            holder.tv_end_date.setText("End Date : "+UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", map.get("end_date")));


        }
        return view;
    }

    private void listeners(int i) {
    }

    /**
     * Holds the three text views looked up once per inflated row.
     */
    public static class ViewHolder {
        public MyTextView tv_promo_title;
        public MyTextView tv_start_date;
        public MyTextView tv_end_date;

    }
}
