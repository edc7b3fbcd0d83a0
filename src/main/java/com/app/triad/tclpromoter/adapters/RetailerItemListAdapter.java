/*
 * Spinner adapter that shows each retailer as its code and name. The same spinner_tile layout and
 * text rule are used for the closed spinner view and for the drop-down rows. The row count comes
 * from the list given to the constructor, which is also handed to ArrayAdapter.
 */
package com.app.triad.tclpromoter.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.IndentFormRetailerListModel;

import java.util.ArrayList;

public class RetailerItemListAdapter extends ArrayAdapter<IndentFormRetailerListModel> {
    private Context context;
    private IndentFormRetailerListModel[] values;
    private ArrayList<IndentFormRetailerListModel> val = null;

    public RetailerItemListAdapter(Context context, int resource, ArrayList<IndentFormRetailerListModel> objects) {
        super(context, resource, objects);
        this.context = context;
        // Keeps the same list reference passed to super, and every row reads from it.
        this.val = objects;
    }

    @Override
    public int getCount() {
        // The count follows val, so a null list throws here.
        return val.size();
    }


    /**
     * Caches the single text view of a spinner tile.
     */
    static class Holder {
        TextView txtTitle;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RetailerItemListAdapter.Holder holder;
        if (convertView == null) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            convertView = vi.inflate(R.layout.spinner_tile, parent, false);
            holder = new RetailerItemListAdapter.Holder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);

            convertView.setTag(holder);

        } else {
            holder = (RetailerItemListAdapter.Holder) convertView.getTag();
        }
        // The name is compared with the literal text "null". Code "R12" with name "null" shows
        // "R12 ", and name "Shop" shows "R12 - Shop". A Java null name passes this test and is
        // appended as "null".
        if (!"null".equals(val.get(position).getRd_name())) {
            holder.txtTitle.setText(val.get(position).getRd_code() + " - " + val.get(position).getRd_name());

        } else {
            holder.txtTitle.setText(val.get(position).getRd_code() + " ");

        }

        return convertView;

    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        RetailerItemListAdapter.Holder holder;
        if (convertView == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            convertView = vi.inflate(R.layout.spinner_tile, parent, false);
            holder = new RetailerItemListAdapter.Holder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        // Uses the same "null"-text rule as getView, so drop-down rows and the selected view read
        // alike.
        if (!"null".equals(val.get(position).getRd_name())) {
            holder.txtTitle.setText(val.get(position).getRd_code() + " - " + val.get(position).getRd_name());

        } else {
            holder.txtTitle.setText(val.get(position).getRd_code() + " ");

        }
        return convertView;

    }
}
