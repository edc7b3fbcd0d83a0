/*
 * Turns a list of string maps, one per scheme, into list rows that show an image loaded by
 * Picasso, a name, an end date and a title. Each row view is inflated once, and its looked-up
 * views are kept in a ViewHolder stored as the view's tag, so recycled rows skip the findViewById
 * calls. The list passed in is kept by reference, not copied, so changes to it reach the rows on
 * the next redraw.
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
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SchemeAdapter extends BaseAdapter {

    private ArrayList<HashMap<String,String>> objects;
    private int resources;
    private AdapterCommand listener;
    private LayoutInflater inflater;

    private String tag = "";

    /**
     * A zero layout id selects the default list_item_burn layout. Any other id is inflated as
     * given, so that layout must contain the four ids that getView looks up.
     */
    public SchemeAdapter(Context context, ArrayList<HashMap<String,String>> objects, int resources, AdapterCommand command) {
        if(command != null){
            this.listener = (AdapterCommand) context;
        }
        if(resources != 0){
            this.resources = resources;
        }else{
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Works like the four-argument constructor, but also stores the given tag string.
     */
    public SchemeAdapter(Context context, ArrayList<HashMap<String,String>> objects, int resources, AdapterCommand command, String tag) {
        if(command != null){
            this.listener = (AdapterCommand) context;
        }
        this.tag = tag;
        if(resources != 0){
            this.resources = resources;
        }else{
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched by id. A recycled row gets back the holder saved
        // with setTag, so the tag must be set before the row is first returned.
        if(convertView == null){
            convertView = inflater.inflate(resources,parent,false);
            viewHolder = new ViewHolder();

            viewHolder.iv_item = convertView.findViewById(R.id.iv_item);
            viewHolder.product_name = convertView.findViewById(R.id.product_name);
            viewHolder.product_cost = convertView.findViewById(R.id.product_cost);
            viewHolder.product_type = convertView.findViewById(R.id.product_type);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        listeners(position);

        // If the position is past the end of the list, nothing is bound, and a recycled row keeps
        // what it showed before.
        if(objects.size() > position){
            HashMap<String,String> hashMap = (HashMap<String, String>) getItem(position);
            // The gallery placeholder shows until the image at the scheme_image address has
            // loaded.
            Picasso.get().load(hashMap.get("scheme_image")).placeholder(android.R.drawable.ic_menu_gallery).into(viewHolder.iv_item);
            viewHolder.product_name.setText(hashMap.get("scheme_name"));

            // end_date is read with the yyyy-MM-dd pattern and shown with the dd MMM, yyyy
            // pattern, after the "End Date : " prefix.
            viewHolder.product_cost.setText("End Date : "+UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",hashMap.get("end_date")));

            viewHolder.product_type.setText(hashMap.get("scheme_title"));
        }

        return convertView;
    }

    private void listeners(final int position) {

    }

    /**
     * Holds the four row views, so a recycled row can be filled without another search of its
     * hierarchy.
     */
    public static class ViewHolder {
        public ImageView iv_item;
        public TextView product_name;
        public TextView product_cost;
        public TextView product_type;
    }


}
