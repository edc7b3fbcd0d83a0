/*
 * Shows one drawable, passed as a resource id, in a zoomable TouchImageView on the "Learn" screen.
 * getInstance stores the id in the arguments, onCreate reads it back, and onViewCreated decodes it
 * at reduced size. onDestroy recycles the bitmap. The host activity must implement
 * AddFragmentCallBack, or attaching throws.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.TouchImageView;

public class PageFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private AddFragmentCallBack mListener;
    private int imageResource;

    private View rootView;
    private Bitmap bitmap;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Learn");
    }

    /**
     * The id goes into the arguments rather than a field, so it survives the framework re-creating
     * the fragment.
     */
    public static PageFragment getInstance(int imageSource) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("image_source", imageSource);
        fragment.setArguments(args);
        return fragment;
    }

    public PageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance never puts param1 or param2, so both stay null for fragments made through
        // it, and only image_source is set.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            imageResource = getArguments().getInt("image_source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_page, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TouchImageView photoView = (TouchImageView) view.findViewById(R.id.image);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, e.g. 2000x1000 decodes to 1000x500, a quarter
        // of the pixels.
        bitmapOptions.inSampleSize = 2;
        bitmapOptions.inDither = false;
        bitmap = BitmapFactory.decodeResource(getResources(), imageResource, bitmapOptions);

        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, rather than on a later callback, when the host does not implement
        // the interface.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the decoded pixels at once instead of waiting for garbage collection. The field is
        // then cleared so the recycled bitmap cannot be used again.
        bitmap.recycle();
        bitmap = null;
    }
}
