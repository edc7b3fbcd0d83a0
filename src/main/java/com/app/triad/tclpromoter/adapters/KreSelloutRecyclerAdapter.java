/*
 * RecyclerView version of the model sell-out table, with one kre_sell_out_item row per
 * DashboardModel.Are_data. onCreateViewHolder inflates a row, and ViewHolder looks up its four
 * text views once. onBindViewHolder then writes the description and the FTD, MTD and QTD counts
 * and shades even and odd rows. Unlike KreSellOutAdapter, the label has the description only, with
 * no rate.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.models.DashboardModel;

import java.util.ArrayList;
import java.util.List;

public class KreSelloutRecyclerAdapter extends RecyclerView.Adapter<KreSelloutRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<DashboardModel.Are_data> arrayList;
    /**
     * Scratch reference to the entry being bound, overwritten on each bind.
     */
    private DashboardModel.Are_data kreSellOutModel;
    int lastPosition = -1;

    public KreSelloutRecyclerAdapter(Context context, ArrayList<DashboardModel.Are_data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the RecyclerView's layout
        // params and leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kre_sell_out_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binding, including the stripe, happens only for positions inside the list; otherwise the
        // holder keeps its earlier content and background.
        if (arrayList.size() > position) {

            kreSellOutModel =  arrayList.get(position);

            holder.model.setText(kreSellOutModel.getDescription());
            // A null or empty count is written as "" so a recycled holder never shows the previous
            // entry's figure.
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
            // Even positions get the glass colour and odd ones transparent, so positions 0 and 2
            // match and 1 differs. The colour lookup goes through the static MainActivity.context,
            // which has to be set by then.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));

            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder is never called.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /**
     * Looks up the four text views once per inflated row so that binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView model, ftd, mtd, qtd;

        public ViewHolder(View itemView) {
            super(itemView);
            model = (TextView) itemView.findViewById(R.id.kre_model_number);
            ftd = (TextView) itemView.findViewById(R.id.kre_ftd);
            mtd = (TextView) itemView.findViewById(R.id.kre_mtd);
            qtd = (TextView) itemView.findViewById(R.id.kre_qtd);

        }
    }
}
