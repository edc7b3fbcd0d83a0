/*
 * Binds a list of devices to rows of list_item_product_list, each row showing a device's ASIN,
 * description and MRP in three text views. The adapter uses the list given to its constructor
 * directly, so it shows whatever that list holds when the view is notified. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. It hides any field whose value is null
 * or empty.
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

public class ProductListAdapter extends BaseAdapter {
    private ArrayList<ProductModel.Data.Product.Device> arrayList;
    private ArrayList<ProductModel.Data.Product.Device> mStringFilterList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the device bound by the most recent getView call. Each call overwrites it before
     * reading it.
     */
    private ProductModel.Data.Product.Device productModel;


    public ProductListAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;

    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list view asks for no items.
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
        // The id is just the position, so it does not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;


        // A null convertView means there is no recycled row. The layout is inflated once and its
        // three text views are looked up and cached in the tag, so later reuses skip findViewById.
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
        // Guards against a position past the current list size. In that case the row is returned
        // showing whatever it held before.
        if (arrayList.size() > position) {
            productModel = (ProductModel.Data.Product.Device) getItem(position);

            // Each branch sets both the text and the visibility because a recycled row keeps the
            // state of the device it last showed. For example, a row that showed an ASIN and is
            // rebound to a device with an empty one must be hidden again.
            if (productModel.getAsin() != null && !productModel.getAsin().isEmpty()) {
                holder.asinId.setText(productModel.getAsin());
                holder.asinId.setVisibility(View.VISIBLE);
            } else {
                holder.asinId.setText("");
                holder.asinId.setVisibility(View.GONE);
            }
            if (productModel.getDescription() != null && !productModel.getDescription().isEmpty()) {
                holder.productDescription.setText(productModel.getDescription());
                holder.productDescription.setVisibility(View.VISIBLE);
            } else {
                holder.productDescription.setText("");
                holder.productDescription.setVisibility(View.GONE);
            }
            if (productModel.getMrp() != null && !productModel.getMrp().isEmpty()) {
                holder.productPrice.setText(productModel.getMrp());
                holder.productPrice.setVisibility(View.VISIBLE);
            } else {
                holder.productPrice.setText("");
                holder.productPrice.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Cache of the row's text views, stored with setTag and read back with getTag.
     */
    class ViewHolder {
        TextView asinId, productDescription, productPrice;
    }
}
