/*
 * Shows seven fixed slide drawables in a ViewPager with previous and next buttons and a row of
 * tappable thumbnails beneath it. onCreateView inflates the layout once and caches it in rootView.
 * bindView then wires the buttons, fills images from resourceIDs, hands that list to an
 * ImageAdapter built on the host activity's fragment manager, and adds one thumbnail per image.
 * The buttons and thumbnails only change the pager's current item, and the page count comes from
 * the adapter. The host context must implement AddFragmentCallBack or attaching fails.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ImageAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AddFragmentCallBack} interface
 * to handle interaction events.
 */
public class LearnFragment extends Fragment {
    /**
     * Bundle keys under which onCreate looks for two optional string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Context mCtx;
    private ViewPager viewPager;
    private FragmentStatePagerAdapter adapter;
    /**
     * Drawable IDs copied from resourceIDs in order, so index i is both the thumbnail built for it
     * and the page that thumbnail jumps to.
     */
    private ArrayList<Integer> images;
    private LinearLayout thumbnailsContainer;
    private AddFragmentCallBack mListener;
    private View btnNext, btnPrev;
    /**
     * The order here fixes the order of the images list and so of the thumbnails; each added entry
     * gets its own thumbnail because inflateThumbnails loops over the list size.
     */
    private static final int[] resourceIDs = new int[]{
            R.drawable.slide_one, R.drawable.slide_two,
            R.drawable.slide_three, R.drawable.slide_four,
            R.drawable.slide_five, R.drawable.slide_six,
            R.drawable.slide_seven};
    private View rootView;
    private BitmapFactory.Options options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title goes on the activity's shared static toolbar, which must already be non-null
        // when this runs.
        MainActivity.toolbar.setTitle("Learn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only once per fragment instance; later calls return the cached view,
        // so listeners and thumbnails are not added a second time.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_learn,
                    container, false);
            bindView();
        }
        return rootView;
    }

    public void bindView() {
        // Any failure while binding is caught and printed, which can leave the screen partly wired
        // instead of crashing.
        try {
            images = new ArrayList<>();
            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            thumbnailsContainer = (LinearLayout) rootView.findViewById(R.id.container);
            btnNext = rootView.findViewById(R.id.next);
            btnPrev = rootView.findViewById(R.id.prev);
            // Index 0 builds the previous-page handler and any positive index builds the next-page
            // handler.
            btnPrev.setOnClickListener(onClickListener(0));
            btnNext.setOnClickListener(onClickListener(1));
            // The list must be filled before the adapter is built from it and before
            // inflateThumbnails reads its size.
            setImagesData();
            // MainActivity.context is cast to MainActivity here; if it is not one, the cast throws
            // into the catch below.
            adapter = new ImageAdapter(((MainActivity) MainActivity.context).getSupportFragmentManager(), images);
            viewPager.setAdapter(adapter);
            inflateThumbnails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener onClickListener(final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (i > 0) {
                        // Forward movement stops at the last page: with 7 pages, on item 6 the
                        // check 6 < 6 fails and nothing happens.
                        if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    } else {
                        // Backward movement stops at page 0.
                        if (viewPager.getCurrentItem() > 0) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void setImagesData() {
        for (int i = 0; i < resourceIDs.length; i++) {
            images.add(resourceIDs[i]);
        }
    }

    private void inflateThumbnails() {
        // With an empty list no thumbnails are added.
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Inflated with a null parent, so the root layout params of item_image are not
                // applied when it is added to the container.
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_image, null);
                ImageView thumb = (ImageView) view.findViewById(R.id.img_thumb);
                thumb.setOnClickListener(onChagePageClickListener(i));
                // A new Options object is made for each image and the last one stays in the field;
                // inSampleSize 1 decodes every slide at full size for its thumbnail.
                options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inDither = false;
                thumb.setImageBitmap(BitmapFactory.decodeResource(getResources(), images.get(i), options));
                thumbnailsContainer.addView(view);
            }
        }
    }

    /**
     * Jumps straight to page i, the same index the thumbnail was built from.
     */
    private View.OnClickListener onChagePageClickListener(final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(i);
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the host implements AddFragmentCallBack, so attaching to any other context
        // fails.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }
}
