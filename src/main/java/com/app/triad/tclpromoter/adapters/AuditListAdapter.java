/*
 * Shows a numbered list of audits in a RecyclerView, with each row built from a string map holding
 * title, date_time, score, message and master. onCreateViewHolder always inflates the same tile,
 * and onBindViewHolder copies the map values into the holder's text views. The holder's click
 * listener reads the row's map again when the row is tapped. A row whose message is "Pending" gets
 * green status text and, when tapped, opens AuditPhaseFragment through MainActivity with the
 * audit's title, question number and array string. The static MainActivity.context supplies the
 * colours and is also the activity that swaps the fragment.
 */
package com.app.triad.tclpromoter.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.AuditPhaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AuditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int TYPE_HEADER = 0;

    private ArrayList<HashMap<String, String>> mDataset;
    AuditListAdapter auditListAdapter;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AuditListAdapter(ArrayList<HashMap<String, String>> myDataset) {
        // The list is kept by reference, so later changes to it appear only after the owner
        // notifies the adapter.
        mDataset = myDataset;
        auditListAdapter = this;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rootView = null;

        // viewType is not used, so every row gets audit_list_tile; attachToRoot false leaves it to
        // the RecyclerView to add the view.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_list_tile, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
        // With recycling turned off, this holder is kept out of the shared pool and is not rebound
        // to another position.
        holder2.setIsRecyclable(false);
        if (holder2 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder2;
            final HashMap hash = mDataset.get(position);
            // The counter is one-based: position 0 shows "1".
            holder.counter.setText(position + 1 + "");
            holder.txtHeader.setText((String) hash.get("title"));
            holder.txtFooter.setText((String) hash.get("date_time"));
            holder.score.setText("Score : "+(String) hash.get("score"));

            // Each map must have a non-null message, because equals is called on it directly; the
            // same is needed again in the click handler.
            if (((String) hash.get("message")).equals("Pending")) {

                holder.tv_set_date.setTextColor(MainActivity.context.getResources().getColor(R.color.chat_green));

            }
            holder.tv_set_date.setText((String) hash.get("message"));
            holder.master.setText("Master id " +(String) hash.get("master"));
        }

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView master;
        public final View mView;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;
        public TextView tv_set_date;

        public TextView score;

        public ViewHolder(final View v) {
            super(v);
            mView = v;

            // Only pending audits open the audit phase screen
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION is returned when the row has been removed or the data changed
                    // before the next layout; using it (-1) as an index into mDataset would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    HashMap<String, String> hashMap = mDataset.get(getAdapterPosition());
                    if (hashMap.get("message").equals("Pending")){
                        AuditPhaseFragment auditPhaseFragment = new AuditPhaseFragment();
                        Bundle bundle = new Bundle();
                        // The title goes under the key audit and question_no under question, both
                        // as Serializable strings; the array value is passed as a plain string.
                        bundle.putSerializable("audit", hashMap.get("title"));
                        bundle.putSerializable("question", hashMap.get("question_no"));
                        bundle.putString("array", hashMap.get("array"));
                        auditPhaseFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(auditPhaseFragment, true, "Audit Phase", "Audit Phase");

                    }



                }
            });
            counter = (TextView) v.findViewById(R.id.number);
            txtHeader = (TextView) v.findViewById(R.id.firstLine);
            master = (TextView) v.findViewById(R.id.master);
            score = (TextView) v.findViewById(R.id.score);
            txtFooter = (TextView) v.findViewById(R.id.mom);
            tv_set_date = (TextView) v.findViewById(R.id.tv_set_date);


        }


    }
}
