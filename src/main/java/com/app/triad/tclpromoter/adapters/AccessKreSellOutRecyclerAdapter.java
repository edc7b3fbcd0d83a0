/*
 * Binds DashboardModel.Acc_are_data items to RecyclerView rows, using the same row layout and view
 * IDs as the ListView version of this list. Each row shows the item's ASIN and description with
 * its rate, then the FTD, MTD and QTD figures. Rows alternate between two background colours by
 * position.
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

public class AccessKreSellOutRecyclerAdapter extends RecyclerView.Adapter<AccessKreSellOutRecyclerAdapter.ViewHolder> {


    private Context context;
    private List<DashboardModel.Acc_are_data> arrayList;
    /**
     * Scratch reference to the item being bound; it is replaced on every bind.
     */
    private DashboardModel.Acc_are_data  kreSellOutModel;
    int lastPosition = -1;

    public AccessKreSellOutRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_are_data > arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets proper layout params, but not attached,
        // since RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kre_sell_out_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A position past the end of the list is not bound, and the holder keeps its previous
        // content.
        if(arrayList.size() > position){
            kreSellOutModel = arrayList.get(position);

            // With ASIN "B01", description "Cable" and rate 199, the first line reads "B01 Cable,"
            // and the second " (Rate: 199)".
            holder.model.setText(kreSellOutModel.getAsin() + " " + kreSellOutModel.getDescription() + ",\n (Rate: " + kreSellOutModel.getMrp() + ")");

            // Each figure falls back to empty text when null or empty, so a reused holder never
            // shows another row's number.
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

            // Even positions get the glass colour and odd ones transparent, which gives stripes.
            // Both branches set a colour because a holder can move between even and odd positions.
            // Colours are resolved through MainActivity.context rather than the adapter's own
            // context.
            if(position %2 ==0)
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            else
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero items.
        if(arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Caches the four text views, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;

        public ViewHolder(View itemView) {
            super(itemView);

            model = itemView.findViewById(R.id.kre_model_number);
            ftd = itemView.findViewById(R.id.kre_ftd);
            mtd = itemView.findViewById(R.id.kre_mtd);
            qtd = itemView.findViewById(R.id.kre_qtd);

        }
    }
}
