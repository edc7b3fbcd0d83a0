/*
 * Lets a logged-in user raise a support ticket: the chosen subject reshapes the form, the chosen
 * product fills a model list, and an optional picture is attached before one multipart POST. The
 * subject spinner's listener shows or hides the product, model, serial-number, description and
 * attachment views, and the submit handler later reads those same visibilities to decide which
 * checks run and which JSON keys are sent. Picking a product can replace the single serial field
 * with several numbered rows in a container; one of two builders then sends either the single
 * field or every row. Camera, gallery and barcode-scanner results all come back through
 * onActivityResult, which records the picture path and the scanned code into fields the builders
 * read later. Product and subject data come from static lists on MainActivity, which must be
 * loaded before the form is usable.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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

public class SupportRaiseATicketFragment extends Fragment {
    private View rootView;
    private AppCompatSpinner spinner_description, spinner_subject_raise_ticket;
    private LinearLayout raise_ticket_attachment;
    private EditText  et_fsn_no;
    private TextView  tv_raise_ticket_attachment;
    private EditText et_description_raise_ticket;
    private ImageView raise_ticket_img;
    private AppCompatButton button_submit_raise;
    /**
     * Path of the picture to upload. Empty means no attachment, which makes both builders add
     * aboutphoto=nophoto. onActivityResult first stores the original path and then replaces it
     * with the path that SiliCompressor returns.
     */
    String pathOfPic = "";
    private AddFragmentCallBack mListener;
    /**
     * File created in openCamera that the camera app writes into. It is read back when request
     * code 12 returns, so it has to survive between launching the camera and getting its result.
     */
    private File photoFile;
    /**
     * Holds one inflated combo_tile row for each serial number when a product needs more than one.
     * CheckFSNCheck, getFSNLIst and submitTicketCombo read the rows back in child order.
     */
    private LinearLayout mContainer;

    //Product
    Spinner product_category_spinner;
    /**
     * Wrapper around et_fsn_no. The subject listener shows and hides this wrapper, but the product
     * listener shows and hides et_fsn_no itself, and submit routing looks only at et_fsn_no's
     * visibility.
     */
    TextInputLayout layout_fsn_no;
    Spinner mProductSpinner;
    /**
     * Found through the same id as product_category_spinner, so both fields refer to one model
     * spinner. adapterList is attached through this field, and the subject logic works through the
     * other one.
     */
    private Spinner  mProductTypeSpinner;
    /**
     * dtnBarcode is the row EditText whose barcode icon was tapped last, and a successful scan is
     * written into it. dtn is the row that CheckFSNCheck visited last, and it keeps that value
     * between calls.
     */
    EditText dtnBarcode,dtn;
    ModelListSpinnerAdapter adapterList;
    ArrayAdapter productListAdapter;
    private ArrayList<String> itemList = new ArrayList<>();
    private String sub_category = "";
    /**
     * Backing list of adapterList. Positions on the model spinner index straight into it, so it
     * has to be refilled and notifyDataSetChanged called together, or the builders' get(position)
     * reads a different entry from the one on screen.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel=new ArrayList<>();
    /**
     * Next label for a combo row. The product listener sets it to 0 before adding rows, and
     * addcustomview prints it and then increments it.
     */
    int i=1;
    /**
     * Cleared when compressing a picture throws. Either builder then refuses to submit until
     * another picture result arrives, because onActivityResult sets it back to true first.
     */
    boolean flag=true;



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        // The toolbar is a static field on MainActivity, so the title changes on whichever
        // activity instance set it.
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a field, so when the fragment view is created again, for
        // example after returning from the back stack, the same views come back with their
        // listeners and entered values, and nothing below runs a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_raise_a_ticket,
                    container, false);

            spinner_description = (AppCompatSpinner) rootView.findViewById(R.id.spinner_description);
            spinner_subject_raise_ticket = (AppCompatSpinner) rootView.findViewById(R.id.spinner_subject_raise_ticket);
            // Subject options come from MainActivity.ticketSubject. If that list is still empty,
            // the submit handler stops with "Wait".
            ArrayAdapter dataAdapterObj = new ArrayAdapter<String>(getActivity(), R.layout.spinner_tile, MainActivity.ticketSubject);
            spinner_subject_raise_ticket.setAdapter(dataAdapterObj);
            raise_ticket_attachment = rootView.findViewById(R.id.raise_ticket_attachment);
            et_fsn_no = rootView.findViewById(R.id.et_fsn_no);
            layout_fsn_no=rootView.findViewById(R.id.layout_fsn_no);
            product_category_spinner=rootView.findViewById(R.id.product_category_spinner);
            tv_raise_ticket_attachment = rootView.findViewById(R.id.tv_raise_ticket_attachment);
            raise_ticket_img = rootView.findViewById(R.id.raise_ticket_img);
            et_description_raise_ticket = rootView.findViewById(R.id.et_description_raise_ticket);
            button_submit_raise = rootView.findViewById(R.id.button_submit_raise);
            raise_ticket_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });

            // Shows the free-text description only when the description spinner reads "Other". The
            // subject listener can override this, because it also sets
            // et_description_raise_ticket's visibility.
            spinner_description.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner_description.getSelectedItem().toString().equals("Other")) {
                        et_description_raise_ticket.setVisibility(View.VISIBLE);
                    } else {
                        et_description_raise_ticket.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            // Reconfigures the form for the selected subject. This listener dereferences
            // mProductSpinner, adapterList and mContainer, which are assigned further down in this
            // method by AddProductSpinner and the adapter setup, so those must exist before the
            // first selection event is handled.
            spinner_subject_raise_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Default state restored on every subject change before any branch runs. Any
                    // branch that does not mention the attachment row or the hint keeps these
                    // values.
                    mProductSpinner.setEnabled(true);
                    tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                    raise_ticket_attachment.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setHint("Description");
                    et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT); //3  for pre book

                    // Both pre-booking subjects ask for a reference number in the description
                    // field with a phone keypad. They empty the model list so a model must be
                    // picked again after choosing a product, and they hide the attachment row and
                    // the single serial field. With et_fsn_no hidden, submission always goes
                    // through submitTicketCombo.
                    if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")) {

                        product_category_spinner.setVisibility(View.VISIBLE);
                        et_description_raise_ticket.setHint("Mention Pre-Booking Reference Number");
                        et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_PHONE);
                        productListModel.clear();
                        adapterList.notifyDataSetChanged();
                        mProductSpinner.setVisibility(View.VISIBLE);
                        spinner_description.setVisibility(View.GONE);
                        et_description_raise_ticket.setVisibility(View.VISIBLE);
                        raise_ticket_attachment.setVisibility(View.GONE);
                        et_fsn_no.setVisibility(View.GONE);

                    }else if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Booked Sale")){
                        product_category_spinner.setVisibility(View.VISIBLE);
                        et_description_raise_ticket.setHint("Mention Pre-Booking Reference Number");
                        et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_PHONE);
                        productListModel.clear();
                        adapterList.notifyDataSetChanged();
                        mProductSpinner.setVisibility(View.VISIBLE);
                        spinner_description.setVisibility(View.GONE);
                        et_description_raise_ticket.setVisibility(View.VISIBLE);
                        raise_ticket_attachment.setVisibility(View.GONE);
                        et_fsn_no.setVisibility(View.GONE);

                    } else {

                        // Shows the serial wrapper and the canned description spinner and hides
                        // the free text. The submit handler then needs a description position
                        // above 0 and an attachment for this subject.
                        if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related")) {
                            layout_fsn_no.setVisibility(View.VISIBLE);
                            product_category_spinner.setVisibility(View.VISIBLE);
                            mProductSpinner.setVisibility(View.VISIBLE);
                            spinner_description.setVisibility(View.VISIBLE);
                            et_description_raise_ticket.setVisibility(View.GONE);

                        }else {
                            // Like DSN Related, except the free-text description stays visible, so
                            // the description is typed rather than picked. Unlike the other paths,
                            // this branch does not change spinner_description's visibility.
                            if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock")){
                                layout_fsn_no.setVisibility(View.VISIBLE);
                                product_category_spinner.setVisibility(View.VISIBLE);
                                mProductSpinner.setVisibility(View.VISIBLE);
                                et_description_raise_ticket.setVisibility(View.VISIBLE);
                            }else {

                                // Every other subject drops the combo rows and the description
                                // spinner and asks for free text. The next check decides whether a
                                // product and model are still needed.
                                mContainer.setVisibility(View.GONE);
                                spinner_description.setVisibility(View.GONE);
                                et_description_raise_ticket.setVisibility(View.VISIBLE);

                                // These three subjects need a product and model but no serial
                                // number. The submit handler lists the same three names when it
                                // requires both spinners to be off position 0.
                                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Stock not available")
                                        || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Sales return")
                                || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Training")){
                                    layout_fsn_no.setVisibility(View.GONE);
                                    product_category_spinner.setVisibility(View.VISIBLE);
                                    mProductSpinner.setVisibility(View.VISIBLE);
                                }else {
                                    layout_fsn_no.setVisibility(View.GONE);
                                    product_category_spinner.setVisibility(View.GONE);
                                    mProductSpinner.setVisibility(View.GONE);
                                }
                            }

                        }
                    }



                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            button_submit_raise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty subject list means MainActivity has not loaded the subjects yet, so
                    // nothing can be validated.
                    if (MainActivity.ticketSubject.size()==0){
                        Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Position 0 is treated as the subject placeholder whatever its text is.
                    if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Select Subject") || spinner_subject_raise_ticket.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Subject", Toast.LENGTH_SHORT).show();
                    } else {

                        // For subjects that refer to a stock item, both the model spinner and the
                        // product spinner must be off their placeholder at position 0.
                        if (spinner_subject_raise_ticket.getSelectedItem() != null && (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Stock not available") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Sales return")
                        || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Training"))) {
                            if (mProductTypeSpinner.getSelectedItemPosition() == 0 || mProductSpinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }
                        // Only a visible description field is checked. When it is hidden, the
                        // builders send the description spinner's text instead.
                        if (et_description_raise_ticket.getVisibility() == View.VISIBLE) {
                            if (et_description_raise_ticket.getText().toString() != null && et_description_raise_ticket.getText().toString().isEmpty()) {
                                Toast.makeText(MainActivity.context, "Enter some Description.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Covers the pre-booking subjects, which show the model spinner but are
                        // not in the list above. Position 0 holds the model placeholder.
                        if (product_category_spinner.getVisibility() == View.VISIBLE) {
                            if (product_category_spinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (spinner_subject_raise_ticket.getSelectedItem() != null) {
                            if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Subject")) {
                                Toast.makeText(MainActivity.context, "Please select Subject", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only DSN Related gets the serial, description and attachment
                                // checks. Delete DSN from Stock skips them here and relies on the
                                // length checks inside the builders.
                                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related")) {
                                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                        if (et_fsn_no.getText().toString() == null || et_fsn_no.getText().toString().isEmpty()) {
                                            Toast.makeText(MainActivity.context, "Enter DSN no", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } else {
                                        // With the single field hidden, the serials live in the
                                        // combo rows. A result of 1 means some row is not exactly
                                        // 16 characters, 3 means a row repeats the row before it,
                                        // and 2 means the rows passed.
                                        int fsnCheckResult = CheckFSNCheck();
                                        if (fsnCheckResult == 1) {
                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                            return;
                                        }else if (fsnCheckResult == 3){
                                            Toast.makeText(MainActivity.context, "FSNs should be different", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    if (spinner_description.getSelectedItemPosition() == 0) {
                                        Toast.makeText(MainActivity.context, "Select description", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The label starts as "Attachment" and is replaced with the
                                    // picture path when a picture result arrives, so an unchanged
                                    // label means no picture was chosen.
                                    if (tv_raise_ticket_attachment.getText().toString().equals("Attachment")) {
                                        Toast.makeText(MainActivity.context, "Add attachment", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // The builder is chosen only by whether the single serial field is
                                // visible. That includes the pre-booking subjects, which hide it
                                // and so go through submitTicketCombo.
                                if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                    submitTicket();
                                } else {
                                    submitTicketCombo();
                                }


                            }
                        }
                    }

                }
            });
            // Reaches the same view as product_category_spinner and binds it to productListModel
            // through adapterList.
            mProductTypeSpinner = (Spinner) rootView.findViewById(R.id.product_category_spinner);
            adapterList = new ModelListSpinnerAdapter(MainActivity.context, R.layout.spinner_tile, productListModel);
            mProductTypeSpinner.setAdapter(adapterList);
            // AddProductSpinner and AddCombo run after the listeners are registered. They assign
            // mProductSpinner and mContainer, which those listeners use when they fire.
            AddProductSpinner();

            // When the caller passes FsnRelated="true", the subject at position 6 of
            // MainActivity.ticketSubject is preselected, and the subject listener configures the
            // form for it.
            if (getArguments() != null) {
                if (getArguments().getString("FsnRelated") != null) {
                    if (getArguments().getString("FsnRelated").equals("true")) {
                        spinner_subject_raise_ticket.setSelection(6);
                    }
                }
            }
            AddCombo();
        }
        return rootView;
    }
    /**
     * Fills productListModel with a fixed model list whose first entry is a "Select Model"
     * placeholder at position 0 with an empty asin. It has to stay first, because validation
     * rejects position 0. Every entry has mrp "0" and type "device", so the builders apply the
     * 16-character serial rule to all of them. It appends to the list without clearing it first.
     */
    private void addPreOrderModel() {
        ProductModel productModel=new ProductModel();
        ProductModel.Data.Product.Device device =productModel.new Data().new Product().new Device();
        device.setDescription("Select Model");
        device.setInternal_name("Select Model");
        device.setAsin("");
        device.setMrp("0");
        device.setType("device");
        productListModel.add(device);


        ProductModel.Data.Product.Device device1 =productModel.new Data().new Product().new Device();
        device1.setDescription("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-White");
        device1.setInternal_name("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-White");
        device1.setAsin("B0792HC9RP");
        device1.setMrp("0");
        device1.setType("device");
        productListModel.add(device1);


        ProductModel.Data.Product.Device device2 =productModel.new Data().new Product().new Device();
        device2.setDescription("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Gray");
        device2.setInternal_name("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Gray");
        device2.setAsin("B0792PG3S8");
        device2.setMrp("0");
        device2.setType("device");
        productListModel.add(device2);


        ProductModel.Data.Product.Device device3 =productModel.new Data().new Product().new Device();
        device3.setDescription("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Black");
        device3.setInternal_name("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Black");
        device3.setAsin("B0792KTHKK");
        device3.setMrp("0");
        device3.setType("device");
        productListModel.add(device3);


        ProductModel.Data.Product.Device device4 =productModel.new Data().new Product().new Device();
        device4.setDescription("All-new Echo Plus (2nd gen) \u2013 Premium sound with built-in smart home hub -Black");
        device4.setInternal_name("All-new Echo Plus (2nd gen) \u2013 Premium sound with built-in smart home hub -Black");
        device4.setAsin("B0794JD9JS");
        device4.setMrp("0");
        device4.setType("device");
        productListModel.add(device4);


        ProductModel.Data.Product.Device device5=productModel.new Data().new Product().new Device();
        device5.setDescription("All-new Echo Plus (2nd gen) \u2013 Premium sound with built-in smart home hub -White");
        device5.setInternal_name("All-new Echo Plus (2nd gen) \u2013 Premium sound with built-in smart home hub -White");
        device5.setAsin("B0794JD1B1");
        device5.setMrp("0");
        device5.setType("device");
        productListModel.add(device5);



        ProductModel.Data.Product.Device device6 =productModel.new Data().new Product().new Device();
        device6.setDescription("All-new Echo Plus (2nd gen) \u2013 Premium sound with built-in smart home hub -Grey");
        device6.setInternal_name("All-new Echo Plus (2nd gen) \u2013 Premium sound with built-in smart home hub -Grey");
        device6.setAsin("B07CTTL5GR");
        device6.setMrp("0");
        device6.setType("device");
        productListModel.add(device6);

    }
    /**
     * Binds the product spinner to MainActivity.ProductListForAdapter. Position p above 0 stands
     * for MainActivity.ProductData[p-1], so the adapter list carries one leading placeholder that
     * ProductData does not have. For example, the third item, p=3, reads ProductData[2].
     */
    private void AddProductSpinner() {
        mProductSpinner = (Spinner) rootView.findViewById(R.id.product_spinner);
        productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Under Pre-Book Offer the model list is emptied and the pre-booking layout is
                // applied again before the new product's models are loaded below.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")){

                    product_category_spinner.setVisibility(View.VISIBLE);
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    mProductSpinner.setVisibility(View.VISIBLE);
                    spinner_description.setVisibility(View.GONE);
                    et_description_raise_ticket.setVisibility(View.VISIBLE);
                }
                // A product with more than one sub-product opens a selection dialog, and the model
                // list is filled only after a row is tapped there. A product with exactly one
                // sub-product uses index 0 straight away.
                if (position != 0) {
                    if (MainActivity.ProductData[position-1].getProduct().length>1){
                        // The dialog receives the product's sub-product array, its length and its
                        // category. Tapping a row at index position1 chooses
                        // ProductData[p-1].getProduct()[position1].
                        final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position-1].getProduct(), MainActivity.ProductData[position-1].getProduct().length, MainActivity.ProductData[position-1].getCategory());
                        dialogSubCategorySelection.show();
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                dialogSubCategorySelection.dismiss();
                                productListModel.clear();
                                // Device models go first and accessory models after them, both
                                // converted into the Device type. The model spinner position used
                                // later in the builders indexes this combined order, and entries
                                // whose type is "acc" are checked as 12-character UPCs instead of
                                // 16-character serials.
                                productListModel.addAll(UtilityMethods.ConverterProductModel(position-1, position1));
                                productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position-1, position1));
                                adapterList.notifyDataSetChanged();
                                mProductTypeSpinner.setSelection(0);
                                sub_category = MainActivity.ProductData[position - 1].getProduct()[position1].getSub_category();
                               // getNo_of_fsn must be a decimal integer string for
                               // Integer.parseInt. A count above 1 under either serial subject
                               // replaces the single field with that many rows. For example, "3"
                               // gives rows labelled 0, 1 and 2. Otherwise the single field is
                               // shown and the container is hidden.
                               int no_of_combo = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[position1].getNo_of_fsn());
                                if (no_of_combo > 1 &&( spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related")|| spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock"))) {
                                    mContainer.removeAllViews();
                                    et_fsn_no.setVisibility(View.GONE);
                                    // The field counter is reset here, while the loop's own i only
                                    // counts iterations, so the row labels start at 0.
                                    i=0;
                                    for (int i = 0; i < no_of_combo; i++) {
                                        addcustomview();
                                    }
                                } else {

                                    et_fsn_no.setVisibility(View.VISIBLE);
                                    mContainer.setVisibility(View.GONE);
                                }

                            }
                        });



                    }else {
                        // Same handling as the dialog path, with sub-product index 0.
                        productListModel.clear();
                        productListModel.addAll(UtilityMethods.ConverterProductModel(position-1, 0));
                        productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position-1, 0));
                        adapterList.notifyDataSetChanged();
                        mProductTypeSpinner.setSelection(0);
                        sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                        int no_of_combo = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());
                        if (no_of_combo > 1 && ( spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related")|| spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock"))) {
                            mContainer.removeAllViews();
                            et_fsn_no.setVisibility(View.GONE);
                            i=0;
                            for (int i = 0; i < no_of_combo; i++) {
                                addcustomview();
                            }
                        } else {

                            et_fsn_no.setVisibility(View.VISIBLE);
                            mContainer.setVisibility(View.GONE);
                        }
                    }

                }else {
                    // The placeholder product clears the models and the sub-category, so an
                    // earlier choice cannot be submitted with no product selected.
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    sub_category="";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Appends one serial-entry row to mContainer and makes the container visible. The row's label
     * is the current value of the counter i, which is then incremented. The row is inflated with
     * no parent and then added to mContainer.
     */
    private View addcustomview(){
        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.combo_tile, null);
        final TextView no = itemView.findViewById(R.id.no);
        final EditText dtn = itemView.findViewById(R.id.dtn);
        ImageView barcode=itemView.findViewById(R.id.barcode);
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row asked for a scan, so onActivityResult writes the code into
                // that row. Without camera permission the request is sent and no scan starts, so
                // the icon has to be tapped again after the user grants it.
                dtnBarcode=dtn;
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.forSupportFragment(SupportRaiseATicketFragment.this).initiateScan();
                }else {
                    requestPermission(Manifest.permission.CAMERA,1,getActivity());
                }
            }
        });
        // The label is the counter's value at the time the row is built. Rebuilding rows without
        // resetting i continues the numbering.
        no.setText(i+"");
        i++;
        mContainer.addView(itemView);

        return itemView;
    }
    /**
     * Must run before any subject or product selection is handled, since both listeners use
     * mContainer.
     */
    void AddCombo(){
        mContainer = (LinearLayout ) rootView.findViewById(R.id.container);
    }

    /**
     * Walks the rows in order. Each row after the first is compared with the row kept in the dtn
     * field, which is the one just before it, and then every row must be exactly 16 characters
     * long. Example: two rows both holding the same 16 characters give 3, a row with 15 characters
     * gives 1, and two different 16-character rows give 2. The result also decides the message
     * shown for the first failing row.
     */
    int CheckFSNCheck(){
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = mContainer.getChildAt(i);
            // The first row has nothing before it, so it is never compared. Only neighbouring rows
            // are compared, so rows A, B, A all pass.
            if (dtn !=null && i!=0) {
                String dtnString=dtn.getText().toString();
                EditText dtn_new = view.findViewById(R.id.dtn);
                if (dtnString.equals(dtn_new.getText().toString())){
                    return 3;
                }
            }

             // The field dtn moves to the current row, so it points at this row when the next one
             // is compared.
             dtn = view.findViewById(R.id.dtn);
            if (dtn.getText().toString().length()!=16){
                return 1;
            }
        }

        // 2 is the "all rows valid" result. An empty container also returns 2, because the loop
        // never runs.
        return 2;
    }

    /**
     * Joins every row's text with a ";" after each entry. Rows "A" and "B" give "A;B;", and an
     * empty container gives "".
     */
    String getFSNLIst(){
        String fsnlist="";
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = mContainer.getChildAt(i);
             EditText dtn = view.findViewById(R.id.dtn);
             fsnlist+=dtn.getText().toString()+";";
        }
        return fsnlist;
    }
    /**
     * Builds the request for the multi-row and pre-booking cases and sends it with the attachment.
     * It stops with a toast if the last picture could not be compressed, if a serial length is
     * wrong, or if building the JSON throws. Because the catch takes any Exception, reading
     * productListModel at a position it does not have also ends as "Error in submission".
     */
    private void submitTicketCombo() {
        // flag is false only after compression failed in onActivityResult. Submitting is blocked
        // until a new picture result sets it back to true.
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            String requestBody = "";
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonObject.put("role","kre");

                // role is fixed to "kre" here, and submitTicket does not send a role. sku is the
                // product spinner's text, even when it is the placeholder.
                jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());
                jsonObject.put("sub_category",sub_category);

                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
                // For pre-booking subjects, asin comes from the chosen model. The placeholder
                // model in position 0 was already rejected by the submit handler.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")){
                    jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());

                }

                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock")) {

                    // With the single field visible, a device needs a 16-character serial and an
                    // entry whose type is "acc" needs a 12-character UPC. An entry with a null
                    // type goes to the UPC branch.
                    if (et_fsn_no.getVisibility()==View.VISIBLE){
                        if (productListModel.get(product_category_spinner.getSelectedItemPosition()).getType()!=null&&!productListModel.get(product_category_spinner.getSelectedItemPosition()).getType().equals("acc")) {
                            if (et_fsn_no.getText().toString().length()!=16){
                                Toast.makeText(MainActivity.context, "DSN is wrong", Toast.LENGTH_SHORT).show();
                                return; }
                        }else {
                            if (et_fsn_no.getText().toString().length()!=12){
                                Toast.makeText(MainActivity.context, "UPC is wrong", Toast.LENGTH_SHORT).show();
                                return; }
                        }
                    }

                    // The joined list from getFSNLIst is stored first, and the loop below writes
                    // "dsn" again with the first row's text. The request therefore carries one key
                    // per row: three rows give dsn, dsn1 and dsn2.
                    jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                    if (et_fsn_no.getVisibility()==View.VISIBLE){
                        jsonObject.put("dsn", et_fsn_no.getText().toString());
                    }else {
                        jsonObject.put("dsn", getFSNLIst());
                        int childCount = mContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            final View view = mContainer.getChildAt(i);
                            EditText dtn = view.findViewById(R.id.dtn);
                            if (i==0){
                                jsonObject.put("dsn", dtn.getText().toString());
                            }else {
                                jsonObject.put("dsn"+i, dtn.getText().toString());
                            }

                        }
                    }

                }
                // These subjects send the model's asin without any serial.
                if ((spinner_subject_raise_ticket.getSelectedItem().toString().equals("Stock not available")) || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Sales return") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Training")){
                    jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                }
                jsonObject.put("token", UtilityMethods.tokenValue());
                if (et_description_raise_ticket.getVisibility() == View.VISIBLE) {
                    jsonObject.put("description", et_description_raise_ticket.getText().toString());
                } else {
                    jsonObject.put("description", spinner_description.getSelectedItem().toString());
                }
                jsonObject.put("ticket_related", "NA");
                // The "nophoto" marker is sent when pathOfPic is empty or holds the text "null".
                // In every case pathOfPic is still passed to the request as the attachment path.
                if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                    jsonObject.put("aboutphoto", "nophoto");
                }
                requestBody = jsonObject.toString();
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sends the JSON as the "all_data" part and the picture path as the "attachment" part.
            // Work that touches the UI is posted back through MainActivity.context's
            // runOnUiThread.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://ticket-api.example/api/are/ticket/raise", requestBody, pathOfPic, new HTTPcallback() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !response.isEmpty()) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);

                            final String responseStatus = jsonObject.getString("status");
                            final String message = jsonObject.getString("message");
                            // Status "0" shows the server's message as a snackbar. Status "-1"
                            // shows it in a dialog, and status "2" means success and closes this
                            // screen. Any other status is ignored.
                            if (responseStatus.equals("0")) {
                                UtilityMethods.ShowSnackBarNotification(message);

                            } else if (responseStatus.equals("-1")) {
                                // requestDialog runs on the activity's UI thread with the server's
                                // message.
                                final String restartAppMsg = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                            } else if (responseStatus.equals("2")) {
                                // On success the back stack is popped, which leaves this form.
                                // Exceptions from the snackbar or the pop are swallowed.
                                final String successMessage = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            UtilityMethods.ShowSnackBarNotification(successMessage);

                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or missing body counts as a failed submission.
                                // getActivity is used here, while the other toasts use
                                // MainActivity.context.
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Request request, IOException exception) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Shown as soon as the request call returns, whatever the response turns out
                    // to be.
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Shown when the last picture could not be compressed, until another picture
                    // result comes back.
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * Builder used when the single serial field is visible. It sends the same keys as
     * submitTicketCombo except role, and dsn always carries either the single field or the joined
     * ";" list. Its validation and response handling match submitTicketCombo.
     */
    private void submitTicket(){
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            String requestBody = "";
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));

                // sku is empty when the product spinner is hidden or shows the text "Select
                // Subject". Otherwise it is the product name.
                if ((mProductSpinner.getSelectedItem().toString().equals("Select Subject")) ||(mProductSpinner.getVisibility()==View.GONE)){
                    jsonObject.put("sku", "");

                }else {
                    jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());

                }
                jsonObject.put("sub_category",sub_category);
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")){
                    jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());

                }
                jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") ||spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock")) {


                    if (et_fsn_no.getVisibility()==View.VISIBLE){
                        if (productListModel.get(product_category_spinner.getSelectedItemPosition()).getType()!=null&&!productListModel.get(product_category_spinner.getSelectedItemPosition()).getType().equals("acc")) {
                            if (et_fsn_no.getText().toString().length()!=16){
                                Toast.makeText(MainActivity.context, "DSN is wrong", Toast.LENGTH_SHORT).show();
                                return; }
                        }else {
                            if (et_fsn_no.getText().toString().length()!=12){
                                Toast.makeText(MainActivity.context, "UPC is wrong", Toast.LENGTH_SHORT).show();
                                return; }
                        }
                    }
                    jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());

                    if (et_fsn_no.getVisibility()==View.VISIBLE){
                        jsonObject.put("dsn", et_fsn_no.getText().toString());
                    }else {
                        // Only reached when the single field is hidden, and here the joined list
                        // is sent as one value, for example "A;B;".
                        jsonObject.put("dsn", getFSNLIst());
                    }

                }
                // Whenever the model spinner is visible its asin is sent, which overwrites any
                // asin put above.
                if (product_category_spinner.getVisibility()==View.VISIBLE){
                    jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                }
                jsonObject.put("token", UtilityMethods.tokenValue());
                if (et_description_raise_ticket.getVisibility() == View.VISIBLE) {
                    jsonObject.put("description", et_description_raise_ticket.getText().toString());
                } else {
                    jsonObject.put("description", spinner_description.getSelectedItem().toString());
                }
                jsonObject.put("ticket_related", "NA");
                if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                    jsonObject.put("aboutphoto", "nophoto");
                }
                requestBody = jsonObject.toString();
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                return;
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://ticket-api.example/api/are/ticket/raise", requestBody, pathOfPic, new HTTPcallback() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !response.isEmpty()) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);

                            final String responseStatus = jsonObject.getString("status");
                            final String message = jsonObject.getString("message");
                            if (responseStatus.equals("0")) {
                                UtilityMethods.ShowSnackBarNotification(message);

                            } else if (responseStatus.equals("-1")) {
                                final String restartAppMsg = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                            } else if (responseStatus.equals("2")) {
                                final String successMessage = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            UtilityMethods.ShowSnackBarNotification(successMessage);

                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Request request, IOException exception) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Offers gallery or camera. Each choice closes the dialog first and then starts its flow. The
     * dialog cannot be closed by touching outside it.
     */
    public void imageUploadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);

        LayoutInflater factory = LayoutInflater.from(MainActivity.context);
        final View dialogView = factory.inflate(R.layout.photo_galary_dialog, null);
        builder.setView(dialogView);

        TextView tv_phone = dialogView.findViewById(R.id.phone);
        TextView tv_camera = dialogView.findViewById(R.id.camera);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });

    }

    /**
     * Checks camera permission first and then storage permission. A missing permission is
     * requested and the method returns, because the empty onRequestPermissionsResult does not
     * continue, so the user has to choose the camera again. photoFile is reset first, so a failed
     * file creation launches nothing.
     */
    public void openCamera() {
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else {
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            } else {
                try {
                    photoFile = createImageFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    // Request code 12 is what onActivityResult matches for a camera result.
                    startActivityForResult(takePictureIntent, 12);
                }
            }
        }
    }

    /**
     * Names the file "JPEG_" followed by a yyyyMMdd_HHmmss timestamp, in the public Pictures
     * directory. Returns null if the directory is missing and cannot be created. createTempFile
     * adds a unique suffix before ".jpg", so two captures in the same second do not collide.
     */
    private File createImageFile() throws Exception {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    /**
     * Opens an image picker with request code 11. Without read permission it only asks for it, and
     * the user must choose the gallery again.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }

    }

    /**
     * ActivityCompat sends the result to the host activity's callback, not to this fragment's
     * empty override. Every caller here passes code 1.
     */
    public void requestPermission(String strPermission, int perCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{strPermission}, perCode);
    }

    /**
     * Returns true only when the permission is granted. The activity parameter is not used.
     */
    public boolean checkPermission(String strPermission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
 
    /**
     * Left empty, so granting a permission does not resume the camera, gallery or scan that asked
     * for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    /**
     * Handles three kinds of result: gallery pick (11), camera capture (12) and barcode scan. flag
     * is set to true first, so each new result clears an earlier compression failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, including a cancelled one or a scan, clears the block that a compression
        // failure set.
        flag = true;
        if ((requestCode == 11) && (resultCode == Activity.RESULT_OK)) {
            // The gallery URI is resolved to a file path through the MediaStore DATA column. If
            // the cursor is null or empty, pathOfPic keeps its old value.
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = MainActivity.context.getContentResolver().query(selectedImageUri, projection, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                pathOfPic = cursor.getString(columnIndex);
            }
            if (cursor != null) {
                cursor.close();
            }
            // The label shows the original path. It no longer reads "Attachment", which is what
            // the DSN Related check looks for.
            tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());

            try {
                // pathOfPic becomes the path of the compressed copy. If compression throws, flag
                // is set to false and submissions stop with "Take image again".
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }
        if ((requestCode == 12) && (resultCode == Activity.RESULT_OK)) {
            try {
                // photoFile names the file the camera wrote; pathOfPic takes it only once the
                // capture succeeds.
                pathOfPic = photoFile.getAbsolutePath();
                tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());

                // The camera picture is compressed with the second argument true, and the gallery
                // picture with false.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }


        // parseActivityResult returns null for request codes that are not the scanner's, so
        // gallery and camera results skip this block. Empty contents mean the scan was cancelled.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // handle scan result
            if (scanResult.getContents() == null) {
                Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
            } else {
                // Writes the scanned code into the row whose barcode icon was tapped last.
                dtnBarcode.setText(scanResult.getContents().toString());            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

  
    /**
     * The host must implement AddFragmentCallBack, otherwise attaching throws a RuntimeException.
     * mListener is kept until onDetach clears it.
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

    /**
     * The same gallery-or-camera choice as imageUploadDialog, as a DialogFragment. It is an inner
     * class, so its buttons call the enclosing fragment's openCamera and Uploadintentimage. Each
     * button cancels the dialog before starting its flow.
     */
    @SuppressLint("ValidFragment")
    public class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.photo_galary_dialog, null);
            final TextView tv_phone = dialogView.findViewById(R.id.phone);
            final TextView tv_camera = dialogView.findViewById(R.id.camera);

            tv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialogFragment.this.getDialog().cancel();
                    openCamera();
                }
            });
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MessageDialogFragment.this.getDialog().cancel();
                    Uploadintentimage();

                }
            });
            builder.setView(dialogView);
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }


    /**
     * Drops the reference to the host callback so the fragment does not keep using it after it is
     * detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
