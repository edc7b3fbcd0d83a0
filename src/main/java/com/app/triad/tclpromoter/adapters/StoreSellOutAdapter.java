/*
 * Shows DashboardModel store sell-out entries as list rows, each with a description-and-rate line
 * and the S_FTD, S_MTD and S_QTD figures in three text views. A null or empty list counts as zero
 * rows. Rows are recycled, and their ViewHolder is kept in the view's tag.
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

public class StoreSellOutAdapter extends BaseAdapter {
    private  ArrayList<DashboardModel.Store_data> arrayList;
    /**
     * Scratch field that each getView call overwrites with the current item. No state is carried
     * from one row to the next through it.
     */
    private DashboardModel.Store_data storeSellOutModel;
    private Context context;

    public StoreSellOutAdapter(Context context, ArrayList<DashboardModel.Store_data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are found once. After that, the holder travels with
        // the view through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_sell_out_item, null);
            viewHolder = new ViewHolder();
            viewHolder.model = convertView.findViewById(R.id.store_model_number);
            viewHolder.ftd = convertView.findViewById(R.id.store_ftd);
            viewHolder.mtd = convertView.findViewById(R.id.store_mtd);
            viewHolder.qtd = convertView.findViewById(R.id.store_qtd);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions past the list end are skipped, and a recycled row then keeps its previous
        // contents.
        if (arrayList.size() > position) {
            storeSellOutModel = (DashboardModel.Store_data) getItem(position);
            // Without a description, only the rate is shown, as in "(Rate: 500)". With the
            // description "Fan", the text is "Fan," and then "(Rate: 500)" on the next line, with
            // no leading space.
            if(storeSellOutModel.getItem_description() != null) {
                viewHolder.model.setText(storeSellOutModel.getItem_description() + ",\n(Rate: " + storeSellOutModel.getMrp() + ")");
            } else {
                viewHolder.model.setText("(Rate: " + storeSellOutModel.getMrp() + ")");
            }
            // The three figures are shown as they are, with no check for empty values.
            viewHolder.ftd.setText(storeSellOutModel.getS_FTD());
            viewHolder.mtd.setText(storeSellOutModel.getS_MTD());
            viewHolder.qtd.setText(storeSellOutModel.getS_QTD());
        }

        return convertView;
    }

    class ViewHolder{
        TextView model, ftd, mtd, qtd;

    }
}
