/*
 * Shows the Learn images as a grid. Tapping one opens a full-screen dialog holding a ViewPager of
 * zoomable TouchImageViews that starts at the tapped image. The grid and the dialog each create
 * their own NewLearnAdapter, and the dialog reads its mThumbIds array so that page i shows the
 * same resource as grid cell i. The root view is inflated and bound once and then cached in
 * rootView. Running out of memory while building the pages is reported with a toast instead of
 * crashing.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ImagePagerAdapter;
import com.app.triad.tclpromoter.adapters.NewLearnAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.TouchImageView;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class NewLearnFragment extends Fragment {

    GridView gridView;
    private Context mCtx;
    private AddFragmentCallBack mListener;
    Dialog mDialog;
    BitmapFactory.Options mBitmapOptions;
    int xDim, yDim;
    TouchImageView imageView;
    NewLearnAdapter imageAdapter;
    ImageView backIcon;
    /**
     * Index of the page the dialog opens on, set by viewImageDialog from the tapped grid cell.
     */
    int position = 0;
    ViewPager viewpager;
    List<ImageView> images;
    ImagePagerAdapter pageradapter;
    int mCurrentIndex = 0;
    Bitmap mCurrentBitmap = null;
    private View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the activity's shared static toolbar, which must already exist when
        // this runs.
        MainActivity.toolbar.setTitle("Learn");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlike the cached view, mCtx is refreshed on every call, so it tracks the current
        // activity.
        mCtx = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_learn, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Learn");
            bindView();
        }
        return rootView;
    }

    public void bindView() {

        gridView = (GridView)rootView.findViewById(R.id.gridview);
        gridView.setFastScrollEnabled(true);
        gridView.setAdapter(new NewLearnAdapter(mCtx));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The grid position becomes the starting page, which relies on the grid and the
                // pager sharing the same image order.
                viewImageDialog(position);

            }
        });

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
        mListener = null;
    }


    /**
     * Builds a new dialog, adapter and page list on each call, so nothing from an earlier opening
     * is reused.
     */
    public void viewImageDialog(final int position) {

        try {
            mCtx = getActivity();
            // A non-dialog theme makes the dialog fill the screen. The title feature must be
            // requested before setContentView, or the request throws.
            mDialog = new Dialog(MainActivity.context, android.R.style.Theme_Light);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_learn_viewpager);

            imageAdapter = new NewLearnAdapter(mCtx);

            images = new ArrayList<ImageView>();
            backIcon = (ImageView) mDialog.findViewById(R.id.back_imageview);

            this.position = position;
            // The dialog is shown before its pages are built; the pager is filled later in this
            // same call.
            mDialog.show();

            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });


            // One TouchImageView is made for each entry in mThumbIds, in index order. All of them
            // are created up front, so memory use grows with the image count.
            for (int i = 0; i < imageAdapter.getCount(); i++) {

                imageView = new TouchImageView(mCtx);

                mBitmapOptions = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and
                // allocates no pixels.
                mBitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getActivity().getResources(), imageAdapter.mThumbIds[i], mBitmapOptions);

                Bitmap.createBitmap(mBitmapOptions.outWidth, mBitmapOptions.outHeight, Bitmap.Config.ARGB_8888);

                mBitmapOptions.inJustDecodeBounds = false;
                mBitmapOptions.inBitmap = mCurrentBitmap;
                mBitmapOptions.inSampleSize = 1;
                BitmapFactory.decodeResource(getResources(), imageAdapter.mThumbIds[i], mBitmapOptions);

                imageView.setImageResource(imageAdapter.mThumbIds[i]);

                imageView.setAdjustViewBounds(true);		 // set the ImageView bounds to match the Drawable's dimensions
                // FIT_CENTER together with adjusted bounds shows each image whole and keeps its
                // aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                images.add(imageView);
            }

            pageradapter = new ImagePagerAdapter(images);

            viewpager = (ViewPager) mDialog.findViewById(R.id.pager);
            viewpager.setAdapter(pageradapter);
            // The adapter is set first so that setCurrentItem knows the page count and can land on
            // the tapped position.
            viewpager.setCurrentItem(this.position);

        } catch (OutOfMemoryError e) {

            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. If it is
            // thrown inside the loop, the dialog is already showing but its pager has no adapter.
            Toast.makeText(MainActivity.context, "Not sufficient space to run learn section", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

}
