/*
 * Collects a sell-out record for a pair of product codes and posts it as JSON, with an optional
 * photo, in one multipart request. onCreate reads the fragment arguments, and onCreateView uses
 * them to prefill the code field and wire the upload and submit buttons. The photo path is kept in
 * pathOfPic. Either createImageFile sets it for the camera or the gallery result sets it, and
 * onActivityResult then swaps in the compressed path that submit reads. The payment spinner is
 * shown only for some trade types, and paymentSpinner must run before any submit because
 * onSubmitCalledCombo reads payment_spinner.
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
import com.app.triad.tclpromoter.models.ProductModel;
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

public class ActivitySellOutSoftComboFragment extends Fragment {

    /**
     * Argument key for the main parameter; when it is present, the code field is prefilled and
     * locked.
     */
    private final String ARG_PARAM1 = "param1";
    /**
     * Set to true only by CheckIfCombo; nothing resets it to false.
     */
    boolean isCombo=false;
    
    /**
     * Cached layout. onCreateView builds the views only while this is null, so coming back to the
     * fragment reuses the same views and their typed text.
     */
    private View rootView;
    EditText barcode, price, invoiceNo, name, phone, email,asinEdt;
    ImageView upload_btn;
    AppCompatButton appCompatButtonSubmit;
    TextView imageName;
    /**
     * All filled from the arguments in onCreate. option must be present, because onCreateView
     * calls equals on it without a null check.
     */
    private String activity_code, secondFsn, firstFsn, sku ,option;
    private String mParam1;
    private String mModelName;
    /**
     * Read only when option is "accessories".
     */
    private String fsnId;
    Context mCtx;
    AppCompatSpinner payment_spinner;
    Toolbar mTool;
    /**
     * Absolute path of the photo to upload. Null, empty or the text "null" means no photo, and
     * submit then adds aboutphoto=nophoto.
     */
    String pathOfPic;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the toolbar that MainActivity holds statically, each time the host
        // activity is created.
        MainActivity.toolbar.setTitle("Sell Out");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            mParam1 = getArguments().getString(ARG_PARAM1);
            mModelName = getArguments().getString("model");
            firstFsn = getArguments().getString("firstFsn");
            secondFsn = getArguments().getString("secondFsn");
            activity_code = getArguments().getString("activity_code");
            option = getArguments().getString("option");
            // Only the accessories flow carries an fsn_id argument.
            if (option.equals("accessories")){
                fsnId=getArguments().getString("fsn_id");
            }
            sku = getArguments().getString("sku");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the views once; later calls return the cached rootView unchanged.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_barcode_activity, container, false);
            asinEdt=rootView.findViewById(R.id.asinEdt);
            // The ASIN is display only; getUpc fills it for accessories.
            asinEdt.setEnabled(false);
            barcode = rootView.findViewById(R.id.code);

            if (mParam1!=null) {
                // Joins the two codes with a comma, for example "A1" and "B2" give "A1,B2".
                // onSubmitCalledCombo later splits this back on the comma.
                barcode.setText(firstFsn+","+secondFsn);//Barcode fied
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
                public void onClick(View view) {
                    imageUploadDialog();
                }
            });
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(invoiceNo.getText().toString()!=null && !invoiceNo.getText().toString().isEmpty()){
                        if(name.getText().toString()!=null && !name.getText().toString().isEmpty()){
                            if (!phone.getText().toString().isEmpty() && !phone.getText().toString().equals("")){
                                if(phone.getText().toString().length()==10){
                                    // Both tests are true only for empty text, so an empty email
                                    // skips the pattern check.
                                    if(email.getText().toString().isEmpty() && email.getText().toString().equals("")){
                                        onSubmitCalledCombo();
                                        // The keyboard is hidden after the submit has already
                                        // started.
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                    }else {
                                        if(emailValidator(email.getText().toString())){
                                            onSubmitCalledCombo();
                                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                        }else{
                                            Toast.makeText(getActivity(),"Please enter correct email",Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }else{
                                    Toast.makeText(getActivity(),"Please Enter 10 digit Mobile No.",Toast.LENGTH_LONG).show();
                                }
                            }else{
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")){
                                    onSubmitCalledCombo();
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                }else{
                                    if(emailValidator(email.getText().toString())){
                                        onSubmitCalledCombo();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);

                                    }else{
                                        Toast.makeText(getActivity(),"Please enter correct email",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }else{
                            Toast.makeText(MainActivity.context,"Enter customer name",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(MainActivity.context,"Please enter Invoice No.",Toast.LENGTH_LONG).show();
                    }
                }
            });
            // For accessories, matches the main parameter against the accessory UPCs to fill the
            // ASIN field.
            if(option.equals("accessories")){
                getUpc(mParam1);
            }
            // Must run here, because submit reads payment_spinner, which paymentSpinner assigns.
            paymentSpinner();
        }

        return rootView;
    }


    /**
     * Builds the JSON body from the form, the arguments and the stored preferences, then posts it
     * with the photo path. It returns before any request only when a required payment mode is
     * unselected or the code field lacks a comma.
     */
    private void onSubmitCalledCombo() {
        // Position 0 is treated as the placeholder. A hidden spinner skips this check.
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }

            JSONObject jsonObject = new JSONObject();
        String jsData="";

        // If any step inside throws, jsData stays empty and the request below is still sent with
        // it.
        try {

            String unqiueCode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            }else {
                jsonObject.put("payment_mode", "");
            }
            jsonObject.put("uniquecode", unqiueCode);

            // Only the first two comma-separated parts are sent. "A1,B2,C3" sends "A1,B2", and
            // "A1" shows the toast and stops.
            String spliti[] = barcode.getText().toString().split(",");
            if (spliti.length < 2) {
                Toast.makeText(MainActivity.context,"Please enter both codes separated by a comma",Toast.LENGTH_LONG).show();
                return;
            }
            jsonObject.put("dsn", spliti[0]+","+spliti[1]);
            jsonObject.put("activity_id", "" + activity_code);
            jsonObject.put("invoice_no", "" + invoiceNo.getText());
            jsonObject.put("cus_name", "" + name.getText());
            jsonObject.put("cus_mob", "" + phone.getText());
            jsonObject.put("asin", mModelName);
            jsonObject.put("option",option);
            jsonObject.put("email", "" + email.getText());
            jsonObject.put("price", "" + price.getText());
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("sku", sku);
            // The sub-category is looked up in MainActivity's static product data using the two
            // positions stored on DashboardMainFragment. An out-of-range position throws into the
            // catch below.
            jsonObject.put("sub_category", MainActivity.ProductData[DashboardMainFragment.skuPosition].getProduct()[DashboardMainFragment.subcategoryskuPosition].getSub_category());
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());

            // The text "null" counts as no photo too. When a photo path exists, the aboutphoto key
            // is left out.
            if (pathOfPic == null||pathOfPic.equals("")||pathOfPic.equals("null")){
                jsonObject.put("aboutphoto","nophoto");
            }

            jsData = jsonObject.toString();

        } catch (Exception e) {
            e.getMessage();
        }

        // The toast appears before the request, so it does not mean the upload succeeded.
        Toast.makeText(MainActivity.context,"Submitting ...",Toast.LENGTH_SHORT).show();

        // Passes the endpoint, the JSON, the two part names and the photo path to OKhttpConnect.
        // The callbacks push every UI change through runOnUiThread.
        OKhttpConnect.doPosttRequestWithMutipart("all_data","sale_proof", "https://sfa-portal.example/api/are/activity/soft_bundle_sellout",jsData,pathOfPic, new HTTPcallback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    // The fragment may be detached by the time this runs, so the toast is shown
                    // only while an activity is attached.
                    final Activity act = getActivity();
                    if (act != null) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context,"Submission failed, please try again",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonOB = new JSONObject(response);
                    final String status = jsonOB.getString("status");
                    final String msg = jsonOB.getString("message");
                    if (status.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });

                    } else if(status.equals("-1")){
                        final String restartAppMsg = jsonOB.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both strings come from the same "message" key, so this
                                // comparison holds whenever the key is present.
                                if (restartAppMsg.equalsIgnoreCase(msg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    }
                    else if(status.equals("2")){
                        final String message = jsonOB.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            UtilityMethods.ShowSnackBarNotification(message);
                            try {
                                // Pops only when there is an entry to pop; exceptions here are
                                // ignored.
                                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                    getFragmentManager().popBackStack();
                                }
                            }catch (Exception e){}
                            }
                        });
                    }
                } catch (Exception e) {

                } }
            });
        }
    /**
     * Scans the product data for categories equal to sku and parses no_of_fsn at
     * ProductSelectionFragment's position. A count above one, such as "2", marks the product as a
     * combo.
     */
    private void CheckIfCombo() {
        try {

            for (int i = 0; i < MainActivity.ProductData.length; i++) {
                if (MainActivity.ProductData[i].getCategory().equals(sku)){
                    if (Integer.parseInt(MainActivity.ProductData[i].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getNo_of_fsn())>1){
                        isCombo=true;
                    }
                }


            }
        } catch (Exception e) {
            // On any failure, such as missing data or a count that is not a number, it asks the
            // user to wait, reloads the product list through MainActivity and leaves the screen.
            Toast.makeText(MainActivity.context,"Wait",Toast.LENGTH_SHORT).show();
            ((MainActivity) MainActivity.context).fetchProductlist();
            if (getFragmentManager().getBackStackEntryCount() >= 1) {
                getFragmentManager().popBackStack();
            }
        }


    }

    /**
     * Fills the spinner from the select_payment_mode array. The spinner stays visible only when
     * the trade_type preference is MT or LFR, ignoring case; otherwise submit sends an empty
     * payment_mode.
     */
    private void paymentSpinner() {
     payment_spinner = rootView.findViewById(R.id.payment_spinner);
        ArrayAdapter<String> dataModes = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(dataModes);


        if (!(PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("MT")||
                PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("LFR")))
        {
            payment_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the accessory list, skipping entries with no UPC. A match shows and fills the ASIN
     * field and stops the loop, and each non-match before it clears the field. Example: with
     * entries X and Y and a upc equal to Y, X clears the field and Y fills it. Errors are
     * swallowed, and the method always returns an empty string.
     */
    private String getUpc(String upc){
        try{
            for (ProductModel.Data.Product.Accessory model: DashboardMainFragment.itemAccessoryListModels) {
                if (model.getUpc()==null){
                    continue;
                }

                if (upc.equals(model.getUpc())){
                    asinEdt.setVisibility(View.VISIBLE);
                    asinEdt.setText(model.getAsin());
                    break;
                }else{
                    asinEdt.setText("");
                }
            }
            // An empty field after the loop, including when the list is empty, means no UPC
            // matched.
            if (asinEdt.getText().toString()!=null && asinEdt.getText().toString().equals("")){
                Toast.makeText(MainActivity.context,"UPC is incorrect",Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){

        }
        return "";
    }

    public boolean emailValidator(String email)
    {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Returns null when there is no global data or it has no models; otherwise it returns each
     * model's data_to_send in array order.
     */
    private ArrayList<String> getList(){
        ArrayList<String> list = null;
        if(StaticObjectClass.gobalData != null ){
            MyPojo.Models_earn_product[] models_earn_products = StaticObjectClass.gobalData.getModels_earn_product();
            if(models_earn_products == null) return null;
            list = new ArrayList<>();
            for (MyPojo.Models_earn_product model : models_earn_products) {
                list.add(model.getData_to_send());

            }
        }
        return list;
    }

    /**
     * Asks whether to use the gallery or the camera. Each choice dismisses the dialog first, and a
     * touch outside does not close it.
     */
    public void imageUploadDialog(){
        FragmentActivity mAct = getActivity();
        final AlertDialog mDailog;
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(mAct);
        View dialogview = LayoutInflater.from(mAct).inflate(R.layout.photo_galary_dialog,null);
        dialogbuilder.setView(dialogview);
        TextView phone=dialogview.findViewById(R.id.phone);
        TextView camera=dialogview.findViewById(R.id.camera);
        mDailog = dialogbuilder.create();
        mDailog.setCanceledOnTouchOutside(false);
        mDailog.show();
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDailog.dismiss();
                Uploadintentimage();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailog.dismiss();
                openCamera();
            }
        });
    }


    /**
     * Offers the same choice as imageUploadDialog, but in a full-screen styled Dialog that a touch
     * outside cancels. Any error only prints a stack trace.
     */
    public void MessageDialog() {

        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView phone = mDailog.findViewById(R.id.phone);
            TextView camera = mDailog.findViewById(R.id.camera);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                    openCamera();

                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                    Uploadintentimage();

                }
            });
            mDailog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public void openCamera() {
        // Camera permission is checked before storage permission. A missing one is only requested,
        // with code 1, and the camera does not open, so the user must tap again after granting.
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(),getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(),getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If createImageFile failed, no camera is launched and pathOfPic is left unchanged.
            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Android N and later need a content URI from FileProvider, using the package name
                // plus ".provider" as the authority. The write-through grant is a read grant,
                // while earlier versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context,
                            MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else{
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                // Request code 12 marks a camera result in onActivityResult.
                startActivityForResult(takePictureIntent, 12);
            }
        }
    }


    /**
     * Creates an empty file in the public Pictures directory, named "JPEG_", then a
     * yyyyMMdd_HHmmss stamp and "_", plus the suffix createTempFile adds. It sets pathOfPic before
     * the camera runs so the result handler knows where the picture went. It returns null when the
     * directory cannot be made.
     */
    private File createImageFile() throws Exception{

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
         File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"");

        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName, ".jpg",file);
        pathOfPic=image.getAbsolutePath();
        return image;
    }


    private void Uploadintentimage(){

        // Opens a chooser for any image type under request code 11. Without read permission it
        // only requests it, and the user must tap again.
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(),getActivity())) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType("image/*");
            startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), 11);
        }else{
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    public void requestPermission(String permission, int code, Activity mContext){

        ActivityCompat.requestPermissions(mContext, new String[]{permission}, code);
    }

    /**
     * Returns true only when the permission is granted for the given context; the second activity
     * argument is not read.
     */
    public boolean checkPermission(String permission,Context mContext,Activity mContext2){
        int result = ContextCompat.checkSelfPermission(mContext, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Empty, so granting a permission does not resume the camera or gallery action that asked for
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery path is read from the DATA column of the picked URI. If the cursor is empty,
        // pathOfPic keeps its earlier value. The label shows the uncompressed path, while
        // pathOfPic is replaced by the compressed one. Any exception leaves pathOfPic at whatever
        // was last assigned.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri imageUri = data.getData();

                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = MainActivity.context.getContentResolver().query(imageUri,filePathColumn, null, null, null);
                    if (cursor != null && cursor.getCount()>0) {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        pathOfPic = cursor.getString(columnIndex);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    imageName.setText(pathOfPic);
                    try {
                        pathOfPic= SiliCompressor.
                                with(MainActivity.context).compress(pathOfPic,false);
                        super.onActivityResult(requestCode, resultCode, data);
                    }catch (Exception e){
                    }

                } catch (Exception e) {
                }
            }
        }

        // A cancelled or failed camera capture clears the path createImageFile set, so submit
        // sends nophoto.
        if (requestCode == 12 && resultCode != Activity.RESULT_OK) {
            pathOfPic = null;
        }
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The label shows the original camera file path, and pathOfPic becomes the
                        // path that SiliCompressor returns with the flag set to true.
                        imageName.setText(pathOfPic);
                        pathOfPic= SiliCompressor.
                                with(MainActivity.context).compress(pathOfPic,true);
                        super.onActivityResult(requestCode, resultCode, data);
                    } catch (Exception e){}


            }
        }
    }
}
