/*
 * Binds each device of an end-of-day checklist to a list row showing ASIN, description, price, a
 * SKU heading, a check mark and a quantity picker from 1 to 50. getView reads the row text, SKU
 * grouping and selected flag from the adapter's own list, but reads the quantity from the static
 * EODchecklistFragment.productListModel3. The row-tap and picker listeners write the selection
 * ("true"/"false" type) and the quantity back into that static list at the same position. Both
 * lists must therefore line up position by position. ViewHolder caches the child views, so a
 * recycled row is only rebound, not looked up again.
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
import com.app.triad.tclpromoter.fragment.EODchecklistFragment;
import com.app.triad.tclpromoter.models.ProductModel;

import java.util.ArrayList;

public class ProductSelectionQtyAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<ProductModel.Data.Product.Device> arrayList;
    /**
     * Assigned the same list reference as arrayList in the constructor.
     */
    private ArrayList<ProductModel.Data.Product.Device> mStringFilterList;
    private LayoutInflater inflater;
    private ProductModel.Data.Product.Device productModel;

    /**
     * Keeps the caller's list without copying it, so later changes to that list show up on the
     * next getCount or getView.
     */
    public ProductSelectionQtyAdapter2(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is never called for this adapter.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so IDs are not stable when rows are added or removed.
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
        // The picker range and value are reset on every bind, so a recycled row never keeps the
        // previous row's number before the stored quantity is applied below.
        viewHolder.numberPicker.setMinValue(1);
        viewHolder.numberPicker.setMaxValue(50);
        viewHolder.numberPicker.setValue(1);
        // When the position is past the list end, the row is returned without any binding.
        if (arrayList.size() > position) {
            // The anonymous listeners below need a final reference to this row's holder.
            final ViewHolder holder = viewHolder;

            // Tapping a checked row hides the check and picker and marks the item "false". Tapping
            // an unchecked row shows both and marks it "true". The listener is replaced on each
            // bind, so a recycled row writes to its current position.
            viewHolder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.check.isChecked()) {
                        holder.check.setVisibility(View.INVISIBLE);
                        EODchecklistFragment.productListModel3.get(position).setType("false");
                        holder.check.setChecked(false);
                        holder.numberPicker.setVisibility(View.GONE);
                    } else {
                        holder.numberPicker.setVisibility(View.VISIBLE);
                        holder.check.setChecked(true);
                        EODchecklistFragment.productListModel3.get(position).setType("true");
                        holder.check.setVisibility(View.VISIBLE);
                    }

                }
            });
            // Stores the picked number as text, for example scrolling to 7 saves "7".
            viewHolder.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    EODchecklistFragment.productListModel3.get(position).setQty(newVal + "");

                }

            });

            ProductModel.Data.Product.Device device = (ProductModel.Data.Product.Device) getItem(position);
            // Missing or empty fields are cleared, so a recycled row does not show the text of the
            // row it last held.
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
            // The SKU heading appears only on the first row of each run of equal SKUs. With SKUs
            // A, A, B, headings show at positions 0 and 2 and are hidden at 1. A null SKU here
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
            // Clears the check state before the stored type is applied.
            viewHolder.check.setVisibility(View.INVISIBLE);
            viewHolder.check.setChecked(false);
            // The stored quantity must be an integer string. A null or non-numeric value makes
            // parseInt throw NumberFormatException.
            viewHolder.numberPicker.setValue(Integer.parseInt(EODchecklistFragment.productListModel3.get(position).getQty()));
            // Only the exact text "false" leaves the row unselected. Any other value, such as
            // "true", shows the check and the picker. A null type throws.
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
     * Caches the row's child views inside the row's tag.
     */
    class ViewHolder {
        TextView asinId, productDescription, productPrice, product_tv;
        NumberPicker numberPicker;
        LinearLayout lay;
        CheckBox check;

    }

}
