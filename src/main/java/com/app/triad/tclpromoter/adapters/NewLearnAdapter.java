package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.triad.tclpromoter.R;

/**
 * The learn grid: one thumbnail per learn slide. mThumbIds is public because NewLearnFragment
 * builds its full-screen pages from the same drawables, in the same order, so a grid position is
 * also the page index.
 */
public class NewLearnAdapter extends BaseAdapter {
    private Context mContext;

    public int[] mThumbIds = {
            R.drawable.slide_one, R.drawable.slide_two,
            R.drawable.slide_three, R.drawable.slide_four,
            R.drawable.slide_five, R.drawable.slide_six,
            R.drawable.slide_seven
    };

    public NewLearnAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            int size = (int) (150 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
