/*
 * Shows sell-out figures per model in a ListView: a label made from the description and rate,
 * followed by FTD, MTD and QTD counts. getView inflates kre_sell_out_item or reuses a row through
 * a ViewHolder tag, then fills it from the DashboardModel.Are_data at that position. Rows are not
 * striped here, unlike the RecyclerView version in KreSelloutRecyclerAdapter.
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

public class KreSellOutAdapter extends BaseAdapter {

    private Context context;
    private List<DashboardModel.Are_data> arrayList;
    /**
     * Scratch reference to the entry being bound; it is replaced on every getView call.
     */
    private DashboardModel.Are_data kreSellOutModel;
    public KreSellOutAdapter(Context context, ArrayList<DashboardModel.Are_data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so an out-of-range position throws.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            // No parent is passed to inflate, so the root layout params of kre_sell_out_item are
            // ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.kre_sell_out_item, null);
            holder = new ViewHolder();
            holder.model = (TextView) convertView.findViewById(R.id.kre_model_number);
            holder.ftd = (TextView) convertView.findViewById(R.id.kre_ftd);
            holder.mtd = (TextView) convertView.findViewById(R.id.kre_mtd);
            holder.qtd = (TextView) convertView.findViewById(R.id.kre_qtd);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // When the position is out of range, nothing is bound and a reused row keeps its previous
        // content.
        if (arrayList.size() > position ) {

            kreSellOutModel = (DashboardModel.Are_data) getItem(position);

            // The label puts the rate on a second line; for example description "M1" with MRP
            // "100" gives "M1," and then " (Rate: 100)" on the next line.
            holder.model.setText(kreSellOutModel.getDescription()+",\n (Rate: "+kreSellOutModel.getMrp()+")");
            // Each count that is null or empty is written as "" so a recycled row does not show
            // another model's figures.
            if (kreSellOutModel.getK_FTD() != null && !kreSellOutModel.getK_FTD().isEmpty()) {
                holder.ftd.setText(kreSellOutModel.getK_FTD());
            } else {
                holder.ftd.setText("");
            }
            if (kreSellOutModel.getK_MTD() != null && !kreSellOutModel.getK_MTD().isEmpty()) {
                holder.mtd.setText(kreSellOutModel.getK_MTD());
            } else {
                holder.mtd.setText("");
            }
            if (kreSellOutModel.getK_QTD() != null && !kreSellOutModel.getK_QTD().isEmpty()) {
                holder.qtd.setText(kreSellOutModel.getK_QTD());
            } else {
                holder.qtd.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the label and the three count views for one row.
     */
    class ViewHolder {
        TextView model, ftd, mtd, qtd;
    }
}
