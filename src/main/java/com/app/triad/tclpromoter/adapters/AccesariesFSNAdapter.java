/*
 * Binds a list of AccessariesModel entries into RecyclerView rows that show each entry's FSN, and
 * narrows those rows with a case-insensitive substring filter. The constructor keeps the caller's
 * list as the live dataset and copies its contents into a second list that filter never changes.
 * filter empties the live list, refills it from that copy and triggers a full rebind. Each bound
 * row view also gets a slide-in animation once, started after layout.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.models.AccessariesModel;

import java.util.ArrayList;
import java.util.List;

public class AccesariesFSNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Live list read by binding and counting; it is the caller's own list object, so filter clears
     * and refills that same object.
     */
    private List<AccessariesModel> mDataset;
    /**
     * Snapshot of every entry as passed to the constructor; filter searches this list and never
     * edits it, so clearing mDataset loses nothing.
     */
    private List<AccessariesModel> mFilterList;
    /**
     * View type reported for position 0; TYPE_ITEM (1) is reported for every other position.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    private AddFragmentCallBack addFragmentCallBack;

    // Constructor
    public AccesariesFSNAdapter(Context context,List<AccessariesModel> mDataset) {
        this.context=context;
        this.mDataset = mDataset;
        this.mFilterList = new ArrayList<>();
        this.mFilterList.addAll(mDataset);
    }

    // ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener,View.OnLongClickListener {

        private ItemClickListener clickListener;

        public final View mView;
        public TextView fsn;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            fsn = view.findViewById(R.id.fsn_stock_in);
        }
        /**
         * Sets the receiver that onClick and onLongClick forward to; both call it without a null
         * check, so it must be set before a click reaches this holder.
         */
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // Reports the long press through the same callback with isLongClick true, and returns
            // true so the press counts as consumed.
            clickListener.onClick(view, getAdapterPosition(), true);
            return true;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView fsn;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            fsn = view.findViewById(R.id.fsn_stock_in);
        }
    }


    // Override Method
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the one row layout using the parent for layout params but without attaching it,
        // and returns an item holder whatever viewType is asked for.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_in_fsn_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Item holders show the FSN at the same position in the live list; the other branch only
     * animates and sets no text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            AccesariesFSNAdapter.ViewHolder holder1 = (ViewHolder) holder;
            holder1.fsn.setText(mDataset.get(position).getFsn());

            holder1.fsn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Animation is requested on every bind, but Anim acts only on a view whose tag is
            // still null, so a recycled row view is not animated again.
            Anim(holder1.mView,position);
        } else {
            AccesariesFSNAdapter.HeaderViewHolder headerviewHolder = (HeaderViewHolder) holder;
            Anim(headerviewHolder.mView,position);

        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live, possibly filtered list, and is 0 when no list was given.
        return (mDataset != null ? mDataset.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }


    /**
     * Plays a 400 ms slide of the row from an offset equal to its bottom edge up to its place. The
     * work is posted so that it runs after layout, when getBottom holds the row's real position:
     * for a row whose bottom is 300 the slide starts 300 px lower and ends at 0. The "k" tag marks
     * the view as done, and fillAfter keeps the last frame.
     */
    public void Anim(final View row, int position) {

        if (row.getTag() == null) {
            row.post(new Runnable() {
                @Override
                public void run() {
                    row.setTag("k");

                    int bottom = row.getBottom();

                    Animation animation = new TranslateAnimation(0, 1, row.getBottom(), 0);
                    animation.setDuration(400);
                    animation.setFillAfter(true);

                    Animation alphaAnimation = new AlphaAnimation(1.00f, 0.50f);
                    alphaAnimation.setDuration(400);
                    alphaAnimation.setFillAfter(true);

                    // Built with shareInterpolator false, so each animation added keeps its own
                    // interpolator.
                    AnimationSet set = new AnimationSet(false);
                    set.addAnimation(animation);

                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    row.startAnimation(set);

                }
            });
        }
    }



    // Item Click Listener
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }




    /**
     * Rebuilds the live list from the snapshot and rebinds everything. The query and each FSN are
     * both lower-cased, so "AB" matches an FSN of "xAbc". An empty query restores every entry in
     * its original order. A null charText throws before the list is cleared.
     */
    public void filter(String charText) {
        String text = charText.toLowerCase();

        mDataset.clear();

        if (text.length() == 0) {

            mDataset.addAll(mFilterList);
        } else {
            for (AccessariesModel wp : mFilterList) {

                if (wp.getFsn().toLowerCase().contains(text)) {
                    mDataset.add(wp);
                }
            }
        }
        // A full notify is used because the list may shrink, grow or change entirely; no per-item
        // changes are computed.
        notifyDataSetChanged();
    }

    // Check Header Position
    private boolean isPositionHeader(int position) {
        // Only position 0 counts as the header, whatever entry sits there after filtering.
        return position == 0;
    }
}
