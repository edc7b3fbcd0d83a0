package com.app.triad.tclpromoter.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds a list of string maps as numbered notification rows. Every row is a ViewHolder because
 * onCreateViewHolder ignores the view type.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<HashMap<String, String>> mDataset;

    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    /**
     * The count of leading rows treated as unread. At 0, no row is dimmed.
     */
    int unread;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public MyTextView counter, txtHeader, txtFooter, tv_set_date, time_tv, date_tv;
        RelativeLayout one, two;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            counter = view.findViewById(R.id.number);
            txtHeader = view.findViewById(R.id.firstLine);
            txtFooter = view.findViewById(R.id.secondLine);
            tv_set_date = view.findViewById(R.id.tv_set_date);
            date_tv = view.findViewById(R.id.date_tv);
            time_tv = view.findViewById(R.id.time_tv);
            one = view.findViewById(R.id.one);
            two = view.findViewById(R.id.two);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public MyTextView txtHeader, txtFooter;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            txtHeader = view.findViewById(R.id.firstLine);
        }
    }

    public NotificationAdapter(ArrayList<HashMap<String, String>> myDataset, int unread) {
        mDataset = myDataset;
        this.unread = unread;
    }

    /**
     * viewType is not read, so position 0 gets a ViewHolder even though getItemViewType reports it
     * as TYPE_HEADER.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);

        return new ViewHolder(view);
    }


    /**
     * Plays a slide-up once per view instance. The tag survives recycling, so a reused row is not
     * animated again.
     */
    public void Anim(final View mView, int pos) {

        // The tag marks views that have already been animated
        if (mView.getTag() == null) {

            // Posted so getBottom reads the laid-out position. Before layout it is 0 and the slide
            // would not move.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mView.setTag("k");
                    final float y = mView.getBottom();

                    // Y runs from the view's bottom offset to 0. setFillAfter keeps the final
                    // position once the animation ends.
                    Animation move = new TranslateAnimation(0, 1, mView.getBottom(), 0);
                    move.setDuration(400);
                    move.setFillAfter(true);


                    Animation alpha = new AlphaAnimation(1, 0.5f);
                    alpha.setDuration(400);
                    alpha.setFillAfter(true);

                    AnimationSet set = new AnimationSet(false);
                    set.addAnimation(move);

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
                    mView.startAnimation(set);

                }
            });

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {


            final ViewHolder viewHolder = (ViewHolder) holder;


            // Positions past the dataset leave the row as it was last bound.
            if (mDataset.size() > position) {


                HashMap<String, String> object = mDataset.get(position);
                String set_date = "";
                String time = "";

                // The counter is 1-based, so position 0 shows "1".
                viewHolder.counter.setText(String.valueOf(position + 1));
                viewHolder.txtHeader.setText(object.get("title"));
                viewHolder.txtHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewHolder.txtFooter.setText(object.get("message"));
                // Reset because a recycled row may still be at 0.5 from an earlier dimmed bind.
                viewHolder.mView.setAlpha(1);

                Anim(viewHolder.mView, position);

                String message = object.get("message");
                String key = object.get("key");

                if (message != null) {
                    // The walk-in reminder row shows a large "W" in place of a time and hides the
                    // date.
                    if (!message.equals("Add your walk-in for yesterday")) {

                        String time_t = object.get("time");
                        String date_t = object.get("date_time");

                        // The date is parsed first. If it throws, the time is not parsed and both
                        // stay "".
                        try {
                            set_date = UtilityMethods.parseDateTodMMMyyyy(date_t);
                            time = UtilityMethods.parseTimeTohmma(time_t);
                        } catch (Exception e) {
                            // keep the defaults when parsing fails
                        }

                        // The raw date_t goes here. The formatted set_date is only used for
                        // date_tv.
                        if (date_t != null) {
                            viewHolder.tv_set_date.setText(date_t);
                        }

                        if (time != null) {
                            viewHolder.time_tv.setText(time);
                        }

                        // Restores 11sp because a recycled walk-in row may still be at 25sp.
                        viewHolder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        viewHolder.date_tv.setVisibility(View.VISIBLE);


                    } else {

                        viewHolder.tv_set_date.setText("");
                        viewHolder.time_tv.setText("W");
                        viewHolder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                        viewHolder.date_tv.setVisibility(View.GONE);
                    }

                } else {

                    viewHolder.tv_set_date.setText("");
                    viewHolder.time_tv.setText("");
                    viewHolder.date_tv.setVisibility(View.GONE);
                }


                // A key of "false" hides date_tv. Any other key shows set_date, except on walk-in
                // rows. A null key always shows set_date, whatever the message.
                if (key != null) {

                    if (key.equals("false")) {

                        viewHolder.date_tv.setVisibility(View.GONE);

                    } else {

                        if (message != null) {

                            if (!message.equals("Add your walk-in for yesterday")) {
                                viewHolder.date_tv.setVisibility(View.VISIBLE);
                                viewHolder.date_tv.setText(set_date);
                            } else {

                                viewHolder.tv_set_date.setText("");
                                viewHolder.time_tv.setText("W");
                                viewHolder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                                viewHolder.date_tv.setVisibility(View.GONE);
                            }

                        } else {
                            viewHolder.date_tv.setVisibility(View.VISIBLE);
                            viewHolder.date_tv.setText(set_date);
                        }

                    }

                } else {
                    viewHolder.date_tv.setVisibility(View.VISIBLE);
                    viewHolder.date_tv.setText(set_date);
                }

                // Items past the unread count are dimmed
                boolean mUnreadsRead = unread == 0 ? false : true;
                boolean mCheckUnread = unread <= position ? true : false;

                if (mUnreadsRead & mCheckUnread) {
                    viewHolder.mView.setAlpha(0.5f);
                }

            }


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


}
