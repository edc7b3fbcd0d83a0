package com.app.triad.tclpromoter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.AccessariesModel;

import java.util.ArrayList;

/**
 * Lists the DSNs of one model. The list is kept by reference: the fragments clear and refill it
 * (after a load or a search) and then call notifyDataSetChanged(). Taps are handled by the
 * fragments through a RecyclerItemClickListener, by position.
 */
public class FSNAdapter extends RecyclerView.Adapter<FSNAdapter.ViewHolder> {
    private ArrayList<AccessariesModel> mDataset;

    public FSNAdapter(ArrayList<AccessariesModel> mDataset) {
        this.mDataset = mDataset;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView fsn;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            fsn = view.findViewById(R.id.fsn_stock_in);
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
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.fsn.setText(mDataset.get(position).getFsn());
    }

    @Override
    public int getItemCount() {
        return (mDataset != null ? mDataset.size() : 0);
    }
}
