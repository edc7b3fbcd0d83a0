package com.app.triad.tclpromoter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the incentive rule tables opened from the dashboard. Each row map holds the first
 * column under "key1" and the second under "key2"; the "brand_compliance" table also has a third
 * column under "key3" (the other tables have two columns, matching the headers
 * DashboardMasterListFragment shows).
 */
public class DashboardMaterListAdapter extends RecyclerView.Adapter<DashboardMaterListAdapter.ViewHolder> {

    private ArrayList<HashMap<String, String>> arrayList;
    private String mode;

    /**
     * The list is kept by reference, so rows the caller adds later show after
     * notifyDataSetChanged().
     */
    public DashboardMaterListAdapter(ArrayList<HashMap<String, String>> arrayList, String mode) {
        this.arrayList = arrayList;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (arrayList.size() > position) {
            HashMap<String, String> map = arrayList.get(position);
            holder.col1.setText(valueOf(map, "key1"));
            holder.col2.setText(valueOf(map, "key2"));
            if ("brand_compliance".equals(mode)) {
                holder.col3.setVisibility(View.VISIBLE);
                holder.col3.setText(valueOf(map, "key3"));
            } else {
                holder.col3.setVisibility(View.GONE);
            }
        }
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.glass));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.transparent));
        }
    }

    private String valueOf(HashMap<String, String> map, String key) {
        String value = map.get(key);
        return value != null ? value : "";
    }

    @Override
    public int getItemCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView col1;
        TextView col2;
        TextView col3;

        public ViewHolder(View view) {
            super(view);
            col1 = view.findViewById(R.id.sth_internal_name);
            col2 = view.findViewById(R.id.sth_family);
            col3 = view.findViewById(R.id.sth_qty);
            // The fourth column of the shared row is not used by these tables.
            view.findViewById(R.id.sth_mrp).setVisibility(View.GONE);
        }
    }
}
