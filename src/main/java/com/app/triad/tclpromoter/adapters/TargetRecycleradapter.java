package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.customfonts.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TargetRecycleradapter extends RecyclerView.Adapter<TargetRecycleradapter.ViewHolder> {
    public ArrayList<HashMap<String, String>> arrayList;
    int lastPosition = -1;
    private Context context;


    public TargetRecycleradapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (arrayList.size() > position) {
            String ss = arrayList.get(position).get("product");
            String hashKeyTarget = "target";
            String secondComponent = arrayList.get(position).get(hashKeyTarget);
            if (!(ss == null)) {
                holder.internal_name.setText(ss);
            } else {
                holder.internal_name.setText("");
            }
            if (!(secondComponent == null)) {
                holder.family.setText(secondComponent);
            } else {
                holder.family.setText("");
            }
            if (arrayList.get(position).containsKey("achieved")) {
                ss = arrayList.get(position).get("achieved");
                if (!(ss == null)) {
                    holder.qty.setText(ss);
                }
            } else {
                holder.qty.setText("0");
            }
            if (arrayList.get(position).containsKey("percent")) {
                ss = arrayList.get(position).get("percent");
                if (!(ss == null)) {
                    if (ss.toCharArray().length > 5) {
                        holder.mrp.setText(ss.substring(0, 5) + " %");
                    } else {
                        holder.mrp.setText(ss);
                    }
                }
            } else {
                holder.mrp.setText("0%");
            }
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));

            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

            }
        }
    }

    @Override
    public int getItemCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView internal_name;
        MyTextView family;
        MyTextView qty;
        MyTextView mrp;

        public ViewHolder(View view) {
            super(view);
            internal_name = view.findViewById(R.id.sth_internal_name);
            family = view.findViewById(R.id.sth_family);
            qty = view.findViewById(R.id.sth_qty);
            mrp = view.findViewById(R.id.sth_mrp);
        }
    }
}
