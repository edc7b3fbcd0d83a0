/*
 * Shows the details of one reward product chosen for redemption and sends the redemption to the
 * server. The product's fields arrive as fragment arguments, and the delivery form is pre-filled
 * from stored preferences. The points that would remain are worked out from the stored total.
 * Submitting checks that every delivery field is filled, asks for confirmation in a full-screen
 * dialog, and only then posts a JSON request. The server's status code decides whether a message
 * is shown, the stored point total is updated or the back stack is popped, and a shared progress
 * dialog spans the confirm-to-response round trip.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.ShowProgressDialog;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The view and all its listeners are built once and cached in rootView, so returning to this
 * fragment from the back stack keeps what the user typed.
 */
public class BurnItemDetailsFragment extends Fragment {
    View rootView;
    Context mCtx;
    /**
     * Copied from the arguments Bundle in onCreateView; they stay null when no arguments were
     * supplied.
     */
    String type_of_gift, product_image, product_name, product_cost, product_id;
    ImageView imageView_product_image;
    EditText editText_name, editText_mobile_no, editText_address, editText_city, editText_state, editText_pincode;
    TextView textView_product_cost, textView_product_name, textView_remaining_cost, textView_total_points,
            textView_change_address_click_here;
    /**
     * Holds the confirmation dialog so the button listeners inside confirmDialog can dismiss it.
     */
    Dialog mDialog;
    Button bt_submit_product;
    /**
     * Set once the "Here" link is tapped; both branches of the submit check then apply the same
     * field checks.
     */
    boolean isHereClicked = false;

    public BurnItemDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The toolbar is reached through a static field of MainActivity, so that activity must have
     * set it before this callback runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Burn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring only happen on the first call; later calls return the cached view
        // unchanged.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_burn_item_details, container, false);

            // Every value is read as a String, including the cost, which is parsed as an integer
            // further down.
            Bundle args = getArguments();
            if (args != null) {
                type_of_gift = args.getString("type_of_gift");
                product_image = args.getString("product_image");
                product_name = args.getString("product_name");
                product_cost = args.getString("product_cost");
                product_id = args.getString("product_id");
            }
            editText_name = rootView.findViewById(R.id.editText_name);
            editText_mobile_no = rootView.findViewById(R.id.editText_mobile_no);
            editText_address = rootView.findViewById(R.id.editText_address);
            editText_city = rootView.findViewById(R.id.editText_city);
            editText_state = rootView.findViewById(R.id.editText_state);
            bt_submit_product = rootView.findViewById(R.id.bt_submit_product);
            editText_pincode = rootView.findViewById(R.id.editText_pincode);

            textView_change_address_click_here = rootView.findViewById(R.id.textView_change_address_click_here);
            // Html.fromHtml renders the text with an underline so it looks like a link.
            textView_change_address_click_here.setText(Html.fromHtml("<u>Here</u>"));

            textView_total_points = rootView.findViewById(R.id.textView_total_points);
            textView_product_name = rootView.findViewById(R.id.textView_product_name);
            textView_product_cost = rootView.findViewById(R.id.textView_product_cost);
            textView_remaining_cost = rootView.findViewById(R.id.textView_remaining_cost);
            imageView_product_image = rootView.findViewById(R.id.imageView_product_image);

            textView_product_cost.setText(product_cost);
            textView_product_name.setText(product_name);

            // If the stored total or product_cost is not a whole number, parseInt throws, the
            // catch swallows it, and both the remaining and total labels keep their layout text.
            try {
                if (PreferenceConfigration.getPreference("total_points") != null &&
                        !PreferenceConfigration.getPreference("total_points").isEmpty()) {
                    // Remaining points are the stored total minus the product cost; for example, a
                    // total of "500" and a cost of "120" show 380. A cost above the total gives a
                    // negative value.
                    String data = String.valueOf(Integer.parseInt(PreferenceConfigration.getPreference("total_points")) -
                            Integer.parseInt(product_cost));
                    textView_remaining_cost.setText(Html.fromHtml("<b>" + data + "<b>"));
                }
                // This runs only when the subtraction above did not throw, and it also runs when
                // the stored total is empty.
                textView_total_points.setText(PreferenceConfigration.getPreference("total_points"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The image is loaded only for a non-empty URL; Picasso shows the system gallery icon
            // until the download finishes.
            if (product_image != null && !product_image.isEmpty()) {
                Picasso.get().load(product_image).placeholder(android.R.drawable.ic_menu_gallery)
                        .into(imageView_product_image);
            }

            // Tapping "Here" clears and enables every delivery field so a different address can be
            // typed in place of the pre-filled one.
            textView_change_address_click_here.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isHereClicked = true;
                    editText_name.setEnabled(true);
                    editText_name.setEnabled(true);
                    editText_name.bringToFront();
                    editText_name.setFocusable(true);
                    editText_name.setText("");
                    editText_mobile_no.setEnabled(true);
                    editText_mobile_no.setEnabled(true);
                    editText_mobile_no.setText("");
                    editText_address.setEnabled(true);
                    editText_address.setEnabled(true);
                    editText_address.setText("");
                    editText_city.setEnabled(true);
                    editText_city.setEnabled(true);
                    editText_city.setText("");
                    editText_state.setEnabled(true);
                    editText_state.setEnabled(true);
                    editText_state.setText("");
                    editText_pincode.setEnabled(true);
                    editText_pincode.setEnabled(true);
                    editText_pincode.setText("");
                }
            });

            // Fields are checked in a fixed order: name, mobile, address, city, state, pincode.
            // The first empty one produces its own toast, and the confirmation dialog opens only
            // when all six have text.
            bt_submit_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isHereClicked) {
                        if (editText_name.getText().toString() != null && !editText_name.getText().toString().isEmpty()) {
                            if (editText_mobile_no.getText().toString() != null && !editText_mobile_no.getText().toString().isEmpty()) {
                                if (editText_address.getText().toString() != null && !editText_address.getText().toString().isEmpty()) {
                                    if (editText_city.getText().toString() != null && !editText_city.getText().toString().isEmpty()) {
                                        if (editText_state.getText().toString() != null && !editText_state.getText().toString().isEmpty()) {
                                            if (editText_pincode.getText().toString() != null && !editText_pincode.getText().toString().isEmpty()) {
                                                confirmDialog();
                                            } else
                                                Toast.makeText(getActivity(), "Please insert Pincode", Toast.LENGTH_LONG).show();
                                        } else
                                            Toast.makeText(getActivity(), "Please insert State", Toast.LENGTH_LONG).show();
                                    } else
                                        Toast.makeText(getActivity(), "Please insert City", Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getActivity(), "Please insert Address", Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(getActivity(), "Please insert Mobile No.", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getActivity(), "Please insert Name", Toast.LENGTH_LONG).show();
                    } else if (editText_name.getText().toString() != null && !editText_name.getText().toString().isEmpty()) {
                        if (editText_mobile_no.getText().toString() != null && !editText_mobile_no.getText().toString().isEmpty()) {
                            if (editText_address.getText().toString() != null && !editText_address.getText().toString().isEmpty()) {
                                if (editText_city.getText().toString() != null && !editText_city.getText().toString().isEmpty()) {
                                    if (editText_state.getText().toString() != null && !editText_state.getText().toString().isEmpty()) {
                                        if (editText_pincode.getText().toString() != null && !editText_pincode.getText().toString().isEmpty()) {
                                            confirmDialog();
                                        } else
                                            Toast.makeText(getActivity(), "Please insert Pincode", Toast.LENGTH_LONG).show();
                                    } else
                                        Toast.makeText(getActivity(), "Please insert State", Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getActivity(), "Please insert City", Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(getActivity(), "Please insert Address", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getActivity(), "Please insert Mobile No.", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getActivity(), "Please insert Name", Toast.LENGTH_LONG).show();
                }
            });
            // Pre-filling happens after the listeners are attached and only on first inflation, so
            // stored profile values appear without user input.
            editText_name.setText(PreferenceConfigration.getPreference("name"));
            editText_mobile_no.setText(PreferenceConfigration.getPreference("mobile"));
            // The two stored address lines are joined with " , " into the single address field,
            // and that is the form sent to the server.
            editText_address.setText(PreferenceConfigration.getPreference("add1") + " , "
                    + PreferenceConfigration.getPreference("add2"));
            editText_city.setText(PreferenceConfigration.getPreference("city"));
            editText_state.setText(PreferenceConfigration.getPreference("state"));
            editText_pincode.setText(PreferenceConfigration.getPreference("pincode"));
        }
        return rootView;
    }

    /**
     * Opens a full-screen confirmation that the user can close only with its two buttons, since
     * both back-press cancel and outside-touch cancel are turned off.
     */
    private void confirmDialog() {
        mDialog = new Dialog(MainActivity.context, android.R.style.Theme_Light_NoTitleBar);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The transparent background lets the layout draw its own visuals across the full-screen
        // window set just below.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The logout dialog layout is reused, and its message text is replaced with the redeem
        // question.
        mDialog.setContentView(R.layout.dialog_logout);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView cancelBtn = ((TextView) mDialog.findViewById(R.id.bt_dialog_cancel));
        TextView confirmBtn = ((TextView) mDialog.findViewById(R.id.bt_dialog_confirm));
        ((TextView) mDialog.findViewById(R.id.msg_in_dialog)).setText("Are you sure to redeem product ?");
        mDialog.show();
        // On confirm, the dialog is closed and the progress indicator is shown before the network
        // call; every response branch in redeemProduct is then responsible for dismissing it.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Checking isShowing avoids opening a second progress dialog on top of one that is
                // already visible.
                if (!ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Show(getActivity(), "");
                }
                redeemProduct();
            }
        });
        // Cancel only closes the dialog; no request is sent, and the form keeps its contents.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Builds the JSON body from stored identity values, the product id and the current form text,
     * then posts it. The server's reply is handled by its "status" field: "0" gives a snackbar,
     * "-1" gives a dialog, "2" gives success handling, and any other value only dismisses the
     * progress indicator.
     */
    private void redeemProduct() {
        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("uniquecode").value(uniqueCode)
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("product_id").value(product_id)
                    .key("name").value(editText_name.getText().toString())
                    .key("mobile").value(editText_mobile_no.getText().toString())
                    .key("address").value(editText_address.getText().toString())
                    .key("state").value(editText_state.getText().toString())
                    .key("city").value(editText_city.getText().toString())
                    .key("pincode").value(editText_pincode.getText().toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stringer stays null only when building the JSON threw, and in that case no request
        // is made.
        if (stringer == null) {
            return;
        }
        // Every UI change in the callbacks is posted with runOnUiThread so that views, toasts and
        // dialogs are touched on the main thread, whatever thread delivers the response.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/kre-app/point_redeem.php"
                , stringer.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        // A non-empty body is parsed as JSON; "status" and "message" must both be
                        // present, or getString throws and the catch only dismisses the progress
                        // indicator.
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String statusMsg = jsonObject.getString("message");

                                // Status "0": the server's message is shown as a snackbar, and the
                                // user stays on this screen.
                                if (status.equals("0")) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(statusMsg);
                                            ShowProgressDialog.Dismiss();
                                        }
                                    });
                                } else if (status.equals("-1")) {
                                    // This reads the same "message" key as statusMsg, so the
                                    // comparison below compares two reads of one value.
                                    String message = jsonObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShowProgressDialog.Dismiss();
                                            // For status "-1", the message is shown through
                                            // UtilityMethods.requestDialog after the progress
                                            // indicator closes.
                                            if (statusMsg.equalsIgnoreCase(message)) {
                                                UtilityMethods.requestDialog(statusMsg);
                                            }
                                        }
                                    });
                                } else if (status.equals("2")) {
                                    // Success status "2" must also carry "data" and
                                    // "total_points"; if either is missing, the catch runs, and
                                    // the new total is not stored.
                                    String statusRes = jsonObject.getString("data");
                                    String total_points = jsonObject.getString("total_points");

                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The server's new total replaces the stored one, and
                                            // that stored total is what the remaining-points
                                            // calculation reads.
                                            PreferenceConfigration.setPreference("total_points", total_points);
                                            UtilityMethods.ShowSnackBarNotification(statusRes);
                                            // The back stack is popped using the entry name "Burn"
                                            // only when it holds at least one entry, which returns
                                            // the user from this screen after a successful
                                            // redemption.
                                            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                                getFragmentManager().popBackStack("Burn", 2);
                                            }
                                            ShowProgressDialog.Dismiss();
                                        }
                                    });
                                } else {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShowProgressDialog.Dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Parse or key errors are logged, and only the progress indicator
                                // is closed, so the form stays as it was.
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowProgressDialog.Dismiss();
                                    }
                                });
                            }
                        } else {
                            // For an empty or null body, the submit button is enabled again, the
                            // progress indicator closes, and a generic error toast appears.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bt_submit_product.setEnabled(true);
                                    ShowProgressDialog.Dismiss();
                                    Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    // A transport failure closes the progress indicator and shows the same generic
                    // error toast as an empty response.
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowProgressDialog.Dismiss();
                                Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    private void confirmationDialog() {

    }
}
