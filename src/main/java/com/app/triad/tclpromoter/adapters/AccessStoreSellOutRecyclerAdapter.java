/*
 * Binds DashboardModel.Acc_store_data items to RecyclerView rows showing the description with its
 * rate and the FTD, MTD and QTD figures. Each bind plays an entry animation whose direction
 * follows the scroll. lastPosition is the only state kept from one bind to the next and is used to
 * pick that direction. Rows alternate between two background colours by position.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.models.DashboardModel;

import java.util.ArrayList;

public class AccessStoreSellOutRecyclerAdapter extends RecyclerView.Adapter<AccessStoreSellOutRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<DashboardModel.Acc_store_data> arrayList;
    /**
     * Scratch reference to the item currently being bound.
     */
    private DashboardModel.Acc_store_data storeSellOutModel;

    /**
     * Position of the previous bind; starting at -1 makes the first bind, at position 0, count as
     * moving forward.
     */
    int lastPosition = -1;
    public AccessStoreSellOutRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_store_data > arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_sell_out_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // A position beyond the list is not bound; the holder keeps its earlier content and no
        // animation runs.
        if(arrayList.size() > position){
            storeSellOutModel = arrayList.get(position);

            holder.model.setText(storeSellOutModel.getDescription() + ",\n (Rate: " + storeSellOutModel.getMrp() + ")");

            // Empty text is written for a null or empty figure, so a reused holder does not show
            // the previous item's value.
            if(storeSellOutModel.getS_FTD()!= null && !storeSellOutModel.getS_FTD().isEmpty()){
                holder.ftd.setText(storeSellOutModel.getS_FTD());
            }
            else {
                holder.ftd.setText("");
            }

            if( storeSellOutModel.getS_MTD() != null && !storeSellOutModel.getS_MTD().isEmpty()){
                holder.mtd.setText(storeSellOutModel.getS_MTD());
            } else {
                holder.mtd.setText("");
            }

            if(storeSellOutModel.getS_QTD()!= null && !storeSellOutModel.getS_QTD().isEmpty()){
                holder.qtd.setText(storeSellOutModel.getS_QTD());
            }
            else {
                holder.qtd.setText("");
            }


            // A position above the last one bound, as when scrolling down, loads up_from_bottom;
            // any other position loads down_from_top. After binding 4, binding 5 slides up;
            // binding 2 after 9 slides down.
            Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition)
                    ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            // Recorded after each bind so the next comparison sees this position; rebinding the
            // same position therefore picks down_from_top.
            lastPosition = position;


            // Even rows are glass and odd rows transparent. Both cases are set because a holder
            // can change parity. Colours are resolved through MainActivity.context.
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;

        public ViewHolder(View itemView) {
            super(itemView);

            model = itemView.findViewById(R.id.store_model_number);
            ftd = itemView.findViewById(R.id.store_ftd);
            mtd = itemView.findViewById(R.id.store_mtd);
            qtd = itemView.findViewById(R.id.store_qtd);
        }
    }
}
