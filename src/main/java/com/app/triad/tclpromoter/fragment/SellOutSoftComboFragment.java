/*
 * Runs the sell-out form for a two-item soft combo: it reads the product arguments in onCreate,
 * builds and wires the form once in onCreateView, and sends the sale as a multipart request with
 * an optional proof photo. View building sets up the payment, backdated-date and sale-type
 * spinners, then asks the server for ticket ids. The ticket callback appends to the same list the
 * ticket spinner shows, so preBook has to run before ticketIDFetch. Submit validates the customer
 * fields in the click handler and the spinner choices in onSubmitCalledCombo before building the
 * JSON body. The proof photo's path lives in pathOfPic, which onActivityResult swaps for a
 * compressed copy and the upload reads at submit time.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.MyPojo;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.StaticObjectClass;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Fragment whose fields carry state between the lifecycle callbacks, the spinner listeners, the
 * network callbacks and onActivityResult. The argument fields are filled in onCreate, the view
 * fields in onCreateView and its helper methods, and pathOfPic by the photo flow.
 */
public class SellOutSoftComboFragment extends Fragment {

    Toolbar mTool;


    /**
     * Set to the hosting activity when the view is first built; used only to hide the keyboard
     * after a submit is started.
     */
    Context mCtx;

    // the fragment initialization parameter key
    private final String ARG_PARAM1 = "param1";



    EditText barcode, asinEdt, phone, name, price, invoiceNo, email;
    /**
     * Value of the "param1" argument. When it is non-null the code field is filled with both FSNs
     * and locked, and for the accessories option it is looked up as a UPC by getUpc.
     */
    private String mParam1;
    AppCompatSpinner backdated_spinner;
    TextView imageName;
    private String mModelName;
    int subCategorySkuPosition;
    private String fsnId;
    private String firstFsn;
    private String secondFsn;

    ImageView upload_btn;
    AppCompatButton appCompatButtonSubmit;
    private View rootView;

    /**
     * Absolute path of the image to upload. It is set before the camera starts or from the gallery
     * result, then replaced by the compressed copy. A null, empty or "null" value makes the
     * request carry aboutphoto = nophoto.
     */
    String pathOfPic;
    /**
     * Path that was current before a camera capture began, so a cancelled capture can put it back
     * into pathOfPic.
     */
    private String previousPathOfPic;
    private String sku;
    int skuPostion;
    private int skusubposition;
    /**
     * Product option from the arguments. It picks the accessories branches in onCreate and
     * onCreateView and the device branch in backdatedSpinner, and is sent unchanged as "option" in
     * the sale request.
     */
    private String option;
    AppCompatSpinner preSale_spinner, ticketId_spinner;
    AppCompatSpinner payment_spinner;

    /**
     * Adapter over ticketIds for the ticket spinner; created in preBook and refreshed from the
     * ticket fetch callback after new ids are appended.
     */
    ArrayAdapter<String> TicketarrayAdapter2;
    String subName = "";
    /**
     * Together with asin2, joined with a comma into the "asin" field of the sale request, e.g.
     * "X1" and "Y2" become "X1,Y2".
     */
    String asin1 = "";
    String asin2 = "";

    /**
     * Backdated sale section
     */
    EditText backdated_remarks;
    LinearLayout backdated_lay;
    AppCompatSpinner backdated_reason_spinner;

    /**
     * Replaced in backdatedSpinner by the list parsed from the JSON string stored under the
     * "backdated_reason" preference.
     */
    ArrayList<String> reasons = new ArrayList<>();
    /**
     * Entry 0 is always the "Select Ticket ID" placeholder added in preBook, and fetched ids are
     * appended after it. For that reason submit treats position 0 as no ticket chosen.
     */
    ArrayList<String> ticketIds = new ArrayList<>();
   boolean isCombo=false;
    public SellOutSoftComboFragment() {


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Sell Out");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All argument values are optional reads. Missing strings come back as null and missing
        // ints as 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mModelName = getArguments().getString("model");
            firstFsn = getArguments().getString("firstFsn");
            secondFsn = getArguments().getString("secondFsn");
            subCategorySkuPosition = getArguments().getInt("skusub");
            skuPostion = getArguments().getInt("position");
            asin1 = getArguments().getString("asin1");
            asin2 = getArguments().getString("asin2");
            subName = getArguments().getString("subName");
            skuPostion = getArguments().getInt("skuPostion");
            skusubposition = getArguments().getInt("subposition");
            option = getArguments().getString("option");
            // The "fsn_id" argument is read only for accessories.
            if (option.equals("accessories")) {
                fsnId = getArguments().getString("fsn_id");
            }

            sku = getArguments().getString("sku");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and reused when onCreateView runs again, for example after
        // returning from the back stack. Entered text, spinner choices and the fetched tickets
        // therefore survive, and the listeners and network fetch are not set up twice.
        if (rootView == null) {

            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
                UtilityMethods.backButtonWithHeading(rootView, "Sell Out");

            asinEdt = rootView.findViewById(R.id.asinEdt);
            // Only getUpc writes this field, so the user cannot edit it.
            asinEdt.setEnabled(false);
            barcode = rootView.findViewById(R.id.code);


            if (mParam1 != null) {
                // Both FSNs are shown comma-joined, e.g. "F1" and "F2" give "F1,F2". That same
                // text is sent as "dsn" on submit.
                String fsnIDs = firstFsn + "," + secondFsn;

                barcode.setText(fsnIDs);
                barcode.setEnabled(false);


            }


            price = rootView.findViewById(R.id.customer_price);
            invoiceNo = rootView.findViewById(R.id.customer_purchase_invoice);
            name = rootView.findViewById(R.id.customer_name);
            phone = rootView.findViewById(R.id.customer_mobile);
            email = rootView.findViewById(R.id.customer_email);

            upload_btn = rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);

            imageName = rootView.findViewById(R.id.textView_earn_product_image_name);
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });

            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sale type is checked only while its spinner is shown. Position 0 is the
                    // prompt row. The third entry needs a real ticket, which means any ticket
                    // position other than the placeholder at 0.
                    if (preSale_spinner.getVisibility() == View.VISIBLE) {
                        if (preSale_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select Sale type", Toast.LENGTH_LONG).show();
                            return;
                        } else if (preSale_spinner.getSelectedItemPosition() == 2 && ticketId_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select Ticket ID", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Checks run in a fixed order: invoice number, then customer name, then phone,
                    // then email. Phone and email are optional. A phone, if given, must be exactly
                    // 10 characters, so "98765" fails with a toast. An email, if given, must pass
                    // emailValidator. Only then does onSubmitCalledCombo run its own spinner
                    // checks.
                    if (invoiceNo.getText().toString() != null && !invoiceNo.getText().toString().isEmpty()) {
                        if (name.getText().toString() != null && !name.getText().toString().isEmpty()) {


                            if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {
                                if (email.getText().toString().isEmpty() || email.getText().toString().equals("")) {
                                    onSubmitCalledCombo();
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        onSubmitCalledCombo();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                if (phone.getText().toString().length() == 10) {
                                    if (email.getText().toString().isEmpty() || email.getText().toString().equals("")) {
                                        onSubmitCalledCombo();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                    } else {
                                        if (emailValidator(email.getText().toString())) {
                                            onSubmitCalledCombo();
                                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                }
                            }

                        } else {
                            Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // For accessories the passed value is treated as a UPC and resolved to an ASIN before
            // the rest of the form is set up.
            if (option.equals("accessories")) {
                getUpc(mParam1);
            }
            // The order matters. preBook creates preSale_spinner, ticketId_spinner and their
            // adapter, which the ticketIDFetch callback later updates. The payment and backdated
            // spinners must exist before any submit reads them.
            paymentSpinner();
            backdatedSpinner();
            preBook();

            ticketIDFetch();
        }

        return rootView;
    }


    /**
     * Sets up the backdated-sale section. For devices it fills the date spinner with the server's
     * current day and the allowed number of earlier days, plus a reason list from preferences. For
     * other options the whole section is hidden.
     */
    private void backdatedSpinner() {

        // The remarks input layout is shown and hidden together with the reason spinner and
        // remarks field.
        TextInputLayout backdated_remarks_text = (TextInputLayout) rootView.findViewById(R.id.backdated_remarks_text);

        backdated_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_spinner);
        backdated_lay = rootView.findViewById(R.id.backdatedLay);
        backdated_remarks = rootView.findViewById(R.id.backdated_remarks);
        backdated_reason_spinner = rootView.findViewById(R.id.backdated_reason_spinner);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String tempJson = PreferenceConfigration.getPreference("backdated_reason");
        // The reasons list comes from a JSON array string saved in preferences.
        // onSubmitCalledCombo treats its position 0 as no reason chosen.
        reasons = gson.fromJson(tempJson, type);
        ArrayAdapter dataAdapterTicket = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, reasons);
        backdated_reason_spinner.setAdapter(dataAdapterTicket);

        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the first date added, the server's current day, so choosing it
                // hides the reason fields. Choosing any earlier day shows them and makes reason
                // and remarks required on submit.
                if (position == 0) {
                    backdated_remarks_text.setVisibility(View.GONE);
                    backdated_reason_spinner.setVisibility(View.GONE);
                    backdated_remarks.setVisibility(View.GONE);
                } else {
                    backdated_remarks_text.setVisibility(View.VISIBLE);
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                    backdated_remarks.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only devices get a date list. Otherwise backdated_spinner keeps no adapter, its selected
        // item stays null, and submit sends an empty sale_date.
        if (option.equals("device")) {
            backdated_remarks.setVisibility(View.VISIBLE);
            backdated_reason_spinner.setVisibility(View.VISIBLE);
            ArrayList<String> dates = new ArrayList<>();
            // Same pattern that onSubmitCalledCombo parses when it converts the chosen date to
            // year-month-day.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy");

            String allowedDay = PreferenceConfigration.getPreference("allow_day");
            try {
                Calendar calendar = Calendar.getInstance();
                // The "Time" preference is parsed with date and time joined with no separator
                // between day and hour. If parsing fails, the exception is printed and dates stays
                // empty.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd" + "HH:mm:ss", Locale.ENGLISH).parse(PreferenceConfigration.getPreference("Time")));

                try {
                    // today plus the allowed number of previous days
                    int day = 0;
                    // The bound is inclusive, so an allow_day of "2" gives three entries: the
                    // server day, one day earlier and two days earlier. A non-numeric value throws
                    // on the first check, so no date is added and only the toast appears.
                    for (day = 0; day <= Integer.parseInt(allowedDay); day++) {

                        if (day == 0) {
                            dates.add(format.format(calendar.getTime()));
                        } else {
                            // The calendar is moved back one day per step, so each entry is one
                            // day before the previous one.
                            calendar.add(Calendar.DATE, -1);
                            dates.add(format.format(calendar.getTime()));
                        }

                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(MainActivity.context, "Allow dates", Toast.LENGTH_SHORT).show();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            ArrayAdapter dataAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, dates);
            backdated_spinner.setAdapter(dataAdapter);
        }//for device
        else {

            backdated_lay.setVisibility(View.GONE);
            backdated_remarks.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);
        }

    }//method close


    /**
     * Asks the server for the ticket ids available for this SKU, sub-category and model, then adds
     * them to the ticket spinner. Finding at least one id also reveals the sale-type spinner.
     */
    private void ticketIDFetch() {

        JSONStringer authStringer = null;

        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");

        try {
            // The model name is sent as "asin". The token and the stored device value go with
            // every request to this endpoint.
            authStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("uniquecode").value(uniqueCode)
                    .key("asin").value(mModelName)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stringer stays null only when building the JSON threw, in which case no request is
        // made.
        if (authStringer == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/ticket/sellout_ticket_list", authStringer.toString(), new HTTPcallback() {

            @Override

            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        final ArrayList<String> fetchedIds = new ArrayList<>();

                        String status = jsonObject.getString("status");
                        jsonObject.getString("message");
                        // Status "-1" shows the server message through requestDialog, status "2"
                        // yields no ids, and status "1" collects each entry's "ticket_id" from the
                        // "data" array.
                        if (status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {


                                        UtilityMethods.requestDialog(restartAppMsg);


                                    }
                                }
                            });

                        } else if (status.equals("2")) {
                            jsonObject.getString("data");
                        } else if (status.equals("1")) {


                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                fetchedIds.add(jsonObject2.getString("ticket_id"));

                            }

                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rootView != null) {
                                    // Runs for every parsed status, so for "-1" or "2" nothing is
                                    // added. The ArrayAdapter holds this same list, so appending
                                    // and then notifying updates the spinner. A size above 1 means
                                    // at least one real id follows the placeholder.
                                    ticketIds.addAll(fetchedIds);
                                    if (ticketIds.size() > 1) {
                                        preSale_spinner.setVisibility(View.VISIBLE);

                                    }
                                    TicketarrayAdapter2.notifyDataSetChanged();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }


    /**
     * Sets up the sale-type spinner from R.array.select_prebook and the ticket spinner over
     * ticketIds. Choosing the first two sale-type positions hides the ticket spinner and any later
     * position shows it.
     */
    private void preBook() {

        preSale_spinner = (AppCompatSpinner) rootView.findViewById(R.id.preSale_spinner);


        final ArrayAdapter<String> saleAdapter = new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.select_prebook));
        preSale_spinner.setAdapter(saleAdapter);

        preSale_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0 || position == 1) {
                    ticketId_spinner.setVisibility(View.GONE);
                } else {
                    ticketId_spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Added before the fetch callback can append, which keeps the placeholder at position 0.
        ticketIds.add("Select Ticket ID");
        ticketId_spinner = (AppCompatSpinner) rootView.findViewById(R.id.ticketId_spinner);
        TicketarrayAdapter2 = new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, ticketIds);

        ticketId_spinner.setAdapter(TicketarrayAdapter2);

    }


    /**
     * Second validation stage, covering backdated reason and remarks and the payment mode. It then
     * builds the JSON sale body and posts it as multipart together with the file at pathOfPic.
     * Each failed check shows a toast and returns before any request.
     */
    private void onSubmitCalledCombo() {

        // A visible reason spinner means a past date was chosen. The reason must then be off the
        // prompt row at position 0, and the remarks must not be empty.
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            } else if (backdated_remarks.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "Enter backdated remarks", Toast.LENGTH_SHORT).show();
                return;
            }
        }//backdated


        // The payment mode is required only where paymentSpinner left the spinner visible.
        // Position 0 is the prompt row.
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        String jsonMainBody = "";
        JSONObject jsonObject = new JSONObject();


        try {
            // A hidden sale-type spinner means no tickets were found, and the sale is sent as
            // "Normal Sale".
            if (preSale_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("type_of_sale", preSale_spinner.getSelectedItem() + "");
            } else {
                jsonObject.put("type_of_sale", "Normal Sale");
            }

            // A ticket id is sent only while its spinner is shown, i.e. for the sale type that
            // needs a ticket.
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("ticket_id", ticketId_spinner.getSelectedItem() + "");
            }

            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            // Trade types without the payment spinner still send the key, with an empty value.
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                jsonObject.put("payment_mode", "");
            }

            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("dsn", barcode.getText().toString());
            jsonObject.put("asin", asin1 + "," + asin2);
            jsonObject.put("invoice_no", invoiceNo.getText() + "");
            jsonObject.put("cus_name", name.getText() + "");
            jsonObject.put("cus_mob", phone.getText() + "");
            jsonObject.put("option", option);
            jsonObject.put("email", email.getText() + "");
            jsonObject.put("price", price.getText() + "");
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("sku", sku);
            jsonObject.put("sub_category", subName);
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());

            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {

                // The chosen date is converted from the spinner's day, short month name and year
                // form to year-month-day, and sent with the reason text and remarks.
                jsonObject.put("sale_date", UtilityMethods.formateDateFromstring("dd MMM, yyyy", "yyyy-MM-dd", backdated_spinner.getSelectedItem().toString()));
                jsonObject.put("reason", backdated_reason_spinner.getSelectedItem());
                jsonObject.put("remark", backdated_remarks.getText().toString());

            } else {

                // With today chosen the date is still converted. When the section was never
                // filled, the selection is null and sale_date is empty.
                jsonObject.put("sale_date", backdated_spinner.getSelectedItem() == null ? "" : UtilityMethods.formateDateFromstring("dd MMM, yyyy", "yyyy-MM-dd", backdated_spinner.getSelectedItem().toString()));
                jsonObject.put("reason", "");
                jsonObject.put("remark", "");

            }//backdated reason

            // The marker is added only when no photo path is set, and the request still passes
            // pathOfPic as the file path.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }

            jsonMainBody = jsonObject.toString();
        } catch (Exception es) {

        }

        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // The JSON body goes in the "all_data" part and the image file in the "sale_proof" part.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://promoter-api.example/api/are/sellout/soft_bundle", jsonMainBody, pathOfPic, new HTTPcallback() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject1 = new JSONObject(response);

                    final String status = jsonObject1.getString("status");

                    final String msg = jsonObject1.getString("message");

                    // Status "0" shows the server message as a snackbar, "-1" opens requestDialog
                    // with it, and "2" shows the message and leaves the screen. Other statuses and
                    // unparsable responses do nothing.
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilityMethods.ShowSnackBarNotification( msg);
                            }
                        });

                    } else if (status.equals("-1")) {

                        final String restartAppMsg = jsonObject1.getString("message");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {


                                    UtilityMethods.requestDialog(restartAppMsg);


                                }
                            }
                        });

                    } else if (status.equals("2")) {
                        final String message = jsonObject1.getString("message");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                try {
                                    // The screen is popped only when there is a back stack entry,
                                    // so a fragment added without one stays on screen.
                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                    }
                } catch (Exception e) {

                }
            }


            // A network failure only shows a toast, so the form keeps its data and can be
            // submitted again.
            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Submission failed, please try again", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }//onSubmitCalledCombo close

    /**
     * Fills the payment spinner from R.array.select_payment_mode. It stays visible only for trade
     * types "MT" and "LFR", compared case-insensitively. Otherwise it is hidden, which skips the
     * payment check on submit and sends an empty payment_mode.
     */
    private void paymentSpinner() {

        payment_spinner = (AppCompatSpinner) rootView.findViewById(R.id.payment_spinner);

        final ArrayAdapter<String> payAdapter = new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(payAdapter);
        if (!PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("MT") && !PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("LFR")) {
            payment_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the UPC in the accessory list held by DashboardMainFragment and shows the matching
     * ASIN. The loop stops at the first match, and each non-matching entry before it clears the
     * field. A field still empty after the loop means no match and raises a toast. The outcome is
     * carried by asinEdt, and the returned string is always empty.
     */
    private String getUpc(String upc) {
        try {

            for (final ProductModel.Data.Product.Accessory accessory : DashboardMainFragment.itemAccessoryListModels) {

                // Entries without a UPC are skipped so equals is never called against a null.
                if (accessory.getUpc() == null) continue;


                if (upc.equals(accessory.getUpc())) {
                    asinEdt.setVisibility(View.VISIBLE);
                    asinEdt.setText(accessory.getAsin());
                    break;
                } else {
                    asinEdt.setText("");
                    continue;
                }
            }

            if (asinEdt.getText().toString() != null && asinEdt.getText().toString().equals("")) {

                Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();


            }
        } catch (Exception e) {

        }
        return "";
    }//method close


    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }//method close


    /**
     * Collects each earn-product entry's data_to_send value from StaticObjectClass.gobalData in
     * array order. Returns null when the global data or its earn-product array is null.
     */
    private ArrayList<String> getList() {
        if (StaticObjectClass.gobalData == null) {
            return null;
        }
        MyPojo.Models_earn_product[] earn_products = StaticObjectClass.gobalData.getModels_earn_product();
        if (earn_products == null) return null;
        ArrayList<String> dataToSend = new ArrayList<>();
        for (MyPojo.Models_earn_product earn_product : earn_products) {
            dataToSend.add(earn_product.getData_to_send());
        }
        return dataToSend;
    }


    /**
     * Shows a chooser dialog with gallery and camera options. Each option closes the dialog before
     * starting its flow.
     */
    public void imageUploadDialog() {


        FragmentActivity mFragmentActivity = getActivity();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mFragmentActivity);
        LayoutInflater inflater = LayoutInflater.from(mFragmentActivity);
        View subView = inflater.inflate(R.layout.photo_galary_dialog, null);

        TextView phoneGallaryText = (TextView) subView.findViewById(R.id.phone);
        TextView cameraText = (TextView) subView.findViewById(R.id.camera);

        alertDialogBuilder.setView(subView);
        AlertDialog alertDialog1 = alertDialogBuilder.create();
        // Touching outside does not close the dialog, so it ends only through one of its options
        // or the back key.
        alertDialog1.setCanceledOnTouchOutside(false);

        alertDialog1.show();

        phoneGallaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                Uploadintentimage();

            }
        });
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                openCamera();
            }
        });


    }


    /**
     * Checks camera permission, then storage write permission, one at a time. A missing one is
     * requested and the method returns. onRequestPermissionsResult does nothing, so the camera
     * starts only when the user taps again after granting.
     */
    public void openCamera() {
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {

            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }

        // No capture is started when the file could not be created, either because createImageFile
        // returned null or because it threw.
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (photoFile != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android 7.0 a file Uri cannot be passed to another app, so a FileProvider
            // content Uri with authority "<package>.provider" is used with read permission
            // granted. The camera writes into the file whose path createImageFile already stored
            // in pathOfPic.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                        MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            // Request code 12 marks a camera result in onActivityResult; 11 is the gallery.
            startActivityForResult(takePictureIntent, 12);
        }


    }


    /**
     * Creates an empty, uniquely named JPEG in the public Pictures folder, prefixed with the
     * current time. It saves the old path into previousPathOfPic and the new one into pathOfPic,
     * so the path is set before the camera returns.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // Returns null when the folder is missing and cannot be created. openCamera then skips the
        // capture.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path for the upload
        previousPathOfPic = pathOfPic;
        pathOfPic = image.getAbsolutePath();
        return image;
    }


    /**
     * Asks for read permission first and returns if it is missing. Otherwise it opens a chooser
     * for any image, and the result arrives with request code 11.
     */
    private void Uploadintentimage() {
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }
        Intent intent3 = new Intent(Intent.ACTION_PICK);
        intent3.setType("image/*");
        startActivityForResult(Intent.createChooser(intent3, "Select Picture"), 11);
    }


    /**
     * Requests a single permission. The result goes to onRequestPermissionsResult of the activity
     * passed in.
     */
    public void requestPermission(final String permission,
                                  int rCode, Activity mActivity) {
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, rCode);
    }

    /**
     * Answers only from the context passed in. The activity argument is not used.
     */
    public boolean checkPermission(final String permission, android.content.Context mContext,
                                   Activity mActivity) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Code 11 resolves the picked image's file path through the MediaStore DATA column, shows it
     * and swaps pathOfPic for a compressed copy. A cancelled code 12 deletes the empty pre-created
     * file and restores the earlier path. A successful code 12 shows and compresses the captured
     * file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {

            try {
                Uri imageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(imageUri,
                        projection, null, null, null);
                // With no cursor or no rows, pathOfPic keeps its earlier value, and that value is
                // what gets shown and compressed.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    pathOfPic = cursor.getString(columnIndex);


                }
                if (cursor != null) {
                    cursor.close();
                }
                // The label shows the source path, while pathOfPic is replaced with the compressed
                // file's path just below.
                imageName.setText(pathOfPic);



                /**
                 * Compress the picked image
                 */

                try {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic,false);

                    super.onActivityResult(requestCode, resultCode, data);

                }catch (Exception e){}
            } catch (Exception e) {
                // Any failure before compression, such as missing result data, ends the method, so
                // the camera checks below are not reached for this request code anyway.
                return;
            }

        }
        // The pre-created file is deleted because the capture produced nothing. The earlier photo,
        // if any, stays the one to upload.
        if (requestCode == 12 && resultCode != Activity.RESULT_OK && pathOfPic != null) {
            new File(pathOfPic).delete();
            pathOfPic = previousPathOfPic;
        }
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {

            try {


                imageName.setText(pathOfPic);

                // If compression throws, pathOfPic keeps the uncompressed capture, which is then
                // uploaded as is.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);

                super.onActivityResult(requestCode, resultCode, data);

            } catch (Exception e) {


            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {


    }

    /**
     * Inner dialog fragment offering the same camera and gallery choice as imageUploadDialog. It
     * calls the enclosing fragment's openCamera and Uploadintentimage, so it needs that outer
     * instance. The lint suppression covers that non-static inner class.
     */
    @SuppressLint("ValidFragment")
    public class MessageDialogFragment extends DialogFragment {
        public MessageDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.photo_galary_dialog, null);


            TextView phoneGallaryText = (TextView) dialogView.findViewById(R.id.phone);
            TextView cameraText = (TextView) dialogView.findViewById(R.id.camera);


            cameraText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the camera or picker starts, so it is not
                    // left on screen behind the launched activity.
                    MessageDialogFragment.this.getDialog().cancel();
                    openCamera();
                }
            });

            phoneGallaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialogFragment.this.getDialog().cancel();
                    Uploadintentimage();
                }
            });

            builder.setView(dialogView);

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }//Message Dialog


}     //Class Fragment close
