/*
 * Collects a display TV status report and posts it to the server. A category spinner, filled from
 * MainActivity's static product data, loads device rows into the shared static itemListModels,
 * through a sub-category dialog when the category has several sub-products. A full-screen
 * checklist dialog lets the user tick models; closing it turns the ticks into a comma-joined model
 * string and the static select label. A gallery or camera photo is compressed into pathOfPic. The
 * submit button checks every input, then Submit sends a multipart request of JSON plus the
 * attachment and pops the back stack on a parsed reply.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.AccessoriesItemListAdapter;
import com.app.triad.tclpromoter.adapters.ModelSelectAdapter;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Screen state lives in fields because the inflated view is cached and reused. itemListModels and
 * select are static, so they are shared by every instance of this fragment.
 */
public class DisplayTVStatusFragment extends Fragment {

    /**
     * The two request codes tell gallery results from camera results in onActivityResult, so they
     * must differ.
     */
    private static final int PICK_IMAGE_REQUEST = 11;
    private static final int REQUEST_TAKE_PHOTO = 12;

    /**
     * Inflated once in onCreateView and returned again on later calls, so listeners, spinner
     * choices and the picked photo stay while this instance lives.
     */
    private View rootView;
    private Context mCtx;
    private AddFragmentCallBack mListener;
    Spinner spinner_status_create_lead,sale_loss_spinner,productListSpinner;
    AppCompatButton button_submit_final_lead;
    private EditText et_name_lead;
    ArrayAdapter productListAdapter;
    Spinner mProductSpinner;
    MyTextView tv_raise_ticket_attachment;
    /**
     * Set by the productListSpinner listener for any row past the hint row, and null while the
     * hint row is chosen.
     */
    private ProductModel.Data.Product.Device mItemSelected;
    /**
     * Shows the ticked models as "model description" pairs joined by commas, or "Select Models".
     * The submit check treats "Select Model", "Select Models" and empty text as no selection.
     */
    public static  TextView select;
    String qty = "",
            modelListItemId = "",
            modelListItemName = "",
            description = "";
    /**
     * Sub-category of the chosen product entry, sent as product_category; reset to empty when the
     * category hint row is chosen.
     */
    private String sub_category_name = "";
    /**
     * Local path of the attachment. Empty blocks submit; after a successful compression it holds
     * the path the compressor returns.
     */
    private String pathOfPic = "";
    /**
     * Reset to true at the start of each activity result and set to false when compression throws.
     */
    boolean flag = true;
    /**
     * Backs both the productListSpinner adapter and the checklist dialog. Each device's type field
     * is reused as a "true"/"false" tick flag, which onDismiss reads back.
     */
    public static ArrayList<ProductModel.Data.Product.Device> itemListModels = new ArrayList<>();
    private AccessoriesItemListAdapter accessoriesItemListAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title through the static MainActivity toolbar each time the host activity is
        // created.
        MainActivity.toolbar.setTitle("Display TV Status");

    }

    /**
     * Index 0 of both arrays is a prompt, and the submit check rejects a selection at position 0.
     */
    private String[] shopModeOptions = {"Select TV shop mode Status", "Yes", "No"};
    private String[] internetStatusOptions = {"Select Internet status", "Yes", "No"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the view only on the first call. A later call, such as a return from the back
        // stack, gets the same view with its state.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_display_submit, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Display TV Status");

            mCtx = getActivity();
            spinner_status_create_lead = (Spinner) rootView.findViewById(R.id.spinner_status_create_lead);
            sale_loss_spinner = (Spinner) rootView.findViewById(R.id.sale_loss_spinner);
            tv_raise_ticket_attachment = (MyTextView) rootView.findViewById(R.id.tv_raise_ticket_attachment);
            // The attachment icon and the attachment label both open the same gallery-or-camera
            // chooser.
            rootView.findViewById(R.id.raise_ticket_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageUploadDialog();
                }
            });
            tv_raise_ticket_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });
            et_name_lead = (EditText) rootView.findViewById(R.id.et_name_lead);
            button_submit_final_lead = (AppCompatButton) rootView.findViewById(R.id.button_submit_final_lead);
            productListSpinner=(Spinner)rootView.findViewById(R.id.product_list_spinner);


            ArrayAdapter aa = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, shopModeOptions);
            spinner_status_create_lead.setAdapter(aa);

            ArrayAdapter ab = new ArrayAdapter(getActivity(), R.layout.spinner_tile, internetStatusOptions);
            sale_loss_spinner.setAdapter(ab);

            accessoriesItemListAdapter = new AccessoriesItemListAdapter(MainActivity.context, R.layout.spinner_tile,itemListModels);
            productListSpinner.setAdapter(accessoriesItemListAdapter);

            // Checks run in this order: model selection, quantity, picture, internet status, shop
            // mode. The first failure shows a toast and stops; Submit runs only when all pass.
            // mProductSpinner is non-null once AddProductSpinner has run below.
            button_submit_final_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productListSpinner != null && mProductSpinner != null) {
                        // Example: if the checklist closes with nothing ticked, onDismiss sets
                        // "Select Models", so this test fails and the "Select Product and Product
                        // type" toast shows.
                        if (!select.getText().toString().equals("Select Model") && !select.getText().toString().equals("Select Models") && !select.getText().toString().equals("")) {
                            if (et_name_lead.getText().toString().equals("")) {
                                Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_SHORT).show();
                            } else if (pathOfPic.equals("")) {
                                Toast.makeText(MainActivity.context, "Select Picture", Toast.LENGTH_SHORT).show();
                            } else if (sale_loss_spinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context, "Select Internet status", Toast.LENGTH_SHORT).show();
                            } else if (spinner_status_create_lead.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context, "Select TV shop mode", Toast.LENGTH_SHORT).show();
                            } else {
                                Submit();
                            }

                        } else {
                            Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Row 0 is the hint and clears the selected device fields. Any other row copies the
            // model id, a "internal_name - description" label and the description from
            // itemListModels at that position.
            productListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The result is thrown away; a null item throws here and lands in the
                        // catch below, so the fields stay as they were.
                        parent.getItemAtPosition(position).toString();
                        // The first item is used as a hint
                        if (position != 0) {
                            mItemSelected = itemListModels.get(position);
                            modelListItemId = mItemSelected.getModel();
                            modelListItemName = mItemSelected.getInternal_name() + " - " + mItemSelected.getDescription();
                            description = mItemSelected.getDescription();

                        } else {
                            mItemSelected = null;
                            modelListItemId = "";
                            modelListItemName = "";
                            description = "";
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    try {
                        // Clears the selection only when the selected item equals "Select item".
                        // Any exception, such as a null selection, is logged and ignored.
                        if (parent.getSelectedItem().equals("Select item")) {
                            mItemSelected = null;
                            modelListItemId = "";
                            modelListItemName = "";
                            description = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Sets up mProductSpinner, which the submit listener needs to be non-null.
            AddProductSpinner();

            select = (TextView) rootView.findViewById(R.id.select);
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list means no category has loaded models yet, so the tap does
                    // nothing.
                    if (itemListModels.size() > 0) {
                        SelectProductDialog();
                    }
                }
            });
        }
        return rootView;
    }
    /**
     * Shows itemListModels as a full-screen checklist. Ticks are stored in each device's type
     * field while the dialog is open and are read back when it closes, however it is dismissed.
     */
    public void SelectProductDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Example: rows A (type "true", model X1, description D1), B ("false") and C
                // ("true", X3, D3) give Selectedasin "X1,X3" and label "X1 D1,X3 D3". Rows whose
                // type is null are skipped, and no ticks gives "Select Models".
                Selectedasin = "";
                String selectedASINNAME = "";
                for (ProductModel.Data.Product.Device pm : itemListModels) {
                    if (pm.getType() != null && pm.getType().equals("true")) {
                        if (Selectedasin.equals("")) {
                            Selectedasin = pm.getModel();
                            selectedASINNAME = pm.getModel() + " " + pm.getDescription();
                        } else {
                            Selectedasin = Selectedasin + "," + pm.getModel();
                            selectedASINNAME = selectedASINNAME + "," + pm.getModel() + " " + pm.getDescription();
                        }
                    }
                }
                select.setText(selectedASINNAME);
                if (select.getText().toString().equals("")) {
                    select.setText("Select Models");
                }
            }
        });
        ListView modelListView = (ListView) dialog.findViewById(R.id.product_listview);

        // Fills the list only when models exist, so an empty list shows an empty dialog.
        AddAllData(modelListView);

        dialog.show();
    }

    /**
     * Each row click flips the row's checkbox and writes the new state into that device's type.
     * Unticking also hides the checkbox (GONE), and ticking shows it again.
     */
    private void AddAllData(ListView modelListView) {
        if (itemListModels.size() != 0) {
            final ModelSelectAdapter modelSelectAdapter;
            modelSelectAdapter = new ModelSelectAdapter(MainActivity.context, itemListModels);
            modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    CheckBox cb = (CheckBox) v.findViewById(R.id.check);
                    if (cb.isChecked()) {
                        cb.setVisibility(View.GONE);
                        itemListModels.get(position).setType("false");
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                        itemListModels.get(position).setType("true");
                        cb.setVisibility(View.VISIBLE);

                    }
                }
            });
            // The click listener is attached before the adapter; notifyDataSetChanged redraws rows
            // from the type values already stored.
            modelListView.setAdapter(modelSelectAdapter);
            modelSelectAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The category list has a hint at row 0, so spinner position p maps to
     * MainActivity.ProductData[p - 1]. For example, position 3 reads ProductData[2].
     */
    private void AddProductSpinner() {
        mProductSpinner = (Spinner) rootView.findViewById(R.id.product_spinner);
        productListAdapter = new ArrayAdapter(MainActivity.context,
                R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // Several sub-products need a sub-category choice first. The list, label and
                    // Selectedasin are cleared before the dialog opens, so models of the previous
                    // category don't remain if the dialog is closed without a choice.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                        itemListModels.clear();
                        accessoriesItemListAdapter.notifyDataSetChanged();
                        Selectedasin = "";
                        select.setText("Select Models");
                        final DialogSubCategorySelection dialog = new DialogSubCategorySelection(MainActivity.context,
                                R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(),
                                MainActivity.ProductData[position - 1].getProduct().length,
                                MainActivity.ProductData[position - 1].getCategory());
                        dialog.show();
                        // The click listener is set after show(), reading the dialog's public
                        // listView field.
                        dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent1, View view, int position1, long id) {
                                dialog.dismiss();
                                itemListModels.clear();
                                // Converts category index position - 1 and the chosen sub-product
                                // position1 into device rows. The first converted row is then
                                // dropped, so the list starts at the converter's second entry.
                                itemListModels.addAll(UtilityMethods.ConverterProductModel(position - 1, position1));
                                itemListModels.remove(0);
                                // the converter types rows "device"; here type holds the tick, so start unticked
                                for (ProductModel.Data.Product.Device d : itemListModels) d.setType("false");
                                accessoriesItemListAdapter.notifyDataSetChanged();
                                // Puts the device spinner back on its hint row, because its rows
                                // were just replaced.
                                productListSpinner.setSelection(0);
                                sub_category_name = MainActivity.ProductData[position - 1].getProduct()[position1].getSub_category();
                                if (itemListModels.size() > 0) {
                                    // Opens the model checklist right away once rows exist, so one
                                    // category pick leads straight to model ticking.
                                    SelectProductDialog();
                                }

                            }
                        });
                    } else {
                        itemListModels.clear();
                        // A category with a single sub-product always uses sub-product index 0,
                        // with the same conversion and first-row drop as the dialog path.
                        itemListModels.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                        itemListModels.remove(0);
                        // the converter types rows "device"; here type holds the tick, so start unticked
                        for (ProductModel.Data.Product.Device d : itemListModels) d.setType("false");
                        accessoriesItemListAdapter.notifyDataSetChanged();
                        productListSpinner.setSelection(0);
                        sub_category_name = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                        if (itemListModels.size() > 0) {
                            SelectProductDialog();
                        }
                    }
                } else {
                    // Choosing the category hint row resets every piece of selection state that
                    // Submit or the submit check reads, and prompts for a product.
                    itemListModels.clear();
                    accessoriesItemListAdapter.notifyDataSetChanged();
                    sub_category_name = "";
                    mItemSelected = null;
                    modelListItemId = "";
                    modelListItemName = "";
                    description = "";
                    Selectedasin = "";
                    select.setText("Select Models");
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Offers gallery or camera in a dialog that a touch outside doesn't close. Each option
     * dismisses the dialog before starting its flow.
     */
    public void imageUploadDialog() {
        AlertDialog.Builder phoneBuilder = new AlertDialog.Builder(MainActivity.context);

        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.photo_galary_dialog, null);

        phoneBuilder.setView(view);
        TextView photo_gallery = (TextView) view.findViewById(R.id.phone);
        TextView img_camera = (TextView) view.findViewById(R.id.camera);

        final AlertDialog photoDialog = phoneBuilder.create();
        photoDialog.setCanceledOnTouchOutside(false);
        photoDialog.show();


        photo_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoDialog.dismiss();
                Uploadintentimage();
            }
        });
        img_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoDialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Checks the camera permission and then the storage permission. When one is missing it only
     * asks for it and returns without launching; onRequestPermissionsResult has an empty body, so
     * the capture starts only on a later tap after the grant.
     */
    public void openCamera() {
        // Cleared first so a file from an earlier attempt is never reused when permissions or file
        // creation fail.
        photoFile = null;

        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(),getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1,getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(),getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1,getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Above API level 23 the camera gets a FileProvider content URI with authority
                // package name plus ".provider" and a read grant. Older releases get a plain file
                // URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    Uri photoURI = FileProvider.getUriForFile(MainActivity.context,MainActivity.context .getApplicationContext().getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    Uri photoURI = Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }

                // The camera writes into photoFile, and the REQUEST_TAKE_PHOTO branch of
                // onActivityResult reads its path, so photoFile must still hold this file then.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty file named "JPEG_" plus a yyyyMMdd_HHmmss stamp, an underscore, digits
     * added by createTempFile and ".jpg", in the public Pictures folder. Returns null when that
     * folder is missing and can't be made, and openCamera then skips the capture.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.mkdirs()){
            return null;
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The capture result carries no path, so the REQUEST_TAKE_PHOTO branch sets pathOfPic
        // from photoFile once the capture succeeds.
        return image;

    }

    private File photoFile;
    /**
     * Gallery picking needs READ_EXTERNAL_STORAGE. Without it only the permission request is made,
     * and the user must choose the gallery again after granting.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                getActivity().getApplicationContext(),getActivity())) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), PICK_IMAGE_REQUEST);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1,getActivity());
        }
    }

    /**
     * Every permission request here uses request code 1.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity mActivity) {
        ActivityCompat.requestPermissions(
                mActivity,
                new String[]{permissionName},
                permissionRequestCode);
    }

    /**
     * Compares the permission state from the given context with PERMISSION_GRANTED; the activity
     * argument isn't read.
     */
    public boolean checkPermission(String permission, Context context, Activity mActivity) {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                permission);
        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }


    @SuppressLint("ValidFragment")
    public class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.photo_galary_dialog, null);
            TextView phone = (TextView) view.findViewById(R.id.phone);
            TextView camera = (TextView) view.findViewById(R.id.camera);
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
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Handles both pick flows and ignores results that aren't RESULT_OK. The gallery branch turns
     * the returned content URI into a file path through MediaStore; the camera branch uses
     * photoFile. Both then replace pathOfPic with a compressed copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        flag = true;

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            // The DATA column holds the file path behind a media URI.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = MainActivity.context.getContentResolver().query(uri,
                    filePathColumn, null, null, null);

            // Move to first row

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                String pickedPath = cursor.getString(columnIndex);
                // When the provider gives no path, pathOfPic keeps its earlier value, so an
                // earlier picture stays attached.
                if (pickedPath != null) {
                    pathOfPic = pickedPath;
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // The label shows the uncompressed path, while pathOfPic is replaced by the compressed
            // one on the next line.
            tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());

            try {
                // The second argument is false here and true in the camera branch. If compress
                // throws, the assignment is skipped and pathOfPic keeps the uncompressed path.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);

                super.onActivityResult(requestCode, resultCode, data);

            } catch (Exception e) {
                flag = false;
            }
        }


        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            try {
                // photoFile was set by openCamera before the capture intent started.
                pathOfPic = photoFile.getAbsolutePath();
                tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);

                super.onActivityResult(requestCode, resultCode, data);

            } catch (Exception e) {
                // The label already shows the capture path; on failure pathOfPic keeps that
                // uncompressed path too.
                flag = false;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Comma-separated model numbers built when the checklist closes. Cleared on every category
     * change and sent as model_number.
     */
    String Selectedasin = "";

    /**
     * Builds one JSON object from the preferences and inputs. A JSONException leaves stringer null
     * and returns without a request. Otherwise the JSON goes in multipart field "all_data" and the
     * file at pathOfPic in field "attachment".
     */
    private void Submit() {

        JSONStringer stringer = null;

        try {
            // uniquecode, store_id and device come from stored preferences. The spinner values are
            // sent as shown text, such as "Yes" or "No", not as indexes.
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            stringer = new JSONStringer()
                    .object()
                    .key("uniquecode")
                    .value(uniquecode)
                    .key("quantity")
                    .value(et_name_lead.getText().toString())
                    .key("retailer_code")
                    .value(PreferenceConfigration.getPreference("store_id"))
                    .key("product")
                    .value(mProductSpinner.getSelectedItem().toString())
                    .key("product_category")
                    .value(sub_category_name)
                    .key("model_number")
                    .value(Selectedasin)
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .key("shop_mode_status")
                    .value(spinner_status_create_lead.getSelectedItem().toString())
                    .key("internet_connection")
                    .value(sale_loss_spinner.getSelectedItem().toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (stringer == null) {
            return;
        }
        String url = "https://api.example/api/are/display-status";
        OKhttpConnect.doPosttRequestWithMutipartWithCases("all_data", "attachment", url, stringer.toString(), pathOfPic, new HTTPcallback() {

            @Override
            public void onResponse(final String responseString) {

                try {
                    // The reply must be JSON with a "message" string. A parse failure is only
                    // logged, so the user sees nothing and stays on the form.
                    final JSONObject jObj = new JSONObject(responseString);
                    final String message = jObj.getString("message");
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification(message);
                            // Pops back only when a fragment manager is present with at least one
                            // back stack entry. The form stays open otherwise.
                            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MainActivity.context, "Unable to submit, check your connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
