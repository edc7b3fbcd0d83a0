/*
 * Shows a device list for model selection, where each row has the ASIN, description and MRP and a
 * checkbox that reflects the device's type field. getView inflates list_item_product_list2 or
 * reuses a row through a ViewHolder tag, fills the text fields, then shows the checkbox ticked
 * unless the type is the string "false". The checkbox is not clickable, so the box only shows
 * state, and taps go to the list row.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.ProductModel.Data.Product.Device;

import java.util.ArrayList;

public class ModelSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Device> arrayList;
    /**
     * Assigned the same list object as arrayList, not a copy, so changes through either field are
     * seen by both.
     */
    private ArrayList<Device> mStringFilterList;

    private LayoutInflater inflater;
    private Device productModel;

    public ModelSelectAdapter(Context context, ArrayList<Device> arrayList) {

        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_product_list2, null);
            holder = new ViewHolder();
            holder.asinId = (TextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            // A non-clickable checkbox does not take touch events, so taps reach the list row and
            // its item click handling.
            holder.check.setClickable(false);
             holder.product_tv = (TextView) convertView.findViewById(R.id.product_tv);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped for positions past the end of the list.
        if (arrayList.size() > position) {

            Device productModel = (Device) getItem(position);

            // Each null or empty text field is written as "" so a reused row never keeps another
            // device's values.
            if (productModel.getAsin() != null && !productModel.getAsin().isEmpty()) {
                holder.asinId.setText(productModel.getAsin());
            } else {
                holder.asinId.setText("");
            }
            if (productModel.getDescription() != null && !productModel.getDescription().isEmpty()) {
                holder.productDescription.setText(productModel.getDescription());
            } else {
                holder.productDescription.setText("");
            }
            if (productModel.getMrp() != null && !productModel.getMrp().isEmpty()) {
                holder.productPrice.setText(productModel.getMrp());
            } else {
                holder.productPrice.setText("");
            }
            // Resets the checkbox to hidden and unchecked before the type check decides its final
            // state.
            holder.check.setVisibility(View.GONE);
            holder.check.setChecked(false);

            // getType must not be null here, since equals is called on it. The string "false"
            // hides and unchecks the box, and any other value, such as "true", shows it ticked.
            if (((Device) getItem(position)).getType().equals("false")) {
                holder.check.setVisibility(View.GONE);
                holder.check.setChecked(false);
            } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(true);

            }

            // product_tv is hidden on every bound row.
            holder.product_tv.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * Caches a row's text views and checkbox on its tag.
     */
    class ViewHolder {
        TextView asinId, productDescription, productPrice, product_tv;
        CheckBox check;
    }

}
