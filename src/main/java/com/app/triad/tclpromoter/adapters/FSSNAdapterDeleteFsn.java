package com.app.triad.tclpromoter.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.AccessariesModel;

import java.util.ArrayList;

/**
 * Lists DSNs with a check box each, for picking several DSNs (delete-from-stock and backdated
 * sale tickets). The fragments toggle a row's check box themselves on a row tap and keep the
 * picked positions; this adapter remembers which positions are ticked so a row view that is
 * recycled or rebound shows the tick of its own position.
 */
public class FSSNAdapterDeleteFsn extends RecyclerView.Adapter<FSSNAdapterDeleteFsn.ViewHolder> {
    private ArrayList<AccessariesModel> mDataset;
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    /**
     * The list is kept by reference; the fragments refill it in place and call
     * notifyDataSetChanged().
     */
    public FSSNAdapterDeleteFsn(ArrayList<AccessariesModel> mDataset) {
        this.mDataset = mDataset;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView fsn;
        public CheckBox check;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            fsn = view.findViewById(R.id.fsn_stock_in);
            check = view.findViewById(R.id.check);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_in_fsn_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.fsn.setText(mDataset.get(position).getFsn());

        // The box's state follows the position it is bound to.
        boolean checked = checkedPositions.get(position, false);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(checked);
        holder.check.setVisibility(showsBox(checked) ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    checkedPositions.put(pos, isChecked);
                }
            }
        });
    }

    /** The box is always shown here. */
    protected boolean showsBox(boolean checked) {
        return true;
    }

    @Override
    public int getItemCount() {
        return (mDataset != null ? mDataset.size() : 0);
    }
}
