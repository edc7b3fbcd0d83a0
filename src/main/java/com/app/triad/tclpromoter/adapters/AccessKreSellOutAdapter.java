/*
 * Feeds DashboardModel.Acc_are_data items to a ListView-style widget, each row showing the item's
 * description with its rate and three figures labelled FTD, MTD and QTD. getView reuses a recycled
 * row when one is passed in. It finds the text views only once per row and keeps them in a
 * ViewHolder stored as the row's tag.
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
import java.util.List;

public class AccessKreSellOutAdapter extends BaseAdapter {

    private Context context;
    private List<DashboardModel.Acc_are_data> arrayList;
    /**
     * Holds the item most recently bound; it is overwritten on every getView call and carries
     * nothing between rows.
     */
    private DashboardModel.Acc_are_data kreSellOutModel;

    public AccessKreSellOutAdapter(Context context, ArrayList<DashboardModel.Acc_are_data> arrayList) {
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

        ViewHolder holder;

        // Only a fresh row is inflated and searched for its views; a recycled row already carries
        // its holder as its tag, so the cast below relies on every row having come from this
        // branch.
        if (listItem == null) {
            listItem = LayoutInflater.from(context).inflate(R.layout.kre_sell_out_item, null);

            holder = new ViewHolder();

            holder.model = listItem.findViewById(R.id.kre_model_number);
            holder.ftd = listItem.findViewById(R.id.kre_ftd);
            holder.mtd = listItem.findViewById(R.id.kre_mtd);
            holder.qtd = listItem.findViewById(R.id.kre_qtd);

            listItem.setTag(holder);
        } else {
            holder = (ViewHolder)listItem.getTag();
        }

        // Skips binding for a position past the end of the list; such a row is returned with
        // whatever text it already held.
        if(arrayList.size() > position){
            kreSellOutModel = (DashboardModel.Acc_are_data) getItem(position);

            // For description "Cable" and rate 199 the label reads "Cable," then a line break and
            // " (Rate: 199)".
            holder.model.setText(kreSellOutModel.getDescription() + ",\n (Rate: " + kreSellOutModel.getMrp() + ")");

            // A null or empty figure is written as empty text rather than skipped, because a
            // recycled row would otherwise keep the previous item's value.
            if(kreSellOutModel.getK_FTD()!= null && !kreSellOutModel.getK_FTD().isEmpty()){
                holder.ftd.setText(kreSellOutModel.getK_FTD());
            }
            else {
                holder.ftd.setText("");
            }

            if(kreSellOutModel.getK_MTD()!= null && !kreSellOutModel.getK_MTD().isEmpty()){
                holder.mtd.setText(kreSellOutModel.getK_MTD());
            }
            else {
                holder.mtd.setText("");
            }

            if(kreSellOutModel.getK_QTD()!= null && !kreSellOutModel.getK_QTD().isEmpty()){
                holder.qtd.setText(kreSellOutModel.getK_QTD());
            }
            else {
                holder.qtd.setText("");
            }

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
