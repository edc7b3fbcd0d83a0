/*
 * Shows the items of a purchase order being built: item id, quantity, price, and a delete control
 * on each row. Tapping delete removes that item from the list and redraws, so the adapter changes
 * the very list object its caller passed in. Views are recycled through a Holder kept in the
 * view's tag.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.PurchaseItemAddModel;

import java.util.ArrayList;

public class AddPurchaseOrderAdapter extends BaseAdapter {

    private ArrayList<PurchaseItemAddModel> arrayList;
    private PurchaseItemAddModel purchaseItemAddModel;
    private Context context;

    public AddPurchaseOrderAdapter(Context context, ArrayList<PurchaseItemAddModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is used without a null check, so it must be non-null when the adapter is first
        // asked for its count.
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh Holder is made on each call, but for a recycled view it is replaced by the one
        // stored in the tag.
        Holder holder = new Holder();
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.purchase_order_list_item, null);
            holder.pId = (TextView) view.findViewById(R.id.purchase_item_id);
            holder.pQty = (TextView) view.findViewById(R.id.purchase_item_qty);
            holder.pPrice = (TextView) view.findViewById(R.id.purchase_item_price);
            holder.pDeleteItem = (TextView) view.findViewById(R.id.purchase_item_delete);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Binding and the delete listener are set only for a position inside the list.
        if (arrayList.size() > position) {
            purchaseItemAddModel = (PurchaseItemAddModel) getItem(position);
            // Each text is set to empty when its value is null or empty, so recycled rows do not
            // show stale values.
            if (purchaseItemAddModel.getItemId() != null && !purchaseItemAddModel.getItemId().isEmpty()) {
                holder.pId.setText(purchaseItemAddModel.getItemId());
            } else {
                holder.pId.setText("");
            }
            if (purchaseItemAddModel.getItemPurchaseQty() != null && !purchaseItemAddModel.getItemPurchaseQty().isEmpty()) {
                holder.pQty.setText(purchaseItemAddModel.getItemPurchaseQty());
            } else {
                holder.pQty.setText("");
            }
            if (purchaseItemAddModel.getItemPurchasePrice() != null && !purchaseItemAddModel.getItemPurchasePrice().isEmpty()) {
                holder.pPrice.setText(purchaseItemAddModel.getItemPurchasePrice());
            } else {
                holder.pPrice.setText("");
            }
            // A new listener replaces the old one on every bind, so it always holds the position
            // of the row now shown. For example, deleting row 1 of 3 removes that item,
            // notifyDataSetChanged rebinds, and the item that was row 2 becomes row 1 with a
            // listener for position 1.
            holder.pDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove(int) takes out the item at this index and shifts each later item down
                    // by one.
                    arrayList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    class Holder {
        TextView pId, pQty, pPrice, pDeleteItem;
    }
}
