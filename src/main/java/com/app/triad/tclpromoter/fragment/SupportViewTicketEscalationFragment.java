/*
 * Shows the details of one support ticket. The caller passes all the fields as string arguments,
 * and they are read once when the view is first created. The product, ASIN and DSN rows are hidden
 * when their value is null or empty. The attachment button opens ImagesViewFragment with the image
 * URL through the host's AddFragmentCallBack. escalateTicket posts the ticket id with the user's
 * code, and on status "1" it changes the send-to text and hides the escalate button on the UI
 * thread.
 */
package com.app.triad.tclpromoter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupportViewTicketEscalationFragment extends Fragment {


    /**
     * The string fields are copied from the arguments once, in onCreateView, and read later by the
     * click handlers and by escalateTicket.
     */
    Button button_escalate_ticket;
    private View rootView;
    String ticket_id, subject, reason, am, sm, dt, status, description;
    /**
     * The "" default only lasts until the arguments are read. Bundle.getString returns null for an
     * absent key, which is why sub_category is checked for both null and empty.
     */
    String product, sub_category = "";

    TextView v_t_ticket_id, v_t_subject, v_t_sendto, v_t_reason, v_t_remarks, v_t_dt, v_t_status, remarkTitle, v_t_dsn, product_tv, v_t_dsns, date_day, date_mon;
    FloatingActionButton attachment_tv;
    private AddFragmentCallBack mListener;
    private LinearLayout raise_ticket_attachment, dsn_lay, product_lay;

    public SupportViewTicketEscalationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");
    }

    String image_url;

    /**
     * As with sub_category, these defaults are replaced by the argument values, which may be null.
     * The checks below treat null and empty the same way.
     */
    String asin = "", dsn = "";
    private LinearLayout l_l_dsn;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its fields are built only on the first call. Later calls return the cached
        // view, so argument changes made after that are not reflected.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_view_ticket_escalation, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Ticket Details");
            Bundle arguments = getArguments();
            if (arguments != null) {
                ticket_id = arguments.getString("ticket_id");
                subject = arguments.getString("subject");
                reason = arguments.getString("reason");
                am = arguments.getString("am");
                sm = arguments.getString("sm");
                dt = arguments.getString("dt");
                asin = arguments.getString("asin");
                dsn = arguments.getString("dsn");
                status = arguments.getString("status");
                description = arguments.getString("description");
                image_url = arguments.getString("image_url");
                product = arguments.getString("product");
                sub_category = arguments.getString("sub_category");

            }

            v_t_ticket_id = (TextView) rootView.findViewById(R.id.v_t_ticket_id);
            v_t_subject = (TextView) rootView.findViewById(R.id.v_t_subject);
            v_t_sendto = (TextView) rootView.findViewById(R.id.v_t_sendto);
            v_t_reason = (TextView) rootView.findViewById(R.id.v_t_reason);
            v_t_remarks = (TextView) rootView.findViewById(R.id.v_t_remarks);
            v_t_dt = (TextView) rootView.findViewById(R.id.v_t_date);
            v_t_status = (TextView) rootView.findViewById(R.id.ticket_status);
            remarkTitle = (TextView) rootView.findViewById(R.id.remarkTitle);
            v_t_dsn = (TextView) rootView.findViewById(R.id.v_t_dsn);
            attachment_tv =  rootView.findViewById(R.id.attachment_ticket);
            product_tv = (TextView) rootView.findViewById(R.id.product_tv);
            button_escalate_ticket = (Button) rootView.findViewById(R.id.button_escalate_ticket);
            raise_ticket_attachment = (LinearLayout) rootView.findViewById(R.id.raise_ticket_attachment);

            l_l_dsn = (LinearLayout) rootView.findViewById(R.id.l_l_dsn);

            dsn_lay = (LinearLayout) rootView.findViewById(R.id.dsn_lay);
            product_lay = (LinearLayout) rootView.findViewById(R.id.product_lay);
            v_t_dsns = (TextView) rootView.findViewById(R.id.v_t_dsns);
            date_day = (TextView) rootView.findViewById(R.id.date_day);
            date_mon = (TextView) rootView.findViewById(R.id.date_mon);

            // Hides the attachment button only when image_url is empty. When it is null the button
            // stays visible, and clicking it shows the "No attachment Available" toast instead.
            if(image_url != null && image_url.isEmpty()){
                attachment_tv.setVisibility(View.GONE);
            }

            v_t_ticket_id.setText("\u2022 " + ticket_id);
            v_t_subject.setText("\u2022 " + subject);
            // The reason view shows the description argument, and the remarks view below shows the
            // reason argument.
            v_t_reason.setText("\u2022 " + description);
            v_t_remarks.setText("\u2022 " + reason);
            v_t_status.setText("\u2022 " + status);
            // Product row, for example product "TV" with sub_category "55 inch", gives "• TV (55
            // inch)". A null or empty sub_category shows the product alone, and a null or empty
            // product hides the whole row.
            if (product != null) {
                if (!product.isEmpty()) {
                    if(sub_category != null){
                        if(!sub_category.isEmpty()){
                            product_tv.setText("\u2022 " + product + " (" + sub_category + ")");
                        }else{
                            product_tv.setText("\u2022 " + product);
                        }
                    }else{
                        product_tv.setText("\u2022 " + product);
                    }
                } else {
                    product_lay.setVisibility(View.GONE);
                }
            } else {

                product_lay.setVisibility(View.GONE);
            }

            // dt is expected in yyyy-MM-dd and is shown as dd MMM, yyyy.
            v_t_dt.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",dt));
            // The ASIN is shown in the send-to view. If it is missing, the raise_ticket_attachment
            // row that holds it is hidden.
            if (asin != null) {
                if(!asin.isEmpty()) {
                    v_t_sendto.setText("\u2022 " + asin);
                }else{
                    raise_ticket_attachment.setVisibility(View.GONE);
                }
            } else {
                raise_ticket_attachment.setVisibility(View.GONE);
            }

            // The DSN row is hidden the same way when dsn is null or empty.
            if (dsn != null) {
                if(!dsn.isEmpty()) {
                    v_t_dsns.setText("\u2022 " + dsn);
                }else{
                    dsn_lay.setVisibility(View.GONE);
                }
            } else {
                dsn_lay.setVisibility(View.GONE);
            }

            button_escalate_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            attachment_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The URL is checked again at click time because a null URL leaves the button
                    // visible.
                    if(image_url != null && !image_url.isEmpty()) {

                        Bundle mArguments = new Bundle();
                        mArguments.putString("image_url", image_url);
                        ImagesViewFragment imagesViewFragment = new ImagesViewFragment();
                        imagesViewFragment.setArguments(mArguments);
                        mListener.replaceFragment(imagesViewFragment, true, "Image", "Image");
                    }else{
                        Toast.makeText(getActivity(), "No attachment Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Fills the day and month badge from dt. A ParseException only leaves these two views
            // blank. The rest of the details are already set.
            try {
                date_day.setText(UtilityMethods.getDateDay(dt));
                date_mon.setText(UtilityMethods.getMonth(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }


    /**
     * Posts {"ticket_id": ..., "uniquecode": ...}. If building the JSON fails, nothing is sent.
     */
    private void escalateTicket() {

        JSONStringer jsonstringer = null;
        try {
            jsonstringer = new JSONStringer().object().key("ticket_id").value(ticket_id)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).endObject();

        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        if (jsonstringer == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/api-login.php?type=view_tic&form=escalate_ticket", jsonstringer.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {
                // Starts empty, so an unparseable reply or a missing "status" falls through to the
                // "unsuccessful" snackbar.
                String status = "";
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        status = mJsonObject.getString("status");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (status.equals("1")) {
                        UtilityMethods.ShowSnackBarNotification("Escalated To SM");
                        // The view changes are posted to the UI thread. Hiding the button stops
                        // the same ticket from being escalated again from this screen.
                        if (v_t_sendto != null) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    v_t_sendto.setText("AM|SM");
                                    button_escalate_ticket.setVisibility(View.GONE);
                                }
                            });
                        }

                    } else {
                        UtilityMethods.ShowSnackBarNotification("Escalation unsuccessfully.");
                    }
                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }

            }

            // A network failure only shows a toast. The ticket details on screen are left
            // unchanged.
            @Override
            public void onFailure(Request request, IOException throwable) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Shown right after the request is issued, so it appears before the reply arrives.
        Toast.makeText(MainActivity.context, "Escalating....", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement AddFragmentCallBack fail here, before the attachment button
        // could use mListener.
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
        // Dropping the reference after detach stops the fragment from holding on to its old
        // activity.
        mListener = null;
    }
}
