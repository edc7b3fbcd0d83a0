/*
 * Binds StockInModel items to RecyclerView rows: one text view joins model, description and rate,
 * another shows the quantity, and the background alternates between two colors. The row layout is
 * chosen when the adapter is built. onCreateViewHolder inflates that layout and the ViewHolder
 * finds the views once, so onBindViewHolder only sets text and color. The colors are resolved
 * through the static MainActivity.context, so that context must be set before any row is bound.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AdapterCommand;
import com.app.triad.tclpromoter.models.StockInModel;

import java.util.ArrayList;

public class StockRecyclerAdapter  extends RecyclerView.Adapter<StockRecyclerAdapter.ViewHolder> {

    private Context context;
    private int resources;
    public ArrayList<StockInModel>arrayList;
    private AdapterCommand listener;
    private LayoutInflater inflater;

    /**
     * A zero layout id falls back to stock_in_hand_item. A custom layout needs the sth_ ids and
     * check, or the matching holder fields are null.
     */
    public StockRecyclerAdapter(Context context, ArrayList<StockInModel> arrayList,int resources, AdapterCommand command) {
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
    public StockRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed so the row gets the parent's layout params, but the row is not
        // attached, because RecyclerView adds rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(resources, parent, false);
        return new StockRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull StockRecyclerAdapter.ViewHolder holder, int position) {

        if(arrayList.size() > position) {
            StockInModel model = arrayList.get(position);

            // Model and description are joined with no separator. Model "A1", description "TV" and
            // mrp "100" give "A1TV," and then " (Rate: 100)" on the next line.
            holder.internal_name.setText(model.getModel() + model.getItem_description() + ",\n (Rate: " + model.getMrp() + ")");
            holder.qty.setText(model.getQty());
        }

        // Even positions get the glass color and odd ones transparent. Both branches set a color,
        // so a recycled row never keeps the stripe of its old position.
        if (position%2 == 0)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never binds a row when it has no data.
        if (arrayList != null) {
            if (arrayList.size() <= 0) {
                return 0;
            } else {
                return arrayList.size();
            }
        } else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView internal_name, family, qty, mrp;
        CheckBox check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            internal_name = itemView.findViewById(R.id.sth_internal_name);
            family = itemView.findViewById(R.id.sth_family);
            qty = itemView.findViewById(R.id.sth_qty);
            mrp = itemView.findViewById(R.id.sth_mrp);
            check = itemView.findViewById(R.id.check);
        }
    }
}
