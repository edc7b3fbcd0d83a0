/*
 * Supplies DashboardModel.Acc_store_data items to a ListView-style widget, each row showing the
 * description with its rate and the FTD, MTD and QTD figures. Rows are reused through convertView.
 * The text views found on first inflation are cached in a ViewHolder set as the row's tag.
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

public class AccessStoreSellOutAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DashboardModel.Acc_store_data> arrayList;
    /**
     * Last item bound by getView; it is reassigned on each call.
     */
    private DashboardModel.Acc_store_data storeSellOutModel;

    public AccessStoreSellOutAdapter(Context context, ArrayList<DashboardModel.Acc_store_data > arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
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

        ViewHolder holder;

        // A new row is inflated and its views located once; a recycled row already holds its
        // ViewHolder as its tag.
        if (listItem == null) {
            listItem = LayoutInflater.from(context).inflate(R.layout.store_sell_out_item, null);

            holder = new ViewHolder();

            holder.model = listItem.findViewById(R.id.store_model_number);
            holder.ftd = listItem.findViewById(R.id.store_ftd);
            holder.mtd = listItem.findViewById(R.id.store_mtd);
            holder.qtd = listItem.findViewById(R.id.store_qtd);

            listItem.setTag(holder);
        } else {
            holder = (ViewHolder)listItem.getTag();
        }

        // A position past the end leaves the row's text unchanged.
        if(arrayList.size() > position){
            storeSellOutModel = (DashboardModel.Acc_store_data) getItem(position);

            holder.model.setText(storeSellOutModel.getDescription() + ",\n (Rate: " + storeSellOutModel.getMrp() + ")");

            // The three figures are written exactly as the getters return them, with no empty
            // fallback, and each one replaces the row's previous text.
            holder.ftd.setText(storeSellOutModel.getS_FTD());
            holder.mtd.setText(storeSellOutModel.getS_MTD());
            holder.qtd.setText(storeSellOutModel.getS_QTD());
        }

        return listItem;
    }

    class ViewHolder {
        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;
    }
}
