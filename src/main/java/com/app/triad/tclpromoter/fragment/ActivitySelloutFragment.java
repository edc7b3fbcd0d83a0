/*
 * Collects customer and invoice details for a device sold under an activity code, checks them, and
 * posts them with an optional proof picture to one of three sellout endpoints. onCreate reads the
 * arguments, and onCreateView builds the form once and caches it. It also runs CheckIfCombo to
 * decide whether the product needs a second DSN, and wires the upload and submit buttons. The
 * submit listener validates the fields, then picks onSubmitCalled, onSubmitCalledSoftTwin or
 * onSubmitCalledCombo from isCombo, the sub-category and the second DSN field. The picture path
 * pathOfPic is shared state: the camera or gallery flow sets it through onActivityResult, and the
 * three posting methods each pass it along. Product data comes from the static
 * MainActivity.ProductData array, indexed by the positions passed in the arguments.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.MyPojo;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.StaticObjectClass;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

public class ActivitySelloutFragment extends Fragment {


    /**
     * Inflated once and kept, so later onCreateView calls return the same view and skip the field
     * lookups and listener setup.
     */
    private View rootView;

    /**
     * skuPosition and subcategoryPosition index MainActivity.ProductData and its product array;
     * the sub-category checks and the three posting methods all read the product at these
     * positions.
     */
    int skuPosition;
    int subcategoryPosition;
    Context mCtx;
    Toolbar mTool;
    private String mParam1;
    private String fsnId;
    private String mModelName;
    private String option;
    AppCompatButton appCompatButtonSubmit;

    /**
     * Set by CheckIfCombo when the selected product's no_of_fsn is above one; a true value sends
     * every valid submit to onSubmitCalledCombo.
     */
    boolean isCombo = false;

    /**
     * Set when CheckIfCombo could not read the product data; onCreateView then returns before the
     * remaining view lookups, so those fields stay null.
     */
    boolean productDataFailed = false;

    TextView imageName;

    EditText barcode, name, price, phone, email, invoiceNo,asinEdt,dsn2;
    ImageView upload_btn;
    private final String ARG_PARAM1 = "param1";
    AppCompatSpinner payment_spinner;
    /**
     * Absolute path of the proof picture. createImageFile sets it before the camera starts,
     * onActivityResult replaces it with the string returned by compress, and a cancelled capture
     * clears it. Each posting method reads it.
     */
    String pathOfPic;
    /**
     * Sent as activity_id in each of the three posts.
     */
    String activity_code;
    /**
     * Read from the arguments, but the posts take their sku value from the product data's category
     * instead.
     */
    String sku;

    public ActivitySelloutFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on MainActivity's static toolbar each time the host activity is created.
        MainActivity.toolbar.setTitle("Activity stockout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the two positions stay 0 and the strings stay null.
        if (getArguments() != null) {
            // A value under param1 is the barcode to prefill; onCreateView locks the field when it
            // is present.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mModelName = getArguments().getString("model");
            option = getArguments().getString("option");

            activity_code = getArguments().getString("activity_code");

            if (option.equals("accessories")) {
                fsnId = getArguments().getString("fsn_id");
            }
            sku = getArguments().getString("sku");
            // subPosition and position select the product inside MainActivity.ProductData that the
            // sub-category checks and the request bodies use.
            subcategoryPosition = getArguments().getInt("subPosition");
            skuPosition = getArguments().getInt("position");

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Because the view is built only once, typed text and the shown picture name survive when
        // the fragment's view is requested again.
        if (rootView == null) {

            // mCtx is only used to hide the keyboard after a submit starts.
            mCtx = getActivity();

            rootView = inflater.inflate(R.layout.fragment_barcode_activity, container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Customer Details");

            asinEdt=(EditText)rootView.findViewById(R.id.asinEdt);
            dsn2=(EditText)rootView.findViewById(R.id.dsn2);
            barcode = (EditText) rootView.findViewById(R.id.code);
            // The field is disabled, so it can be shown but not typed into.
            asinEdt.setEnabled(false);
            // Must run before the ProductData lookup below. If the data cannot be read,
            // CheckIfCombo has already left the screen, and the early return skips the rest of the
            // setup.
            CheckIfCombo();
            if (productDataFailed) {
                return rootView;
            }


            // "Echo Twin Pack" shows the second DSN field, and so does "Echo", where a filled second
            // DSN makes a soft bundle. onSubmitCalledCombo requires that field only while it is visible.
            if (MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category().equals("Echo Twin Pack")
                    || MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category().equalsIgnoreCase("Echo"))
                {
                    dsn2.setVisibility(View.VISIBLE);
                    }

            // A code passed as param1 fills the barcode field and locks it against edits.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }


            price = (EditText) rootView.findViewById(R.id.customer_price);
            invoiceNo = (EditText) rootView.findViewById(R.id.customer_purchase_invoice);
            name = (EditText) rootView.findViewById(R.id.customer_name);
            phone = (EditText) rootView.findViewById(R.id.customer_mobile);
            email = (EditText) rootView.findViewById(R.id.customer_email);

            upload_btn = (ImageView) rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = (AppCompatButton) rootView.findViewById(R.id.bt_submit_product);
            imageName = (TextView) rootView.findViewById(R.id.textView_earn_product_image_name);

            // Opens the picture source dialog; the chosen picture's path reaches pathOfPic through
            // onActivityResult.
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });

            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure with a toast: invoice
                    // number, customer name, then barcode.
                    if (invoiceNo.getText().toString() == null || invoiceNo.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (name.getText().toString() == null || name.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // only 16 character barcodes of devices are accepted
                    if (barcode.getText().toString().length() != 16 || !option.equals("device")) {
                        Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Phone and email are optional, but a filled phone must be exactly 10
                    // characters long and a filled email must pass emailValidator. The four
                    // branches below cover empty or filled phone and email, and all end in the
                    // same dispatch.
                    if (!phone.getText().toString().isEmpty() && !phone.getText().toString().equals("")) {
                        if (phone.getText().toString().length() == 10) {
                            if (!email.getText().toString().isEmpty() || !email.getText().toString().equals("")) {

                                if (emailValidator(email.getText().toString())) {

                                    // Dispatch: a combo product goes to onSubmitCalledCombo.
                                    // Otherwise, the sub-category tested by name here posts as a
                                    // soft bundle when the second DSN is filled and as a normal
                                    // sellout when it is empty. Any other sub-category posts a
                                    // normal sellout.
                                    if (!isCombo) {
                                        if (MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category().equalsIgnoreCase("Echo")) {
                                            if(dsn2.getText().toString().equals(""))
                                                    onSubmitCalled();
                                                 else onSubmitCalledSoftTwin();
                                            // Returning here skips the keyboard hiding below,
                                            // which only the other dispatch paths reach.
                                            return;
                                        } else onSubmitCalled();
                                    } else {onSubmitCalledCombo();
                                        }

                                    // The keyboard is hidden once the request has been started,
                                    // not after the server answers.
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                } else
                                    Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();

                            } else { // means email is empty
                                // Phone given and 10 characters long, email empty: the same
                                // dispatch without the email check.
                                if (!isCombo) {
                                    if (MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category().equalsIgnoreCase("Echo")) {
                                        if(dsn2.getText().toString().equals(""))

                                        onSubmitCalled();
                                        else onSubmitCalledSoftTwin();
                                        return;
                                    } else onSubmitCalled();
                                } else {onSubmitCalledCombo();}
                                UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                            }
                        } else Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                    } else { // mobile number empty
                        // No phone: only a filled email is validated before the dispatch.
                        if (!email.getText().toString().isEmpty() || !email.getText().toString().equals("")) {
                            if (emailValidator(email.getText().toString())) {

                                if (!isCombo) {

                                    if (MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category().equalsIgnoreCase("Echo")) {
                                        if (dsn2.getText().toString().equals(""))
                                        onSubmitCalled();
                                        else onSubmitCalledSoftTwin();
                                        return;
                                         } else onSubmitCalled();

                                } else {onSubmitCalledCombo();}

                                UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                            } else
                                Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();

                        } else {
                            // Neither phone nor email given: dispatch straight away.
                            if (!isCombo) {
                                if (MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category().equalsIgnoreCase("Echo")) {
                                    if (dsn2.getText().toString().equals(""))
                                    onSubmitCalled();
                                    else onSubmitCalledSoftTwin();
                                    return;
                                } else onSubmitCalled();
                            } else
                                {onSubmitCalledCombo(); }
                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                    }

                    }


                }


            });
            if (option.equals("accessories"))
                onSubmitCalledAccess();

            // Must run before any submit, because all three posting methods read payment_spinner's
            // visibility. The submit listener only fires after this setup, so the order within
            // onCreateView is safe.
            paymentSpinner();

        }

        return rootView;
    }

    /**
     * Posts two devices as one soft bundle, joining the barcode field and dsn2 with a comma.
     * Unlike the other posts, it first requires a real payment choice while the spinner is shown.
     * It sends mModelName under asin, where onSubmitCalled uses model.
     */
    private void onSubmitCalledSoftTwin() {
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            // Position 0 is the first entry of select_payment_mode and counts as no choice.
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        JSONObject body = new JSONObject();
        String jsonData = "";
        try {
            String uniqueCode = PreferenceConfigration.getPreference("uniquecode");

            // A hidden spinner sends an empty payment_mode.
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                body.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                body.put("payment_mode", "");
            }
            body.put("uniquecode", uniqueCode);
            // Example: a barcode of A1 and a dsn2 of B2 give a dsn of A1,B2.
            body.put("dsn", barcode.getText()+","+dsn2.getText());
            body.put("activity_id", activity_code + "");
            body.put("invoice_no", invoiceNo.getText() + "");
            body.put("cus_name", name.getText() + "");
            body.put("cus_mob", phone.getText() + "");
            body.put("asin", mModelName);
            body.put("option", option);
            body.put("email", email.getText() + "");
            body.put("price", price.getText() + "");
            body.put("token", UtilityMethods.tokenValue());
            body.put("sku", MainActivity.ProductData[skuPosition].getCategory());
            body.put("sub_category", MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category());
            body.put("device", PreferenceConfigration.getPreference("device").toString());


            // If any put throws, the catch leaves jsonData as the empty string, and that empty
            // string is still posted.
            jsonData = body.toString();
        } catch (Exception e) {
        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // Passes the JSON, the strings all_data and sale_proof, and pathOfPic, which may be null
        // when no picture was chosen, to the multipart post helper.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://promoter-api.example/api/are/activity/soft_bundle_sellout", jsonData,
                pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String string) {
                        // Status 0 shows the message, -1 shows it through requestDialog, and 2
                        // shows it and closes the form. Any other status is ignored. A body that
                        // is not JSON, or that lacks status or message, is dropped by the catch
                        // and nothing is shown.
                        try {
                            JSONObject json = new JSONObject(string);
                            String statusCode = json.getString("status");
                            final String msg = json.getString("message");
                            if (statusCode.equals("0")) {
                                // UI work is posted to the main thread. If the fragment is
                                // detached, getActivity() returns null, and the exception is
                                // dropped by the surrounding catch.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                    }
                                });
                            } else if (statusCode.equals("-1")) {
                                final String restartAppMsg = json.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                            UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                });
                            } else if (statusCode.equals("2")) {
                                final String message = json.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        try {
                                            // After status 2 the form closes by returning to the
                                            // previous back stack entry, if one exists.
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

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }


    /**
     * Finds the category equal to ProductSelectionFragment.sku and marks the screen as combo when
     * that product's no_of_fsn parses above 1. The product is taken at
     * ProductSelectionFragment.subcategoryskuPosition, reading those static fields and not this
     * fragment's own positions. Example: a no_of_fsn of "2" sets isCombo, while "1" leaves it
     * false.
     */
    private void CheckIfCombo() {
        try {
            for (int i = 0; i < MainActivity.ProductData.length; i++) {
                if (MainActivity.ProductData[i].getCategory().equals(ProductSelectionFragment.sku)) {
                    // A null array, an index past the end or a non-numeric no_of_fsn all throw and
                    // land in the catch below.
                    if (Integer.parseInt(MainActivity.ProductData[i].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getNo_of_fsn())> 1)
                        isCombo = true;
                }
            }
        } catch (Exception e) {
            // product data is not usable yet: reload it and leave the screen
            productDataFailed = true;
            // This runs inside onCreateView, so the pop is requested while the view is still being
            // built; onCreateView then returns early because productDataFailed is set.
            Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
            ((MainActivity) MainActivity.context).fetchProductlist();
            if (getFragmentManager().getBackStackEntryCount() >= 1) {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Fills the payment spinner from the select_payment_mode array. It stays shown only for
     * trade_type MT or LFR, compared ignoring case. For any other trade type it is hidden, and
     * requests carry an empty payment_mode.
     */
    private void paymentSpinner() {
        payment_spinner = (AppCompatSpinner) rootView.findViewById(R.id.payment_spinner);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(arrayAdapter);

        // The empty branch keeps whatever visibility the layout gives the spinner.
        if (PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("MT") ||
                PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("LFR")) {

        } else {
            payment_spinner.setVisibility(View.GONE);
        }
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Collects getData_to_send from each earn-product model in StaticObjectClass.gobalData, in
     * array order. It returns null, not an empty list, when the data or its model array is
     * missing.
     */
    private ArrayList<String> getList() {
        if (StaticObjectClass.gobalData == null) return null;
        MyPojo.Models_earn_product[] product = StaticObjectClass.gobalData.getModels_earn_product();

        if (product == null) return null;
        ArrayList<String> models = new ArrayList<>();
        for (MyPojo.Models_earn_product model : product) {
            models.add(model.getData_to_send());
        }
        return models;
    }


    /**
     * Offers the gallery (the phone view) or the camera in an AlertDialog that an outside tap
     * cannot close. Each choice dismisses the dialog before starting its flow.
     */
    public void imageUploadDialog() {
        final FragmentActivity c = getActivity();

        AlertDialog.Builder alertadd = new AlertDialog.Builder(c);
        LayoutInflater factory = LayoutInflater.from(c);
        final View view = factory.inflate(R.layout.photo_galary_dialog, null);

        alertadd.setView(view);
        TextView phoneButton = view.findViewById(R.id.phone);
        TextView cameraButton = view.findViewById(R.id.camera);

        final AlertDialog alertDialog = alertadd.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Uploadintentimage();

            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Offers the same two choices in a full-screen Dialog with the LogoutDialog style, which an
     * outside tap does close. Any exception while building it is printed.
     */
    public void MessageDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            TextView phoneButton = (TextView) mDailog.findViewById(R.id.phone);
            TextView cameraButton = (TextView) mDailog.findViewById(R.id.camera);
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    openCamera();
                }
            });
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    Uploadintentimage();
                }
            });

            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs CAMERA and then WRITE_EXTERNAL_STORAGE. Each missing permission is requested with code
     * 1 and the method returns, and nothing here resumes the flow after a grant, so the user taps
     * again. createImageFile sets pathOfPic before the intent starts, so the request code 12
     * result can use that file.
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

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A null file, from a directory that could not be made or from a creation error, means no
        // camera is launched and no message is shown.
        if (photoFile != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                        MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else
            {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(takePictureIntent, 12);
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named JPEG_ plus a yyyyMMdd_HHmmss
     * stamp and an underscore, to which createTempFile adds a random number before the suffix. It
     * records the path in pathOfPic as a side effect, and returns null if the directory is missing
     * and cannot be made.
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
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens a chooser over a picker for any image type; the result comes back with request code
     * 11. Without READ_EXTERNAL_STORAGE it only asks for that permission and returns.
     */
    private void Uploadintentimage() {
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 11);
    }

    /**
     * The request goes through the activity, so its answer reaches the activity's
     * onRequestPermissionsResult rather than this fragment's.
     */
    public void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * True only for PERMISSION_GRANTED, checked against the given context.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Posts a twin pack. When dsn2 is shown it must be filled, and dsn joins barcode and dsn2 with
     * a comma, so a hidden, empty dsn2 gives the barcode followed by a lone comma. Unlike
     * onSubmitCalledSoftTwin, it does not require a payment choice.
     */
    private void onSubmitCalledCombo(){
        if (dsn2.getVisibility()==View.VISIBLE){
            if(dsn2.getText().toString().equals(""))
            {Toast.makeText(MainActivity.context,"Enter second DSN",Toast.LENGTH_SHORT).show();
            return;}
        }

        JSONObject body = new JSONObject();
        try {
            String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE)
                body.put("payment_mode", payment_spinner.getSelectedItem().toString());
            else body.put("payment_mode", "");
            body.put("uniquecode", uniqueCode);
            body.put("dsn",barcode.getText() + ","+dsn2.getText());
            body.put("activity_id", activity_code);
            body.put("invoice_no", invoiceNo.getText() + "");
            body.put("cus_name", name.getText() + "");
            body.put("cus_mob", phone.getText() + "");
            body.put("option", option);
            body.put("email", email.getText() + "");
            body.put("price", price.getText() + "");
            body.put("sku", MainActivity.ProductData[skuPosition].getCategory());
            body.put("sub_category", MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category());
            body.put("token", UtilityMethods.tokenValue());
            body.put("activity_id", activity_code);
            body.put("device", PreferenceConfigration.getPreference("device").toString());

            // With no picture path, an empty one or the text null, the body flags aboutphoto as
            // nophoto; the path is still passed to the post either way.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null"))
                body.put("aboutphoto", "nophoto");
            String jsonData = body.toString();
        } catch (Exception e) {
        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // The body is serialised again here, so if a put threw, the keys added before it are still
        // sent.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://promoter-api.example/api/are/activity/twinpack_sellout", body.toString(),
                pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String string) {
                        try {
                            JSONObject json = new JSONObject(string);
                            String statusCode = json.getString("status");
                            final String msg = json.getString("message");
                            // Same status handling as the soft bundle post: 0 shows the message,
                            // -1 opens the dialog, and 2 shows it and closes the form.
                            if (statusCode.equals("0")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                    }
                                });
                            } else if (statusCode.equals("-1")) {
                                final String restartAppMsg = json.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                            UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                });
                            } else if (statusCode.equals("2")) {
                                final String message = json.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        try {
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

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });


    }

    /**
     * Posts a single device: dsn is the barcode alone and the product name goes under model. No
     * payment choice is enforced, so a shown spinner left on its first entry sends that entry's
     * text.
     */
    private void onSubmitCalled() {
        JSONObject body = new JSONObject();
        String jsonData = "";
        try {
            String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE)
                body.put("payment_mode", payment_spinner.getSelectedItem().toString());
            else body.put("payment_mode", "");
            body.put("uniquecode", uniqueCode);
            body.put("dsn", barcode.getText().toString() + "");
            body.put("invoice_no", invoiceNo.getText().toString() + "");
            body.put("cus_name", name.getText().toString() + "");
            body.put("cus_mob", phone.getText().toString() + "");
            body.put("model", mModelName);
            body.put("option", option);
            body.put("sku", MainActivity.ProductData[skuPosition].getCategory());
            body.put("sub_category", MainActivity.ProductData[skuPosition].getProduct()[subcategoryPosition].getSub_category());
            body.put("email", email.getText().toString() + "");
            body.put("price", price.getText().toString() + "");
            body.put("token", UtilityMethods.tokenValue());
            body.put("activity_id", activity_code);
            body.put("device", PreferenceConfigration.getPreference("device").toString());

            // Same no-photo flag as the twin pack post.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null"))
                body.put("aboutphoto", "nophoto");
            // If a put throws, jsonData stays empty and that empty string is posted.
            jsonData = body.toString();

        } catch (Exception e) {
        }

        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // Goes to the plain sellout endpoint; responses are handled as in the other two posts.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://promoter-api.example/api/are/activity/sellout", jsonData,
                pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String string) {
                        try {
                            JSONObject json = new JSONObject(string);
                            String statusCode = json.getString("status");
                            final String msg = json.getString("message");
                            if (statusCode.equals("0")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                    }
                                });
                            } else if (statusCode.equals("-1")) {
                                final String restartAppMsg = json.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                            UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                });
                            } else if (statusCode.equals("2")) {
                                final String message = json.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        try {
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

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });

    }

    private void onSubmitCalledAccess() {

    }

    /**
     * Gallery results (11) are turned into a file path through the MediaStore DATA column, shown,
     * then passed through compress. Camera results (12) use the path createImageFile set. In both
     * cases pathOfPic ends up holding the string compress returns, unless an exception is dropped
     * by the catch first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 11 && resultCode == Activity.RESULT_OK)
            try {

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // When the cursor has no row, the previous pathOfPic stays in place and is shown
                // and compressed below.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    pathOfPic = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();
                // The label shows the picked path before compress runs, so the name on screen is
                // the original file's.
                imageName.setText(pathOfPic);

                // The returned string replaces pathOfPic and is what the posts send.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }

        // A cancelled or failed capture drops the path createImageFile recorded, so a later submit
        // passes no picture path and the single and twin pack posts flag nophoto.
        if (requestCode == 12 && resultCode != Activity.RESULT_OK)
            pathOfPic = null;
        if (requestCode == 12 && resultCode == Activity.RESULT_OK)
            try {
                // No path is read from the result intent; this relies on pathOfPic still holding
                // the file made in createImageFile.
                imageName.setText(pathOfPic);
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }

    }

}
