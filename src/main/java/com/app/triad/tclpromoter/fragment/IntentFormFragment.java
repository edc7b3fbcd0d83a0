/*
 * Runs a stock reorder form in which the user picks a product category and a model from two
 * spinners, enters a quantity and collects each line into the shared static list hashMaps. The
 * product spinner's choice, narrowed through a sub-category dialog when there are several, refills
 * itemListModels, which backs the model spinner. The model spinner's selection sets the price,
 * description and asin fields that addMoreRequest copies into each new line. An attachment comes
 * from the gallery (request 11) or the camera (request 12), and onActivityResult stores its
 * compressed path in pathOfPic. Proceed checks the listed lines, spinners, order number and
 * attachment before handing them to IntentFormSubmitFragment, while View Stock opens
 * ViewStockFragment with the order number and path.
 */
package com.app.triad.tclpromoter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.IndentFormItemListAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.models.IndentFormItemListModel;
import com.app.triad.tclpromoter.models.IndentFormRetailerListModel;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.models.PurchaseItemAddModel;
import com.app.triad.tclpromoter.utility.SiliCompressor;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class IntentFormFragment extends Fragment implements View.OnClickListener {

    ArrayAdapter productListAdapter;
    String item_asin;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so the stock lines outlive this fragment and every instance sees the same list;
     * onCreateView clears it on the first inflation of a new view. Each map holds one line under
     * keys k1 to k9, filled in addMoreRequest.
     */
    public static ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();
    TextView View_stock;
    private IndentFormItemListModel item;
    RelativeLayout bottom_ll;
    private Context mCtx;
    /**
     * Kept after the first inflation so onCreateView returns the same view, with its entries and
     * listeners, when the fragment comes back from the back stack.
     */
    private View mView;
    private EditText mDate;
    private DatePickerDialog mDatePickerDialog;
    private SimpleDateFormat mDateFormatter;
    /**
     * Empty means no attachment yet, and Proceed refuses to continue while it is empty. After a
     * pick or capture it holds the compressed file's path, or the uncompressed one when
     * compression throws.
     */
    String pathOfPic = "";
    private ImageView mDateSelecterImg;
    private EditText mRetailerPNo;
    private EditText mItemPNo;
    Spinner mProductSpinner;
    private LinearLayout mList;
    private TextView mAddMoreTextView;
    private TextView mUploadPoTextView;
    Button proceedButton;
    private AddFragmentCallBack mListener;
    private ImageView mSendValueImageView;
    String mItemPriceString;
    String item_description;
    String mItemIdString;
    LinearLayout add_stock_ll;
    LinearLayout view_stock_ll;
    LinearLayout add_stock_layout;
    LinearLayout view_stock_layout;
    ImageView upload_attachment;
    LinearLayout upload_message_ll;
    Button add_stock_bt;

    private String mParam1;
    private String mParam2;
    private ArrayList<IndentFormRetailerListModel> retailerListModels = new ArrayList<IndentFormRetailerListModel>();
    /**
     * Models for the currently chosen category and sub-category. mAdapter is built on this very
     * list, so it is always cleared and refilled in place and never reassigned, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ProductModel.Data.Product.Device> itemListModels = new ArrayList<>();
    private ArrayList<PurchaseItemAddModel> mItemAddedList = new ArrayList<PurchaseItemAddModel>();
    IndentFormItemListAdapter mAdapter;
    private ArrayList<String> itemList;
    private ArrayList<String> retailerList;
    private Spinner mItemListSpinner;

    private String temp_StockArr[]=new String[mItemAddedList.size()];
    private IndentFormRetailerListModel formRetailerListModel;
    /**
     * Sub-category of the chosen product, stored with each line under k9; reset to empty when the
     * placeholder entry is selected.
     */
    private String sub_category_name="";
    public static IntentFormFragment newInstance(String param1, String param2) {
        IntentFormFragment fragment = new IntentFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCtx = getActivity();
        // Inflation, clearing of hashMaps and listener setup happen only on the first call. Later
        // calls return the kept view unchanged, so the collected lines are not cleared again while
        // this instance lives.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_purchaseorderform, container, false);

            UtilityMethods.backButtonWithHeading(mView, "Select Product");
            if (hashMaps.size() > 0) {
                hashMaps.clear();
            }

            // Order matters: this registers a listener that uses mAdapter and mItemListSpinner,
            // which are only assigned in bindView on the next line.
            AddProductSpinner();
            bindView();


        }

        return mView;
    }

    private void AddProductSpinner() {
        mProductSpinner = (Spinner) mView.findViewById(R.id.product_spinner);



        // The adapter shows MainActivity.ProductListForAdapter, whose first entry is a
        // placeholder; entry n after it corresponds to MainActivity.ProductData[n - 1].
        productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);

        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the placeholder; for position 3 the code reads ProductData[2].
                // With more than one sub-product the user picks one in a dialog, and with exactly
                // one, sub-product index 0 is used directly.
                if (position != 0) {
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                        // Clearing before the dialog shows removes the previous category's models
                        // from the model spinner until a sub-category is chosen.
                        itemListModels.clear();
                        mAdapter.notifyDataSetChanged();
                        final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                        dialogSubCategorySelection.show();
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int positiontemp, long id) {
                                dialogSubCategorySelection.dismiss();
                                itemListModels.clear();
                                // Devices come first, then accessories converted to the same
                                // device model, so both appear in one model list for the chosen
                                // category and sub-category.
                                itemListModels.addAll(UtilityMethods.ConverterProductModel(position - 1, positiontemp));
                                itemListModels.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, positiontemp));
                                mAdapter.notifyDataSetChanged();
                                // Resets the model spinner to its first entry so a model from the
                                // previous category does not stay selected.
                                mItemListSpinner.setSelection(0);
                                sub_category_name=MainActivity.ProductData[position-1].getProduct()[positiontemp].getSub_category();
                            }
                        });
                    } else {

                        itemListModels.clear();
                        itemListModels.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                        itemListModels.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, 0));
                        mAdapter.notifyDataSetChanged();


                        mItemListSpinner.setSelection(0);
                        sub_category_name=MainActivity.ProductData[position-1].getProduct()[0].getSub_category();
                    }
                } else {
                    // Placeholder chosen: the model list empties and no sub-category is recorded.
                    itemListModels.clear();
                    mAdapter.notifyDataSetChanged();
                    sub_category_name="";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    public void bindView() {

        mDate = (EditText) mView.findViewById(R.id.intentform_date_et);
        mRetailerPNo = (EditText) mView.findViewById(R.id.intentform_po_number_edt);
        mItemPNo = (EditText) mView.findViewById(R.id.intentform_product_qty_edt);
        mItemListSpinner = (Spinner) mView.findViewById(R.id.intentform_product_spinner);
        mList = (LinearLayout) mView.findViewById(R.id.intentform_purchase_listview);
        mUploadPoTextView = (TextView) mView.findViewById(R.id.intentform_uploadpo_tv);
        mAddMoreTextView = (TextView) mView.findViewById(R.id.indentform_addmore_tv);
        proceedButton = (Button) mView.findViewById(R.id.proceed);
        mAdapter = new IndentFormItemListAdapter(MainActivity.context, R.layout.spinner_tile, itemListModels);
        mItemListSpinner.setAdapter(mAdapter);


        proceedButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {

                                                 // mList holds rows only after the View Stock tab has
                                                 // been opened with at least one stored line. Without
                                                 // rows, the branch below only reports what is
                                                 // missing and never navigates.
                                                 if (mList.getChildCount() != 0) {

                                                     // Position 0 on either spinner counts as nothing
                                                     // selected.
                                                     if (mItemListSpinner.getSelectedItemPosition() != 0 && mProductSpinner.getSelectedItemPosition() != 0) {
                                                         if (mProductSpinner.getSelectedItem().toString() != null) {
                                                             if (mItemListSpinner.getSelectedItem().toString() != null) {

                                                                 if (mRetailerPNo.getText().toString() != null && !mRetailerPNo.getText().toString().isEmpty()) {


                                                                     if (pathOfPic.toString() != null && !pathOfPic.toString().isEmpty()) {


                                                                         try {
                                                                             // MainActivity.context is cast to MainActivity to
                                                                             // reach replaceFragment; a context of another type
                                                                             // throws ClassCastException, the catch prints it and
                                                                             // the form stays on screen.
                                                                             MainActivity mainActivity = (MainActivity) MainActivity.context;
                                                                             IntentFormSubmitFragment intentFormSubmitFragment = new IntentFormSubmitFragment();
                                                                             Bundle bundle = new Bundle();
                                                                             // The submit screen receives the order number under
                                                                             // param1, an empty param2, the product spinner text
                                                                             // under "sku" and the attachment path under
                                                                             // "pathofimage".
                                                                             bundle.putString(ARG_PARAM1, mRetailerPNo.getText().toString());
                                                                             bundle.putString(ARG_PARAM2, "");
                                                                             bundle.putString("sku", mProductSpinner.getSelectedItem().toString());
                                                                             bundle.putString("pathofimage",pathOfPic);
                                                                             intentFormSubmitFragment.setArguments(bundle);
                                                                             mainActivity.replaceFragment(intentFormSubmitFragment, true,"Submit","Submit");
                                                                         } catch (Exception e) {
                                                                             e.printStackTrace();
                                                                         }
                                                                     } else {
                                                                         UtilityMethods.ShowSnackBarNotification("Please upload the attachment");
                                                                     }
                                                                 } else {
                                                                     UtilityMethods.ShowSnackBarNotification("Please enter Purchase order No.");
                                                                 }
                                                             } else {
                                                                 UtilityMethods.ShowSnackBarNotification("Please select model");
                                                             }
                                                         } else {
                                                             UtilityMethods.ShowSnackBarNotification("Please select Distributor");
                                                         }
                                                     } else {
                                                         Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                                                     }

                                                 } else {


                                                     if (mRetailerPNo.getText().toString() != null && !mRetailerPNo.getText().toString().isEmpty()) {


                                                         // An empty path prompts for the attachment first;
                                                         // with a path present, the user is told to add
                                                         // items.
                                                         if (pathOfPic.toString() == null && pathOfPic.toString().equalsIgnoreCase("null") || pathOfPic.toString().isEmpty()) {
                                                             UtilityMethods.ShowSnackBarNotification("Please upload the attachment");
                                                         } else {
                                                             UtilityMethods.ShowSnackBarNotification("Please add Items");
                                                         }
                                                     } else {
                                                         UtilityMethods.ShowSnackBarNotification("Please enter Purchase order No.");
                                                     }
                                                 }
                                             }

                                         }

        );

        mItemListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the entry at the selected position, first entry included, into price,
                // description and asin. With an empty list the previous values stay as they were.
                if (itemListModels.size() > 0) {
                    mItemPriceString = itemListModels.get(position).getMrp().toString();
                    item_description = itemListModels.get(position).getDescription();
                    item_asin = itemListModels.get(position).getAsin();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mAddMoreTextView.setOnClickListener(this);

        mUploadPoTextView.setOnClickListener(this);


        add_stock_ll = (LinearLayout) mView.findViewById(R.id.add_stock_ll);
        view_stock_ll = (LinearLayout) mView.findViewById(R.id.view_stock_ll);
        add_stock_layout = (LinearLayout) mView.findViewById(R.id.add_stock_layout);
        view_stock_layout = (LinearLayout) mView.findViewById(R.id.Screenshot);
        upload_attachment = (ImageView) mView.findViewById(R.id.uplaod_purchase);
        upload_message_ll = (LinearLayout) mView.findViewById(R.id.upload_message);
        add_stock_bt = (Button) mView.findViewById(R.id.add_stock_bt);

        add_stock_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active tab is drawn fully opaque and the other at half opacity, and only the
                // layout matching the active tab is visible.
                add_stock_ll.setAlpha(1);
                view_stock_ll.setAlpha(0.5f);
                add_stock_layout.setVisibility(View.VISIBLE);

                view_stock_layout.setVisibility(View.GONE);
            }
        });

        view_stock_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view_stock_ll.setAlpha(1);
                add_stock_ll.setAlpha(0.5f);
                view_stock_layout.setVisibility(View.VISIBLE);
                add_stock_layout.setVisibility(View.GONE);
                // The list shows the stock lines as they stand now, View Stock's deletions included.
                mList.removeAllViews();
                for (HashMap<String, String> line : hashMaps) {
                    View row = ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.order_list_item, null);
                    ((TextView) row.findViewById(R.id.purchase_item_id)).setText(line.get("k1"));
                    ((TextView) row.findViewById(R.id.purchase_item_qty)).setText(line.get("k2"));
                    mList.addView(row);
                }
                // Proceed is shown only when at least one line is listed.
                if (mList.getChildCount() != 0) {
                    proceedButton.setVisibility(View.VISIBLE);
                } else {
                    proceedButton.setVisibility(View.GONE);
                }
            }
        });

        upload_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageUploadDialog();


            }
        });

        add_stock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lines of one product type may be collected: with lines stored, a new line
                // is added only when the product spinner text equals k7 of the first line, so
                // choosing a second category while any line exists gets the toast instead.
                if(hashMaps.size()>0) {
                    if (mProductSpinner.getSelectedItem().toString().equals(hashMaps.get(0).get("k7"))) {
                        addMoreRequest();
                    } else {
                        Toast.makeText(MainActivity.context, "You can not add stock of multiple product type at once", Toast.LENGTH_SHORT).show();
                    }
                }else addMoreRequest();
            }
        });

        bottom_ll = (RelativeLayout) mView.findViewById(R.id.bottom_ll);
        View_stock = (TextView) mView.findViewById(R.id.view_stock_tv);
        View_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stock list through the host callback, passing the current order number
                // and attachment path.
                Bundle bundle=new Bundle();
                bundle.putString(ARG_PARAM1, mRetailerPNo.getText().toString());
                bundle.putString(ARG_PARAM2, "");
                bundle.putString("pathofimage",pathOfPic);
                ViewStockFragment viewFragment=new ViewStockFragment();
                viewFragment.setArguments(bundle);
                mListener.replaceFragment(viewFragment,true,"View Stock","View Stock");
            }
        });

        if (hashMaps.size() != 0) {

            bottom_ll.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock ReOrder");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the host implements AddFragmentCallBack, which the View Stock action uses
        // to replace this fragment; onDetach clears the reference.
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

    @Override
    public void onClick(View view) {

        // The add-more and upload text views share this listener; any other id does nothing.
        switch (view.getId()) {


            case R.id.indentform_addmore_tv:
                addMoreRequest();
                break;

            case R.id.intentform_uploadpo_tv:

                imageUploadDialog();
                break;

        }
    }


    private void addMoreRequest() {

        try {

            // Does nothing when no model list is loaded, which is the case until a product is
            // chosen.
            if (itemListModels.size() > 0) {

                // item_description is null until an item has been selected; the call then throws,
                // the outer catch reports it, and nothing is added.
                if (item_description.toString() != null && !item_description.toString().isEmpty()) {
                    if (item_description.toString() != null && !item_description.toString().isEmpty()) {
                        if (mItemPNo.getText().toString() != null && !mItemPNo.getText().toString().isEmpty()) {

                            // Any quantity starting with "0" is refused, so "0" and "05" both get
                            // the zero message and the field is cleared, while "50" passes.
                            if (!mItemPNo.getText().toString().startsWith("0")) {
                                String tempItemPno = mItemPNo.getText().toString();
                                String tempProduct=mProductSpinner.getSelectedItem().toString();
                                String tempItemId = item_description.toString();
                                String tempItemPrice = mItemPriceString.toString();
                                PurchaseItemAddModel itemAddModel = new PurchaseItemAddModel();
                                itemAddModel.setItemId(tempItemId);
                                itemAddModel.setItemPurchaseQty(tempItemPno);
                                // Line total as quantity times unit price, e.g. 3 x 1200 = 3600.
                                // Both must parse as plain ints; a price like "1200.0" throws, the
                                // outer catch reports it, and no line is stored.
                                int total_price_per_item_variant = Integer.parseInt(mItemPNo.getText().toString()) * Integer.parseInt(tempItemPrice);
                                ((Activity) MainActivity.context).getLayoutInflater();

                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                // k1 and k5 both hold the description, and k6 and k7 both hold the
                                // product spinner text. add_stock_bt compares against k7, and the
                                // View Stock tab shows k1 and k2.
                                hashMap.put("k1", tempItemId);
                                hashMap.put("k2", tempItemPno);
                                hashMap.put("k3", tempItemPrice);
                                hashMap.put("k4", total_price_per_item_variant + "");
                                hashMap.put("k5", item_description);
                                hashMap.put("k6", tempProduct);
                                hashMap.put("k7", mProductSpinner.getSelectedItem().toString());
                                hashMap.put("k8", item_asin);
                                hashMap.put("k9", sub_category_name);
                                hashMaps.add(hashMap);

                                mItemPNo.setText("");
                                // Reveals the bottom bar with View Stock once a line exists.
                                bottom_ll.setVisibility(View.VISIBLE);
                                Toast.makeText(MainActivity.context, "Stock added successfully", Toast.LENGTH_SHORT).show();

                            } else {

                                UtilityMethods.ShowSnackBarNotification("Quantity cannot be zero");
                                mItemPNo.setText("");
                            }
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Please enter Quantity");
                        }
                    }

                } else {
                    UtilityMethods.ShowSnackBarNotification("Please Select Model");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UtilityMethods.ShowSnackBarNotification("Could not add stock");
        }


    }


    public void openCamera() {
        // Each tap asks for at most one missing permission, camera first, then storage, and
        // returns without launching anything. Nothing resumes the capture after a grant, so the
        // user taps again.
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            photoFile = null;
            try {
                // A failed or null file leaves photoFile null, and no camera is launched.
                photoFile = createImageFile();
            } catch (Exception ex) {
                Toast.makeText(MainActivity.context, "Could not create image file", Toast.LENGTH_SHORT).show();
            }

            if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity()) & checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {

                if (photoFile != null) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    }
                    // Request code 12 routes the result to the camera branch of onActivityResult,
                    // which reads the photo from photoFile rather than from the result intent.
                    startActivityForResult(takePictureIntent, 12);
                }
            } else {
                requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            }
        }
    }

    private File photoFile;

    /**
     * Names the file "JPEG_" plus the current time as yyyyMMdd_HHmmss and an underscore;
     * createTempFile adds a unique suffix and ".jpg" in the public Pictures directory. Returns
     * null when that directory is missing and cannot be made.
     */
    private File createImageFile() throws Exception {
        @SuppressLint("SimpleDateFormat") String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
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

    private void Uploadintentimage() {
        // Without read storage permission only the request is made, and the picker opens on a
        // later tap. Request code 11 matches the gallery branch of onActivityResult.
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            Intent chooser = Intent.createChooser(pickIntent, "Select Picture");
            startActivityForResult(chooser, 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    private void uploadPDF() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent();
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select PDF"), 1);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }

    }

    private void showFileChooser() {
        Intent pdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pdfIntent.setType("application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent textIntent = new Intent(Intent.ACTION_GET_CONTENT);
        textIntent.setType("text/plain");
        textIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent excelIntent = new Intent(Intent.ACTION_GET_CONTENT);
        excelIntent.setType("application/x-excel");
        excelIntent.addCategory(Intent.CATEGORY_OPENABLE);

        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
        }

        activities = pm.queryIntentActivities(textIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
        }

        activities = pm.queryIntentActivities(excelIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
        }
    }

    /**
     * Requests through ActivityCompat on the activity, so the outcome goes to the activity's
     * onRequestPermissionsResult, not to this fragment's.
     */
    public void  requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);

    }

    public boolean checkPermission(String permission, Context context, Activity activity) {

        // The grant is checked against the given context alone; the activity argument is not
        // consulted.
        int result = ContextCompat.checkSelfPermission(context, permission);

        if (result == PackageManager.PERMISSION_GRANTED){

            return true;

        } else {

            return false;

        }
    }
    boolean flag=true;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // flag records whether the latest compression finished: each result starts it true,
            // and a compression exception sets it false.
            flag=true;
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column. If the cursor is null or empty, or the path is null, pathOfPic keeps its
                // earlier value.
                Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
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

                // The label shows the path before compression; pathOfPic is then replaced by the
                // compressor's output path, or keeps the picked path if compression throws.
                mUploadPoTextView.setText(pathOfPic.toString());
                try {
                  pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                    super.onActivityResult(requestCode, resultCode, data);

                }catch (Exception e){
                    flag=false;
                }
            }
            // With EXTRA_OUTPUT the result intent may hold no data, so the path comes from
            // photoFile, set by openCamera.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {


                try {
                    // If photoFile is null here, getAbsolutePath throws, the catch sets flag false
                    // and pathOfPic keeps its earlier value.
                    pathOfPic = photoFile.getAbsolutePath();
                    mUploadPoTextView.setText(pathOfPic);
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    super.onActivityResult(requestCode, resultCode, data);
                }catch (Exception e){
                    flag=false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Shows a gallery or camera choice that cannot be dismissed by touching outside it; each entry
     * closes the dialog before starting its action, and results come back to this fragment's
     * onActivityResult.
     */
    public void imageUploadDialog() {

        final Activity activity = getActivity();
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.photo_galary_dialog, null);
        alertDialog.setView(view);
        final TextView mGallery = (TextView) view.findViewById(R.id.phone);
        final TextView mCamera = (TextView) view.findViewById(R.id.camera);
        final AlertDialog dialoge = alertDialog.create();
        dialoge.setCanceledOnTouchOutside(false);
        dialoge.show();
        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoge.dismiss();
                Uploadintentimage();

            }
        });
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoge.dismiss();
                openCamera();
            }
        });

    }

    // Camera and Gallary Implemntation Through Dialog
    @SuppressLint("ValidFragment")
    public class MessageDialogFragment extends DialogFragment {

        /**
         * The form that shows this dialog, so paths and results from these actions land there.
         */
        IntentFormFragment infoForm = IntentFormFragment.this;

        /**
         * Builds the same gallery or camera choice as imageUploadDialog as a DialogFragment. Each
         * option cancels the dialog and calls into the enclosing form through infoForm, so the
         * picker or camera is started by that form and its result arrives in that form's
         * onActivityResult.
         */
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.photo_galary_dialog, null);
            TextView tphoneGalary = (TextView) view.findViewById(R.id.phone);
            TextView tcamera = (TextView) view.findViewById(R.id.camera);

            tcamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    infoForm.openCamera();
                }
            });
            tphoneGalary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    infoForm.Uploadintentimage();
                }
            });
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(view);

            return builder.create();
        }
    }
}
