/*
 * Spinner adapter over devices: the closed spinner shows the selected device's description, and
 * the open drop-down shows description plus ASIN, greyed out for devices of type "acc". Both views
 * inflate spinner_tile through the Activity's inflater and reuse rows through a Holder tag. The
 * same list is passed to ArrayAdapter and also kept in val, which getCount and the view methods
 * read.
 */
package com.app.triad.tclpromoter.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.ProductModel.Data.Product.Device;

import java.util.ArrayList;

public class ModelListSpinnerAdapter extends ArrayAdapter<Device> {

    private ArrayList<Device> val = null;
    private Context context;

    /**
     * The context must be an Activity, because both view methods cast it to get the layout
     * inflater.
     */
    public ModelListSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Device> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.val = objects;
    }

    @Override
    public int getCount() {
        // A null list gives zero entries instead of failing.
        if (val == null || val.size() <= 0) {
            return 0;
        } else {
            return val.size();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            // Casts the context to Activity; any other context type throws ClassCastException
            // here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_tile, parent, false);

            holder = new Holder();

            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        // The closed spinner shows only the description, without the ASIN that the drop-down adds.
        holder.txtTitle.setText(val.get(position).getDescription());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_tile, parent, false);

            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        // Only the exact type "acc" is drawn dark grey; a null type or any other value is drawn
        // black, and the colour is set on every call because drop-down rows are reused.
        if (val.get(position).getType() != null && val.get(position).getType().equals("acc")) {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.grayDark));
        } else {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // The drop-down text is description, a space, then ASIN; for example "TV" with ASIN "A1"
        // shows "TV A1".
        holder.txtTitle.setText(val.get(position).getDescription() + " " + val.get(position).getAsin());

        return convertView;
    }

    /**
     * Static holder for the single text view of a spinner row, stored on the row's tag.
     */
    static class Holder {

        TextView txtTitle;
    }
}
