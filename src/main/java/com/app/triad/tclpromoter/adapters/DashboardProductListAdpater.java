/*
 * Shows a numbered product category list on the dashboard from string maps holding img, title,
 * message and date_time, and sends taps back to the DashboardMainFragment given to the
 * constructor. Every position, including position 0, which getItemViewType reports as a header, is
 * inflated from product_selection_item and bound through ViewHolder. Each bind loads the row image
 * with Picasso, fills the texts and sets a new click listener. A tap looks up the product data at
 * the same index in the static MainActivity.ProductData array.
 */
package com.app.triad.tclpromoter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.DashboardMainFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class  DashboardProductListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<HashMap<String, String>> mDataset;
    DashboardMainFragment dashboardMainFragment;

    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;

    // Provide a suitable constructor (depends on the kind of dataset)
    public DashboardProductListAdpater(ArrayList<HashMap<String, String>> myDataset,DashboardMainFragment dashboardMainFragment) {
        mDataset = myDataset;
        this.dashboardMainFragment = dashboardMainFragment;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rootView = null;
            // Every view type gets the product_selection_item layout and a ViewHolder.
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_selection_item, parent, false);
            return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
            if (holder2 instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) holder2;
                holder.txtHeader.setVisibility(View.VISIBLE);
                // The data, the counter and the tap all use the holder's adapter position, so the
                // click handler takes the index the row has when it is tapped, not the one it had
                // when bound.
                final HashMap hash = mDataset.get(holder2.getAdapterPosition());
                try {
                    // Load errors are swallowed by the empty callback and the catch, so a bad
                    // image URL shows the default icon without stopping the binding.
                    Picasso.get().load((String) hash.get("img")).into(holder.icon, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }catch (Exception e){
                    // If starting the load throws, any pending request on this ImageView is
                    // cancelled and the gallery icon is shown instead.
                    Picasso.get().cancelRequest(holder.icon);
                    holder.icon.setImageResource(android.R.drawable.ic_menu_gallery);
                }

                    // The counter is one-based: the first row shows 1.
                    holder.counter.setText(holder2.getAdapterPosition() + 1 + "");
                    holder.txtHeader.setText((String) hash.get("title"));
                // Each bind replaces the previous listener, so a reused holder does not keep the
                // map of an earlier row.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards type 0, the position, title, image and the sub category of the
                        // first product in the matching ProductData entry. This is skipped when
                        // ProductData is null. Otherwise ProductData needs an entry for every
                        // position in this list; an entry without products gives no sub category.
                        if(MainActivity.ProductData != null)
                        dashboardMainFragment.CallBack(0, holder2.getAdapterPosition(), (String) hash.get("title"), (String) hash.get("img"),MainActivity.ProductData[holder2.getAdapterPosition()].getProduct().length > 0 ? MainActivity.ProductData[holder2.getAdapterPosition()].getProduct()[0].getSub_category() : null);
                    }
                });
                    holder.txtFooter.setText((String) hash.get("message"));
                    holder.tv_set_date.setText((String) hash.get("date_time"));

            }




    }





    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {



        public final View mView;
        public TextView txtHeader;
        public TextView txtFooter;


        public HeaderViewHolder(View v) {
            super(v);
            mView = v;
            txtHeader = (TextView) v.findViewById(R.id.firstLine);




        }


    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public ImageView icon;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;
        public TextView tv_set_date;

        /**
         * The lookups run once for each inflated row; the layout must provide icon, number,
         * firstLine, secondLine and tv_set_date.
         */
        public ViewHolder(final View v) {
            super(v);
            mView = v;


            icon = (ImageView) v.findViewById(R.id.icon);
            counter = (TextView) v.findViewById(R.id.number);
            txtHeader = (TextView) v.findViewById(R.id.firstLine);
            txtFooter = (TextView) v.findViewById(R.id.secondLine);
            tv_set_date = (TextView) v.findViewById(R.id.tv_set_date);


        }


    }
}
