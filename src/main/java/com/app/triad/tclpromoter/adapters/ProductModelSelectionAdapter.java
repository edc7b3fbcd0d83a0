/*
 * Lists devices grouped under SKU headers, with a check box that shows which devices are selected.
 * Each row shows the ASIN, description and MRP, and shows a header only where the SKU differs from
 * the previous item. The check box is ticked from the device's type string. Items with the same
 * SKU share one header only when they sit next to each other in the list. The check box is display
 * only: this adapter sets no listener and changes no device.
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
import com.app.triad.tclpromoter.models.ProductModel;

import java.util.ArrayList;

public class ProductModelSelectionAdapter extends BaseAdapter {
    private ArrayList<ProductModel.Data.Product.Device> arrayList;
    private ArrayList<ProductModel.Data.Product.Device> mStringFilterList;
    private LayoutInflater inflater;
    private Context context;
    private ProductModel.Data.Product.Device productModel;

    public ProductModelSelectionAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows.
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
        // The position is used as the id, so ids move with the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ProductModelSelectionAdapter.ViewHolder holder;
        if (convertView == null) {
            // Uses list_item_product_list2, which adds a check box and a SKU header view to the
            // three product fields.
            v = LayoutInflater.from(context).inflate(R.layout.list_item_product_list2, null);
            holder = new ProductModelSelectionAdapter.ViewHolder();
            holder.asinId = v.findViewById(R.id.product_id_tv);
            holder.productDescription = v.findViewById(R.id.product_description_tv);
            holder.productPrice = v.findViewById(R.id.product_price_tv);
            holder.check = v.findViewById(R.id.check);
            holder.product_tv = v.findViewById(R.id.product_tv);


            v.setTag(holder);

        } else {
            // A recycled row brings back the holder cached in its tag, so no lookups are repeated.
            holder = (ProductModelSelectionAdapter.ViewHolder) v.getTag();
        }
        // Rows past the end of the list keep their previous content.
        if (arrayList.size() > position) {
            final ProductModel.Data.Product.Device productModel = (ProductModel.Data.Product.Device) getItem(position);
            if (productModel.getAsin() != null && !productModel.getAsin().isEmpty()) {
                holder.asinId.setText(productModel.getAsin());
            } else {
                // The text is cleared rather than left alone so a recycled row does not show the
                // previous device's ASIN.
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

            // Show the SKU header only on the first item of each SKU group
            if (position != 0) {

                // Compares with the previous item's SKU. For SKUs A, A, B, headers show at
                // positions 0 and 2 and are hidden at 1. getSku must not return null here, or
                // equals throws.
                if (productModel.getSku().equals(((ProductModel.Data.Product.Device) getItem(position - 1)).getSku())) {
                    holder.product_tv.setVisibility(View.GONE);
                } else {
                    holder.product_tv.setVisibility(View.VISIBLE);
                    holder.product_tv.setText(productModel.getSku());
                }

            } else {
                // The first row has no previous item, so it always shows its header.
                holder.product_tv.setVisibility(View.VISIBLE);
                holder.product_tv.setText(productModel.getSku());
            }

            // Resets a recycled row's check box to hidden and unticked before the type check.
            holder.check.setVisibility(View.GONE);
            holder.check.setChecked(false);

            // Only the exact string "false" hides the box; any other type, such as "true", shows
            // it ticked. A null type throws here.
            if (((ProductModel.Data.Product.Device) getItem(position)).getType().equals("false")) {
                holder.check.setVisibility(View.GONE);
                holder.check.setChecked(false);


            } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(true);
            }


        }
        return v;
    }

    /**
     * Cache of the row's views. product_tv is the SKU header shown above a group.
     */
    class ViewHolder {
        TextView asinId, productDescription, product_tv, productPrice;
        CheckBox check;
    }
}
