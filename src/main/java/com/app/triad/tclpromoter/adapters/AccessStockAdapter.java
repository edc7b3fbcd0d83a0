/*
 * Supplies DashboardModel.Accessory_stock_in_hand entries to a ListView-style widget, each row
 * showing the category with its rate and the quantity. Rows are recycled through convertView, and
 * their text views are held in a ViewHolder kept as the row's tag.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.DashboardModel;

import java.util.ArrayList;

public class AccessStockAdapter extends BaseAdapter {

    /**
     * Public, so other code can replace or edit the list directly; getCount and getView read it
     * fresh on each call.
     */
    public ArrayList<DashboardModel.Accessory_stock_in_hand> arrayList;
    private Context context;

    public AccessStockAdapter(Context context, ArrayList<DashboardModel.Accessory_stock_in_hand> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if(arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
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

        View listItem = convertView;

        AccessStockAdapter.ViewHolder holder;

        // Views are looked up only when a new row is inflated; a recycled row returns its cached
        // holder from the tag.
        if (listItem == null) {
            listItem = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);

            holder = new AccessStockAdapter.ViewHolder();

            holder.internal_name = listItem.findViewById(R.id.sth_internal_name);
            holder.family = listItem.findViewById(R.id.sth_family);
            holder.qty = listItem.findViewById(R.id.sth_qty);
            holder.mrp = listItem.findViewById(R.id.sth_mrp);

            listItem.setTag(holder);
        } else {
            holder = (AccessStockAdapter.ViewHolder)listItem.getTag();
        }

        // Binding is skipped for a position beyond the current size.
        if(arrayList.size() > position){
            DashboardModel.Accessory_stock_in_hand accessory_stock_in_hand = (DashboardModel.Accessory_stock_in_hand) getItem(position);

            // Category "Charger" with rate 499 shows as "Charger," on one line and " (Rate: 499)"
            // on the next.
            holder.internal_name.setText(accessory_stock_in_hand.getCategory() + ",\n (Rate: " + accessory_stock_in_hand.getMrp() + ")");

            holder.qty.setText(accessory_stock_in_hand.getQty());
        }

        return listItem;
    }

    class ViewHolder {
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;
    }

}
