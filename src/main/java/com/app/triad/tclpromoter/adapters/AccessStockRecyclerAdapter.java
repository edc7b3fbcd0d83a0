/*
 * Binds DashboardModel.Accessory_stock_in_hand entries to RecyclerView rows using the
 * stock-in-hand row layout. Each row shows the model, sub-category, category and rate in its name
 * field and the quantity beside it. The row background alternates by position.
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

public class AccessStockRecyclerAdapter extends RecyclerView.Adapter<AccessStockRecyclerAdapter.ViewHolder> {

    /**
     * Public and read live by getItemCount and onBindViewHolder, so changes made elsewhere reach
     * the screen only once the adapter is notified.
     */
    public ArrayList<DashboardModel.Accessory_stock_in_hand> arrayList;
    private Context context;

    int lastPosition = -1;
    public AccessStockRecyclerAdapter(Context context, ArrayList<DashboardModel.Accessory_stock_in_hand> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_in_hand_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // For a position past the end of the list the holder is left as it was.
        if(arrayList.size() > position){
            DashboardModel.Accessory_stock_in_hand accessory_stock_in_hand = arrayList.get(position);

            // For model "M1", sub-category "USB", category "Charger" and rate 499, the text is "M1
            // USB," then a new line and "Charger (Rate: 499)".
            holder.internal_name.setText(accessory_stock_in_hand.getModel() + " " + accessory_stock_in_hand.getSub_category() + ",\n" + accessory_stock_in_hand.getCategory() + " (Rate: " + accessory_stock_in_hand.getMrp() + ")");

            holder.qty.setText(accessory_stock_in_hand.getQty());

            // Even positions are tinted glass and odd ones transparent. Both cases are set because
            // a holder can be rebound at a position of the other parity. Colours come from
            // MainActivity.context.
            if(position %2 ==0)
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            else
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }
    }

    @Override
    public int getItemCount() {
        // Only null is checked here; an empty list still yields 0 through size().
        if(arrayList == null ) {
            return 0;
        }
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;

        public ViewHolder(View itemView) {
            super(itemView);

            internal_name = itemView.findViewById(R.id.sth_internal_name);
            family = itemView.findViewById(R.id.sth_family);
            qty = itemView.findViewById(R.id.sth_qty);
            mrp = itemView.findViewById(R.id.sth_mrp);
        }
    }
}
