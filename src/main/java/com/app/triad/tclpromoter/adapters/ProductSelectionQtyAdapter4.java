/*
 * Binds each device of a start-of-day checklist to a list row showing ASIN, description, price, a
 * SKU heading, a check mark and a quantity picker from 1 to 50. getView takes the row text, SKU
 * grouping and selected flag from the adapter's own list, and the quantity from the static
 * SODchecklistFragment.productListModel4. The row-tap and picker listeners write the
 * "true"/"false" type and the quantity back into that static list by the same position, so the two
 * lists must stay aligned index for index. ViewHolder keeps the looked-up child views so recycled
 * rows only rebind.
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

public class ProductSelectionQtyAdapter4 extends BaseAdapter {
    private Context context;
    private ArrayList<ProductModel.Data.Product.Device> arrayList;
    /**
     * Assigned the same list reference as arrayList in the constructor.
     */
    private ArrayList<ProductModel.Data.Product.Device> mStringFilterList;
    private LayoutInflater inflater;
    private ProductModel.Data.Product.Device productModel;

    /**
     * The list is kept by reference, so later changes by the caller are seen on the next getCount
     * or getView.
     */
    public ProductSelectionQtyAdapter4(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so no row is ever bound.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Unchecked index; a position outside the list throws IndexOutOfBoundsException.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.list_item_product_list4, null);


            viewHolder = new ViewHolder();

            viewHolder.asinId = convertView.findViewById(R.id.product_id_tv);
            viewHolder.productDescription = convertView.findViewById(R.id.product_description_tv);
            viewHolder.productPrice = convertView.findViewById(R.id.product_price_tv);
            viewHolder.numberPicker = convertView.findViewById(R.id.numberPicker);
            viewHolder.lay = convertView.findViewById(R.id.lay);
            viewHolder.check = convertView.findViewById(R.id.check);
            viewHolder.product_tv = convertView.findViewById(R.id.product_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The range is set to 1–50 and the value reset to 1 on every bind, so nothing from a
        // recycled row survives until the stored quantity is applied.
        viewHolder.numberPicker.setMinValue(1);
        viewHolder.numberPicker.setMaxValue(50);
        viewHolder.numberPicker.setValue(1);
        // A position past the list end leaves the row unbound and returns it as is.
        if (arrayList.size() > position) {
            // A final copy of the holder is needed for the anonymous listeners.
            final ViewHolder holder = viewHolder;

            // This toggles the selection: a checked row becomes "false" with the check and picker
            // hidden, and an unchecked row becomes "true" with both shown. Rebinding replaces the
            // listener, so recycled rows write to their current position.
            viewHolder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.check.isChecked()) {
                        holder.check.setVisibility(View.INVISIBLE);
                        SODchecklistFragment.productListModel4.get(position).setType("false");
                        holder.check.setChecked(false);
                        holder.numberPicker.setVisibility(View.GONE);
                    } else {
                        holder.numberPicker.setVisibility(View.VISIBLE);
                        holder.check.setChecked(true);
                        SODchecklistFragment.productListModel4.get(position).setType("true");

                        holder.check.setVisibility(View.VISIBLE);
                    }

                }
            });
            // Saves the new value as a string, for example 12 becomes "12".
            viewHolder.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

                        SODchecklistFragment.productListModel4.get(position).setQty(newVal+"");

                }

            });

            ProductModel.Data.Product.Device device = (ProductModel.Data.Product.Device) getItem(position);
            // Absent or empty fields set empty text, so stale text from a recycled row is
            // overwritten.
            if (device.getAsin() != null && !device.getAsin().isEmpty()) {
                viewHolder.asinId.setText(device.getAsin());
            } else {

                viewHolder.asinId.setText("");
            }
            if (device.getDescription() != null && !device.getDescription().isEmpty()) {
                viewHolder.productDescription.setText(device.getDescription());
            } else {

                viewHolder.productDescription.setText("");
            }
            if (device.getMrp() != null && !device.getMrp().isEmpty()) {
                viewHolder.productPrice.setText(device.getMrp());
            } else {
                viewHolder.productPrice.setText("");
            }
            // The SKU heading is shown on position 0 and wherever the SKU differs from the row
            // above. With SKUs X, Y, Y, headings show at 0 and 1 and are hidden at 2. A null SKU
            // throws.
            if (position != 0) {
                if (device.getSku().equals(((ProductModel.Data.Product.Device) getItem(position - 1)).getSku())) {
                    viewHolder.product_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.product_tv.setVisibility(View.VISIBLE);
                    viewHolder.product_tv.setText(device.getSku());
                }
            } else {
                viewHolder.product_tv.setVisibility(View.VISIBLE);
                viewHolder.product_tv.setText(device.getSku());
            }
            // Resets the check before the stored type decides its final state.
            viewHolder.check.setVisibility(View.INVISIBLE);
            viewHolder.check.setChecked(false);
            // Integer.parseInt throws NumberFormatException if the stored quantity is null or not
            // numeric.
            viewHolder.numberPicker.setValue(Integer.parseInt( SODchecklistFragment.productListModel4.get(position).getQty()));
            // Exactly "false" hides the check and picker. Every other value shows them checked,
            // and a null type throws.
            if (((ProductModel.Data.Product.Device) getItem(position)).getType().equals("false")) {
                viewHolder.check.setVisibility(View.INVISIBLE);
                viewHolder.check.setChecked(false);
                viewHolder.numberPicker.setVisibility(View.GONE);
            } else {
                viewHolder.check.setVisibility(View.VISIBLE);
                viewHolder.check.setChecked(true);
                viewHolder.numberPicker.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView asinId, productDescription, productPrice, product_tv;
        NumberPicker numberPicker;
        LinearLayout lay;
        CheckBox check;

    }

}
