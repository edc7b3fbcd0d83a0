/*
 * Backs an AdapterView of burn categories from a list of string maps, where key1 holds the label
 * and key2 an image URL. Picasso loads that URL and shows a gallery placeholder until the image
 * arrives. Both constructors choose the row layout in the same way, and the second also stores a
 * tag string. getView inflates a row only when no view is passed in for reuse. It keeps the row's
 * views in a ViewHolder stored as the view's tag, and rebinds the label and image on every call.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.interfaces.AdapterCommand;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class BurnCategoryAdapter extends BaseAdapter {

    private AdapterCommand listener;
    private int resources;
    private String tag = "";
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;

    public BurnCategoryAdapter(Context context, ArrayList<HashMap<String, String>> list,
                               int layoutId, AdapterCommand listn) {
        if (listn != null)
            listener = (AdapterCommand) context;

        // A layoutId of 0 selects burn_category_list_item; any other layout is inflated as given
        // and must contain col1 as an ImageView and col2 as a TextView.
        if (layoutId != 0)
            resources = layoutId;
        else
            resources = R.layout.burn_category_list_item;

        objects = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BurnCategoryAdapter(Context context, ArrayList<HashMap<String, String>> list,
                               int layoutId, AdapterCommand listern, String tag) {
        if (listern != null)
            listener = (AdapterCommand) context;
        this.tag = tag;

        if (layoutId != 0)
            resources = layoutId;
        else
            resources = R.layout.burn_category_list_item;

        objects = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it does not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A reused view already carries its ViewHolder in its tag, so the findViewById lookups run
        // only once for each inflated row.
        if (view == null) {
            view = inflater.inflate(resources, viewGroup, false);
            holder = new ViewHolder();


            holder.col1 = (ImageView) view.findViewById(R.id.col1);
            holder.col2 = (TextView) view.findViewById(R.id.col2);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A position at or past the list size returns the view without rebinding it.
        if (objects.size() > i) {
            HashMap hash = (HashMap) getItem(i);

            Picasso.get().load((String) hash.get("key2")).placeholder(android.R.drawable.ic_menu_gallery)
                    .into(holder.col1);
            holder.col2.setText((String) hash.get("key1"));
        }

        return view;
    }


    public static class ViewHolder {

        public ImageView col1;
        public TextView col2;
    }
}
