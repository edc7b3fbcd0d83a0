/*
 * Supplies the rows of a device spinner. The closed spinner shows a device's description, and each
 * dropdown row shows its model followed by its description. Both view methods inflate the same
 * tile layout and keep its text view in a Holder stored as the view's tag, so a recycled view
 * skips the lookup. The row count and all text come from the device list given to the constructor.
 */
package com.app.triad.tclpromoter.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.AccessoriesItemListModel;
import com.app.triad.tclpromoter.models.ProductModel;

import java.util.ArrayList;

public class AccessoriesItemListAdapter extends ArrayAdapter<ProductModel.Data.Product.Device> {

    private Context context;
    private ArrayList<ProductModel.Data.Product.Device> devices = null;
    private AccessoriesItemListModel[] values;


    /**
     * The context must be an Activity, because both getView and getDropDownView cast it to one to
     * reach its layout inflater.
     */
    public AccessoriesItemListAdapter(Context context, int textViewResourceId, ArrayList<ProductModel.Data.Product.Device> devices) {
        super(context, textViewResourceId, devices);
        this.context = context;
        this.devices = devices;


    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so the spinner shows nothing instead of failing
        // on size().
        if (devices != null && devices.size() > 0) {
            return devices.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, parent, false);
            holder = new Holder();
            holder.txtTitle = convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (devices.get(position).getDescription()!="null") {
                holder.txtTitle.setText(devices.get(position).getDescription());
        } else {
            holder.txtTitle.setText(devices.get(position).getDescription());

        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, parent, false);
            holder.txtTitle = convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
            // For example, model "X1" with description "Cable" is shown as "X1 Cable"; a null part
            // is printed as the text "null" by string concatenation.
            holder.txtTitle.setText(devices.get(position).getModel() + " " + devices.get(position).getDescription());


        return convertView;
    }

    static class Holder {
        TextView txtTitle;

    }
}
