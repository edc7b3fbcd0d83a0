/*
 * Shows one burn item's details, taken from string arguments that the list fragment puts in its
 * bundle, and lets the user go on to a redemption screen when their points cover the cost.
 * Arguments are read and views bound only once, when rootView is first inflated. The stored
 * "total_points" preference is parsed and compared with product_cost twice: when the layout is
 * built, to restyle the button, and again on each click, to decide between navigating and showing
 * a toast.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.CustomScrollView;
import com.app.triad.tclpromoter.utility.ImageMagnifier;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.squareup.picasso.Picasso;

public class BurnCategoryItemFragment2 extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so the redeem click can only navigate while the
     * fragment is attached.
     */
    private AddFragmentCallBack mListener;
    /**
     * Cached across onCreateView calls, so returning to this fragment reuses the same view and
     * values instead of inflating again and rereading the arguments.
     */
    View rootView;
    String type_of_gift, product_image, product_name, product_cost, short_desc, long_desc, product_id;
    TextView pro_name, pro_cost, pro_category, pro_short_desc, pro_long_desc, pro_name_heading, pro_cost_heading, pro_category_heading
    , pro_short_desc_heading, pro_long_desc_heading;
    ImageMagnifier iv_item_image;
    Button bt_submit_redeem;
    CustomScrollView customScrollView;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Burn");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; any other host makes attaching
        // fail with a RuntimeException.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_burn_category_item_fragment2, container,
                    false);

            // These keys match the ones the list fragment puts in its item-click bundle; a missing
            // key leaves that field null.
            Bundle bundle = getArguments();
            if( bundle != null){
                type_of_gift = bundle.getString("type_of_gift");
                product_image = bundle.getString("product_image");
                product_name = bundle.getString("product_name");
                product_cost = bundle.getString("product_cost");
                short_desc = bundle.getString("short_desc");
                long_desc = bundle.getString("long_desc");
                product_id = bundle.getString("product_id");
            }



            customScrollView = (CustomScrollView) rootView.findViewById(R.id.sc_details);
            pro_name_heading = (TextView) rootView.findViewById(R.id.pro_name_heading);
            pro_cost_heading = (TextView) rootView.findViewById(R.id.pro_cost_heading);
            pro_category_heading = (TextView) rootView.findViewById(R.id.pro_category_heading);
            pro_short_desc_heading = (TextView) rootView.findViewById(R.id.pro_short_desc_heading);
            pro_long_desc_heading = (TextView) rootView.findViewById(R.id.pro_long_desc_heading);


            pro_name = (TextView) rootView.findViewById(R.id.pro_name);
            pro_cost = (TextView) rootView.findViewById(R.id.pro_cost);
            pro_category = (TextView) rootView.findViewById(R.id.pro_category);
            pro_short_desc = (TextView) rootView.findViewById(R.id.pro_short_desc);
            pro_long_desc = (TextView) rootView.findViewById(R.id.pro_long_desc);
            bt_submit_redeem = (Button)rootView.findViewById(R.id.bt_submit_redeem);
            iv_item_image = (ImageMagnifier) rootView.findViewById(R.id.iv_item_image);

            // Html.fromHtml renders the bold tags, so each heading is shown in bold without
            // needing a styled resource.
            pro_name_heading.setText(Html.fromHtml("<b>Product Name</b>"));
            pro_cost_heading.setText(Html.fromHtml("<b>Product Cost</b>"));
            pro_category_heading.setText(Html.fromHtml("<b>Product Category</b>"));
            pro_short_desc_heading.setText(Html.fromHtml("<b>Short Description</b>"));
            pro_long_desc_heading.setText(Html.fromHtml("<b>Long Description</b>"));

            /*
                if the Total Points of individual is less than the product_cost of redeemable item then restyle
                the Redeem now button.
                 */

            if(PreferenceConfigration.getPreference("total_points") != null && !PreferenceConfigration.getPreference("total_points").isEmpty()){

                // Only the look of the button changes here; whether the user may redeem is checked
                // again on click.
                try {
                    // Example: total_points "120" and product_cost "150" gives 120 < 150, so the
                    // button turns white with accent text. If either value is not an integer,
                    // parseInt throws, the exception is caught and logged, and the default style
                    // stays.
                    if(Integer.parseInt(PreferenceConfigration.getPreference("total_points")) < Integer.parseInt(product_cost) ) {
                        bt_submit_redeem.setBackgroundColor(MainActivity.context.getResources().getColor(R.color.white));
                        bt_submit_redeem.setTextColor(MainActivity.context.getResources().getColor(R.color.colorAccent));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

             pro_name.setText(product_name);
             pro_category.setText(type_of_gift);
             pro_cost.setText(product_cost);
             pro_short_desc.setText(short_desc);
             pro_long_desc.setText(long_desc);

             // Picasso loads the image asynchronously and shows the gallery icon while it loads.
             Picasso.get()
                    .load(product_image)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .into(iv_item_image);

            bt_submit_redeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The preference is read again at click time rather than reusing the
                        // layout-time result, so a points change after the view was built still
                        // counts. If the preference is missing or empty, the click does nothing
                        // and shows no toast.
                        if (PreferenceConfigration.getPreference("total_points") != null && !PreferenceConfigration.getPreference("total_points").isEmpty()) {
                            // Example: 200 points against a cost of 150 opens the details screen;
                            // 100 against 150 shows the not-enough-points toast. A non-numeric
                            // cost throws, and the catch below swallows it with no message.
                            if (Integer.parseInt(PreferenceConfigration.getPreference("total_points")) >= Integer.parseInt(product_cost)) {
                                // All seven values are passed on unchanged, under the same keys
                                // this fragment read them from.
                                Bundle bundle = new Bundle();
                                bundle.putString("type_of_gift", type_of_gift);
                                bundle.putString("product_image", product_image);
                                bundle.putString("product_name", product_name);
                                bundle.putString("product_cost", product_cost);
                                bundle.putString("short_desc", short_desc);
                                bundle.putString("long_desc", long_desc);
                                bundle.putString("product_id", product_id);

                                BurnItemDetailsFragment detailsFragment = new BurnItemDetailsFragment();
                                detailsFragment.setArguments(bundle);
                                mListener.replaceFragment(detailsFragment, true, "Burn Items Details", "Burn Items Details");
                            } else {
                                Toast.makeText(getActivity(), "Not enough points to redeem this product.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            iv_item_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // setScrollingEnabled(false) is called on every move event over the image and
                    // set back to true for any other action, such as down, up or cancel, so the
                    // scroll view does not take a drag that starts on the image.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        customScrollView.setScrollingEnabled(false);
                    } else {
                        customScrollView.setScrollingEnabled(true);
                    }
                    // Returning false leaves the event unconsumed, so the image view's own touch
                    // handling still receives it.
                    return false;
                }
            });

        }

        return rootView;
    }

}
