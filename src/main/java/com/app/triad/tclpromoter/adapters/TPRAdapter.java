/*
 * Binds a list of string maps to list rows, one map per row, filling four text fields from the
 * keys "model", "asin", "trp" and "discount". The constructors pick the row layout, using a
 * default when the given id is zero, and get an inflater from the context. getView inflates that
 * layout only when no recycled row is passed in. It caches the looked-up text views in a
 * ViewHolder stored as the row's tag, so reused rows skip the lookups. The list is kept by
 * reference, so later changes to it show in getCount and getView.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.AdapterCommand;

import java.util.ArrayList;
import java.util.HashMap;

public class TPRAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Row layout resource id; a zero argument to either constructor means the default item layout.
     */
    private int resources;
    private ArrayList<HashMap<String, String>> objects;
    /**
     * Stays empty unless the five-argument constructor supplies a value.
     */
    private String tag = "";

    private AdapterCommand listener;

    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources,
                           AdapterCommand listener) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_tpr;
        }

        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Same setup as the four-argument constructor, plus the tag.
     */
    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources,
                           AdapterCommand listener, String tag) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        this.tag = tag;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_tpr;
        }

        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Reads the size directly, so the list passed in must not be null.
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the parent's layout params apply
            // while the list view itself does the attaching.
            view = inflater.inflate(resources, viewGroup, false);
            holder = new ViewHolder();
            holder.model = view.findViewById(R.id.model);
            holder.discount = view.findViewById(R.id.discount);
            holder.asin = view.findViewById(R.id.asin);
            holder.price = view.findViewById(R.id.price);

            // The holder rides on the row view, so a recycled row brings its cached text views
            // with it.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        listeners(i);

        // Guards against a position past the end of the list.
        if (objects.size() > i) {
            HashMap<String, String> map = (HashMap<String, String>) getItem(i);
            holder.model.setText(map.get("model"));
            holder.asin.setText(map.get("asin"));
            // Price and discount get a rupee prefix; a missing key becomes the text "₹ null"
            // through string concatenation.
            holder.price.setText("₹ "+map.get("trp"));
            holder.discount.setText("₹ "+map.get("discount"));


        }
        return view;
    }

    private void listeners(int i) {
    }

    /**
     * getView fills only model, discount, asin and price; the other fields stay null.
     */
    public static class ViewHolder {
        public ImageView iv_item;
        public MyTextView model;
        public MyTextView product_type;
        public MyTextView product_name;
        public MyTextView product_cost;
        public MyTextView asin;
        public MyTextView price;
        public MyTextView discount;
    }
}
