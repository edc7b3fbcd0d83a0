/*
 * Runs a sell-out form for one product. The product details (UPC, MRP, model, option, available
 * quantity, SKU) come from fragment arguments. onCreateView builds the views once, fills the
 * payment and date spinners, and for accessories looks up the ASIN by UPC. A proof photo comes
 * from a gallery pick (request 11) or a camera capture (request 12), and onActivityResult turns
 * either into pathOfPic. The submit button validates the form, then onSubmitCalledAccess posts the
 * fields as JSON plus the photo in a multipart request and reacts to the returned status.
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
import com.app.triad.tclpromoter.activities.SplashActivity;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.MyPojo;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.StaticObjectClass;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

public class SelloutFragment extends Fragment {
    private final String ARG_PARAM1 = "param1";
    private View rootView;
    /**
     * Product code passed in as "param1"; it is matched against accessory UPCs in getUpc and sent
     * as "dsn".
     */
    private String mParam1;
    TextView imageName;
    private String mrpdata;
    private String describe;
    private String mModelName;
    int skuPostion;
    String skuSubName;
    /**
     * allowday is how many days before the server's current day a sale may be dated; it stays 0,
     * offering only the current day, unless the allow_day preference is non-empty.
     */
    int subcategoryPosition, allowday = 0;
    private String fsnId;

    MyTextView model;
    /**
     * qty is the available stock as text; a typed quantity above it is rejected.
     */
    private String option, qty;
    EditText barcode, asinEdt;
    EditText invoiceNo;
    EditText name;
    EditText phone;
    EditText email;
    EditText selling_price;
    MyTextView mrp;
    AppCompatButton appCompatButtonSubmit;
    Toolbar mTool;
    Context mCtx;
    ImageView upload_btn;
    AppCompatSpinner payment_spinner, payment_mode_spinner,backdated_spinner,backdated_reason_spinner;
    private String sku;
    EditText backdated_remarks;
    /**
     * Path of the photo sent as the multipart file; when null or empty the JSON carries
     * "aboutphoto": "nophoto".
     */
    String pathOfPic;
    /**
     * Set by createImageFile before the camera starts, and read back in onActivityResult for
     * request 12.
     */
    String cameraPicPath;
    LinearLayout backdated_lay;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the shared activity toolbar title each time this fragment's activity is created.
        MainActivity.toolbar.setTitle("Sell Out");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built only on the first call; later calls return the same
        // rootView, so typed values and spinner choices survive.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
            asinEdt = rootView.findViewById(R.id.asinEdt);
            // An empty allow_day preference keeps allowday at 0; otherwise the stored text is
            // parsed as the day count.
            if (!PreferenceConfigration.getPreference("allow_day").equals("")) {
                allowday = Integer.parseInt(PreferenceConfigration.getPreference("allow_day"));
            }
            if (getArguments() != null) {
                mParam1 = getArguments().getString("param1");
                mrpdata = getArguments().getString("mrp");
                describe = getArguments().getString("describe");
                mModelName = getArguments().getString("model");
                option = getArguments().getString("option");
                qty = getArguments().getString("qty");
                skuPostion = getArguments().getInt("skuposition");
                skuSubName = getArguments().getString("skuSubName");
                subcategoryPosition = getArguments().getInt("subPosition");
                // fsn_id is read only for accessories.
                if (option.equals("accessories")) {
                    fsnId = getArguments().getString("fsn_id");
                }
                sku = getArguments().getString("sku");
            }

            //add back button and screen name
            UtilityMethods.backButtonWithHeading(rootView, "Sell Out");

            // The ASIN field is read-only and filled only by getUpc.
            asinEdt.setEnabled(false);
            barcode = rootView.findViewById(R.id.code);
            invoiceNo = rootView.findViewById(R.id.customer_purchase_invoice);
            name = rootView.findViewById(R.id.customer_name);
            phone = rootView.findViewById(R.id.customer_mobile);
            email = rootView.findViewById(R.id.customer_email);
            model = rootView.findViewById(R.id.model);
            // Shows the description and model name joined by a space.
            model.setText(describe + " " + mModelName);
            mrp = rootView.findViewById(R.id.mrp);
            // Prefixes the MRP with the rupee sign.
            mrp.setText("\u20B9 " + mrpdata);
            selling_price = rootView.findViewById(R.id.selling_price);
            upload_btn = rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);
            imageName = rootView.findViewById(R.id.textView_earn_product_image_name);
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageUploadDialog();
                }
            });

            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order, and the first failure shows a toast and stops. Quantity
                    // must be non-empty, not "0", and at most qty. Invoice and name are required.
                    // Phone and email are optional, but if given, phone must have exactly 10
                    // characters and email must pass emailValidator. Example: quantity "3" against
                    // qty "2" gives "Insufficient Stock".
                    if (barcode.getText().toString().isEmpty() || barcode.getText().toString().equals("0")) {
                        Toast.makeText(getActivity(), "Enter quantity", Toast.LENGTH_LONG).show();
                    } else if (Integer.parseInt(barcode.getText().toString()) > Integer.parseInt(qty)) {
                        Toast.makeText(getActivity(), "Insufficient Stock", Toast.LENGTH_SHORT).show();
                    } else if (!invoiceNo.getText().toString().isEmpty()) {
                        if (!name.getText().toString().isEmpty()) {
                            // With a phone, only an exact length of 10 passes, so "98765" is
                            // rejected.
                            if (!phone.getText().toString().isEmpty() && !phone.getText().toString().equals("")) {
                                if (phone.getText().toString().length() == 10) {
                                    if (!email.getText().toString().isEmpty() || !email.getText().toString().equals("")) {
                                        if (emailValidator(email.getText().toString())) {
                                            onSubmitCalledAccess();
                                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // No phone was given, so only the email, when present, is checked
                                // before submitting.
                                if (!email.getText().toString().isEmpty() || !email.getText().toString().equals("")) {
                                    if (emailValidator(email.getText().toString())) {
                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onSubmitCalledAccess();
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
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

            // Only accessories get the UPC-to-ASIN lookup; other options leave the ASIN field
            // empty.
            if (option.equals("accessories")) {
                getUpc(mParam1);
            }

            // Both spinner setups must run before any submit, because onSubmitCalledAccess reads
            // all four spinners and the remarks field they bind.
            paymentSpinner();
            backdatedSpinner();
        }
        return rootView;
    }

    /**
     * payment_spinner lists payment modes, and payment_mode_spinner lists the sell-out channel
     * sent as "sellout_through". Only the latter is checked for a real selection on submit.
     */
    private void paymentSpinner() {
        payment_spinner = rootView.findViewById(R.id.payment_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile,
                getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(adapter);
        payment_mode_spinner = rootView.findViewById(R.id.sellout_mode_spinner);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile,
                getResources().getStringArray(R.array.select_sell_mode));
        payment_mode_spinner.setAdapter(adapter1);
    }

    /**
     * Walks the accessory list held by DashboardMainFragment and skips entries with no UPC. A
     * non-matching entry clears the ASIN field, and a match fills it with that accessory's ASIN
     * and stops. If the field is empty afterwards, it shows "UPC is incorrect". Every path returns
     * the empty string, including when an exception is caught.
     */
    private String getUpc(String upc) {
        try {
            for (ProductModel.Data.Product.Accessory accessory : DashboardMainFragment.itemAccessoryListModels) {
                if (accessory.getUpc() == null) {
                } else {
                    if (upc.equals(accessory.getUpc())) {
                        asinEdt.setVisibility(View.VISIBLE);
                        asinEdt.setText(accessory.getAsin());
                        break;
                    } else {
                        asinEdt.setText("");
                    }
                }
            }
            if (asinEdt.getText().toString() == null || asinEdt.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public boolean emailValidator(String emailId) {
        String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(emailId);
        return matcher.matches();
    }


    /**
     * Returns the data_to_send value of each earn-product model in order, or null when the global
     * data or its model array is missing.
     */
    private ArrayList<String> getList() {
        if (StaticObjectClass.gobalData == null) {
            return null;
        }
        MyPojo.Models_earn_product[] models_earn_product = StaticObjectClass.gobalData.getModels_earn_product();
        if (models_earn_product == null) {
            return null;
        }

        ArrayList<String> earnProductNames = new ArrayList<>();
        for (MyPojo.Models_earn_product earnProduct : models_earn_product) {
            earnProductNames.add(earnProduct.getData_to_send());
        }
        return earnProductNames;
    }

    /**
     * Shows the photo source chooser; outside taps do not close it. The "phone" entry opens the
     * gallery picker and the "camera" entry opens the camera, and each dismisses the dialog first.
     */
    public void imageUploadDialog() {
        final FragmentActivity c = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        View view = LayoutInflater.from(c).inflate(R.layout.photo_galary_dialog, null);
        builder.setView(view);
        final TextView phoneView = view.findViewById(R.id.phone);
        final TextView cameraView = view.findViewById(R.id.camera);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Asks for one missing permission per call, camera first and then write storage, both with
     * request code 1. Since onRequestPermissionsResult does nothing, the user has to tap again
     * once a permission is granted. Only when both are held is the image file created and the
     * capture launched.
     */
    public void openCamera() {
        if (!checkPermission(Manifest.permission.CAMERA, Objects.requireNonNull(getActivity()).getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext()
                            .getPackageName() + ".provider", photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }

                // Request code 12 is handled in onActivityResult. The camera writes to the file
                // whose path createImageFile stored in cameraPicPath.
                startActivityForResult(takePictureIntent, 12);

            }

        }
    }

    /**
     * Creates a file named "JPEG_yyyyMMdd_HHmmss_" plus the random suffix from createTempFile and
     * ".jpg", in the public Pictures directory. It returns null if that directory cannot be
     * created. cameraPicPath is set only when the file exists.
     */
    private File createImageFile() throws Exception {
        // The timestamp gives the file name a sortable date-time part; createTempFile adds a
        // unique suffix, so two shots in the same second do not collide.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        cameraPicPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens a chooser for any image with request code 11 when read storage is granted; otherwise
     * it only requests that permission.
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

    public void requestPermission(String strPermission, int perCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{strPermission}, perCode);
    }

    /**
     * Returns whether the permission is granted for the given context; the activity argument plays
     * no part.
     */
    public boolean checkPermission(String strPermission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    /**
     * Extra checks before sending: a visible reason spinner needs a choice past position 0, and
     * the choice "Others" (in any case) also needs remarks. The sell-out mode spinner needs a
     * choice past position 0. If building the JSON throws, values stays the empty string and that
     * is what gets posted.
     */
    private void onSubmitCalledAccess() {
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            }
            if (backdated_reason_spinner.getSelectedItem().toString().equalsIgnoreCase("Others") && backdated_remarks.getText().toString().isEmpty()) {
                Toast.makeText(MainActivity.context, "Enter backdated remarks", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (payment_mode_spinner.getVisibility() == View.VISIBLE) {
            if (payment_mode_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        JSONObject obj = new JSONObject();

        String values = "";
        try {
            String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
            obj.put("payment_mode", payment_spinner.getSelectedItem().toString());
            obj.put("sellout_through", payment_mode_spinner.getSelectedItem().toString());
            obj.put("selling_price", selling_price.getText().toString());
            obj.put("uniquecode", uniqueCode);
            obj.put("number_of_quantity", barcode.getText() + "");
            obj.put("invoice_no", invoiceNo.getText() + "");
            obj.put("cus_name", name.getText() + "");
            obj.put("cus_mob", phone.getText() + "");
            // The model name is sent under "asin".
            obj.put("asin", mModelName);
            // The device's DSN (the accessory's UPC).
            obj.put("dsn", mParam1);
            obj.put("price", mrpdata);
            obj.put("email", email.getText() + "");
            obj.put("token", UtilityMethods.tokenValue());
            obj.put("sku", sku);
            obj.put("sub_category", skuSubName);
            obj.put("device", PreferenceConfigration.getPreference("device").toString());
            // The chosen date is always sent; reason and remark are sent only for a backdated sale
            // and are empty strings otherwise.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                obj.put("sale_date", backdated_spinner.getSelectedItem() + "");
                obj.put("reason", backdated_reason_spinner.getSelectedItem());
                obj.put("remark", backdated_remarks.getText().toString());
            } else {
                obj.put("sale_date", backdated_spinner.getSelectedItem() + "");
                obj.put("reason", "");
                obj.put("remark", "");
            }
            if (pathOfPic==null || pathOfPic.equals("")) {
                obj.put("aboutphoto", "nophoto");
            } else {
                obj.put("aboutphoto", "");
            }
            values = obj.toString();
        } catch (Exception e) {
        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // The JSON goes in the "all_data" part and the photo at pathOfPic in the "sale_proof"
        // part.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://sales.example/api/are/accessory/sellout", values, pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    // Status "0" shows the server message. "-1" passes it to requestDialog. "2"
                    // shows it and pops this fragment off the back stack when an entry exists. Any
                    // other status does nothing. UI work is posted with runOnUiThread, and a
                    // response that is not JSON with status and message shows a toast instead.
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });

                    } else if (status.equals("-1")) {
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
                        final String message = jsonObject.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                if (getFragmentManager().getBackStackEntryCount() >= 1)
                                    getFragmentManager().popBackStack();
                            }
                        });
                    } else {

                    }
                } catch (Exception e) {
                    showSubmitError("Could not confirm the sale. Please check and try again.");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                showSubmitError("Submission failed. Please check your connection and try again.");
            }
        });
    }

    /**
     * getActivity() is null once the fragment is detached, so a late response or failure is
     * dropped instead of posting to a missing activity.
     */
    private void showSubmitError(final String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Offers the same two photo sources as imageUploadDialog, as a DialogFragment that calls the
     * outer fragment's openCamera and Uploadintentimage. The lint suppression covers the rule that
     * fragments be public static classes with a no-argument constructor, which this inner class is
     * not.
     */
    @SuppressLint("ValidFragment")
    public class MessageDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View view = inflater.inflate(R.layout.photo_galary_dialog, null);
            TextView phone = view.findViewById(R.id.phone);
            TextView camera = view.findViewById(R.id.camera);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    openCamera();
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a gallery pick, the chosen URI is queried for its MediaStore DATA column, and the
        // first row gives the file path. That path is shown, then replaced by the compressed
        // file's path. If compression throws, pathOfPic keeps the uncompressed path and super is
        // not called. Other exceptions are swallowed.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {

            try {

                Uri myPictureIntentPathUri = data.getData();

                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor imageCursor = MainActivity.context.getContentResolver().query(myPictureIntentPathUri, projection, null, null, null);
                if (imageCursor != null && imageCursor.getCount() > 0) {
                    imageCursor.moveToFirst();
                    int columnIndex = imageCursor.getColumnIndex(projection[0]);
                    pathOfPic = imageCursor.getString(columnIndex);

                }
                if (imageCursor != null) {
                    imageCursor.close();
                }
                imageName.setText(pathOfPic);

                try {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {

                }
            } catch (Exception e) {

            }
        }

        // For a camera capture, any exception from compression is swallowed, leaving pathOfPic at
        // the original camera file.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK)
            try {
                // The camera wrote to the file at cameraPicPath created in openCamera. That path is
                // copied to pathOfPic and shown, then replaced by the compressed one.
                pathOfPic = cameraPicPath;
                imageName.setText(pathOfPic);

                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                super.onActivityResult(requestCode, resultCode, data);

            } catch (Exception e) {

            }
    }
    /**
     * Sets up three linked controls: the sale-date spinner, a reason spinner shown only for past
     * dates, and a remarks field shown only for the reason "Others". The date list starts at the
     * server day and is built below.
     */
    private void backdatedSpinner() {
        TextInputLayout backdated_remarks_text = rootView.findViewById(R.id.backdated_remarks_text);
        backdated_spinner = rootView.findViewById(R.id.backdated_spinner);
        backdated_lay = rootView.findViewById(R.id.backdatedLay);
        backdated_remarks = rootView.findViewById(R.id.backdated_remarks);
        backdated_reason_spinner = rootView.findViewById(R.id.backdated_reason_spinner);

        // The reason choices come from the static list SplashActivity holds.
        final ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, SplashActivity.backdated_reasons);
        backdated_reason_spinner.setAdapter(spinneradapter);

        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is always the server's current day, so only an earlier date shows the
                // reason spinner.
                if (position == 0) {
                    backdated_reason_spinner.setVisibility(View.GONE);
                } else {
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        backdated_reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing any reason other than "Others" clears the remarks, so hidden text is
                // never sent.
                if (backdated_reason_spinner.getSelectedItem().toString().equalsIgnoreCase("Others")) {
                    backdated_remarks_text.setVisibility(View.VISIBLE);
                    backdated_remarks.setVisibility(View.VISIBLE);
                } else {
                    backdated_remarks.setText("");
                    backdated_remarks_text.setVisibility(View.GONE);
                    backdated_remarks.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayList<String> dates = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The stored "Time" preference has no separator between date and time. If it cannot be
            // parsed, the date list stays empty.
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(formatter1.parse(PreferenceConfigration.getPreference("Time")));
            dates.add((formatter.format(calendar.getTime())));
            // Dates are added newest first, one day apart. For example, allowday 2 gives day D,
            // D-1 and D-2, and Calendar.add rolls over month and year boundaries.
            if (allowday != 0) {
                for (int i = 1; i <= allowday; i++) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    dates.add(formatter.format(calendar.getTime()));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> datesAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, dates);
        backdated_spinner.setAdapter(datesAdapter);

    }
}
