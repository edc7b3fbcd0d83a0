/*
 * Shows one stock reorder request: header fields from the fragment arguments, an attachment image
 * in a full-screen dialog, and a line-item list fetched from the server. onCreateView inflates the
 * layout once and caches it. It reads the detail keys from the arguments, fills the header text
 * views and calls listDataRequest. The response callback of listDataRequest rebuilds listData and
 * sets a new adapter on listView on the UI thread. listView is shared state: viewListItemDialog
 * points it at a dialog's list before it requests, so a response fills whichever list view the
 * field holds when the response is applied. The hosting context must implement
 * AddFragmentCallBack, or onAttach throws.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.IndentFormViewListAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.IndentFormViewListModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Header values are kept as plain string fields, and a single mDialog field is replaced by each of
 * the two dialog methods.
 */
public class IndentFormViewerFragment extends Fragment {
    private Dialog mDialog;
    private Context mCtx;
    /**
     * A new adapter is created on every successful detail response; the existing one is not
     * updated in place.
     */
    IndentFormViewListAdapter adapter;
    /**
     * These two keys are used only by newInstance and onCreate, to fill mParam1 and mParam2. The
     * detail fields are read under separate keys in onCreateView.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Cached so that the layout is inflated, and the detail request sent, only on the first
     * onCreateView call for this instance.
     */
    private View rootView;
    private String mParam1;
    private String mParam2;
    private AddFragmentCallBack mListener;
    TextView mRequestDateTextView,mRetailerCodeTextView,mTransactionIdTextView,mPurchaseOrderNoTextView,mStatusTextView,mPurchaseOrderValueTextView;
    Button mDispatchButton;
    TextView mImageUrlTextView;

    String distri;
    ListView listView;
    String mRequestDate, mRetailerCode, mTransactionId, mPurchaseOrderNo, mPurchaseOrderDate, mPurchaseOrderValue,mImageUrl,mStatus;
    /**
     * Cleared and refilled on the network callback thread, then wrapped by a new adapter on the UI
     * thread.
     */
    ArrayList<IndentFormViewListModel> listData = new ArrayList<>();
    FloatingActionButton mAttachmentmenu;

    EditText mRemarksEditText;
    CardView mRemarksCard;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock ReOrder"); // set Toolbar title
    }

    /**
     * Stores the two params under ARG_PARAM1 and ARG_PARAM2. IndentViewFragment builds this
     * fragment with the constructor and a bundle of detail keys instead.
     */
    public static IndentFormViewerFragment newInstance(String param1, String param2) {
        IndentFormViewerFragment fragment = new IndentFormViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the framework route onCreateOptionsMenu and onOptionsItemSelected to this
        // fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the attachment action in the menu. The item id must be present, because findItem
        // returns null when it is not.
        menu.findItem(R.id.action_attachment).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the item is hidden it cannot be tapped; the attachment text view opens the same
        // dialog.
        if (item.getItemId() == R.id.action_attachment) {
            showImageUrlDialog(mImageUrl);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every call, because the fragment may be attached to a new activity after
        // re-creation.
        mCtx = getActivity();
        // On a repeat call, for example when returning from the back stack, the cached view is
        // returned as it is. Argument reading and the network request are skipped.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_indent_form_viewer, container, false);
            UtilityMethods.backButtonWithHeading(rootView,"Stock ReOrder");
            Bundle mBundle = getArguments();
            if (mBundle != null) {
                mRequestDate = mBundle.getString("requestDate");
                mRetailerCode = mBundle.getString("retailerCode");
                mTransactionId = mBundle.getString("transactionId");
                mPurchaseOrderNo = mBundle.getString("purchaseOrderNo");
                mPurchaseOrderDate = mBundle.getString("purchaseOrderDate");
                mPurchaseOrderValue = mBundle.getString("purchaseOrderValue");
                mImageUrl=mBundle.getString("imageUrl");
                mStatus=mBundle.getString("status");
            }
            mImageUrlTextView = rootView.findViewById(R.id.indent_viewer_attachment);
            mRequestDateTextView = rootView.findViewById(R.id.indent_viewer_request_date);
            mRetailerCodeTextView = rootView.findViewById(R.id.indent_viewer_retailer_code);
            mTransactionIdTextView = rootView.findViewById(R.id.indent_viewer_transaction_id);
            mPurchaseOrderNoTextView = rootView.findViewById(R.id.indent_viewer_product_orderno);
            mStatusTextView = rootView.findViewById(R.id.viewer_purchase_status_tv);
            mPurchaseOrderValueTextView = rootView.findViewById(R.id.indent_viewer_product_value);
            mRemarksCard=rootView.findViewById(R.id.indent_viewer_remarks_cardview);

            mRemarksEditText=rootView.findViewById(R.id.indent_viewer_remarks_edt);
            mDispatchButton=rootView.findViewById(R.id.indent_viewer_confirm_package);
            mImageUrlTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL shows a toast instead of opening the image dialog.
                    if(mImageUrl !=null && !mImageUrl.equals("")){
                        showImageUrlDialog(mImageUrl);
                    }else{
                        Toast.makeText(MainActivity.context,"No image available",Toast.LENGTH_SHORT).show();
                    }

                }
            });
            listView = rootView.findViewById(R.id.dialog_indentform_list);

            // Requests the line items for this transaction with the stored unique code. The rows
            // fill listView asynchronously, after onCreateView has returned.
            listDataRequest(PreferenceConfigration.getPreference("uniquecode"), mTransactionId);

               // Remarks are only shown for orders awaiting dispatch
               if(mStatus.equalsIgnoreCase("Dispatch")){
                   mRemarksCard.setVisibility(View.VISIBLE);
                   mRemarksEditText.getText().toString();
                   mDispatchButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                       }
                   });
               }else{
                   mRemarksCard.setVisibility(View.GONE);
               }
                    mRequestDateTextView.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", mRequestDate));
                    mRetailerCodeTextView.setText(mRetailerCode);
                    mTransactionIdTextView.setText(mTransactionId);
                mPurchaseOrderNoTextView.setText(mPurchaseOrderNo);
                mStatusTextView.setText(mStatus);
                mPurchaseOrderValueTextView.setText(mPurchaseOrderValue);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle("Stock ReOrder"); // set Toolbar title
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement AddFragmentCallBack fails at attach time with a
        // RuntimeException.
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
        // Clearing the reference on detach stops the fragment from holding the old activity
        // through mListener.
        mListener = null;
    }

    /**
     * Opens an untitled full-screen dialog and loads imgUrl into it with Picasso, showing the
     * progress placeholder until the image arrives. Touches outside the dialog do not close it;
     * the back image dismisses it.
     */
    public void showImageUrlDialog(String imgUrl) {
        mCtx = getActivity();
        // Each call replaces mDialog, so the field always refers to the dialog opened most
        // recently.
        mDialog = new Dialog(mCtx,android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_indentform_imageviewer);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView backImageView = (ImageView) mDialog.findViewById(R.id.imageviewer_back_img);
        final ImageView imageView=(ImageView)mDialog.findViewById(R.id.iv_image);
        // The dialog is shown before the asynchronous load so that the placeholder is visible
        // while Picasso fetches the image into imageView.
        mDialog.show();
        Picasso.get()
                .load(imgUrl)
                .placeholder(R.drawable.progress_animation)
                .into(imageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field, which means the dialog opened last if another one
                // was created after this one.
                mDialog.dismiss();
            }
        });
    }
    /**
     * Uses the same full-screen dialog pattern as showImageUrlDialog. It points the shared
     * listView field at the dialog's list before requesting, so the response fills the dialog
     * instead of the fragment layout.
     */
    public void viewListItemDialog(String mUniqueCode, String mTransactionId) {
        mCtx = getActivity();
        mDialog = new Dialog(mCtx,android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_indentform_viewer_list);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView backImageView = (ImageView) mDialog.findViewById(R.id.dialog_indentform_viewerlist_back_img);
        // This must come before listDataRequest, because the response callback reads listView when
        // it runs, not when the request is made.
        listView = mDialog.findViewById(R.id.dialog_indentform_list);
        listDataRequest(mUniqueCode, mTransactionId);
        mDialog.show();
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Posts uniquecode, tran_id, a token and the stored device value as JSON to the stock reorder
     * detail endpoint. Status "1" replaces listData with one model per data row (asin, quantity,
     * price, value) and shows it through a new adapter. Status "2" shows the data string in a
     * snackbar. Any other status, a network failure or an empty body leaves the list unchanged.
     */
    private void listDataRequest(String mUniqueCode, String mTransactionId) {
        JSONStringer userJson = null;
        try {
            // A stored device preference is required, because toString is called on it directly.
            userJson = new JSONStringer()
                    .object()
                    .key("uniquecode").value(mUniqueCode)
                    .key("tran_id").value(mTransactionId)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // userJson stays null only when building the JSON threw JSONException; in that case no
        // request is sent.
        if (userJson == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/stock_reorder/detail", userJson.toString(), new HTTPcallback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
            }

            @Override
            public void onResponse(String response) {
                // A null or empty body ends the callback without any message to the user.
                if(response==null || response.isEmpty()){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusStr = jsonObject.getString("status");
                    jsonObject.getString("message");
                    // getString converts a numeric status to text, so both 1 and "1" in the JSON
                    // match here.
                    if (statusStr.equals("1")) {
                        // listData is cleared on the callback thread before parsing, so it stays
                        // empty until the loop has finished.
                        listData.clear();
                        // A missing data key throws from get, and a non-array value fails the
                        // cast. Both cases end in the outer catch, with listData already cleared.
                        JSONArray dataArray = (JSONArray) jsonObject.get("data");
                        if (dataArray == null || dataArray.equals("")) {
                        } else {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject c = dataArray.getJSONObject(i);
                                IndentFormViewListModel deviceInfo = new IndentFormViewListModel();
                                // Each getString throws if its key is absent. For example, a
                                // failure on the third row keeps two rows in listData, but the
                                // adapter is never set, because the UI-thread post below is
                                // skipped.
                                deviceInfo.setAsin(c.getString("asin"));
                                deviceInfo.setQty(c.getString("quantity"));
                                deviceInfo.setPrice(c.getString("price"));
                                deviceInfo.setValue(c.getString("value"));
                                listData.add(deviceInfo);
                            }
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Adapter and list view are UI objects, so this work runs on
                                    // the UI thread through the activity held in
                                    // MainActivity.context.
                                    adapter = new IndentFormViewListAdapter(MainActivity.context, listData);
                                    if (adapter != null) {
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else if(statusStr.equals("2")){
                        // Status "2" carries a message string under data instead of an array.
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
