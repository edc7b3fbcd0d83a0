/*
 * Feeds a view pager one PageFragment per entry of an image resource id list, building each page
 * fragment on demand from its position.
 */
package com.app.triad.tclpromoter.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.triad.tclpromoter.fragment.PageFragment;

import java.util.List;

public class ImageAdapter extends FragmentStatePagerAdapter {
    private List<Integer> images;

    public ImageAdapter(FragmentManager  fm, List<Integer> imageId) {
        super(fm);
        this.images = imageId;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes straight into the list, so the list must keep at least getCount entries
        // while the pager is showing it.
        return PageFragment.getInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
