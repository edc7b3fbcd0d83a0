/*
 * Lets the user pick one of five audit categories, photograph it with the device camera, add
 * remarks in a full-screen dialog and upload the compressed photo with a JSON description as a
 * multipart POST. A card click records the category label and calls openCamera. openCamera secures
 * the camera and storage permissions, creates a temp JPEG in the public Pictures folder and starts
 * the capture intent writing into that file. onActivityResult compresses the file, switches
 * mCurrentPhotoPath to the compressed path and shows the dialog. The dialog's confirm button calls
 * auditRequest, which uploads from that path and reports the server status on the activity's UI
 * thread. The category, path and flag fields carry state from one step to the next, so the steps
 * only work in that order.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportAuditFragment extends Fragment {

    /**
     * Inflated once and kept, so a later onCreateView, for example on return from the back stack,
     * hands back the same view with its listeners and the prepared dialog intact.
     */
    private View rootView;
    private AddFragmentCallBack mListener;
    /**
     * Five tappable cards, one per audit category; each one sets audit_option_selected before
     * opening the camera.
     */
    private CardView counter_cardview, gsb_cardview, demo_unit_cardview, product_shelf_cardview, other_cardview;
    private ImageView audit_counter_img;
    private TextView support_audit_counter;
    /**
     * Passed to startActivityForResult in openCamera and matched in onActivityResult; any other
     * request code is ignored there.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 101;
    /**
     * Absolute path of the photo. createImageFile sets it to the raw capture file,
     * onActivityResult overwrites it with the compressed file's path, and that final value is what
     * auditRequest uploads.
     */
    private String mCurrentPhotoPath;
    private Dialog dialog;
    private EditText et_dialog_remarks;
    private Button bt_dialog_cancel, bt_dialog_confirm;
    /**
     * Reset to null at the start of every openCamera call and set only when the temp file has been
     * created.
     */
    private File photoFile;
    /**
     * Label of the last tapped card, for example "GSB", sent as audit_category when the dialog is
     * confirmed; it is not cleared after an upload.
     */
    private String audit_option_selected;
    /**
     * Gate for auditRequest. It is set true at the top of every onActivityResult and false only
     * when compression throws; while false, auditRequest shows "Take image again" instead of
     * uploading.
     */
    boolean flag = true;

    public SupportAuditFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host activity is cast to MainActivity to set the toolbar title, so this fragment can
        // only run inside MainActivity.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_audit, container, false);

            counter_cardview = (CardView) rootView.findViewById(R.id.audit_counter_cardview);
            gsb_cardview = (CardView) rootView.findViewById(R.id.audit_gsb_cardview);
            demo_unit_cardview = (CardView) rootView.findViewById(R.id.audit_demo_unit_cardview);
            product_shelf_cardview = (CardView) rootView.findViewById(R.id.audit_product_shelf_cardview);
            other_cardview = (CardView) rootView.findViewById(R.id.audit_other_cardview);
            audit_counter_img = (ImageView) rootView.findViewById(R.id.audit_counter_img);
            support_audit_counter = (TextView) rootView.findViewById(R.id.support_audit_counter);

            // The remarks dialog is built once with the static MainActivity.context as a light
            // full-screen window and is reused for every photo; its widgets are looked up in its
            // own content view, not in rootView.
            dialog = new Dialog(MainActivity.context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

            // Back presses and outside taps do not close it, so the cancel and confirm buttons are
            // the only ways out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.support_audit_dialog_layout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            et_dialog_remarks = (EditText) dialog.findViewById(R.id.et_dialog_remarks);
            bt_dialog_cancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel_audit);
            bt_dialog_confirm = (Button) dialog.findViewById(R.id.bt_dialog_confirm_audit);

            bt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling only hides the dialog; the photo path and category stay set until
                    // the next capture overwrites them.
                    dialog.dismiss();

                }
            });
            bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toast only announces that the upload has started; success or failure is
                    // reported later from the request callback.
                    auditRequest(audit_option_selected, et_dialog_remarks.getText().toString(), photoFile);
                    dialog.dismiss();
                    Toast.makeText(MainActivity.context, getResources().getString(R.string.upload_start), Toast.LENGTH_SHORT).show();
                }
            });


            counter_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each card stores a fixed label that is sent as audit_category: Counter, GSB,
                    // Demo Unit, Product Shelf or Other.
                    audit_option_selected = "Counter";
                    openCamera();
                }
            });
            gsb_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audit_option_selected = "GSB";
                    openCamera();
                }
            });

            demo_unit_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audit_option_selected = "Demo Unit";
                    openCamera();
                }
            });

            product_shelf_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audit_option_selected = "Product Shelf";
                    openCamera();
                }
            });

            other_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audit_option_selected = "Other";
                    openCamera();
                }
            });

        }
        return rootView;
    }

    /**
     * Posts the audit JSON as the multipart field "audit_data" and the file at mCurrentPhotoPath
     * as the field "image"; the outcome is only shown to the user and nothing is stored.
     */
    private void auditRequest(String audit_category, String remarks, File photo_file) {
        if (flag) {

            JSONObject params;
            String jsonString = "";
            params = new JSONObject();
            // The stored unique code, a token from UtilityMethods and the stored device value are
            // sent along with the category and remarks; remarks may be an empty string if nothing
            // was typed.
            String unique = PreferenceConfigration.getPreference("uniquecode");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uniquecode", unique);
                jsonObject.put("remarks", remarks);
                jsonObject.put("token", UtilityMethods.tokenValue());
                jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
                jsonObject.put("audit_category", audit_category);
                // Serialised only after every put succeeds; if any step throws, the empty catch
                // leaves jsonString as "" and the request below is still sent with that empty
                // string.
                jsonString = jsonObject.toString();
            } catch (Exception e) {

            }

            // The HTTPcallback receives either an IOException or the raw response body.
            OKhttpConnect.doPosttRequestWithMutipart("audit_data", "image", "https://audit-server.example/api/kre-app/audit.php", jsonString, mCurrentPhotoPath,
                    new HTTPcallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A transport failure shows a generic upload-failed snackbar directly,
                            // without the runOnUiThread step used in onResponse.
                            UtilityMethods.ShowSnackBarNotification(MainActivity.context.getResources().getString(R.string.upload_failed));
                        }

                        @Override
                        public void onResponse(final String responseString) {
                            // A null or empty body skips JSON parsing and shows "Error in
                            // submission" instead.
                            if (responseString != null && !responseString.isEmpty()) {


                                try {
                                    // status and message must both be present; a missing key
                                    // throws JSONException, which is only printed, so the user
                                    // sees nothing.
                                    final JSONObject responseJson = new JSONObject(responseString);
                                    final String status = responseJson.getString("status");
                                    final String message = responseJson.getString("message");

                                    // Status "0" shows the server message. Status values other
                                    // than "0", "2" and "-1" produce no feedback at all.
                                    if (status.equals("0")) {
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(message);
                                            }
                                        });
                                    }

                                    // Status "2" takes the text to show from the data key instead
                                    // of message, and throws if data is absent.
                                    if (status.equals("2")) {
                                        final String data = responseJson.getString("data");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(data);
                                            }
                                        });
                                    }

                                    // Status "-1" opens the non-cancelable restart dialog with the
                                    // server message.
                                    if (status.equals("-1")) {
                                        final String msg = responseJson.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (msg.equalsIgnoreCase(msg)) {
                                                    requestDialog(msg);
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
                    });
        } else {
            // Reached only after a failed compression has left flag false.
            Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tap asks for at most one missing permission and then returns. A user lacking both
     * camera and storage grants must therefore tap again after each grant, and a file is created
     * and the camera started only when both are held.
     */
    public void openCamera() {
        photoFile = null;
        if (!checkPermission(android.Manifest.permission.CAMERA,
                getActivity().getApplicationContext(), getActivity())) {
            requestPermission(android.Manifest.permission.CAMERA,
                    11, getActivity());
        } else if (!checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getActivity().getApplicationContext(), getActivity())) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    11, getActivity());
        } else {
            try {
                // createImageFile also records the raw file's absolute path in mCurrentPhotoPath;
                // if it throws, the exception is printed and photoFile stays null.
                photoFile = createImageFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers both a thrown exception and a Pictures folder that could not be created.
            if (photoFile == null) {
                Toast.makeText(MainActivity.context, "Unable to create image file", Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkPermission(android.Manifest.permission.CAMERA,
                    getActivity().getApplicationContext(), getActivity())) {
                final Intent cameraIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android 7.0, file URIs cannot be handed to other apps, so the file is
                // shared through a FileProvider whose authority is the package name plus
                // ".provider" and must be declared in the manifest. Older versions pass a plain
                // file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context,
                                    MainActivity.context.getApplicationContext().getPackageName()
                                            + ".provider", photoFile));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                // The camera app writes the full-size image into photoFile and returns its result
                // to onActivityResult with this request code.
                startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                requestPermission(android.Manifest.permission.CAMERA, 1, getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset before the result is checked, so a cancelled capture leaves flag true and shows no
        // dialog.
        flag = true;

        switch (requestCode) {

            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    try {

                        // The compressor reads the raw capture and returns the path of its
                        // compressed output, which replaces mCurrentPhotoPath.
                        mCurrentPhotoPath = SiliCompressor.with(MainActivity.context)
                                .compress(mCurrentPhotoPath, true);
                        // Remarks from the previous audit are cleared before the reused dialog is
                        // shown again.
                        et_dialog_remarks.setText("");
                        dialog.show();
                    } catch (Exception e) {
                        flag = false;
                        Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                    }

                }

                break;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack, or attaching fails with a RuntimeException.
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
     * Returns true only when the permission is currently granted to the given context.
     */
    public static boolean checkPermission(final String permission, Context context, Activity activity) {
        final int res = ContextCompat.checkSelfPermission(context, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Asks the activity for a single permission under the given request code.
     */
    public static void requestPermission(final String permission, int permissionRequestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only request code 1 is handled, and openCamera uses that code only after the file has
        // been created; code 11 from the earlier branches gets no message here.
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getActivity(), "Permission Denied",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is "JPEG_" followed by a 15-character yyyyMMdd_HHmmss timestamp and an
        // underscore. createTempFile adds random digits before ".jpg", so two captures in the same
        // second still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Photos go to the shared public Pictures directory, which is why openCamera asks for
        // WRITE_EXTERNAL_STORAGE first.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the directory is missing and cannot be created, null is returned and openCamera shows
        // "Unable to create image file".
        if (!storageDir.exists())
            if (!storageDir.mkdirs()) {
                return null;
            }
        File image = null;
        image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for compression and upload
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Shows the server message with a single Restart App button, which relaunches the app's own
     * launch activity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void requestDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Restart App", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // getLaunchIntentForPackage, called with the app's own package name, yields the
                // intent that starts its launcher activity.
                Intent i = getActivity().getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        // With cancel and outside taps disabled, the restart button is the only way to close this
        // dialog.
        alert.setCancelable(false);
        alert.show();
    }
}
