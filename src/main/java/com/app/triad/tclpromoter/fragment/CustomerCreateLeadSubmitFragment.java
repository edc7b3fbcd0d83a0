/*
 * Collects a customer lead on one form, checks it, posts it as JSON, and on success sets a
 * call-back reminder and leaves the screen. The category spinner fills a shared item list from
 * MainActivity.ProductData, going through a sub-category dialog when a category has several
 * products. The item spinner copies the chosen device into fields. The submit button validates
 * name, email or mobile, the sales-loss choice, date and time, then calls one of two submit
 * methods, picked by whether an activity_code argument was given. The date text comes from a
 * static date-picker dialog, and the time from a picker that also stores the 24-hour hour and
 * minute in static fields. After a reply with status "1", a mobile number leads to an AlarmManager
 * broadcast to AlarmReceiver at the chosen date and the stored hour and minute; then the server
 * message is shown and the back stack popped.
 */
package com.app.triad.tclpromoter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.AccessoriesItemListAdapter;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.recievers.AlarmReceiver;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Depends on static members of MainActivity (context, toolbar, ProductListForAdapter and
 * ProductData) being set before this fragment is shown. They supply the context for every toast,
 * adapter and dialog here, and the product catalogue the spinners read.
 */
public class CustomerCreateLeadSubmitFragment extends Fragment {
    private AddFragmentCallBack mListener;

    private View rootView;
    private Context mCtx;
    /**
     * Taken from the arguments. When it is non-null, even if empty, submit goes through
     * ActivitycreateLeadSubmit and the payload carries it as activity_id.
     */
    private String activity_code;
    private String status;

    /**
     * The reason spinner is visible only while the sales-loss spinner shows "Yes". The status and
     * sales-loss texts are sent exactly as they appear in the spinners.
     */
    Spinner spinner_status_create_lead, sale_loss_spinner, sale_loss_reason_spinner;
    /**
     * Static so the static SelectDateFragment can use it. It writes the date text as yyyy-MM-dd,
     * and the alarm code later parses that same text with yyyy-MM-dd HH:mm, so the two patterns
     * must stay in step.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    //SELECT PRODUCT PART -----------------------------------------------------------------
    private EditText et_name_lead, et_email_lead, et_mobile_lead;
    /**
     * Submit needs both texts non-empty. Both are sent as shown in the payload, but only the date
     * text feeds the alarm; the alarm's hour and minute come from the static fields set by the
     * time picker.
     */
    MyTextView tv_set_date, tv_set_time;
    ImageView set_date_iv, set_time_iv;
    EditText et_remarks_lead;
    AppCompatButton button_submit_final_lead;

    /**
     * The device picked in productListSpinner, or null while the first row is selected or after
     * the category changes. The submit methods treat null as no product and send nothing.
     */
    private ProductModel.Data.Product.Device mItemSelected;
    /**
     * Backing list shared with accessoriesItemListAdapter. It is cleared and refilled in place,
     * followed by notifyDataSetChanged, so the adapter keeps seeing the same list object;
     * assigning a new list to this field would leave the adapter showing the old one.
     */
    private ArrayList<ProductModel.Data.Product.Device> itemListModels = new ArrayList<>();
    private AccessoriesItemListAdapter accessoriesItemListAdapter;

    /**
     * Set by the submit handler just before a request is built. They are fields and persist
     * between attempts, so the branch for a single contact clears the other one to "".
     */
    String name = "", email = "", mobile = "";
    /**
     * Copied from the chosen device by the item listener as the asin, "internal_name -
     * description", and the description. The submit methods recompute the first two and refuse to
     * send while the asin is empty.
     */
    String modelListItemId = "" , modelListItemName = "", description = "";

    //Product Category Adapter
    Spinner mProductSpinner, productListSpinner;
    /**
     * Adapter over MainActivity.ProductListForAdapter for mProductSpinner. productListSpinner
     * instead shows itemListModels through accessoriesItemListAdapter.
     */
    ArrayAdapter productListAdapter;

    /**
     * No prompt entry, so Hot is preselected and sent unless the user changes it.
     */
    private String[] state={"Hot","Cold","Warm"};
    /**
     * The first entry of each of these two arrays is a prompt. Submit compares the selected text
     * with these exact strings ("Sales loss", "Yes" and "Sales loss reason"), so editing an entry
     * changes the validation too.
     */
    private String[] sales_loss={"Sales loss","Yes","No"};
    private String[] sales_loss_reason ={"Sales loss reason","No Stock available","No offer available"};

    /**
     * Set when a category, or a sub category from the dialog, is chosen, and sent as sub_category.
     * It is reset to "" when the category prompt is selected or when a submit finds no asin.
     */
    private String sub_category_name = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView each time the view is attached, so the shared toolbar title is
        // set again when the fragment returns from the back stack.
        MainActivity.toolbar.setTitle("Leads");

    }

    /**
     * The layout is inflated and wired once. rootView is kept in a field, so a later call returns
     * the same view, with its listeners and entered values, instead of a fresh form.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_create_lead_submit, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Add Lead");
            mCtx = getActivity();

            // Without arguments activity_code stays null, and submit uses the plain lead request.
            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
                status = getArguments().getString("status");
            }

            spinner_status_create_lead = (Spinner) rootView.findViewById(R.id.spinner_status_create_lead);
            sale_loss_spinner = (Spinner) rootView.findViewById(R.id.sale_loss_spinner);
            sale_loss_reason_spinner = (Spinner) rootView.findViewById(R.id.sale_loss_reason_spinner);


            //SELECT PRODUCT PART -----------------------------------------------------------------
            et_name_lead = rootView.findViewById(R.id.et_name_lead);
            et_email_lead = rootView.findViewById(R.id.et_email_lead);
            et_mobile_lead = rootView.findViewById(R.id.et_mobile_lead);

            tv_set_date = rootView.findViewById(R.id.tv_set_date);
            tv_set_time = rootView.findViewById(R.id.tv_set_time);

            set_date_iv = rootView.findViewById(R.id.set_date_iv);
            set_time_iv = rootView.findViewById(R.id.set_time_iv);

            et_remarks_lead = rootView.findViewById(R.id.et_remarks_lead);
            button_submit_final_lead = rootView.findViewById(R.id.button_submit_final_lead);
            productListSpinner = rootView.findViewById(R.id.product_list_spinner);

            //Status
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.context,R.layout.spinner_tile,state);
            spinner_status_create_lead.setAdapter(adapter);

            //Sales loss
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),R.layout.spinner_tile,sales_loss);
            sale_loss_spinner.setAdapter(adapter1);

            // Checks the selected text rather than the position. A Spinner also reports its first
            // selection after layout, so the prompt row hides the reason spinner from the start;
            // only "Yes" shows it.
            sale_loss_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    if (sale_loss_spinner.getItemAtPosition(i).toString().equals("Yes")) {
                        sale_loss_reason_spinner.setVisibility(View.VISIBLE);
                    } else {
                        sale_loss_reason_spinner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //Sales loss Reason
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_tile, sales_loss_reason);
            sale_loss_reason_spinner.setAdapter(adapter3);

            //ITEM LIST
            ProductModel productModel = new ProductModel();
            // ProductModel nests non-static inner classes, so the device is built through an
            // instance of each enclosing class. This seeds the list with one placeholder row that
            // reads "Select item".
            ProductModel.Data.Product.Device items = productModel.new Data().new Product().new Device();
            items.setAsin("");
            // Stores the text "null", which the submit methods handle like a missing name.
            items.setInternal_name("null");
            items.setDescription("Select item");

            itemListModels.add(items);

            accessoriesItemListAdapter = new AccessoriesItemListAdapter(MainActivity.context, R.layout.spinner_tile, itemListModels);
            // Row 0 counts as no choice for both the item listener and the submit check.
            productListSpinner.setAdapter(accessoriesItemListAdapter);

            //button date
            set_date_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog writes the chosen date straight into tv_set_date through the
                    // activity, so nothing is returned to this fragment.
                    DialogFragment fromDateFragment = new SelectDateFragment();
                    fromDateFragment.show(getFragmentManager(), "DatePicker");
                }
            });

            //button time
            set_time_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the time picker at the current time
                    Calendar calendar = Calendar.getInstance();
                    int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int nowMinute = calendar.get(Calendar.MINUTE);
                    // The false flag opens the picker in 12-hour mode; the listener still receives
                    // the hour from 0 to 23.
                    new TimePickerDialog(MainActivity.context, timePickerListener, nowHour, nowMinute, false).show();
                }
            });

            //date
            tv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same date dialog as the calendar icon, so tapping the text or the icon
                    // behaves alike.
                    DialogFragment fromDateFragment = new SelectDateFragment();
                    fromDateFragment.show(getFragmentManager(), "DatePicker");
                }
            });
            //time
            tv_set_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the time picker at the current time
                    Calendar calendar = Calendar.getInstance();
                    int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int nowMinute = calendar.get(Calendar.MINUTE);
                    // Same picker as the clock icon. It shares timePickerListener, and so the
                    // static hour and minute.
                    new TimePickerDialog(MainActivity.context, timePickerListener, nowHour, nowMinute, false).show();
                }
            });

            // Checks run in a fixed order and stop at the first failure with a toast: category and
            // item rows not 0, name not empty, then a contact branch, then the sales-loss choice
            // and its reason, then date and time. With both email and mobile, the email must match
            // emailValidator and the mobile must be ten characters. With only one contact, just
            // that one is checked and the other is cleared. With neither, the user is asked for
            // one.
            button_submit_final_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mProductSpinner is assigned in AddProductSpinner at the end of view setup,
                    // so both spinners exist by the time a click arrives. Row 0 of each spinner is
                    // its prompt.
                    if (productListSpinner != null && mProductSpinner != null) {                        if (productListSpinner.getSelectedItemPosition() != 0 && mProductSpinner.getSelectedItemPosition() != 0) {
                        if (!et_name_lead.getText().toString().isEmpty()) {
                            name = et_name_lead.getText().toString();
                            // Both contact fields are filled. When either is empty, the else-if
                            // chain further down decides which single contact to use.
                            if (!et_email_lead.getText().toString().isEmpty() && !et_mobile_lead.getText().toString().isEmpty()) {
                                if (emailValidator(et_email_lead.getText().toString())) {
                                    if (!et_mobile_lead.getText().toString().isEmpty()) {
                                        // Only the character count is tested: 10 characters pass,
                                        // while 9 or 11 show the ten-digit message.
                                        if (et_mobile_lead.getText().toString().length() == 10) {
                                            email = et_email_lead.getText().toString();
                                            mobile = et_mobile_lead.getText().toString();

                                            // The prompt still selected, or "Yes" without a
                                            // reason, stops the submit before the date and time
                                            // checks.
                                            if (sale_loss_spinner.getSelectedItem().toString().equals("Sales loss")){
                                                Toast.makeText(MainActivity.context, "Select Sales Loss", Toast.LENGTH_SHORT).show();
                                            } else if (sale_loss_spinner.getSelectedItem().toString().equals("Yes")
                                                && sale_loss_reason_spinner.getSelectedItem().toString().equals("Sales loss reason")) {
                                                Toast.makeText(MainActivity.context, "Select Sales Loss reason", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (!tv_set_date.getText().toString().isEmpty()) {
                                                    if (!tv_set_time.getText().toString().isEmpty()) {

                                                        if (sale_loss_spinner.getSelectedItem().toString().equals("Sales loss")){
                                                            Toast.makeText(MainActivity.context, "Select Sales Loss", Toast.LENGTH_SHORT).show();
                                                        } else if (sale_loss_spinner.getSelectedItem().toString().equals("Yes")
                                                                && sale_loss_reason_spinner.getSelectedItem().toString().equals("Sales loss reason")) {
                                                            Toast.makeText(MainActivity.context, "Select Sales Loss reason", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            // Only a null check, so an empty activity_code from
                                                            // the arguments still goes to the activity request.
                                                            if (activity_code != null) {
                                                                ActivitycreateLeadSubmit();
                                                            } else {
                                                                createLeadSubmit();
                                                            }
                                                        }

                                                    } else {
                                                        Toast.makeText(MainActivity.context, "Enter time !", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(MainActivity.context, "Enter date  !", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.context, MainActivity.context.getResources().getText(R.string.action_mobile_ten_digit), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.context, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, MainActivity.context.getResources().getText(R.string.error_email_format), Toast.LENGTH_LONG).show();
                                }
                            } else if (et_email_lead.getText().toString().isEmpty() && et_mobile_lead.getText().toString().isEmpty()) {
                                Toast.makeText(MainActivity.context, "Please enter either email or phone number", Toast.LENGTH_SHORT).show();
                            } else if (!et_email_lead.getText().toString().isEmpty()) {
                                if (emailValidator(et_email_lead.getText().toString())) {
                                    email = et_email_lead.getText().toString();
                                    mobile = "";

                                    if (sale_loss_spinner.getSelectedItem().toString().equals("Sales loss")){
                                        Toast.makeText(MainActivity.context, "Select Sales Loss", Toast.LENGTH_SHORT).show();
                                    } else if (sale_loss_spinner.getSelectedItem().toString().equals("Yes")
                                            && sale_loss_reason_spinner.getSelectedItem().toString().equals("Sales loss reason")) {
                                        Toast.makeText(MainActivity.context, "Select Sales Loss reason", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (!tv_set_date.getText().toString().isEmpty()) {
                                            if (!tv_set_time.getText().toString().isEmpty()) {
                                                if (activity_code != null) {
                                                    ActivitycreateLeadSubmit();
                                                } else {
                                                    createLeadSubmit();
                                                }
                                            } else {
                                                Toast.makeText(MainActivity.context, "Enter time !", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.context, "Enter date  !", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, MainActivity.context.getResources().getText(R.string.error_email_format), Toast.LENGTH_LONG).show();
                                }
                            } else if (!et_mobile_lead.getText().toString().isEmpty()) {
                                if (et_mobile_lead.getText().toString().length() == 10) {
                                    mobile = et_mobile_lead.getText().toString();
                                    email = "";

                                    if (sale_loss_spinner.getSelectedItem().toString().equals("Sales loss")){
                                        Toast.makeText(MainActivity.context, "Select Sales Loss", Toast.LENGTH_SHORT).show();
                                    } else if (sale_loss_spinner.getSelectedItem().toString().equals("Yes")
                                            && sale_loss_reason_spinner.getSelectedItem().toString().equals("Sales loss reason")) {
                                        Toast.makeText(MainActivity.context, "Select Sales Loss reason", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (!tv_set_date.getText().toString().isEmpty()) {
                                            if (!tv_set_time.getText().toString().isEmpty()) {
                                                if (activity_code != null) {
                                                    ActivitycreateLeadSubmit();
                                                } else {
                                                    createLeadSubmit();
                                                }
                                            } else {
                                                Toast.makeText(MainActivity.context, "Enter time !", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.context, "Enter date  !", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, MainActivity.context.getResources().getText(R.string.action_mobile_ten_digit), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Please Enter qty of customer", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                    }
                    } else{
                        Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Positions line up with itemListModels because the adapter shows that list in order,
            // so the row index picks the device directly.
            productListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        parent.getItemAtPosition(position).toString();
                        // Row 0 clears the selection fields so a device from an earlier choice
                        // cannot be sent.
                        if (position != 0) {
                            mItemSelected = itemListModels.get(position);
                            modelListItemId = mItemSelected.getAsin();
                            modelListItemName = mItemSelected.getInternal_name() + " - " + mItemSelected.getDescription();
                            description = mItemSelected.getDescription();
                        } else {
                            mItemSelected = null;
                            modelListItemId = "";
                            modelListItemName = "";
                            description = "";
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Clears the fields only if the selected item equals the placeholder text. When
                // the spinner has no item the call throws, the catch prints it, and the fields
                // keep their values.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    try {
                        if (parent.getSelectedItem().equals("Select item")) {
                            mItemSelected = null;
                            modelListItemId = "";
                            modelListItemName = "";
                            description = "";
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Comes last because the category listener clears and refills itemListModels through
            // accessoriesItemListAdapter and productListSpinner, which must exist by then.
            AddProductSpinner();
        }
        return rootView;
    }

    /**
     * Row p of the category spinner maps to MainActivity.ProductData[p - 1]. ProductListForAdapter
     * must therefore hold one leading prompt followed by the categories in the same order; picking
     * row 3 reads ProductData[2].
     */
    private void AddProductSpinner() {

        //Product category Spinner
        mProductSpinner = rootView.findViewById(R.id.product_spinner);
        productListAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View selectedItemView,
                                       final int position, long id) {
                if (position != 0) {
                    // A category holding more than one product asks for a sub category in a
                    // dialog; a category with one product is loaded directly as product 0.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                        // The list is emptied before the dialog opens so no device of the previous
                        // category stays selectable while the choice is pending. Dismissing the
                        // dialog without a pick leaves the item list empty.
                        itemListModels.clear();
                        accessoriesItemListAdapter.notifyDataSetChanged();
                        mItemSelected = null;
                        //Create the dialog object
                        final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                        dialogSubCategorySelection.show();
                        //Load the chosen sub category's items when its listView item is clicked
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position1, long l) {
                                dialogSubCategorySelection.dismiss();
                                itemListModels.clear();
                                itemListModels.addAll(UtilityMethods.ConverterProductModel(position - 1, position1));
                                accessoriesItemListAdapter.notifyDataSetChanged();
                                // Moves the item spinner back to row 0 so an index from the
                                // previous list is not kept over the new one.
                                productListSpinner.setSelection(0);
                                sub_category_name = MainActivity.ProductData[position - 1].getProduct()[position1].getSub_category();
                            }
                        });
                    } else {
                        itemListModels.clear();
                        itemListModels.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                        accessoriesItemListAdapter.notifyDataSetChanged();
                        productListSpinner.setSelection(0);
                        sub_category_name = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                    }
                } else {
                    // Category prompt selected: every product-related field is cleared so nothing
                    // from the last category can be submitted.
                    itemListModels.clear();
                    accessoriesItemListAdapter.notifyDataSetChanged();
                    sub_category_name = "";
                    mItemSelected = null;
                    modelListItemId = "";
                    modelListItemName = "";
                    description = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /*validate your email address format.*/

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    //Create Lead Submit Server Hit
    private void createLeadSubmit() {
        JSONStringer productJson = null;
        try {
            // Stored preference value, sent as uniquecode.
            final String code = PreferenceConfigration.getPreference("uniquecode");
            // No device chosen: both item fields are blanked, which sends control into the reset
            // branch further down.
            if (mItemSelected == null){
                modelListItemId = "";
                modelListItemName = "";
            } else {
                // The text "null" counts as missing, as do null and empty; otherwise the id is
                // refreshed from the device's asin.
                if (modelListItemId == null || modelListItemId.equalsIgnoreCase("null") || modelListItemId.equals("")) {
                    modelListItemId = "";
                } else {
                    modelListItemId = mItemSelected.getAsin();
                }

                // Rebuilds the display name only if one was stored and the device has usable text.
                // Internal name X1 with description Phone gives "X1 - Phone", while a description
                // of "Select item" gives "".
                if (modelListItemName == null || modelListItemName.equalsIgnoreCase("null") || modelListItemName.equals("")) {
                    modelListItemName = "";
                } else {
                    if (mItemSelected.getInternal_name() == null || mItemSelected.getInternal_name().equalsIgnoreCase("null")
                            || mItemSelected.getInternal_name().isEmpty()) {
                        modelListItemName = "";
                    } else {
                        if (mItemSelected.getDescription() == null || mItemSelected.getInternal_name().equalsIgnoreCase("null")
                                || mItemSelected.getDescription().isEmpty() || mItemSelected.getDescription().equalsIgnoreCase("Select item")) {
                            modelListItemName = "";
                        } else {
                            modelListItemName = mItemSelected.getInternal_name() + " - " + mItemSelected.getDescription();
                        }
                    }
                }
            }

            // The reason is sent only with "Yes"; with "No" it goes as "".
            String sale_loss_reason = "";
            if (sale_loss_spinner.getSelectedItem().toString().equals("Yes")) {
                sale_loss_reason = sale_loss_reason_spinner.getSelectedItem().toString();
            } else {
                sale_loss_reason = "";
            }

            // No asin: the category spinner returns to its prompt, the item list is emptied, and
            // the method returns before any request.
            if (modelListItemId == null || modelListItemId.isEmpty()) {
                mProductSpinner.setSelection(0);
                itemListModels.clear();
                accessoriesItemListAdapter.notifyDataSetChanged();
                sub_category_name = "";
                Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // sku carries the category text from mProductSpinner, asin the device id, and
                // model the description. date_of_call and time_of_call are the two field texts, in
                // yyyy-MM-dd and h:mm AM/PM form, and token comes from
                // UtilityMethods.tokenValue().
                productJson = new JSONStringer()
                        .object()
                        .key("uniquecode").value(code)
                        .key("customer_name").value(name)
                        .key("customer_email").value(email)
                        .key("customer_mobile").value(mobile)
                        .key("sku").value(mProductSpinner.getSelectedItem().toString())
                        .key("sub_category").value(sub_category_name)
                        .key("date_of_call").value(tv_set_date.getText().toString())
                        .key("time_of_call").value(tv_set_time.getText().toString())
                        .key("remarks").value(et_remarks_lead.getText().toString())
                        .key("asin").value(modelListItemId)
                        .key("model").value(description)
                        .key("token").value(UtilityMethods.tokenValue())
                        .key("device").value(PreferenceConfigration.getPreference("device").toString())
                        .key("status").value(spinner_status_create_lead.getSelectedItem().toString())
                        .key("sales_loss").value(sale_loss_spinner.getSelectedItem().toString())
                        .key("sales_loss_reason").value(sale_loss_reason)
                        .endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception while building leaves productJson null, so the request is skipped and the
        // user sees no message.
        if (productJson == null) {
            return;
        }

        // The reply is handled in this callback. Screen changes are posted to the activity's UI
        // thread with runOnUiThread, which runs them at once if the callback is already on that
        // thread.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://leads-api.example/api/are/lead/create", productJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A body that is not JSON, or a missing status or message key, throws, and
                        // the outer catch drops the whole reply.
                        final String responseStatus = jsonObject.getString("status");
                        jsonObject.getString("message");

                        // Only status "1" is handled; any other value leaves the form open with no
                        // message.
                        if (responseStatus.equals("1")) {
                            final String responseString = jsonObject.getString("message");

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With a mobile number, a reminder alarm is set before the
                                    // message and back navigation. With only an email, the message
                                    // is shown and the screen closed without an alarm.
                                    if ((email != null && !email.isEmpty()) || (mobile != null && !mobile.isEmpty())) {
                                        if (mobile != null && !mobile.isEmpty()) {

                                            try {
                                                AlarmManager alarmManager = (AlarmManager) MainActivity.context.getSystemService(Context.ALARM_SERVICE);

                                                Calendar calendar = Calendar.getInstance();

                                                // The alarm time combines the date text with the
                                                // static hour and minute, not with the time text.
                                                // Hour 15 and minute 5 give "<date> 15:5", which the
                                                // HH:mm pattern reads as 15:05.
                                                String date_time = tv_set_date.getText() + " " + hour + ":" + minute;
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                                                //Setting the Calendar date and time to the given date and time
                                                Date mDate = simpleDateFormat.parse(date_time);
                                                // If the date text does not parse, the
                                                // ParseException skips the alarm, but the message
                                                // and back navigation below still run.
                                                calendar.setTime(mDate);
                                                Intent mIntent = new Intent(MainActivity.context, AlarmReceiver.class);
                                                mIntent.putExtra("phoneno", mobile);
                                                // The receiver gets the mobile number under
                                                // "phoneno" and the customer name under "name".
                                                mIntent.putExtra("name", name);
                                                Random rand = new Random();
                                                // The request code is taken from the current time.
                                                // FLAG_CANCEL_CURRENT cancels any existing
                                                // PendingIntent that has the same request code and
                                                // an equal intent; extras do not count toward
                                                // equality. A repeated code therefore replaces the
                                                // earlier lead's pending alarm.
                                                int request_code = (int) System.currentTimeMillis();

                                                PendingIntent mAlarmSender = PendingIntent.getBroadcast(MainActivity.context, request_code, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                                // RTC fires at wall-clock time without waking the
                                                // device. From API 19, set() also lets the system
                                                // defer and batch the alarm, so the broadcast may
                                                // arrive late.
                                                alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), mAlarmSender);
                                                Toast.makeText(MainActivity.context, "Alarm added !", Toast.LENGTH_SHORT).show();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Shows the server's message, then leaves this screen.
                                            UtilityMethods.ShowSnackBarNotification(responseString);
                                            try {
                                                // Pops the top back-stack entry, returning to the
                                                // screen that added this one; the catch only prints
                                                // any failure.
                                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (!(email == null || email.isEmpty())) {
                                            UtilityMethods.ShowSnackBarNotification(responseString);
                                            try {
                                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if ((email != null || !email.isEmpty()) && (mobile != null || !mobile.isEmpty())) {
                                        try {
                                            AlarmManager alarmManager = (AlarmManager) MainActivity.context.getSystemService(Context.ALARM_SERVICE);

                                            Calendar calendar = Calendar.getInstance();

                                            String date_time = tv_set_date.getText() + " " + hour + ":" + minute;
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                                            //Setting the Calendar date and time to the given date and time
                                            Date mDate = simpleDateFormat.parse(date_time);
                                            calendar.setTime(mDate);

                                            Intent mIntent = new Intent(MainActivity.context, AlarmReceiver.class);
                                            mIntent.putExtra("phoneno", mobile);
                                            mIntent.putExtra("name", name);
                                            Random rand = new Random();
                                            // nextInt(9000) gives codes from 0 to 8999.
                                            int request_code = rand.nextInt(9000);

                                            PendingIntent mAlarmSender = PendingIntent.getBroadcast(MainActivity.context, request_code, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), mAlarmSender);

                                            Toast.makeText(MainActivity.context, "Alarm added !", Toast.LENGTH_SHORT).show();

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        UtilityMethods.ShowSnackBarNotification(responseString);
                                        try {
                                            if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures reach this empty handler, so the user gets no message and the form
            // stays as entered.
            @Override
            public void onFailure(Request request, IOException throwable) {

            }
        });
    }

    //Create Lead with Activity
    private void ActivitycreateLeadSubmit() {
        JSONStringer productJson = null;
        try {
            final String code = PreferenceConfigration.getPreference("uniquecode");
            if (mItemSelected == null){
                modelListItemId = "";
                modelListItemName = "";
            } else {
                if (modelListItemId == null || modelListItemId.equalsIgnoreCase("null") || modelListItemId.equals("")) {
                    modelListItemId = "";
                } else {
                    modelListItemId = mItemSelected.getAsin();
                }

                if (modelListItemName == null || modelListItemName.equalsIgnoreCase("null") || modelListItemName.equals("")) {
                    modelListItemName = "";
                } else {
                    if (mItemSelected.getInternal_name() == null || mItemSelected.getInternal_name().equalsIgnoreCase("null")
                            || mItemSelected.getInternal_name().isEmpty()) {
                        modelListItemName = "";
                    } else {
                        if (mItemSelected.getDescription() == null || mItemSelected.getInternal_name().equalsIgnoreCase("null")
                                || mItemSelected.getDescription().isEmpty() || mItemSelected.getDescription().equalsIgnoreCase("Select item")) {
                            modelListItemName = "";
                        } else {
                            modelListItemName = mItemSelected.getInternal_name() + " - " + mItemSelected.getDescription();
                        }
                    }
                }
            }

            String sale_loss_reason = "";
            if (sale_loss_spinner.getSelectedItem().toString().equals("Yes")) {
                sale_loss_reason = sale_loss_reason_spinner.getSelectedItem().toString();
            } else {
                sale_loss_reason = "";
            }

            // No asin: the form is reset and productJson stays null, so the null check below ends
            // the call, just as the early return does in createLeadSubmit.
            if (modelListItemId == null || modelListItemId.isEmpty()) {
                mProductSpinner.setSelection(0);
                itemListModels.clear();
                accessoriesItemListAdapter.notifyDataSetChanged();
                sub_category_name = "";
                Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
            } else {
                // Same fields as the plain lead payload plus activity_id, placed right after
                // customer_name.
                productJson = new JSONStringer()
                        .object()
                        .key("uniquecode").value(code)
                        .key("customer_name").value(name)
                        .key("activity_id").value(activity_code)
                        .key("customer_email").value(email)
                        .key("customer_mobile").value(mobile)
                        .key("sku").value(mProductSpinner.getSelectedItem().toString())
                        .key("sub_category").value(sub_category_name)
                        .key("date_of_call").value(tv_set_date.getText().toString())
                        .key("time_of_call").value(tv_set_time.getText().toString())
                        .key("remarks").value(et_remarks_lead.getText().toString())
                        .key("asin").value(modelListItemId)
                        .key("model").value(description)
                        .key("token").value(UtilityMethods.tokenValue())
                        .key("device").value(PreferenceConfigration.getPreference("device").toString())
                        .key("status").value(spinner_status_create_lead.getSelectedItem().toString())
                        .key("sales_loss").value(sale_loss_spinner.getSelectedItem().toString())
                        .key("sales_loss_reason").value(sale_loss_reason)
                        .endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (productJson == null) {
            return;
        }

        // Reply handling matches createLeadSubmit: status "1" leads to the reminder, the message
        // and back navigation, all on the UI thread.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://leads-api.example/api/are/activity/activity_lead/create", productJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String responseStatus = jsonObject.getString("status");
                        jsonObject.getString("message");

                        if (responseStatus.equals("1")) {
                            final String responseString = jsonObject.getString("message");

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((email != null && !email.isEmpty()) || (mobile != null && !mobile.isEmpty())) {
                                        if (mobile != null && !mobile.isEmpty()) {

                                            try {
                                                AlarmManager alarmManager = (AlarmManager) MainActivity.context.getSystemService(Context.ALARM_SERVICE);

                                                Calendar calendar = Calendar.getInstance();

                                                // As in the plain submit, the alarm time is the date
                                                // text plus the static hour and minute, parsed with
                                                // yyyy-MM-dd HH:mm.
                                                String date_time = tv_set_date.getText() + " " + hour + ":" + minute;
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                                                //Setting the Calendar date and time to the given date and time
                                                Date mDate = simpleDateFormat.parse(date_time);
                                                calendar.setTime(mDate);
                                                Intent mIntent = new Intent(MainActivity.context, AlarmReceiver.class);
                                                mIntent.putExtra("phoneno", mobile);
                                                mIntent.putExtra("name", name);
                                                Random rand = new Random();
                                                // The cast keeps the low 32 bits of the millisecond
                                                // clock. The code can therefore be negative, and the
                                                // same value comes back only every 2^32 ms, about
                                                // 49.7 days.
                                                int request_code = (int) System.currentTimeMillis();

                                                PendingIntent mAlarmSender = PendingIntent.getBroadcast(MainActivity.context, request_code, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                                alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), mAlarmSender);

                                                Toast.makeText(MainActivity.context, "Alarm added !", Toast.LENGTH_SHORT).show();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            UtilityMethods.ShowSnackBarNotification(responseString);
                                            try {
                                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (!(email == null || email.isEmpty())) {
                                            UtilityMethods.ShowSnackBarNotification(responseString);
                                            try {
                                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if ((email != null || !email.isEmpty()) && (mobile != null || !mobile.isEmpty())) {
                                        try {
                                            AlarmManager alarmManager = (AlarmManager) MainActivity.context.getSystemService(Context.ALARM_SERVICE);

                                            Calendar calendar = Calendar.getInstance();

                                            String date_time = tv_set_date.getText() + " " + hour + ":" + minute;
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                                            //Setting the Calendar date and time to the given date and time
                                            Date mDate = simpleDateFormat.parse(date_time);
                                            calendar.setTime(mDate);

                                            Intent mIntent = new Intent(MainActivity.context, AlarmReceiver.class);
                                            mIntent.putExtra("phoneno", mobile);
                                            mIntent.putExtra("name", name);
                                            Random rand = new Random();
                                            // Codes from nextInt(9000) run from 0 to 8999, so two
                                            // alarms from this branch can share a code.
                                            int request_code = rand.nextInt(9000);

                                            PendingIntent mAlarmSender = PendingIntent.getBroadcast(MainActivity.context, request_code, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), mAlarmSender);

                                            Toast.makeText(MainActivity.context, "Alarm added !", Toast.LENGTH_SHORT).show();

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        UtilityMethods.ShowSnackBarNotification(responseString);
                                        try {
                                            if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // As in the plain submit, a failed request shows nothing.
            @Override
            public void onFailure(Request request, IOException throwable) {

            }
        });
    }

    /**
     * A static nested class, so the framework can re-create the dialog with its no-argument
     * constructor. It has no link to the enclosing fragment and reaches the date text through the
     * hosting activity's views.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // The earliest selectable day is one second before now, so today stays available while
            // earlier days are disabled.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                Calendar cal = Calendar.getInstance();
                // The picked day is taken at 23:59:59 and compared with now, so any day from today
                // on passes. Picking today when the clock reads 10:00 gives 23:59:59 today, which
                // is after now.
                cal.set(year, month, day, 23, 59, 59);
                long milliTime = cal.getTimeInMillis();
                Date selectedDate = new Date(milliTime);
                Date currentDate = new Date();
                // A day before today only shows a toast; the date text keeps its previous
                // value.
                if (selectedDate.before(currentDate)) {
                    Toast.makeText(MainActivity.context, "You can not select past date.", Toast.LENGTH_LONG).show();
                } else {
                    // Show the chosen date
                    Calendar newDate = Calendar.getInstance();
                    // newDate keeps the current time of day, but the yyyy-MM-dd format drops it.
                    newDate.set(year, month, day);
                    // Finds the view by id in the activity, so the date lands in this form only
                    // while its layout is on screen. If getActivity() is null, the exception is
                    // caught and printed.
                    TextView tvDate = getActivity().findViewById(R.id.tv_set_date);
                    tvDate.setText(dateFormatter.format(newDate.getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static final int TIME_DIALOG_ID = 1111;
    /**
     * The hour and minute fields are static, so every instance of this fragment shares them. They
     * hold the 24-hour values from the last time picker. Opening the picker does not change them.
     */
    private static int hour;
    private static int minute;

    /**
     * Shared by both time pickers. It stores the 24-hour values in the static fields before
     * updating the text, because the alarm code reads those fields rather than the displayed time.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour,
                                      int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;
                    updateTime(hour, minute);
                }
            };

    /**
     * Turns 24-hour values into h:mm AM/PM text: 0 becomes 12 AM, 9 stays 9 AM, 12 is 12 PM and 15
     * becomes 3 PM, so 15 and 7 give "3:07 PM". Only the local hours parameter changes; the static
     * hour keeps the 24-hour value.
     */
    private void updateTime(int hours, int mins) {
        try {
            String timeSet = "";
            if (hours > 12) {
                hours -= 12;
                timeSet = "PM";
            } else if (hours == 0) {
                hours += 12;
                timeSet = "AM";
            } else if (hours == 12) {
                timeSet = "PM";
            } else {
                timeSet = "AM";
            }

            String minutes = "";
            // Pads one-digit minutes, so 7 shows as 07; hours are not padded.
            if (mins < 10) minutes = "0" + mins;
            else minutes = String.valueOf(mins);

            // Format as h:mm AM/PM
            String aTime = new StringBuilder().append(hours).append(':')
                    .append(minutes).append(" ").append(timeSet).toString();


            // Written through the activity's views, like the date. Once the fragment is detached,
            // getActivity() is null and the catch prints the exception.
            TextView tvTime = getActivity().findViewById(R.id.tv_set_time);
            tvTime.setText(aTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
