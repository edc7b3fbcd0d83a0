/*
 * Lets the user pick devices and a quantity for each, keeping the choices in
 * SODchecklistFragment.productListModel3, a static list read and written by position. Rows come
 * from the adapter's own list and are grouped under SKU headers as in
 * ProductModelSelectionAdapter. Tapping a row's layout flips its selection: the check box and a 1
 * to 50 number picker appear or disappear, and the shared item's type is set to "true" or "false".
 * Moving the picker writes the new quantity back as a string. Each rebind reads the type from this
 * adapter's list but the quantity from the shared list, so both lists need an item at every
 * position shown.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.fragment.SODchecklistFragment;
import com.app.triad.tclpromoter.models.ProductModel;

import java.util.ArrayList;

public class ProductSelectionQtyAdapter extends BaseAdapter {

    private ArrayList<ProductModel.Data.Product.Device> arrayList;
    private ArrayList<ProductModel.Data.Product.Device> mStringFilterList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The last device bound by getView, overwritten on each call.
     */
    private ProductModel.Data.Product.Device productModel;

    public ProductSelectionQtyAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ProductSelectionQtyAdapter.ViewHolder holder;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.list_item_product_list4, null);
            holder = new ProductSelectionQtyAdapter.ViewHolder();
            holder.asinId = v.findViewById(R.id.product_id_tv);
            holder.productDescription = v.findViewById(R.id.product_description_tv);
            holder.productPrice = v.findViewById(R.id.product_price_tv);
            holder.numberPicker = v.findViewById(R.id.numberPicker);
            holder.lay = v.findViewById(R.id.lay);
            holder.check = v.findViewById(R.id.check);
            holder.product_tv = v.findViewById(R.id.product_tv);


            v.setTag(holder);

        } else {
            holder = (ProductSelectionQtyAdapter.ViewHolder) v.getTag();
        }
        // The range and default are set on every bind, so a recycled picker starts at 1 to 50
        // before the saved quantity is loaded below.
        holder.numberPicker.setMinValue(1);

        holder.numberPicker.setMaxValue(50);
        holder.numberPicker.setValue(1);

        if (arrayList.size() > position) {

            // A final copy of the holder that the click listener can capture.
            final ProductSelectionQtyAdapter.ViewHolder itemHolder = holder;

            // Toggle selection of the item in the shared checklist
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The check box's current ticked state, not the stored type, decides which way
                    // a tap flips the selection.
                    if (itemHolder.check.isChecked()) {
                        itemHolder.check.setVisibility(View.INVISIBLE);


                        // Stores "false" for this position in the shared list, so the deselection
                        // outlives the row view.
                        SODchecklistFragment.productListModel3.get(position).setType("false");

                        itemHolder.check.setChecked(false);
                        itemHolder.numberPicker.setVisibility(View.GONE);
                    } else {
                        itemHolder.numberPicker.setVisibility(View.VISIBLE);
                        itemHolder.check.setChecked(true);
                        SODchecklistFragment.productListModel3.get(position).setType("true");
                        itemHolder.check.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Also re-attached on every bind for the same reason. A picked value of 7 is stored as
            // the string "7".
            holder.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    SODchecklistFragment.productListModel3.get(position).setQty("" + newVal);
                }
            });

            productModel = (ProductModel.Data.Product.Device) getItem(position);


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

            // Show the SKU header only on the first item of each SKU group
            if (position != 0) {

                // Uses the same header rule as ProductModelSelectionAdapter. For SKUs A, A, B,
                // headers show at positions 0 and 2. A null SKU throws here.
                if (productModel.getSku().equals(((ProductModel.Data.Product.Device) getItem(position - 1)).getSku())) {
                    holder.product_tv.setVisibility(View.GONE);
                } else {
                    holder.product_tv.setVisibility(View.VISIBLE);
                    holder.product_tv.setText(productModel.getSku());
                }

            } else {
                holder.product_tv.setVisibility(View.VISIBLE);
                holder.product_tv.setText(productModel.getSku());
            }

            // Starts from the unselected look. INVISIBLE keeps the check box's space in the row,
            // while the picker is hidden with GONE below.
            holder.check.setVisibility(View.INVISIBLE);
            holder.check.setChecked(false);

            // Restores the saved quantity from the shared list. getQty must hold a whole-number
            // string such as "3", or parseInt throws NumberFormatException.
            holder.numberPicker.setValue(Integer.parseInt(SODchecklistFragment.productListModel3.get(position).getQty()));

            // Only the exact string "false" counts as unselected; any other type, such as "true",
            // shows the ticked box and the picker. A null type throws here.
            if (((ProductModel.Data.Product.Device) getItem(position)).getType().equals("false")) {
                holder.check.setVisibility(View.INVISIBLE);
                holder.check.setChecked(false);
                holder.numberPicker.setVisibility(View.GONE);


            } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(true);
                holder.numberPicker.setVisibility(View.VISIBLE);
            }


        }
        return v;
    }

    /**
     * Cache of the row's views. lay is the tappable area that toggles selection.
     */
    class ViewHolder {
        TextView asinId, productDescription, product_tv, productPrice;
        CheckBox check;
        NumberPicker numberPicker;
        LinearLayout lay;
    }
}
