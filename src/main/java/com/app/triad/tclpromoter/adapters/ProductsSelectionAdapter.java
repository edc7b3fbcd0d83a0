/*
 * Shows category rows from a list of string maps with the keys "img", "title", "message" and
 * "date_time", plus a 1-based counter, loading images with Picasso. Tapping a row opens
 * DialogSubCategorySelection, built from the static MainActivity.ProductData entry at the same
 * adapter position. Picking a sub-category dismisses the dialog and passes the sub-category index,
 * row position, title, sub-category image and name to the fragment's CallBack. Position 0 is
 * reported as a header type, but every row uses the same layout and binding.
 */
package com.app.triad.tclpromoter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.ProductSelectionFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These type values are read only by getItemViewType.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    ProductSelectionFragment productSelectionFragment;
    private ArrayList<HashMap<String, String>> mDataset;

    /**
     * Keeps the dataset by reference; rows reflect its current contents on the next bind.
     */
    public ProductsSelectionAdapter(ArrayList<HashMap<String, String>> dataset, ProductSelectionFragment productSelectionFragment) {
        mDataset = dataset;
        this.productSelectionFragment = productSelectionFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is not consulted, so every row, position 0 included, gets
        // product_selection_item.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        // onCreateViewHolder only creates ViewHolder, so this check passes for every row.
        if (mholder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) mholder;
            holder.txtHeader.setVisibility(View.VISIBLE);
            // Positions are read through getAdapterPosition rather than the bound position, and
            // rows past the dataset end are left unbound.
            if (mDataset.size() > mholder.getAdapterPosition()) {
                final HashMap hash = mDataset.get(mholder.getAdapterPosition());
                String imageUrl = (String) hash.get("img");
                // With no image URL, any pending Picasso load into this recycled ImageView is
                // cancelled so an earlier image cannot arrive late. The gallery icon is shown
                // instead.
                if (imageUrl == null || imageUrl.isEmpty()) {
                    Picasso.get().cancelRequest(holder.icon);
                    holder.icon.setImageResource(android.R.drawable.ic_menu_gallery);
                } else
                    Picasso.get().load(imageUrl).into(holder.icon, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                // The counter is 1-based: adapter position 0 shows "1".
                holder.counter.setText("" + (mholder.getAdapterPosition() + 1));
                holder.txtHeader.setText((String) hash.get("title"));
                // The listener looks up the row's position when tapped, not when bound.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ProductData is indexed by the adapter position, so it must run parallel
                        // to mDataset. A null array, entry or product list, or an empty product
                        // list, makes the tap do nothing.
                        if (MainActivity.ProductData != null && MainActivity.ProductData[mholder.getAdapterPosition()] != null && MainActivity.ProductData[mholder.getAdapterPosition()].getProduct() != null) {
                            if (MainActivity.ProductData[mholder.getAdapterPosition()].getProduct().length > 0) {
                                // The dialog receives the category's sub-category array, its
                                // length and the category name.
                                final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim,
                                        MainActivity.ProductData[mholder.getAdapterPosition()].getProduct(),
                                        MainActivity.ProductData[mholder.getAdapterPosition()].getProduct().length, MainActivity.ProductData[mholder.getAdapterPosition()].getCategory());
                                dialogSubCategorySelection.show();
                                // The item listener is attached after show(), so it relies on the
                                // dialog's listView existing by then.
                                dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Here i indexes the product array of this row's category,
                                        // so it selects the sub-category image and name passed on.
                                        dialogSubCategorySelection.dismiss();
                                        // The static array is re-read at selection time before the
                                        // callback dereferences it.
                                        if (MainActivity.ProductData != null)
                                            productSelectionFragment.CallBack(i,
                                                    mholder.getAdapterPosition(), (String) hash.get("title"),
                                                    MainActivity.ProductData[mholder.getAdapterPosition()].getProduct()[i].getSub_category_image(),
                                                    MainActivity.ProductData[mholder.getAdapterPosition()].getProduct()[i].getSub_category());
                                    }
                                });
                            }

                        }

                    }
                });
                // A missing "message" or "date_time" key passes null, which TextView displays as
                // empty text.
                holder.txtFooter.setText((String) hash.get("message"));
                holder.tv_set_date.setText((String) hash.get("date_time"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count equals the dataset size; position 0 is bound as an ordinary row.
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is reported as TYPE_HEADER.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;
        public TextView tv_set_date;
        public final View mView;

        public ViewHolder(View v) {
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
