/*
 * Shows one zoomable image, loaded by Picasso from the "image_url" argument, with an animated
 * placeholder while it loads. The host activity must implement AddFragmentCallBack: onAttach
 * stores it or throws, and onDetach drops it.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.TouchImageView;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.squareup.picasso.Picasso;

public class ImagesViewFragment extends Fragment {

    /**
     * Read from the fragment arguments; stays null when no arguments were given.
     */
    String image_url;
   TouchImageView im_image;
    View rootView;

    private AddFragmentCallBack mListener;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_images_view, container, false);
        UtilityMethods.backButtonWithHeading(rootView,"");

        Bundle bundle = this.getArguments();
        if (bundle != null) {
             image_url = bundle.getString("image_url");
        }
        im_image =(TouchImageView) rootView.findViewById(R.id.iv_image);
        // The view is inflated anew on every call, so the image is requested again whenever the
        // view is recreated.
        Picasso.get().load(image_url).placeholder(R.drawable.progress_animation).into(im_image);
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time.
        if (context instanceof AddFragmentCallBack) {    mListener = (AddFragmentCallBack) context;} else { throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener"); }
    }

    @Override
    public void onDetach() {
        // Clearing the listener means the fragment keeps no reference to the activity after it
        // detaches.
        if (mListener != null) {    mListener = null;
            }    super.onDetach();
    }
}
