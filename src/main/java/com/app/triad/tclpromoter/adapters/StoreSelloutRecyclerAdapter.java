/*
 * Binds DashboardModel store sell-out entries to RecyclerView rows, each showing the description
 * and the S_FTD, S_MTD and S_QTD figures, with an alternating background. onCreateViewHolder
 * inflates store_sell_out_item, the ViewHolder finds the four views once, and onBindViewHolder
 * fills them for each position. Stripe colors are resolved through the static
 * MainActivity.context, so it must be set before binding.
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

public class StoreSelloutRecyclerAdapter extends RecyclerView.Adapter<StoreSelloutRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<DashboardModel.Store_data> arrayList;
    /**
     * Scratch field overwritten on every bind with the entry being shown. It has no meaning
     * between calls.
     */
    private DashboardModel.Store_data storeSellOutModel;

    public StoreSelloutRecyclerAdapter(Context context, ArrayList<DashboardModel.Store_data> arrayList ) {
        this.arrayList = arrayList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated with the parent but not attached, so the parent's layout params
        // apply while RecyclerView keeps control of adding the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_sell_out_item, parent,false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Everything below, the stripe included, runs only for positions inside the list.
        if (arrayList.size() > position){
            storeSellOutModel = arrayList.get(position);
            // The description is set as it is, with no rate suffix.
            holder.model.setText(storeSellOutModel.getItem_description());
            // Each figure is blanked when it is null or empty, so a recycled row never shows the
            // figure from its old item.
            if(storeSellOutModel.getS_FTD() != null && !storeSellOutModel.getS_FTD().isEmpty()){
                holder.ftd.setText(storeSellOutModel.getS_FTD());
            } else {
                holder.ftd.setText("");
            }

            if(storeSellOutModel.getS_MTD() != null && !storeSellOutModel.getS_MTD().isEmpty()){
                holder.mtd.setText(storeSellOutModel.getS_MTD());
            } else {
                holder.mtd.setText("");
            }

            if(storeSellOutModel.getS_QTD() != null && !storeSellOutModel.getS_QTD().isEmpty()){
                holder.qtd.setText(storeSellOutModel.getS_QTD());
            } else {
                holder.qtd.setText("");
            }

            // Even positions are glass and odd ones transparent. Setting both cases keeps recycled
            // rows from carrying their old stripe.
            if (position%2 == 0)
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            else
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so no bind is attempted.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /**
     * Caches the four text views of the store_sell_out_item layout when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView model, ftd, mtd, qtd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            model = itemView.findViewById(R.id.store_model_number);
            ftd = itemView.findViewById(R.id.store_ftd);
            mtd = itemView.findViewById(R.id.store_mtd);
            qtd = itemView.findViewById(R.id.store_qtd);

        }
    }
}
