/*
 * Shows the details of one scheme whose values arrive as fragment arguments. The text fields are
 * filled from that bundle, the start and end dates are reformatted for display, and the scheme
 * image is loaded by Picasso into a magnifying image view. Tapping the terms tab opens a
 * full-screen dialog that loads the terms image into a zoomable view, or shows a toast when no
 * terms URL was passed. The host context must implement AddFragmentCallBack, which onAttach
 * checks. The view is inflated once and cached, so later onCreateView calls return the same filled
 * view without rereading the arguments.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.utility.CustomScrollView;
import com.app.triad.tclpromoter.utility.ImageMagnifier;
import com.app.triad.tclpromoter.utility.TouchImageView;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.squareup.picasso.Picasso;

public class SchemeDescriptionFragment extends Fragment {
    /**
     * Cached root view; once set, onCreateView skips all setup and returns it as it is.
     */
    View rootView;
    TextView sch_name, sch_title_name, sch_start_date, sch_end_date,
    sch_desc
    ,sch_title_heading,sch_name_heading,sch_start_heading,sch_end_heading,sch_desc_heading;
    /**
     * Filled from the arguments; only the name, title, image, terms URL, dates and description are
     * shown, and the rest are only stored.
     */
    String scheme_name, scheme_title, scheme_image, tnc_url, start_date, end_date, state, asin,launch_date, description, price, region,
    short_description;
    /**
     * Set from getActivity() each time the terms dialog is opened.
     */
    Context mCtx;
    /**
     * Shared by termsConditionDialog and MyWebViewClient; it is created only in
     * termsConditionDialog, so that method must run before the client's callbacks use it.
     */
    ProgressDialog pd;
    ImageMagnifier iv_sch_image;
    TextView tnc_tab;
    /**
     * Scroll container whose scrolling is switched off while the image is being dragged.
     */
    CustomScrollView customScrollView;

    /**
     * Host activity held as a callback, only between onAttach and onDetach.
     */
    private AddFragmentCallBack mListener;

    public SchemeDescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, not later, if the host does not implement the callback interface.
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
        // Drops the host reference so the detached fragment does not hold the activity.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_scheme_description, container, false);

            UtilityMethods.backButtonWithHeading(rootView, "Scheme Description");
            Bundle bundle = getArguments();
            // Without arguments every value field stays null, and the views below are filled with
            // those nulls.
            if (bundle != null) {
                scheme_name = bundle.getString("scheme_name");
                scheme_title = bundle.getString("scheme_title");
                scheme_image = bundle.getString("scheme_image");
                description = bundle.getString("description");
                end_date = bundle.getString("end_date");
                start_date = bundle.getString("start_date");
                tnc_url = bundle.getString("tnc_url");
                state = bundle.getString("state");
                short_description = bundle.getString("short_description");
                region = bundle.getString("region");
                price = bundle.getString("price");
                asin = bundle.getString("asin");
                launch_date = bundle.getString("launch_date");
            }

            // Heading views are looked up separately from the value views so that each can be
            // given bold text.
            customScrollView=(CustomScrollView)rootView.findViewById(R.id.sc_details);
            sch_name_heading=(TextView)rootView.findViewById(R.id.sch_name_heading);
            sch_title_heading=(TextView)rootView.findViewById(R.id.sch_title_heading);
            sch_start_heading=(TextView)rootView.findViewById(R.id.sch_start_heading);
            sch_end_heading=(TextView)rootView.findViewById(R.id.sch_end_heading);
            sch_desc_heading=(TextView)rootView.findViewById(R.id.sch_desc_heading);

            sch_name = (TextView) rootView.findViewById(R.id.sch_name);
            sch_title_name = (TextView) rootView.findViewById(R.id.sch_title_name);
            sch_start_date = (TextView) rootView.findViewById(R.id.sch_start_date);
            sch_end_date = (TextView) rootView.findViewById(R.id.sch_end_date);
            sch_desc = (TextView) rootView.findViewById(R.id.sch_desc);
            tnc_tab = (TextView) rootView.findViewById(R.id.tnc_tab);
            iv_sch_image = (ImageMagnifier) rootView.findViewById(R.id.iv_sch_image);

            //Set the bold headings
            sch_name_heading.setText(Html.fromHtml("<b>Scheme Name</b>"));
            sch_title_heading.setText(Html.fromHtml("<b>Scheme</b>"));
            sch_start_heading.setText(Html.fromHtml("<b>Start Date</b>"));
            sch_end_heading.setText(Html.fromHtml("<b>End Date</b>"));
            sch_desc_heading.setText(Html.fromHtml("<b>Description</b>"));
            tnc_tab.setText(Html.fromHtml("<b>Terms and Conditions</b>"));

            sch_name.setText(scheme_name);
            sch_title_name.setText(scheme_title);
            // The input is parsed with the year-month-day pattern and rewritten as day, short
            // month name and year.
            sch_start_date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", start_date));
            sch_end_date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", end_date));
            sch_desc.setText(description);
            // The load runs asynchronously; the gallery icon is shown in the view until the image
            // arrives.
            Picasso.get()
                    .load(scheme_image)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .into(iv_sch_image);

            tnc_tab.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Checked at click time, so both a null and an empty
                                             // terms URL lead to the toast.
                                             if (tnc_url != null && !tnc_url.isEmpty()) {
                                                 termsConditionDialog(tnc_url);
                                                 
                                             } else {
                                                 Toast.makeText(getActivity(), "No Terms and Conditions available.", Toast.LENGTH_SHORT).show();
                                             }
                                         }
                                     });
            // Disable the parent scroll while the image is being dragged
            iv_sch_image.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Only a move turns parent scrolling off; any other action, such as down, up
                    // or cancel, turns it back on, so scrolling returns when the finger lifts.
                    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                        customScrollView.setScrollingEnabled(false); }
                    else {
                        customScrollView.setScrollingEnabled(true); }
                    // Returning false leaves the event unconsumed, so the image view still gets it
                    // for its own drag and zoom handling.
                    return false;
                }
            });
        }
        return rootView;
    }

    /* show tnc image dialog*/
    public void termsConditionDialog(final String tncImgUrl) {
        mCtx = getActivity();
        // Full-screen light-theme dialog; the window is stretched to match the parent after its
        // content is set.
        final Dialog mDialog = new Dialog(mCtx, android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout holds both a zoomable image and a web view; the image is shown and the web
        // view hidden, so only the image path is used here.
        mDialog.setContentView(R.layout.dialog_changepassword);
        // Outside taps do not close the dialog; the close button's listener dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ImageView closeButton = (ImageView) mDialog.findViewById(R.id.changepassword_back_img);
        final TouchImageView tncImage = (TouchImageView) mDialog.findViewById(R.id.terms_conditions_img);
        tncImage.setVisibility(View.VISIBLE);
        WebView mWebView = (WebView) mDialog.findViewById(R.id.terms_condition_webview);
        mWebView.setVisibility(View.GONE);
        // A new progress dialog is created on each call and replaces the one stored in the shared
        // field.
        pd = new ProgressDialog(mCtx, R.style.NewDialog);
        mDialog.show();

        pd.setMessage("Please wait Loading...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The catch covers exceptions thrown while building the Picasso request; on either path
        // the progress dialog is dismissed.
        try {
            Picasso.get()
                    .load(tncImgUrl)
                    .placeholder(R.drawable.ic_menu_gallery)
                    .into(tncImage);
            pd.dismiss();
        }catch (Exception e){
            e.printStackTrace();
            pd.dismiss();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

    }


    /**
     * Keeps the shared progress dialog in step with web navigation: a link request shows it if
     * hidden, and a finished page hides it if it is showing.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!pd.isShowing()) {
                pd.show();
            }
            // Returning true stops the WebView from loading the requested URL itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (pd.isShowing()) {

                pd.dismiss();
            }

        }}
}
