/*
 * Shows the order lines saved in IntentFormFragment.hashMaps as rows with a summed value, then
 * collects a purchase-order number, a date and one image, and posts them as a multipart request.
 * onCreateView builds the screen once and renders each shared map through addMoreRequest, which
 * adds to total. The attach button opens imageUploadDialog, which leads either to a gallery pick
 * (request code 11) or a camera capture (request code 12). onActivityResult turns either result
 * into pathOfPic. Submit validates the fields, and indentFormRequest then rebuilds the JSON from
 * the same shared map list and uploads pathOfPic with it.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.SwipeRevealLayout;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntentFormSubmitFragment extends Fragment
{

    private File photoFile;
    /**
     * Cached root view. The block in onCreateView runs only while this is null, so a recreated
     * view hierarchy reuses these views and rows instead of adding the maps and their values to
     * total a second time.
     */
    private View mView;

    String purchaseOrderNo, draftLabel, draftNote, sku, retailerCode;
    TextView mRetailerPNo, mRetailerPValue, retailer, attachment;
    private LinearLayout mList;

    /**
     * Running sum of each row's "k4" value, filled by addMoreRequest and shown once. For example,
     * rows with "1200" and "800" give 2000.
     */
    int total = 0;
    boolean flag = true;

    private EditText po_date_et;


    Button Submit;
    LinearLayout upload_message_ll;

    EditText purchase_order_no_et;
    ImageView upload_attachment;
    private ImageView po_date_img;


    /**
     * Holds the same list reference as IntentFormFragment.hashMaps, one map per order line. Keys
     * k1–k4 and k6–k9 are read in this class.
     */
    private ArrayList<HashMap<String, String>> maps;
    /**
     * Image to upload. It starts from the "pathofimage" argument and is replaced by the compressed
     * path after a gallery or camera result. Submit will not proceed while it is null or empty.
     */
    String pathOfPic;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The same string is the back-stack name popped after a successful submit.
        MainActivity.toolbar.setTitle("Stock ReOrder");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_submit, container, false);
            UtilityMethods.backButtonWithHeading(mView, "Submit Stock");

            mList = mView.findViewById(R.id.intentform_purchase_listview);
            mRetailerPNo = mView.findViewById(R.id.intentform_po_number_edt);
            mRetailerPValue = mView.findViewById(R.id.intentform_po_value_edt);

            retailer = mView.findViewById(R.id.list_of_rd_text);
            po_date_et = mView.findViewById(R.id.po_date_et);
            po_date_img = mView.findViewById(R.id.po_date_img);
            // Arguments are optional. Without them, purchaseOrderNo and pathOfPic stay null, so an
            // image must be attached before Submit goes on.
            if (getArguments() != null)
            {
                purchaseOrderNo = getArguments().getString("param1");
                // This label shows the passed value only; the number actually sent is read from
                // purchase_order_no_et.
                mRetailerPNo.setText("Purchase Order No.\t\t: " + purchaseOrderNo);
                pathOfPic = getArguments().getString("pathofimage");

            }
            po_date_img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showFromDatePicker();
                }
            });


            Submit = mView.findViewById(R.id.submit);
            // The listener uses purchase_order_no_et, which is bound a few lines below. This works
            // because a click can only arrive after this whole block has run.
            Submit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Checks run in order: number, then date, then image. Only the first missing
                    // one is reported; with a number but no date, the date toast shows and the
                    // image is not checked.
                    if (!purchase_order_no_et.getText().toString().equals(""))
                    {
                        if (!po_date_et.getText().toString().equals(""))
                        {

                            // Empty branch means a usable path lets execution fall through to the
                            // request.
                            if (pathOfPic != null && !pathOfPic.equals("") && !pathOfPic.isEmpty())
                            {
                            } else
                            {
                                Toast.makeText(MainActivity.context, "Please upload invoice image", Toast.LENGTH_SHORT).show();

                                return;
                            }

                            indentFormRequest();
                        } else
                        {
                            Toast.makeText(MainActivity.context, "Please enter purchase order date", Toast.LENGTH_SHORT).show();

                        }

                    } else
                    {
                        Toast.makeText(MainActivity.context, "Please enter purchase order no.", Toast.LENGTH_SHORT).show();
                    }


                }
            });
            attachment = mView.findViewById(R.id.intentform_uploadpo_tv);

            purchase_order_no_et = mView.findViewById(R.id.intentform_po_number_et);
            upload_message_ll = mView.findViewById(R.id.upload_message);
            upload_attachment = mView.findViewById(R.id.uplaod_purchase);

            upload_attachment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    imageUploadDialog();
                }
            });

            // Each map becomes one row: k1, k2, k3 and k6 are displayed, and k4 is counted into
            // total.
            maps = IntentFormFragment.hashMaps;
            for (HashMap<String, String> map : maps)
            {
                addMoreRequest(map.get("k1"), map.get("k2"), map.get("k3"), map.get("k4"), map.get("k6"));
            }

            mRetailerPValue.setText("Purchased value\t\t\t\t: " + String.valueOf(total));

        }


        return mView;

    }


    /**
     * The dialog can't be dismissed by touching outside, so the user must pick an option. Each
     * option dismisses it before starting the gallery or camera flow.
     */
    public void imageUploadDialog()
    {
        final FragmentActivity myActivity = getActivity();
        AlertDialog.Builder myBuild = new AlertDialog.Builder(myActivity);

        LayoutInflater inflater = LayoutInflater.from(myActivity);
        View dialogLayout = inflater.inflate(R.layout.photo_galary_dialog, null);
        myBuild.setView(dialogLayout);

        final TextView phone = dialogLayout.findViewById(R.id.phone);
        final TextView camera = dialogLayout.findViewById(R.id.camera);

        final AlertDialog alertDialog = myBuild.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        phone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();

                Uploadintentimage();
            }
        });

        camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
                openCamera();

            }
        });
    }

    /**
     * Camera and storage-write permissions are checked one after the other. If either is missing,
     * it is requested and the method returns without launching anything, so capture starts only on
     * a later call once both are granted.
     */
    public void openCamera()
    {
        if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity()))
        {

        } else
        {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity()))
        {
        } else
        {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }

        Intent takePictureIntent;
        // Create the File where the photo should go
        photoFile = null;
        // createImageFile may throw, which shows a toast, or return null when the folder can't be
        // made, which shows nothing. Either way photoFile stays null and no camera intent is
        // started.
        try
        {
            photoFile = createImageFile();
        } catch (Exception ignored)
        {
            Toast.makeText(MainActivity.context, "Unable to create image file", Toast.LENGTH_SHORT).show();
        }
        // The non-short-circuit & evaluates both checks. If either is now denied, both permissions
        // are requested again.
        if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())
                & checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity()))
        {

            if (photoFile != null)
            {

                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (Build.VERSION.SDK_INT >= 24)
                {
                    Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                            MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else
                {
                    // Older releases accept the plain file URI for the capture output.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }


                // Request code 12 is handled in onActivityResult as a camera result.
                // The target file is kept in photoFile until the result comes back.
                startActivityForResult(takePictureIntent, 12);
            }
        } else
        {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        }

    }


    /**
     * Creates an empty .jpg in the public Pictures directory, named "JPEG_" plus a yyyyMMdd_HHmmss
     * stamp and "_", followed by the random suffix createTempFile adds so repeated captures in the
     * same second don't collide. Returns null when the directory is absent and cannot be created.
     */
    private File createImageFile() throws Exception
    {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!storageDir.exists() && !storageDir.mkdirs())
        {
            return null;
        }


        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // The code-12 result compresses this same file through photoFile.
        return image;
    }

    /**
     * Only the context is consulted. The result is true just for PERMISSION_GRANTED.
     */
    public boolean checkPermission(String permission, Context context, Activity activity)
    {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for one permission at a time. Every call in this class passes request code 1, and the
     * answer is delivered later to the activity.
     */
    public void requestPermission(String permission, int requestCode, Activity activity)
    {

        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                requestCode);

    }

    private void Uploadintentimage()
    {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity()))
        {

        } else
        {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);

    }

    /**
     * Builds the upload body: credentials from preferences plus a token, the typed number and
     * date, and per-line arrays filled in map order so that index i of quantity, price, value and
     * asin describes the same line. sku and sub_category come from the first map only. If anything
     * throws while building, requestBody stays "" and the upload is still sent.
     */
    private void indentFormRequest()
    {

        String requestBody = "";
        JSONObject params = new JSONObject();
        try
        {
            params.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            params.put("device", PreferenceConfigration.getPreference("device").toString());
            params.put("token", UtilityMethods.tokenValue());
            params.put("po_no", purchase_order_no_et.getText().toString());
            // retailerCode is stored on the field and also sent as rd_code.
            retailerCode = PreferenceConfigration.getPreference("distri_code");
            params.put("rd_code", retailerCode);
            params.put("po_date", po_date_et.getText().toString());
            maps = IntentFormFragment.hashMaps;
            JSONArray brand = new JSONArray();
            JSONArray quantity = new JSONArray();
            JSONArray mrp = new JSONArray();
            JSONArray cat_name = new JSONArray();
            JSONArray values = new JSONArray();
            JSONArray asin = new JSONArray();
            // One pass fills the arrays in parallel, so their lengths always match the number of
            // maps.
            for (HashMap<String, String> map : maps)
            {
                brand.put(map.get("k1"));
                quantity.put(map.get("k2"));
                mrp.put(map.get("k3"));
                values.put(map.get("k4"));
                asin.put(map.get("k8"));
            }

            params.put("asin", asin);
            params.put("sku", maps.get(0).get("k7"));
            params.put("sub_category", maps.get(0).get("k9"));
            params.put("quantity", quantity);
            params.put("price", mrp);

            params.put("value", values);


            // "nophoto" is added only when the path is the text "null" or empty. Submit already
            // rejects an empty path.
            if (pathOfPic.equals(null) || pathOfPic.equals("null") || pathOfPic.isEmpty())
            {

                params.put("aboutphoto", "nophoto");

            }
            requestBody = params.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Passes the labels "all_data" and "sale_proof" together with the JSON body and the image
        // path. The callbacks below report the outcome.
        OKhttpConnect.doPosttRequestWithMutipartWithCases("all_data", "sale_proof", "https://promoter-api.example/api/are/stock_reorder", requestBody, pathOfPic, new HTTPcallback()
        {
            // The toast is posted through runOnUiThread, so it runs on the main thread whichever
            // thread delivers the callback.
            @Override
            public void onFailure(Request request, IOException e)
            {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(MainActivity.context, "Submission failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(String response)
            {
                // Only status "2" is acted on. Its message is shown and the screen leaves via the
                // back stack. Other statuses change nothing on screen.
                if ((response != null) && (!response.isEmpty()))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when "status" or "message" is missing. The catch below
                        // absorbs it and the screen stays as it is.
                        final String status = jsonObject.getString("status");
                        final String msgtext = jsonObject.getString("message");
                        if ((status.equalsIgnoreCase("2")))
                        {
                            final String message = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    UtilityMethods.ShowSnackBarNotification(message);

                                    // Pops only while this fragment still has a fragment manager
                                    // with at least one back-stack entry. The pop itself goes
                                    // through MainActivity's support manager.
                                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1)
                                    {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager()
                                                .popBackStack("Stock ReOrder", 2);
                                    }

                                }
                            });
                        }


                    } catch (Exception e)
                    {
                        e.printStackTrace();

                    }
                }

            }
        });
    }

    /**
     * Inflates one order_list_item row and locks its drag, so the swipe-revealed delete area can't
     * be opened. The value is parsed before the row is attached, so a null or non-numeric value
     * throws and the row is neither counted nor shown. For example, "350" adds 350 to total and
     * shows the row.
     */
    private void addMoreRequest(String brand, String quan, String mrp, String value, String category)
    {
        try
        {
            SwipeRevealLayout swipeReaveal = (SwipeRevealLayout) ((Activity) (MainActivity.context)).getLayoutInflater().inflate(R.layout.order_list_item, null);
            TextView mBrand = swipeReaveal.findViewById(R.id.purchase_item_id);
            TextView mQuantity = swipeReaveal.findViewById(R.id.purchase_item_qty);
            TextView mMRP = swipeReaveal.findViewById(R.id.purchase_item_price);
            ImageView mDelete = swipeReaveal.findViewById(R.id.purchase_item_delete);
            FrameLayout mRaveal = swipeReaveal.findViewById(R.id.delete_layout);
            TextView category_name = swipeReaveal.findViewById(R.id.category_name);

            swipeReaveal.setLockDrag(true);

            mBrand.setText(brand);
            mQuantity.setText(quan);
            mMRP.setText(mrp);
            category_name.setText(category);
            total = total + Integer.valueOf(value);
            mList.addView(swipeReaveal);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Both request codes act only on RESULT_OK, so a cancelled pick or capture leaves pathOfPic
     * unchanged. When either branch ends with a non-null path, the upload prompt is hidden and the
     * attached-message layout is shown. The outer catch absorbs failures such as a null data
     * intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            flag = true;
            if (requestCode == 11 && resultCode == Activity.RESULT_OK)
            {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                try
                {
                    // If the cursor is null or empty, pathOfPic keeps its previous value, and that
                    // earlier path is what gets compressed below.
                    if (cursor != null && cursor.getCount() > 0)
                    {
                        cursor.moveToFirst();
                        pathOfPic = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    }
                } finally
                {
                    // Closing in finally releases the cursor even when reading the column throws.
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }


                try
                {
                    // The compressed path replaces the picked one. If compress throws, pathOfPic
                    // keeps the uncompressed path and the layouts still switch.
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                    super.onActivityResult(requestCode, resultCode, data);


                } catch (Exception e)
                {
                    flag = false;
                }
                if (pathOfPic != null)
                {
                    attachment.setVisibility(View.GONE);
                    upload_message_ll.setVisibility(View.VISIBLE);

                }

            }

            if (requestCode == 12 && resultCode == Activity.RESULT_OK)
            {
                try
                {
                    // The file made in openCamera is compressed. If photoFile is null, the
                    // NullPointerException lands in the catch and pathOfPic is unchanged.
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(photoFile.getAbsolutePath(), true);
                    super.onActivityResult(requestCode, resultCode, data);


                } catch (Exception e)
                {
                    flag = false;
                }
                if (pathOfPic != null)
                {
                    attachment.setVisibility(View.GONE);
                    upload_message_ll.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
    }


    /**
     * The field is cleared first, so cancelling the dialog leaves no date and Submit then asks for
     * one. The picker opens on the device's current date. The chosen date is written as yyyy-MM-dd
     * with Locale.US, so digits stay ASCII; month index 2 and day 5 give "-03-05".
     */
    private void showFromDatePicker()
    {
        po_date_et.setText("");
        Date date = new Date(MainActivity.currentDate);
        Calendar c1 = Calendar.getInstance();
        final SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        final DatePickerDialog mDatePicker = new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                  int selectedDay)
            {
                Calendar newDate = Calendar.getInstance();
                newDate.set(selectedYear, selectedMonth, selectedDay);

                long milliseconds = newDate.getTimeInMillis();
                Date date = new Date(milliseconds);

                Calendar c = Calendar.getInstance();
                c.set(selectedYear, selectedMonth, selectedDay);

                po_date_et.setText(mDateFormatter.format(c.getTime()));

            }
        }, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));

        mDatePicker.show();
    }
}
