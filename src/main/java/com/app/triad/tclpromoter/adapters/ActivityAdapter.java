package com.app.triad.tclpromoter.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.ActivityDashboardFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RecyclerView.Adapter class
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each row is a map read by key: title, message, status, date_time, activity_code, start_date,
     * end_date.
     */
    private ArrayList<HashMap<String, String>> mDataset;
    /**
     * getItemViewType is not overridden, so every row reports type 0 and takes the header branch.
     * Both branches build the same holder.
     */
    private int TYPE_HEADER = 0;
    ActivityAdapter activityAdapter;


    /**
     * Adapter Constructor
     *
     * @params ArrayList object
     */
    public ActivityAdapter(ArrayList<HashMap<String, String>> mDataset) {
        this.mDataset = mDataset;
        activityAdapter = this;
    }

    /**
     * RecyclerView Adapter onCreateViewHolder method checking viewtype for header or item
     * here you can inflate the individual view attached to the RecyclerView
     *
     * @params ViewGroup , int
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        /*
          Inflating the individual tile UI with layout xml attach to this adapter with the help of RecyclerView
         */
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_tile, parent, false);
        /*
           check viewtype for header or item section
         */
        if (viewType == TYPE_HEADER) {
            //initialized ViewHolder implemented class
            return new ViewHolder(v);
        } else {
            return new ViewHolder(v);
        }
    }

    /**
     * ViewHolder initializing UI component
     *
     * @category Initializing UI component
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;
        public TextView tv_set_date;
        ImageView icon;


        public ViewHolder(View v) {
            super(v);
            mView = v;
            /*
             * Opens the activity dashboard for the clicked item unless it has expired
             */
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows whose status is exactly "Expired" ignore clicks. Any other status opens
                    // the dashboard.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mDataset.get(getAdapterPosition()).get("status").equals("Expired")){
                        return;
                    }
                    // The row is looked up again by its current adapter position, so the click
                    // acts on the item shown now, not the one first bound.
                    HashMap<String, String> stringHashMap = mDataset.get(getAdapterPosition());

                    ActivityDashboardFragment activityDashboardFragment = new ActivityDashboardFragment();
                    Bundle bundle = new Bundle();
                    // The dashboard gets these four keys from the row; it sees nothing else from
                    // the map.
                    bundle.putString("activity_code", stringHashMap.get("activity_code"));
                    bundle.putString("status", stringHashMap.get("status"));
                    bundle.putString("start_date", stringHashMap.get("start_date"));
                    bundle.putString("end_date", stringHashMap.get("end_date"));
                    // The fragment is opened through the static MainActivity.context, which must
                    // hold a MainActivity when a row is clicked.
                    activityDashboardFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(activityDashboardFragment, true, "Activity Dashboard", "Activity Dashboard");
                }
            });

            counter = mView.findViewById(R.id.number);
            txtHeader = mView.findViewById(R.id.firstLine);
            icon = (ImageView) mView.findViewById(R.id.icon);
            txtFooter = mView.findViewById(R.id.mom);
            tv_set_date = mView.findViewById(R.id.tv_set_date);

        }
    }


    /**
     * RecyclerView Adapter onBindViewHolder method
     * here you can set data to the individual UI components attach to the  RecyclerView
     *
     * @params RecyclerView.ViewHolder , int
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only our own ViewHolder type is bound; any other holder is left as it is.
        if (holder instanceof ViewHolder) {

            final ViewHolder vh = (ViewHolder) holder;

            final HashMap<String, String> rowObject = mDataset.get(position);
            // The counter is 1-based, so position 0 shows "1".
            vh.counter.setText("" + (position + 1));

            vh.txtHeader.setText(rowObject.get("title"));

            vh.txtFooter.setText(rowObject.get("message"));
            // Only the exact status "Active" gets the right icon. Every other status, including
            // "Expired", gets the wrong icon.
            if (rowObject.get("status").equals("Active")) {
                vh.icon.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.right));
            } else {
                vh.icon.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.wrong));
            }
            // Shows the status and date_time separated by a space.
            vh.tv_set_date.setText(rowObject.get("status") + " " + rowObject.get("date_time"));
        }

    }

    /**
     * RecyclerView Adapter getItemCount method returning the size  of the total number
     * of item going to display
     *
     * @return size
     */

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
