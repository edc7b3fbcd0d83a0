/*
 * Backs a list of devices in which the first row is a fixed "Select device type" prompt and every
 * later row shows a device's ASIN, description and MRP. getCount reports the list size, and
 * getView inflates or reuses a row, caching its views in a Holder tag. The row at position 0 is
 * redrawn as the prompt, so the device stored at index 0 is never displayed.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.ProductModel.Data.Product.Device;

import java.util.List;

public class IndentFormItemListAdapter extends BaseAdapter {

    private Context context;
    private Device[] values;
    private List<Device> val;
    /**
     * Caches the row's child views on the row's tag, so findViewById runs only once per inflated
     * row.
     */
    class Holder {
        TextView asinId, productDescription, productPrice;
        View line_view;
    }
    public IndentFormItemListAdapter(Context context, int resourceId, List<Device> objects) {
        super();
        this.context = context;
        this.val=objects;
    }


    @Override
    public int getCount() {
        // A null list is treated the same as an empty one, so the adapter shows no rows and
        // getView is never asked for a position.
        if(val==null || val.size()<=0){
            return 0;
        }else {
            return val.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than a Device, so a caller that needs the device has
        // to index its own copy of the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {

            // With no parent passed, the root layout params of list_item_product_list are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_product_list, null);
            holder = new Holder();
            holder.asinId = (TextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.line_view = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        // Position 0 is the "Select device type" placeholder row
        if (position != 0) {
            holder.productDescription.setText(val.get(position).getDescription());
            // Each branch sets the visibility of all three detail views, because a recycled row
            // may last have been used for the prompt (details hidden) or for a device (details
            // shown).
            holder.asinId.setVisibility(View.VISIBLE);
            holder.asinId.setText(val.get(position).getAsin());
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productPrice.setText(val.get(position).getMrp());
            holder.line_view.setVisibility(View.VISIBLE);
        } else {
            holder.productDescription.setText("Select device type");
            holder.asinId.setVisibility(View.GONE);
            holder.productPrice.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.GONE);
        }
        return convertView;
    }
}
