/*
 * Shows devices in the same row layout as ProductListAdapter, filling the ASIN, description and
 * MRP text views from each device. Unlike that adapter, it leaves every text view visible: a
 * missing or empty value only clears the text, so each row keeps the same layout. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.ProductModel;

import java.util.ArrayList;

public class ProductMasterAdapter extends BaseAdapter {
    private ArrayList<ProductModel.Data.Product.Device> arrayList;
    private ArrayList<ProductModel.Data.Product.Device> mStringFilterList;
    private LayoutInflater inflater;
    private Context context;

    public ProductMasterAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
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
        // The position doubles as the item id, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // The layout is inflated and the text views cached only for new rows. Recycled rows bring
        // their holder back from the tag.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.list_item_product_list, null);
            holder = new ViewHolder();
            holder.asinId = v.findViewById(R.id.product_id_tv);
            holder.productDescription = v.findViewById(R.id.product_description_tv);
            holder.productPrice = v.findViewById(R.id.product_price_tv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Rows past the end of the list are returned unchanged.
        if (arrayList.size() > position) {
            ProductModel.Data.Product.Device productModel = (ProductModel.Data.Product.Device) getItem(position);
            // Clearing with "" in the else branch matters because a recycled row would otherwise
            // keep the previous device's ASIN. The same applies to the description and MRP below.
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
        }
        return v;
    }

    class ViewHolder {
        TextView asinId, productDescription, productPrice;
    }
}
