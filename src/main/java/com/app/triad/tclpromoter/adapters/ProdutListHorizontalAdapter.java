/*
 * Renders a horizontal selectable list. Position 0 is a header showing the Header title and a
 * fixed icon, and positions 1 onward show productList entries by "title" and "img". row_index
 * records the selected adapter position and starts at 0, so the header begins highlighted. Tapping
 * any row stores its position and notifies the whole list, so every visible row rebinds as
 * highlighted (rounded background, white text) or plain (white background, black text). Binding
 * and the row count read header and productList, which are set by the three-argument constructor.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.models.Header;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ProdutListHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mctx;
    ArrayList<String> mProductListForAdapter;
    Header header;
    ArrayList<HashMap<String, String>> productList;
    int img_index = 3;
    /**
     * The selected adapter position; 0 selects the header at first.
     */
    int row_index = 0;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    ArrayList<String> objectList;
    public ProdutListHorizontalAdapter(Context mctx, Header header, ArrayList<HashMap<String, String>> productList) {

        this.mctx = mctx;
        this.header = header;
        this.productList = productList;
    }
    /**
     * Stores only objectList, which is read by getItem.
     */
    public ProdutListHorizontalAdapter(Context mctx, ArrayList<String> objectList) {
        this.mctx = mctx;
        this.objectList = objectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout by type. Any value other than the two types throws, and
        // getItemViewType only returns those two.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_recycler_header, parent, false);

            return new VHHeader(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycler_sales_top_list, parent, false);

            return new VHItem(view);
        }else{
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

        }
    }
    /**
     * Reads objectList, not productList.
     */
    private String getItem(int position) {
        return objectList.get(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHHeader) {
            final VHHeader header = (VHHeader) holder;
            header.txtTitle.setText(this.header.getHeader());
            // The header icon is fixed and loaded through MainActivity.context resources.
            header.img.setImageDrawable(MainActivity.context.getResources().getDrawable(R.drawable.icon_tcl));
            header.lay_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position captured when the row was bound. notifyDataSetChanged then
                    // rebinds every row so the comparison below restyles them.
                    row_index = position;

                    notifyDataSetChanged();

                }
            });
            // Both branches set the background and text colour, so a recycled header never keeps
            // an old highlight.
            if (row_index == position) {

                header.lay_back.setBackground(mctx.getResources().getDrawable(R.drawable.drawable_rounded_button));
                header.txtTitle.setTextColor(mctx.getResources().getColor(R.color.white));


            } else {
                header.lay_back.setBackground(mctx.getResources().getDrawable(R.color.white));

                header.txtTitle.setTextColor(mctx.getResources().getColor(R.color.black));
            }
        } else if (holder instanceof VHItem) {
            final VHItem item = (VHItem) holder;


                // item rows follow the header, so the list index is one less
                item.txtName.setText(productList.get(position - 1).get("title"));
                try {
                    // Picasso throws on an empty path. Catching that keeps the name visible and
                    // shows the default image when a row has no usable image.
                    Picasso.get().load(productList.get(position - 1).get("img")).into(item.img);
                } catch (Exception e) {
                    // Cancels any pending load so an earlier request cannot replace the
                    // placeholder.
                    Picasso.get().cancelRequest(item.img);
                    item.img.setImageResource(android.R.drawable.ic_menu_gallery);
                }


            // Selecting an item works like the header: it stores the bound position and redraws
            // the whole list.
            item.recycle_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    row_index = position;
                    notifyDataSetChanged();

                }
            });
            // For example, tapping position 2 sets row_index to 2. That row turns rounded with
            // white text, and the header and all other rows turn white with black text.
            if (row_index == position) {

                item.recycle_lay.setBackground(mctx.getResources().getDrawable(R.drawable.drawable_rounded_button));
                item.txtName.setTextColor(mctx.getResources().getColor(R.color.white));

            } else {
                item.recycle_lay.setBackground(mctx.getResources().getDrawable(R.color.white));
                item.txtName.setTextColor(mctx.getResources().getColor(R.color.black));
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header. Three products give four rows, and positions 1
        // to 3 read list indices 0 to 2.
        return productList.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        // Only position 0 is the header.
        return position == 0;
    }

    class VHHeader extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView img;
        LinearLayout lay_back;

        public VHHeader(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.headerr);
            lay_back = (LinearLayout) itemView.findViewById(R.id.lay_back);
            img = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    class VHItem extends RecyclerView.ViewHolder {
        TextView txtName;
        LinearLayout recycle_lay;
        ImageView img;

        public VHItem(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.topItem);
            recycle_lay = (LinearLayout) itemView.findViewById(R.id.recycle_lay);
            img = (ImageView) itemView.findViewById(R.id.iv);


        }
    }
}
