/*
 * RecyclerView adapter that shows sales targets, one string map per row, with product, target,
 * achieved and percentage columns. Product and target are set to empty text when null. A missing
 * "achieved" or "percent" key shows "0" or "0%". A percentage longer than five characters is cut
 * to five and given " %". Rows alternate between a glass colour and transparent by position. The
 * colours are resolved through the static MainActivity.context, which must be set before binding.
 */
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
    /**
     * Public and read on every bind and count, so its contents must match what the adapter was
     * last notified about.
     */
    public ArrayList<HashMap<String, String>> arrayList;
    int lastPosition = -1;
    private Context context;


    public TargetRecycleradapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView add the view and keeps
        // the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding is skipped for a position beyond the list.
        if (arrayList.size() > position) {
            String value = arrayList.get(position).get("product");
            String target = arrayList.get(position).get("target");
            // Null values set empty text, so a reused holder never keeps the previous row's
            // product or target.
            if (!(value == null)) {
                holder.internal_name.setText(value);
            } else {
                holder.internal_name.setText("");
            }
            if (!(target == null)) {
                holder.family.setText(target);
            } else {
                holder.family.setText("");
            }
            // If the key exists with a null value, the text is left as it was.
            if (arrayList.get(position).containsKey("achieved")) {
                value = arrayList.get(position).get("achieved");
                if (!(value == null)) {
                    holder.qty.setText(value);
                }
            } else {
                holder.qty.setText("0");
            }
            if (arrayList.get(position).containsKey("percent")) {
                value = arrayList.get(position).get("percent");
                if (!(value == null)) {
                    // Example: "83.3333" has seven characters and shows as "83.33 %".
                    if (value.toCharArray().length > 5) {
                        holder.mrp.setText(value.substring(0, 5) + " %");
                    } else {
                        holder.mrp.setText(value);
                    }
                }
            } else {
                holder.mrp.setText("0%");
            }
            // Both branches set a colour because holders move between even and odd positions;
            // position 0 is glass, position 1 transparent.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));

            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Looks up the four text views once, when the holder is created.
     */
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
