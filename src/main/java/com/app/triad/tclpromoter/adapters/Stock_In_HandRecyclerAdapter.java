/*
 * Binds DashboardModel stock-in-hand entries to RecyclerView rows, each showing a description and
 * a quantity on an alternating background. The constructor fixes the row layout.
 * onCreateViewHolder inflates it for each new holder, the ViewHolder finds the views once, and
 * onBindViewHolder sets text and color for each position. The colors come from the static
 * MainActivity.context, which must be set before binding starts. A null or empty list gives zero
 * rows.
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
import com.app.triad.tclpromoter.interfaces.AdapterCommand;
import com.app.triad.tclpromoter.models.DashboardModel;

import java.util.ArrayList;

public class Stock_In_HandRecyclerAdapter  extends RecyclerView.Adapter<Stock_In_HandRecyclerAdapter.ViewHolder> {

    private Context context;
    private int resources;
    public ArrayList<DashboardModel.Stock_in_hand_data>arrayList;
    private AdapterCommand listener;
    private String tag = "";
    private LayoutInflater inflater;

    /**
     * A zero layout id selects stock_in_hand_item. Any other layout must provide the four sth_
     * ids, or the holder's fields will be null.
     */
    public Stock_In_HandRecyclerAdapter(Context context, ArrayList<DashboardModel.Stock_in_hand_data> arrayList,int resources, AdapterCommand command) {
        if (command != null) {
            this.listener = (AdapterCommand) context;
        }

        this.context = context;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.stock_in_hand_item;
        }
        this.arrayList = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public Stock_In_HandRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated against the parent, so its layout params apply, but it is not
        // attached, because RecyclerView adds and removes rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(resources, parent, false);
        return new Stock_In_HandRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Stock_In_HandRecyclerAdapter.ViewHolder holder, int position) {

        // Text is written only for an existing, non-null entry. Otherwise a recycled row keeps its
        // old text, although the stripe below is still updated.
        if(arrayList.size() > position) {
            DashboardModel.Stock_in_hand_data model = arrayList.get(position);
            if(model != null) {
                // mrp must be non-empty for the description to be shown, although mrp itself is
                // not displayed. When either is missing, the text is cleared.
                if(model.getItem_description() != null && !model.getItem_description().isEmpty()
                        && model.getMrp() != null && !model.getMrp().isEmpty()){
                    // Unlike StockInHandAdapter, this adapter adds no rate suffix, so the
                    // description "Fridge" is shown simply as "Fridge".
                    holder.internal_name.setText(model.getItem_description());
                } else {
                    holder.internal_name.setText("");
                }
                // The quantity view is also cleared when qty is null or empty.
                if(model.getQty() != null && !model.getQty().isEmpty()){
                    holder.qty.setText(model.getQty());
                } else {
                    holder.qty.setText("");
                }
            }
        }

        // The stripe is set outside the data checks, so every bound row gets a color. Positions 0,
        // 2 and 4 are glass, and 1, 3 and 5 are transparent.
        if (position%2 == 0)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows, so onBindViewHolder is not called.
        if (arrayList != null) {
            if (arrayList.size() <= 0) {
                return 0;
            } else {
                return arrayList.size();
            }
        } else
            return 0;
    }

    /**
     * Looks up the four sth_ views once per inflated row. Only internal_name and qty are written
     * during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView internal_name, family, qty, mrp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            internal_name = itemView.findViewById(R.id.sth_internal_name);
            family = itemView.findViewById(R.id.sth_family);
            qty = itemView.findViewById(R.id.sth_qty);
            mrp = itemView.findViewById(R.id.sth_mrp);
        }
    }
}
