/*
 * Builds and submits a support-ticket form. The user picks a subject and, depending on it, a
 * product category, sub-category and model, writes a description, enters one or several
 * 16-character DSNs (typed or scanned as barcodes), and may attach an image from the gallery or
 * camera. Choosing a subject reads its row in MainActivity.ticketSubjectListDetails and sets
 * asinFlag, dsnFlag, attachmentFlagForMandatory and specialValue. Those flags decide which views
 * show, which model list AddProductSpinner builds and which validation path the submit button
 * takes. That path ends in one of four methods that put the form into a JSON body, post it with
 * pathOfPic as the attachment, and react to the server's status field.
 */
package com.app.triad.tclpromoter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ModelListSpinnerAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in instance fields shared by the listeners, so the order of user actions
 * matters: a subject change clears the model list and the DSN rows, and a category change rebuilds
 * both from the chosen product entry. onActivityResult feeds images and scan results back into the
 * same fields.
 */
public class TicketRaiseFragment extends Fragment {

    /**
     * Inflated once and kept, so when the fragment's view is created again, for example on return
     * from the back stack, onCreateView hands back the same view with its listeners and entered
     * values instead of building a new one.
     */
    private View rootView;
    /**
     * Lists MainActivity.ticketSubject, whose position 0 is treated as the placeholder; position n
     * corresponds to MainActivity.ticketSubjectListDetails.get(n - 1).
     */
    private AppCompatSpinner spinner_subject_raise_ticket;
    private ImageView raise_ticket_img;
    private EditText et_description_raise_ticket;
    /**
     * Single DSN field, used when the chosen product needs at most one DSN. It is hidden while
     * per-row fields are built in mContainer, and every DSN submit path uses its visibility to
     * choose between the two input styles.
     */
    private EditText et_fsn_no;
    private AppCompatButton button_submit_raise;
    private LinearLayout raise_ticket_attachment;
    private TextView tv_raise_ticket_attachment;
    /**
     * Holds one combo_tile row per DSN when a product needs more than one; assigned by AddCombo,
     * and each row's EditText has the id dtn.
     */
    private LinearLayout mContainer;
    /**
     * Shown only while the selected subject has dsn_required set to yes.
     */
    TextInputLayout layout_fsn_no;

    /**
     * Host activity, cast in onAttach and cleared in onDetach.
     */
    private AddFragmentCallBack mListener;

    /**
     * Path of the image that is uploaded as the attachment; empty until an image is picked or
     * captured, then replaced by the path SiliCompressor returns. Every mandatory-attachment check
     * tests it for null or empty.
     */
    String pathOfPic = "";
    /**
     * Target file for the camera, created by openCamera before the capture intent starts and read
     * back in onActivityResult for request code 12.
     */
    private File photoFile;
    private ArrayList<String> itemList = new ArrayList<>();

    /**
     * spinner_category lists MainActivity.ProductListForAdapter, where position n corresponds to
     * MainActivity.ProductData[n - 1]; spinner_asin lists productListModel. spinner_category is
     * assigned in AddProductSpinner rather than with the other views in onCreateView.
     */
    Spinner spinner_category, spinner_asin;
    /**
     * Wraps productListModel directly, so each change to that list must be followed by
     * notifyDataSetChanged for spinner_asin to show it.
     */
    ModelListSpinnerAdapter adapterList;
    ArrayAdapter productListAdapter;

    /**
     * Sub-category of the chosen product entry, sent with ASIN tickets; reset to empty whenever
     * the subject or the category selection is reset.
     */
    private String sub_category = "";

    /**
     * The selected subject's special_value, passed to the UtilityMethods special model builders
     * while specialValue is true.
     */
    private String specialValueString = "";

    /**
     * Set from the selected subject's asin, dsn_required, attachment and special_value entries,
     * and all set false while the placeholder subject is selected. Together they pick the
     * validation branch and the submit method.
     */
    boolean asinFlag = false;
    boolean dsnFlag = false;
    boolean attachmentFlagForMandatory = false;
    boolean specialValue = false;

    /**
     * Models offered by spinner_asin; the item at spinner position p is productListModel.get(p),
     * which is how the submit methods read getAsin() for the chosen model.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();

    /**
     * Label for the next DSN row; set to 0 before a batch of rows is added, so rows read 0, 1, 2
     * and so on. The loops that add rows declare their own i, which hides this field inside them.
     */
    int i = 1;

    /**
     * dtn carries state between iterations of CheckFSNCheck, holding the most recently checked row
     * field; dtnBarcode is the row field that the next barcode scan result is written into.
     */
    EditText dtn;
    EditText dtnBarcode;

    /**
     * Set false when compressing a picked or captured image throws, and set true again at the
     * start of every onActivityResult; while it is false each submit method posts nothing and asks
     * for the image again.
     */
    boolean flag=true;

    public TicketRaiseFragment() {
        // Required empty public constructor
    }

    /**
     * Wires the whole form only on first creation. AddProductSpinner and AddCombo, called near the
     * end, assign spinner_category and mContainer, which the subject listener reads, so those
     * calls must stay in this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ticket_raise, container, false);
            // To show back button
            UtilityMethods.backButtonWithHeading(rootView, "Raise Ticket");

            spinner_subject_raise_ticket = rootView.findViewById(R.id.spinner_subject_raise_ticket);

            // Uses MainActivity's subject list as it stands; while that list is empty the submit
            // button only answers with a Wait toast.
            ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, MainActivity.ticketSubject);
            spinner_subject_raise_ticket.setAdapter(subjectAdapter);

            raise_ticket_attachment = rootView.findViewById(R.id.raise_ticket_attachment);
            et_fsn_no = rootView.findViewById(R.id.et_fsn_no);
            layout_fsn_no = rootView.findViewById(R.id.layout_fsn_no);

            spinner_asin = rootView.findViewById(R.id.product_category_spinner);
            tv_raise_ticket_attachment = rootView.findViewById(R.id.tv_raise_ticket_attachment);
            raise_ticket_img = rootView.findViewById(R.id.raise_ticket_img);
            et_description_raise_ticket = rootView.findViewById(R.id.et_description_raise_ticket);
            button_submit_raise = rootView.findViewById(R.id.button_submit_raise);

            // Tapping the image opens the gallery-or-camera chooser; the chosen image comes back
            // later through onActivityResult.
            raise_ticket_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });
            tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
            raise_ticket_attachment.setVisibility(View.VISIBLE);

            et_description_raise_ticket.setVisibility(View.VISIBLE);
            et_description_raise_ticket.setHint("Description");
            et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT);


            // On each subject change, first puts the attachment and description views back to
            // their defaults, then reads the subject's details row to set the flags and show or
            // hide the product spinners and the DSN field.
            spinner_subject_raise_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    // spinner_category must already be assigned by AddProductSpinner when this
                    // runs.
                    spinner_category.setEnabled(true);

                    tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                    raise_ticket_attachment.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setHint("Description");
                    et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Index shift for the placeholder: position 3 reads
                    // ticketSubjectListDetails.get(2). Each value is compared by calling equals on
                    // it, so every details map must contain asin, dsn_required and attachment.
                    if (position != 0) {

                        if (MainActivity.ticketSubjectListDetails.get(position - 1).get("asin").equals("yes")) {
                            spinner_asin.setVisibility(View.VISIBLE);
                            spinner_category.setVisibility(View.VISIBLE);
                            asinFlag = true;
                        } else {
                            spinner_asin.setVisibility(View.GONE);
                            spinner_category.setVisibility(View.GONE);
                            asinFlag = false;
                        }
                        if (MainActivity.ticketSubjectListDetails.get(position - 1).get("dsn_required").equals("yes")) {
                            layout_fsn_no.setVisibility(View.VISIBLE);
                            dsnFlag = true;
                        } else {
                            layout_fsn_no.setVisibility(View.GONE);
                            dsnFlag = false;
                        }
                        // A subject without a required attachment leaves the attachment views
                        // visible as set above; only the mandatory flag is cleared.
                        if (MainActivity.ticketSubjectListDetails.get(position - 1).get("attachment").equals("yes")) {

                            tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                            raise_ticket_attachment.setVisibility(View.VISIBLE);
                            attachmentFlagForMandatory = true;
                        } else {
                            attachmentFlagForMandatory = false;
                        }
                        // Any non-empty special_value switches AddProductSpinner to the special
                        // model builders for this subject; a missing key yields null and is
                        // treated like an empty value.
                        String subjectSpecialValue = MainActivity.ticketSubjectListDetails.get(position - 1).get("special_value");
                        if (subjectSpecialValue != null && !subjectSpecialValue.isEmpty()) {
                            specialValue = true;
                            specialValueString = subjectSpecialValue;
                        } else {
                            specialValue = false;
                            specialValueString = "";
                        }
                        // A new subject discards the model list, the DSN rows and sub_category,
                        // because which models are offered and how many DSN rows exist depend on
                        // the subject's flags; resetting spinner_category to 0 forces a fresh
                        // category choice.
                        productListModel.clear();
                        mContainer.removeAllViews();
                        mContainer.setVisibility(View.GONE);
                        et_fsn_no.setVisibility(View.VISIBLE);
                        if (adapterList != null)
                            adapterList.notifyDataSetChanged();
                        sub_category = "";
                        spinner_category.setSelection(0);
                    } else {
                        // Placeholder subject: all four flags go false and the model list is
                        // emptied, while the product spinners and the DSN views keep their last
                        // visibility.
                        asinFlag=false;
                        dsnFlag = false;
                        attachmentFlagForMandatory = false;
                        specialValue=false;
                        productListModel.clear();
                        if (adapterList != null)
                            adapterList.notifyDataSetChanged();
                        sub_category = "";
                        spinner_category.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Checks the form in the order subject, category and model, description, then DSN and
            // attachment, showing one toast and stopping at the first failure. A form that passes
            // ends in exactly one of submitTicket, submitTicketCombo, apiTicketWithoutDSNOnly or
            // apiTicketSimple.
            button_submit_raise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // An empty subject list means the subjects have not been loaded, so nothing
                    // else is checked.
                    if (MainActivity.ticketSubject.size()==0){
                        Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Either position 0 or the placeholder text counts as no subject chosen.
                    if ((spinner_subject_raise_ticket.getSelectedItem().toString().equals("Select Subject")) || spinner_subject_raise_ticket.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Subject", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //validation for asin/product category


                    if (spinner_subject_raise_ticket.getSelectedItem() != null) {
                        // For ASIN subjects both spinner_category and spinner_asin must be past
                        // position 0 before the description is looked at.
                        if (asinFlag) {
                            if ((spinner_category.getSelectedItemPosition() != 0) && (spinner_asin.getSelectedItemPosition() != 0)) {

                            } else {
                                Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }


                    if ((et_description_raise_ticket.getText().toString().isEmpty())) {
                        Toast.makeText(MainActivity.context, "Enter some Description.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (asinFlag) {
                        if (spinner_asin.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Branch table: asinFlag decides whether product fields are sent (the true or
                    // false passed on), dsnFlag selects a DSN submit path, otherwise only the
                    // attachment rule applies. specialValue splits each branch, but both halves
                    // make the same calls, except that a subject with no ASIN, no DSN and no
                    // special value goes to apiTicketSimple.
                    if (spinner_subject_raise_ticket.getSelectedItem() != null) {
                        if (!spinner_subject_raise_ticket.getSelectedItem().toString().equals("Subject")) {

                            if (asinFlag) {
                                {
                                    if (spinner_category.getSelectedItemPosition() != 0) {
                                        if (spinner_asin.getSelectedItemPosition() != 0) {
                                            if (specialValue) {
                                                if (dsnFlag) {
                                                    // The single field is visible when the product needs
                                                    // one DSN; it must hold exactly 16 characters, so
                                                    // both an empty field and a 15-character entry fail
                                                    // here.
                                                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                        if (et_fsn_no.getText().toString().isEmpty() || et_fsn_no.getText().toString().length() != 16) {
                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            submitTicket(true);
                                                        }
                                                    } else {
                                                        // A hidden single field means the DSNs are in
                                                        // mContainer rows: CheckFSNCheck returns 1 for a row
                                                        // that is not 16 characters long, 3 for a row equal
                                                        // to the one before it, and 2 when all rows pass,
                                                        // which falls through to submitTicketCombo.
                                                        int ret = CheckFSNCheck();
                                                        if (ret == 1) {
                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                            return;
                                                        } else if (ret == 3) {
                                                            Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                            return;
                                                        }
                                                        submitTicketCombo(true);
                                                    }
                                                } else {
                                                    // Without a DSN requirement only the attachment rule
                                                    // is left; a mandatory attachment needs a non-empty
                                                    // pathOfPic.
                                                    if (attachmentFlagForMandatory) {
                                                        if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                            Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();

                                                        } else {
                                                            apiTicketWithoutDSNOnly();
                                                        }
                                                    } else
                                                        apiTicketWithoutDSNOnly();
                                                }
                                            } else {
                                                if (dsnFlag) {
                                                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                        if (et_fsn_no.getText().toString().isEmpty() || et_fsn_no.getText().toString().length() != 16) {
                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            submitTicket(true);
                                                        }
                                                    } else {
                                                        int ret = CheckFSNCheck();
                                                        if (ret == 1) {
                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                            return;
                                                        } else if (ret == 3) {
                                                            Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                            return;
                                                        }
                                                        submitTicketCombo(true);
                                                    }
                                                } else {
                                                    if (attachmentFlagForMandatory) {
                                                        if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                            Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();

                                                        } else {
                                                            apiTicketWithoutDSNOnly();
                                                        }
                                                    } else
                                                        apiTicketWithoutDSNOnly();
                                                }
                                            }
                                        } else
                                            Toast.makeText(MainActivity.context, "Select Asin", Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(MainActivity.context, "Select Category", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Subjects without ASIN send empty product fields, which is why
                                // false is passed for useAsin in this half.
                                if (specialValue) {
                                    if (dsnFlag) {
                                        if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                            if (et_fsn_no.getText().toString().isEmpty() || et_fsn_no.getText().toString().length() != 16) {
                                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                submitTicket(false);
                                            }
                                        } else {
                                            int ret = CheckFSNCheck();
                                            if (ret == 1) {
                                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                return;
                                            } else if (ret == 3) {
                                                Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            submitTicketCombo(false);
                                        }
                                    } else {
                                        if (attachmentFlagForMandatory) {
                                            if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();

                                            } else {
                                                apiTicketWithoutDSNOnly();
                                            }
                                        } else
                                            apiTicketWithoutDSNOnly();
                                    }
                                } else {
                                    if (dsnFlag) {
                                        if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                            if (et_fsn_no.getText().toString().isEmpty() || et_fsn_no.getText().toString().length() != 16) {
                                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                submitTicket(false);
                                            }
                                        } else {
                                            int ret = CheckFSNCheck();
                                            if (ret == 1) {
                                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                return;
                                            } else if (ret == 3) {
                                                Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            submitTicketCombo(false);
                                        }
                                    } else {
                                        // The one leaf that uses apiTicketSimple: no ASIN, no DSN
                                        // and no special value.
                                        if (attachmentFlagForMandatory) {
                                            if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();

                                            } else {
                                                apiTicketSimple();
                                            }
                                        } else
                                            apiTicketSimple();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Please select Subject", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The model adapter holds productListModel itself, so clearing, refilling and
            // notifying that list is how the model spinner is updated throughout the class.
            adapterList = new ModelListSpinnerAdapter(MainActivity.context, R.layout.spinner_tile, productListModel);

            spinner_asin.setAdapter(adapterList);

            // Assigns spinner_category and sets its listener; the subject listener depends on this
            // assignment.
            AddProductSpinner();
            // When the fragment is opened with the argument FsnRelated set to the string true, the
            // subject at index 6 of the subject list is preselected.
            if (getArguments() != null && getArguments().getString("FsnRelated") != null && getArguments().getString("FsnRelated").equals("true"))
                spinner_subject_raise_ticket.setSelection(6);

            // Assigns mContainer, which the subject listener, addcustomview and the DSN checks all
            // use.
            AddCombo();
        }
        return rootView;
    }


    /**
     * Posts a ticket with no product, DSN or ASIN data: sku, sub_category, asin and dsn go as
     * empty strings and ticket_related as NA, along with the stored uniquecode and device
     * preferences, the token and the description.
     */
    private void apiTicketSimple() {
        // flag is false only after a failed image compression in onActivityResult; in that case
        // nothing is posted and the user is asked to take the image again.
        if (flag) {


            String body = "";
            JSONObject request = new JSONObject();
            try {


                request.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                request.put("sku", "");
                request.put("sub_category", "");
                request.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                request.put("device", PreferenceConfigration.getPreference("device").toString());
                request.put("dsn", "");
                request.put("asin", "");
                request.put("token", UtilityMethods.tokenValue());


                // An empty description returns from the method here, before the request is sent.
                if (et_description_raise_ticket.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.context, "Please Enter Description", Toast.LENGTH_SHORT).show();
                    return;
                } else
                    request.put("description", et_description_raise_ticket.getText().toString());


                request.put("ticket_related", "NA");


                body = request.toString();

            } catch (Exception ignored) {
            }
            // Passes all_data and attachment as the part names together with the JSON text and
            // pathOfPic; the outcome arrives in the callback below.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://promoter-api.example/api/are/ticket/raise", body, pathOfPic, new HTTPcallback() {
                @Override
                public void onResponse(final String response) {
                    // Response handling, the same in all four submit methods: status 0 shows the
                    // server message, -1 shows it through UtilityMethods.requestDialog on the UI
                    // thread, 2 shows it and pops this fragment off the back stack, and any other
                    // status does nothing. A body without status or message raises JSONException,
                    // which is only printed.
                    if (response != null && !response.isEmpty()) {
                        try {

                            JSONObject responseObject = new JSONObject(response);
                            final String status = responseObject.getString("status");
                            final String message = responseObject.getString("message");

                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "-1":
                                    final String restartAppMsg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);

                                            }
                                        }
                                    });
                                    break;
                                // Status 2 closes the form: popBackStack removes this fragment
                                // after the message is shown.
                                case "2":
                                    final String msg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception ignored) {

                                            }
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }

                // Network failures show an error message.
                @Override
                public void onFailure(Request request, IOException e) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {

                    // Shown as soon as the upload call returns, whatever the server later answers.
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Posts a ticket whose dsn is always empty. With asinFlag set it also sends the category name
     * as sku, sub_category, and the ASIN of the selected model; without it those three go as empty
     * strings.
     */
    private void apiTicketWithoutDSNOnly() {
        if (flag) {


            String body = "";
            JSONObject request = new JSONObject();
            try {


                request.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                // Reads asinFlag directly instead of taking a parameter. The submit handler has
                // already required spinner_asin to be past position 0, so the lookup in
                // productListModel by spinner position stays within the list.
                if (asinFlag) {
                    request.put("sku", spinner_category.getSelectedItem().toString());
                    request.put("sub_category", sub_category);
                    request.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                } else {
                    request.put("sku", "");
                    request.put("sub_category", "");
                    request.put("asin", "");
                }
                request.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                request.put("device", PreferenceConfigration.getPreference("device").toString());
                request.put("dsn", "");
                request.put("token", UtilityMethods.tokenValue());

                if (et_description_raise_ticket.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.context, "Please Enter Description", Toast.LENGTH_SHORT).show();
                    return;
                } else
                    request.put("description", et_description_raise_ticket.getText().toString());


                request.put("ticket_related", "NA");


                body = request.toString();
            } catch (Exception ignored) {
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://promoter-api.example/api/are/ticket/raise", body, pathOfPic, new HTTPcallback() {
                @Override
                public void onResponse(final String response) {
                    if (response != null && !response.isEmpty()) {
                        try {

                            JSONObject responseObject = new JSONObject(response);
                            final String status = responseObject.getString("status");
                            final String message = responseObject.getString("message");

                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "-1":
                                    final String restartAppMsg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);

                                            }
                                        }
                                    });
                                    break;
                                case "2":
                                    final String msg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception ignored) {

                                            }
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {

                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Sets up spinner_category. Choosing a category with a single product entry uses that entry at
     * once; with several, DialogSubCategorySelection opens and the work waits for the user's pick.
     * Either way productListModel is refilled, sub_category is recorded and the DSN inputs are
     * rebuilt for that entry.
     */
    private void AddProductSpinner() {
        spinner_category = (Spinner) rootView.findViewById(R.id.product_spinner);
        // Position n of this list corresponds to MainActivity.ProductData[n - 1]; position 0 is
        // the placeholder.
        productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        spinner_category.setAdapter(productListAdapter);
        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // With more than one product entry, say three sub-categories, the dialog lists all
                // three and the model list is only rebuilt after one is tapped; closing the dialog
                // without a tap leaves productListModel as it was.
                if (position != 0) {
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                        final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                        dialogSubCategorySelection.show();

                        // productNumber is the tapped row and serves as the index into
                        // getProduct() of the chosen category.
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int productNumber, long id) {
                                dialogSubCategorySelection.dismiss();
                                productListModel.clear();
                                // Special subjects take their models from specialValueModels and
                                // specialAccesoriesModels filtered by specialValueString; other
                                // subjects take the full product and accessory lists.
                                if (specialValue) {
                                    productListModel.addAll(UtilityMethods.specialValueModels(position - 1, productNumber, specialValueString));
                                    productListModel.addAll(UtilityMethods.specialAccesoriesModels(position - 1, productNumber, specialValueString));
                                    // More than one entry is required because validation never
                                    // accepts position 0 of spinner_asin; with one entry or none
                                    // the category choice is undone and a toast names the subject.
                                    if (productListModel.size() > 1) {
                                        adapterList.notifyDataSetChanged();
                                        spinner_asin.setSelection(0);
                                        sub_category = MainActivity.ProductData[position - 1].getProduct()[productNumber].getSub_category();
                                        // no_of_fsn must be an integer string or parseInt throws.
                                        // Example: "3" on a subject whose asin is yes removes the
                                        // old rows, hides the single field and adds three rows
                                        // labelled 0, 1 and 2; "1" keeps the single field and
                                        // hides the container.
                                        int size = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[productNumber].getNo_of_fsn());
                                        // specialValue is true only while a non-placeholder
                                        // subject is selected, so position - 1 in this lookup is
                                        // at least 0.
                                        if ((size > 1) && MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1).get("asin").equals("yes")) {
                                            mContainer.removeAllViews();
                                            et_fsn_no.setVisibility(View.GONE);
                                            // Restarts the row labels at 0; the loop's own i only
                                            // counts iterations.
                                            i = 0;
                                            for (int i = 0; i < size; i++)
                                                addcustomview();
                                        } else {
                                            et_fsn_no.setVisibility(View.VISIBLE);
                                            // The single field is what the submit path uses here
                                            // because it is visible; hiding the container keeps
                                            // the rows out of sight.
                                            mContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        productListModel.clear();
                                        spinner_category.setSelection(0);
                                        adapterList.notifyDataSetChanged();
                                        sub_category = "";
                                        Toast.makeText(MainActivity.context, "No asin under this category for " + spinner_subject_raise_ticket.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // The non-special path always refreshes the model spinner,
                                    // whatever the converters return, and then applies the same
                                    // DSN-row rule.
                                    productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, productNumber));
                                    productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, productNumber));
                                    adapterList.notifyDataSetChanged();
                                    spinner_asin.setSelection(0);
                                    sub_category = MainActivity.ProductData[position - 1].getProduct()[productNumber].getSub_category();
                                    int size = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[productNumber].getNo_of_fsn());
                                    // The subject position is checked against 0 before the lookup
                                    // because a category can be chosen while the placeholder
                                    // subject is selected.
                                    if ((size > 1) && spinner_subject_raise_ticket.getSelectedItemPosition() != 0 && MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1).get("asin").equals("yes")) {
                                        mContainer.removeAllViews();
                                        et_fsn_no.setVisibility(View.GONE);
                                        i = 0;
                                        for (int i = 0; i < size; i++)
                                            addcustomview();
                                    } else {
                                        et_fsn_no.setVisibility(View.VISIBLE);
                                        mContainer.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

                    } else {
                        // Single product entry: the same steps as the dialog pick, with product
                        // index 0.
                        productListModel.clear();
                        if (specialValue) {
                            productListModel.addAll(UtilityMethods.specialValueModels(position - 1, 0, specialValueString));
                            productListModel.addAll(UtilityMethods.specialAccesoriesModels(position - 1, 0, specialValueString));
                            if (productListModel.size() > 1) {

                                adapterList.notifyDataSetChanged();
                                spinner_asin.setSelection(0);
                                sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                                int size = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());
                                if ((size > 1) && MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1).get("asin").equals("yes")) {
                                    mContainer.removeAllViews();
                                    et_fsn_no.setVisibility(View.GONE);
                                    i = 0;
                                    for (int i = 0; i < size; i++)
                                        addcustomview();
                                } else {
                                    et_fsn_no.setVisibility(View.VISIBLE);
                                    mContainer.setVisibility(View.GONE);
                                }
                            } else {
                                productListModel.clear();
                                spinner_category.setSelection(0);
                                adapterList.notifyDataSetChanged();
                                sub_category = "";
                                Toast.makeText(MainActivity.context, "No asin under this category for " + spinner_subject_raise_ticket.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                            productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, 0));
                            adapterList.notifyDataSetChanged();
                            spinner_asin.setSelection(0);
                            sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                            int size = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());
                            if ((size > 1) && spinner_subject_raise_ticket.getSelectedItemPosition() != 0 && MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1).get("asin").equals("yes")) {
                                mContainer.removeAllViews();
                                et_fsn_no.setVisibility(View.GONE);
                                i = 0;
                                for (int i = 0; i < size; i++)
                                    addcustomview();
                            } else {
                                et_fsn_no.setVisibility(View.VISIBLE);
                                mContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Back at the placeholder category, the model list and sub_category are
                    // cleared so no earlier model stays selectable.
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    sub_category = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Appends one DSN row to mContainer, makes the container visible, labels the row with the
     * field i and increments it. The row's barcode icon stores the row's EditText in dtnBarcode
     * before a scan starts, so the scanned text lands in the row whose icon was tapped.
     */
    private View addcustomview() {
        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the layout attributes on combo_tile's root are dropped
        // and mContainer applies its default layout parameters when the row is added.
        final View rowView = inflater.inflate(R.layout.combo_tile, null);
        TextView rowNumberView = (TextView) rowView.findViewById(R.id.no);
        final EditText dtn = (EditText) rowView.findViewById(R.id.dtn);
        ImageView barcodeIcon = (ImageView) rowView.findViewById(R.id.barcode);
        barcodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scanned result is written into this row's DSN field
                dtnBarcode = dtn;
                // Without camera permission the tap only requests it; the user taps again once it
                // is granted, since onRequestPermissionsResult does nothing.
                if (checkPermission("android.permission.CAMERA", MainActivity.context, getActivity())) {
                    new IntentIntegrator(getActivity());
                    // forSupportFragment sends the scan result to this fragment's onActivityResult
                    // instead of only the activity's.
                    IntentIntegrator.forSupportFragment(TicketRaiseFragment.this).initiateScan();
                } else {
                    requestPermission("android.permission.CAMERA", 1, getActivity());
                }
            }
        });

        rowNumberView.setText("" + i);
        i++;

        mContainer.addView(rowView);
        return rowView;
    }

    /**
     * Only looks up the DSN row container; it must run before anything adds or clears rows.
     */
    void AddCombo() {
        mContainer = (LinearLayout) rootView.findViewById(R.id.container);
    }

    // 1: a DSN is not 16 characters, 3: a DSN repeats the previous one, 2: all valid
    int CheckFSNCheck() {
        // Walks the rows in order. Each row is first compared with the row before it, through the
        // shared field dtn, and then its own length is checked. Example: 16-character rows A, A
        // give 3 at the second row; A, B, A give 2, since only neighbours are compared; a first
        // row of 10 characters gives 1 before any comparison; no rows give 2.
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mContainer.getChildAt(i);

            EditText previous = dtn;
            if (previous != null && i != 0 && previous.getText().toString().equals(((EditText) v.findViewById(R.id.dtn)).getText().toString()))
                return 3;

            dtn = v.findViewById(R.id.dtn);
            if (dtn.getText().toString().length() != 16)
                return 1;
        }

        return 2;
    }

    /**
     * Joins every row's text with a semicolon after each one, so rows X and Y give "X;Y;" and an
     * empty container gives an empty string.
     */
    String getFSNLIst() {
        String fsnList = "";
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mContainer.getChildAt(i);
            EditText dtnField = (EditText) v.findViewById(R.id.dtn);
            fsnList += dtnField.getText().toString() + ";";
        }
        return fsnList;
    }

    //this is for combo
    private void submitTicketCombo(Boolean useAsin) {
        // Used when the DSNs come from the mContainer rows. Apart from the DSN keys it builds the
        // same body as submitTicket and reacts to the response the same way.
        if (flag) {

            String body = "";
            JSONObject request = new JSONObject();
            try {


                request.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                request.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                request.put("device", PreferenceConfigration.getPreference("device").toString());
                request.put("token", UtilityMethods.tokenValue());
                request.put("description", et_description_raise_ticket.getText().toString());
                request.put("ticket_related", "NA");

                // useAsin comes from the caller's asinFlag branch; true relies on spinner_asin
                // being past position 0 so productListModel has the matching entry.
                if (useAsin) {
                    request.put("sku", spinner_category.getSelectedItem().toString());
                    request.put("sub_category", sub_category);
                    request.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                } else {
                    request.put("sku", "");
                    request.put("sub_category", "");
                    request.put("asin", "");
                }

                // When the single field is visible it must hold 16 characters; a shorter or longer
                // entry returns before anything is posted.
                if (dsnFlag) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if (et_fsn_no.getText().toString().length() != 16) {
                            Toast.makeText(MainActivity.context, "Please enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                            return;
                        } else
                            request.put("dsn", et_fsn_no.getText().toString());
                    } else {
                        // The joined list is written and then replaced: JSONObject.put overwrites
                        // a key, so row 0 ends up under dsn and row n under dsn plus n. Three rows
                        // give dsn, dsn1 and dsn2.
                        request.put("dsn", getFSNLIst());

                        int count = mContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View v = mContainer.getChildAt(i);
                            EditText dtnField = (EditText) v.findViewById(R.id.dtn);
                            if(i==0)
                            request.put("dsn", dtnField.getText().toString());
                            else
                                request.put("dsn"+i, dtnField.getText().toString());
                        }
                    }
                } else
                    request.put("dsn", "");


                // Checked after the DSN fields, so a missing mandatory attachment stops the
                // submission even when every DSN passed.
                if (attachmentFlagForMandatory) {
                    if (pathOfPic == null || pathOfPic.isEmpty()) {
                        Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();

                        return;
                    }
                }


                body = request.toString();

            } catch (Exception ignored) {
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://promoter-api.example/api/are/ticket/raise", body, pathOfPic, new HTTPcallback() {
                @Override
                public void onResponse(final String response) {
                    if (response != null && !response.isEmpty()) {
                        try {

                            JSONObject responseObject = new JSONObject(response);
                            final String status = responseObject.getString("status");
                            final String message = responseObject.getString("message");

                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "-1":
                                    final String restartAppMsg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);

                                            }
                                        }
                                    });
                                    break;
                                case "2":
                                    final String msg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception ignored) {

                                            }
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {

                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }


    /**
     * Used when the single DSN field is visible. Sends the typed DSN under dsn, with the product
     * fields filled only when useAsin is true, and handles the response like the other submit
     * methods.
     */
    private void submitTicket(Boolean useAsin) {
        if (flag) {

            String body = "";
            JSONObject request = new JSONObject();
            try {


                request.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                request.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                request.put("device", PreferenceConfigration.getPreference("device").toString());
                request.put("token", UtilityMethods.tokenValue());
                request.put("description", et_description_raise_ticket.getText().toString());
                request.put("ticket_related", "NA");

                if (useAsin) {
                    request.put("sku", spinner_category.getSelectedItem().toString());
                    request.put("sub_category", sub_category);
                    request.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                } else {
                    request.put("sku", "");
                    request.put("sub_category", "");
                    request.put("asin", "");
                }

                if (dsnFlag) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if (et_fsn_no.getText().toString().length() != 16) {
                            Toast.makeText(MainActivity.context, "Please enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                            return;
                        } else
                            request.put("dsn", et_fsn_no.getText().toString());
                    } else {
                        // With the single field hidden, the rows go as one joined string such as
                        // "X;Y;", unlike submitTicketCombo, which sends each row under its own
                        // key.
                        request.put("dsn", getFSNLIst());
                    }
                } else
                    request.put("dsn", "");


                if (attachmentFlagForMandatory) {
                    if (pathOfPic == null || pathOfPic.isEmpty()) {
                        Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();

                        return;
                    }
                }


                body = request.toString();

            } catch (Exception ignored) {
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://promoter-api.example/api/are/ticket/raise", body, pathOfPic, new HTTPcallback() {
                @Override
                public void onResponse(final String response) {
                    if (response != null && !response.isEmpty()) {
                        try {

                            JSONObject responseObject = new JSONObject(response);
                            final String status = responseObject.getString("status");
                            final String message = responseObject.getString("message");

                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "-1":
                                    final String restartAppMsg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);

                                            }
                                        }
                                    });
                                    break;
                                case "2":
                                    final String msg = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception ignored) {

                                            }
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {

                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * An inner, non-static fragment keeps a reference to the enclosing fragment, which is how its
     * two buttons reach openCamera and Uploadintentimage; the annotation silences the lint check
     * on such fragment classes. It offers the same two choices as imageUploadDialog.
     */
    @SuppressLint("ValidFragment")
    public class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = null;
            inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.photo_galary_dialog, null);

            TextView galary = view.findViewById(R.id.phone);
            TextView camera = view.findViewById(R.id.camera);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getDialog().cancel();
                    openCamera();

                }
            });
            galary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getDialog().cancel();
                    Uploadintentimage();

                }
            });
            builder.setView(view);
            return builder.create();
        }
    }

    /**
     * Shows the gallery-or-camera chooser as a plain AlertDialog on MainActivity.context; each
     * choice dismisses the dialog before starting its own flow.
     */
    public void imageUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        View layout = LayoutInflater.from(MainActivity.context).inflate(R.layout.photo_galary_dialog, null);
        builder.setView(layout);
        TextView galary = (TextView) layout.findViewById(R.id.phone);
        TextView camera = (TextView) layout.findViewById(R.id.camera);

        final AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not close it, so the user leaves through one of the two
        // choices or the back key.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        galary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();

            }
        });
    }

    /**
     * Creates the target file first and starts the camera with it, so the photo lands at
     * photoFile.
     */
    public void openCamera() {

        photoFile = null;
        // Each missing permission is requested and the method returns, so the user must choose the
        // camera again after granting. Camera is checked before storage, so a first-time user with
        // neither granted needs three taps to reach the capture.
        if (!checkPermission("android.permission.CAMERA", getActivity().getApplicationContext(), getActivity())) {
            requestPermission("android.permission.CAMERA", 1, getActivity());
            return;
        }
        if (!checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getActivity().getApplicationContext(), getActivity())) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 1, getActivity());
            return;
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N a file URI may not be handed to another app, so the file is
                // shared through the FileProvider whose authority is the package name plus
                // .provider, with read access granted; older versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                // Request code 12 marks a camera capture in onActivityResult.
                startActivityForResult(cameraIntent, 12);
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named JPEG_ plus the current time in
     * yyyyMMdd_HHmmss form plus an underscore, with createTempFile adding its own unique
     * characters before the suffix.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        // Returns null when the directory neither exists nor can be created; openCamera then
        // starts no capture.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        } else {
            File image = File.createTempFile(
                    imageFileName,  //prefix
                    ".jpg",         //suffix
                    storageDir      //directory
            );
            return image;
        }
    }

    /**
     * Opens a chooser for any image type with request code 11; without read permission it only
     * requests it, and the user must choose the gallery again.
     */
    private void Uploadintentimage() {
        if (checkPermission("android.permission.READ_EXTERNAL_STORAGE", getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission("android.permission.READ_EXTERNAL_STORAGE", 1, getActivity());
        }
    }

    /**
     * Requests through the given activity, so the grant result is delivered to that activity's
     * callback.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * True only when the permission is reported as PERMISSION_GRANTED for the given context.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Grant results are ignored; each permission-gated action checks again when the user repeats
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
    }

    /**
     * The host must implement AddFragmentCallBack, otherwise attaching throws a RuntimeException
     * at once.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Handles three kinds of result in one place: code 11 is a gallery pick, code 12 a camera
     * capture, and scan results are recognised by IntentIntegrator. flag is set true first, so any
     * later result clears an earlier compression failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        flag=true;
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The picked content URI is resolved to a file path through the MediaStore DATA
            // column; if no row or no path comes back, pathOfPic keeps its previous value.
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = MainActivity.context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                String pickedPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                if (pickedPath != null) {
                    pathOfPic = pickedPath;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The label shows the uncompressed path, while pathOfPic becomes the compressed file's
            // path, which is the one uploaded. A compression exception sets flag false, which
            // blocks submission until another result arrives.
            tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());
            try {
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);

                super.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){flag=false;}
        }
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                // photoFile is the file created by createImageFile just before the capture.
                tv_raise_ticket_attachment.setText(photoFile.getAbsolutePath());
                // Same steps as the gallery case but with photoFile's path, compressed with true
                // as the second argument; an exception again sets flag false.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(photoFile.getAbsolutePath(), true);

                super.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){flag=false;}
        }
        // parseActivityResult returns null for request codes that are not the scanner's, so
        // gallery and camera results skip this block; a scan with no contents, such as a cancelled
        // scan, shows a toast and leaves the row unchanged.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (scanningResult != null) {
            if (scanningResult.getContents() != null) {
                String scanContent = scanningResult.getContents().toString();
                // Writes into the row whose barcode icon was tapped most recently.
                dtnBarcode.setText(scanContent);
            } else {
                Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
