/*
 * Shows an end-of-day store checklist whose questions are answered with radio buttons, plus a
 * free-text field and an optional product-and-quantity picker, and posts the answers as JSON.
 * bindView runs once per fragment instance and wires every control, with each radio click
 * unchecking its partners so a question holds at most one answer. Both the submit button and the
 * skip dialog end in submitRequest, which differ only in the skip flag and remarks they pass. The
 * static productListModel3 is filled lazily by the picker dialog, and submitRequest later reads
 * each device's type and quantity from it. A response carrying a message is shown to the user and
 * the fragment is popped off the back stack.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ProductSelectionQtyAdapter2;
import com.app.triad.tclpromoter.customfonts.MyEditText;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EODchecklistFragment extends Fragment {
    private View mRootView;
    /**
     * Buttons come in pairs (c71 to c73 are a trio). In submitRequest the first of a pair sends
     * "Yes" and the second sends "No". c81/c82 are never sent as an answer: they only toggle the
     * product picker and decide whether asin and quantity are included.
     */
    RadioButton c11, c12, c21, c22, c31, c32, c41, c42, c51, c52, c61, c62, c71, c72,c73, c81, c82, c91, c92;
    private Dialog mDailog;
    private MyEditText fireSellout;
    /**
     * Static, so the list outlives this fragment instance and is shared with any other instance.
     * onCreateView empties it whenever a new root view is built, so each fresh checklist starts
     * with no products.
     */
    public  static ArrayList<ProductModel.Data.Product.Device> productListModel3 = new ArrayList<>();
    /**
     * Scratch copy used only inside AddAllData3 to filter the loaded devices before they are put
     * back into productListModel3.
     */
    ArrayList<ProductModel.Data.Product.Device> tempproductListModel3 = new ArrayList<>();
    private ProductSelectionQtyAdapter2 adapter3;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a back-stack return reuses the same widgets with their
        // checked state. The list clear and listener wiring then happen once per instance, not on
        // every view recreation.
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.fragment_sod, container, false);
            UtilityMethods.backButtonWithHeading(mRootView, "End of the day store checklist");
            // Emptying the shared list makes the first opening of the picker dialog reload devices
            // in AddAllData3.
            productListModel3.clear();
            bindView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void bindView() {
        // Tapping this label opens the picker dialog. The c81/c82 listeners below show or hide it.
        final MyTextView section8SelectmodelQty = (MyTextView) mRootView.findViewById(R.id.section8SelectmodelQty);
        section8SelectmodelQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SelectProductDialog3();
            }
        });

        // Each answer pair is kept mutually exclusive by hand.
        c11 = (RadioButton) mRootView.findViewById(R.id.c11);
        c12 = (RadioButton) mRootView.findViewById(R.id.c12);
        // A click listener runs after the button has become checked. A RadioButton cannot be
        // unchecked by tapping it again, so once a pair is answered it always keeps exactly one
        // choice. clear is the only reset.
        c11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c12.isChecked())
                    c12.setChecked(false);
            }
        });
        c12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c11.isChecked())
                    c11.setChecked(false);
            }
        });

        c31 = (RadioButton) mRootView.findViewById(R.id.c31);
        c32 = (RadioButton) mRootView.findViewById(R.id.c32);
        c31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c32.isChecked())
                    c32.setChecked(false);
            }
        });
        c32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c31.isChecked())
                    c31.setChecked(false);
            }
        });

        c21 = (RadioButton) mRootView.findViewById(R.id.c21);
        c22 = (RadioButton) mRootView.findViewById(R.id.c22);
        c21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c22.isChecked())
                    c22.setChecked(false);
            }
        });
        c22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c21.isChecked())
                    c21.setChecked(false);
            }
        });

        c41 = (RadioButton) mRootView.findViewById(R.id.c41);
        c42 = (RadioButton) mRootView.findViewById(R.id.c42);
        c41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c42.isChecked())
                    c42.setChecked(false);
            }
        });
        c42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c41.isChecked())
                    c41.setChecked(false);
            }
        });

        c51 = (RadioButton) mRootView.findViewById(R.id.c51);
        c52 = (RadioButton) mRootView.findViewById(R.id.c52);
        c51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c52.isChecked())
                    c52.setChecked(false);
            }
        });
        c52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c51.isChecked())
                    c51.setChecked(false);
            }
        });

        c61 = (RadioButton) mRootView.findViewById(R.id.c61);
        c62 = (RadioButton) mRootView.findViewById(R.id.c62);
        c61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c62.isChecked())
                    c62.setChecked(false);
            }
        });
        c62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c61.isChecked())
                    c61.setChecked(false);
            }
        });

        c71 = (RadioButton) mRootView.findViewById(R.id.c71);
        c72 = (RadioButton) mRootView.findViewById(R.id.c72);
        c73 = (RadioButton) mRootView.findViewById(R.id.c73);
        // Three-way group: each button clears the other two. submitRequest sends c73's label text
        // rather than a fixed word.
        c71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c72.isChecked())
                    c72.setChecked(false);
                if (c73.isChecked())
                    c73.setChecked(false);
            }
        });
        c72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c71.isChecked())
                    c71.setChecked(false);
                if (c73.isChecked())
                    c73.setChecked(false);
            }
        });
        c73.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c71.isChecked())
                    c71.setChecked(false);
                if (c72.isChecked())
                    c72.setChecked(false);
            }
        });

        c81 = (RadioButton) mRootView.findViewById(R.id.c81);
        c82 = (RadioButton) mRootView.findViewById(R.id.c82);
        // Checking c81 hides the picker label. Products chosen earlier stay in productListModel3,
        // but submitRequest ignores them because it reads the list only when c82 is checked.
        c81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c82.isChecked())
                    c82.setChecked(false);
                if (c81.isChecked())
                  section8SelectmodelQty.setVisibility(View.GONE); }
        });
        // Checking c82 reveals the picker label so products and quantities can be chosen for the
        // asin and quantity fields.
        c82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c81.isChecked())
                    c81.setChecked(false);

                if (c82.isChecked())
                  section8SelectmodelQty.setVisibility(View.VISIBLE); }
        });

        c91 = (RadioButton) mRootView.findViewById(R.id.c91);
        c92 = (RadioButton) mRootView.findViewById(R.id.c92);

        c91.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c92.isChecked())
                    c92.setChecked(false);
            }
        });
        c92.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c91.isChecked())
                    c91.setChecked(false);
            }
        });

        // Free text sent as question9. It does not count toward the one-answer check on the submit
        // button.
        fireSellout = (MyEditText) mRootView.findViewById(R.id.fireSellout);

        mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check passes if any one of the 19 buttons is checked, so a partly answered
                // checklist is accepted and unanswered questions go out as empty strings. Checking
                // only c81 also passes, even though c81 is never sent as an answer.
                if (!c11.isChecked() && !c12.isChecked() && !c21.isChecked() && !c22.isChecked() &&
                        !c31.isChecked() && !c32.isChecked() && !c41.isChecked() && !c42.isChecked() &&
                        !c51.isChecked() && !c52.isChecked() && !c61.isChecked() && !c62.isChecked() &&
                        !c71.isChecked() && !c72.isChecked() && !c73.isChecked() && !c81.isChecked() && !c82.isChecked() &&
                        !c92.isChecked() && !c91.isChecked()) {
                    Toast.makeText(MainActivity.context, "Answer any question to submit", Toast.LENGTH_LONG).show();
                } else {
                    // The submit path passes skip "Yes" with empty remarks. The skip dialog passes
                    // "No" with a reason.
                    submitRequest("Yes","");
                }
            }
        });

        mRootView.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    skipDialog();
            }
        });

    }

    public void SelectProductDialog3() {
        // A new dialog is built on every tap, but the data comes from the shared list, so earlier
        // picks are shown again.
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        // The window is stretched to the full screen after setContentView. The list view is then
        // looked up inside the dialog, not in mRootView.
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ListView productListView = (ListView) dialog.findViewById(R.id.product_listview);
        productListView.setItemsCanFocus(true);
        AddAllData3(productListView);
        dialog.show();
    }

    /**
     * Loads the device list only while productListModel3 is empty. Later openings bind a new
     * adapter to the same Device objects, so whatever state those objects carry from earlier
     * openings is kept.
     */
    private void AddAllData3(ListView productListView) {
        if (productListModel3.size() == 0) {
            // Clearing tempproductListModel3 matters because it can still hold devices from an
            // earlier load in this instance.
            productListModel3.clear();
            tempproductListModel3.clear();

            productListModel3.addAll(UtilityMethods.modelForSODChecklist(0));
            tempproductListModel3.addAll(productListModel3);

            // Keeps only devices whose type is non-null, because submitRequest calls
            // getType().equals on every entry. For example, 5 loaded devices with 2 null types
            // leave 3 rows. If nothing loads, no adapter is set and the next opening tries again.
            if (tempproductListModel3.size() > 0) {
                productListModel3.clear();
                for (int i = 0; i < tempproductListModel3.size(); i++) {
                    if (tempproductListModel3.get(i).getType() != null){
                            productListModel3.add(tempproductListModel3.get(i));
                    }
                }
                adapter3 = new ProductSelectionQtyAdapter2(MainActivity.context,productListModel3);
                productListView.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }
        } else {
            adapter3 = new ProductSelectionQtyAdapter2(MainActivity.context,productListModel3);
            productListView.setAdapter(adapter3);
            adapter3.notifyDataSetChanged();
        }
    }


    /**
     * Builds one JSON payload from the current widget state. The skip and remarks values come from
     * the caller: "Yes" and "" from the submit button, "No" and the typed reason from skipDialog.
     */
    private void submitRequest(String skip,String remarks) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skip", skip);
            // Remarks are sent only for the skip path. Any other skip value sends an empty string.
            if(skip.equals("No")) {jsonObject.put("remarks",remarks);
            } else jsonObject.put("remarks","");
            // uniquecode and device are sent as the string form of the stored preferences.
            // store_id below is put without toString.
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
            // Each pair maps to "Yes", "No" or "" when neither is checked. The same pattern
            // repeats for questions one to six.
            if (c11.isChecked()) {
                jsonObject.put("question1", "Yes");
            } else if (c12.isChecked()) {
                jsonObject.put("question1", "No");
            } else {
                jsonObject.put("question1", "");
            }
            if (c21.isChecked()) {
                jsonObject.put("question2", "Yes");
            } else if (c22.isChecked()) {
                jsonObject.put("question2", "No");
            } else {
                jsonObject.put("question2", "");
            }
            if (c31.isChecked()) {
                jsonObject.put("question3", "Yes");
            } else if (c32.isChecked()) {
                jsonObject.put("question3", "No");
            } else {
                jsonObject.put("question3", "");
            }
            if (c41.isChecked()) {
                jsonObject.put("question4", "Yes");
            } else if (c42.isChecked()) {
                jsonObject.put("question4", "No");
            } else {
                jsonObject.put("question4", "");
            }
            if (c51.isChecked()) {
                jsonObject.put("question5", "Yes");
            } else if (c52.isChecked()) {
                jsonObject.put("question5", "No");
            } else {
                jsonObject.put("question5", "");
            }
            if (c61.isChecked()) {
                jsonObject.put("question6", "Yes");
            } else if (c62.isChecked()) {
                jsonObject.put("question6", "No");
            } else {
                jsonObject.put("question6", "");
            }
            if (c71.isChecked()) {
                jsonObject.put("question7", "Yes");
            } else if (c72.isChecked()) {
                jsonObject.put("question7", "No");
            } else if (c73.isChecked()) {
                // The answer is the button's visible label, so changing that text in the layout
                // changes the value sent.
                jsonObject.put("question7", c73.getText().toString());
            } else {
                jsonObject.put("question7", "");
            }

            // question8 is taken from the c91/c92 pair, not c81/c82, which only control the
            // product fields.
            if (c91.isChecked()) {
                jsonObject.put("question8", "Yes");
            } else if (c92.isChecked()) {
                jsonObject.put("question8", "No");
            } else {
                jsonObject.put("question8", "");
            }

                jsonObject.put("question9", fireSellout.getText().toString());

            jsonObject.put("store_id", PreferenceConfigration.getPreference("store_id"));

            // Selected products are sent as parallel comma-separated lists.
            if (c82.isChecked()) {
                // Only devices whose type is the string "true" are included, and position i in one
                // list matches position i in the other. For example, A with qty 2 selected, B not
                // selected and C with qty 1 selected give asin "A,C" and quantity "2,1". With none
                // selected both are empty strings. When c82 is unchecked the keys are left out
                // entirely.
                String productQty = "";
                String productAsin = "";
                for (ProductModel.Data.Product.Device modelNew : productListModel3) {
                    if (modelNew.getType().equals("true")) {
                            if (productAsin.equals("")) {
                                productAsin = modelNew.getAsin();
                                productQty = modelNew.getQty();
                            } else {
                                productAsin = productAsin + "," + modelNew.getAsin();
                                productQty = productQty + "," + modelNew.getQty();
                            }
                    }
                }
                jsonObject.put("asin", productAsin);
                jsonObject.put("quantity", productQty);
            }

        } catch (JSONException e) {
            // If a put fails, the request below still goes out with whatever keys were added
            // before the failure.
            e.printStackTrace();
        }

        // A loader is shown during the post. The callback decides between showing the server
        // message and closing, or showing an error.
        OKhttpConnect.doPosttRequestWithLoader("https://promoter-api.example/api/are/eod_check_list", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The response must carry a "message" key. Without it getString throws,
                        // the catch shows the error snackbar, and the fragment stays open.
                        String message = json.getString("message");

                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The snackbar text is exactly the server's message field.
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });

                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilityMethods.ShowSnackBarNotification("Error in submission");
                    }
                } else {
                    // An empty or null response body is reported with a Toast, not a snackbar.
                    Toast.makeText(MainActivity.context,"Error in submission",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure leaves the fragment open so the answers can be sent again.
                UtilityMethods.ShowSnackBarNotification("Error in submission");
            }
        });
    }



    /**
     * Shows a dialog titled with finalStatus that cannot be dismissed by tapping outside. "Yes"
     * resets the answer buttons through clear so the survey can be filled again, and "No, thanks"
     * leaves the screen.
     */
    public void onUpdateNeeded(String finalStatus) {
        AlertDialog.Builder builder;
        // From Lollipop on, the device-default light alert theme is applied. Older versions use
        // the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else
            builder = new AlertDialog.Builder(MainActivity.context);
        builder.setTitle(finalStatus)
                .setMessage("Thank You! Do you want to fill up survey again?")
                .setCancelable(false)
                .setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clear();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Pops the back stack three times, closing this screen and up to two
                        // screens beneath it.
                        for(int i = 0; i < 3; i++) {
                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        }
                    }
                }).create();
        builder.show();
    }

    /**
     * Opens a full-screen dialog that asks for a skip reason. Confirming sends the checklist
     * through submitRequest with skip "No" and the typed reason.
     */
    public void skipDialog() {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setContentView(R.layout.dialog_skip);
            mDailog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            final Button btCancel = (Button) mDailog.findViewById(R.id.bt_dialog_cancel);
            final Button btYES = (Button) mDailog.findViewById(R.id.bt_dialog_confirm);

            final EditText remarks = (EditText) mDailog.findViewById(R.id.remarks);

            btYES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty string or a single space is rejected. Other whitespace-only
                    // input such as two spaces is accepted as a reason.
                    if (remarks.getText().toString().equals("") || remarks.getText().toString().equals(" ")) {
                        Toast.makeText(MainActivity.context, "Enter reason to skip.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is dismissed before the request starts, so the loader is not
                        // hidden behind it.
                        mDailog.dismiss();
                        submitRequest("No",remarks.getText().toString());
                    }
                }
            });

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.dismiss();
                }
            });

            mDailog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * setChecked does not trigger click listeners, so resetting c81/c82 here leaves the picker
     * label's visibility as it was.
     */
    private void clear() {

        c11.setChecked(false);
        c12.setChecked(false);

        c31.setChecked(false);
        c32.setChecked(false);

        c21.setChecked(false);
        c22.setChecked(false);

        c41.setChecked(false);
        c42.setChecked(false);

        c51.setChecked(false);
        c52.setChecked(false);

        c61.setChecked(false);
        c62.setChecked(false);

        c71.setChecked(false);
        c72.setChecked(false);

        c81.setChecked(false);
        c82.setChecked(false);

        c91.setChecked(false);
        c92.setChecked(false);

    }


    /**
     * Posts the stored id, uniquecode, KRE_TYPE and store_id to the walk-in form endpoint. It uses
     * a separate loader call and its own response handling.
     */
    private void Submit() {
        JSONObject js = null;
        try {
            String KRE_TYPE = PreferenceConfigration.getPreference("KRE_TYPE");

            js = new JSONObject();
            js.put("email", PreferenceConfigration.getPreference("id"));
            js.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            js.put("kre_type", KRE_TYPE);
            js.put("store", PreferenceConfigration.getPreference("store_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // js is built before the call. A JSONException during the puts still sends whatever keys
        // were added up to that point.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://promoter-api.example/api/are/walkin/walkin_form", js.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // The value is not used, but a missing "message" key throws and skips all
                        // handling below.
                        jsonObject.getString("message");
                        // Only status "2" is acted on. Any other status leaves the screen as it is
                        // with no message.
                        if (status.equals("2")){
                            // With status "2" the text shown comes from the "data" field, not from
                            // "message".
                            final String message = jsonObject.getString("data");
                            UtilityMethods.ShowSnackBarNotification(message);
                            if (MainActivity.context != null) {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A non-zero WalkinCount is reset to "0". A missing or
                                            // non-numeric value makes parseInt throw, the catch
                                            // ignores it, and the preference is left unchanged.
                                            int count = Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount"));
                                            if (count != 0){
                                                PreferenceConfigration.setPreference("WalkinCount", "0");
                                            }
                                        }catch (Exception e){

                                        }
                                    }
                                });

                                // The back stack is popped after the count reset has been queued
                                // on the UI thread, so the pop may happen before that reset runs.
                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                                }
                            }
                        }
                    } catch (Exception e) { }
                } else {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The empty-response error is shown on the UI thread through the
                            // activity's runOnUiThread.
                            UtilityMethods.ShowSnackBarNotification("Error in submission");
                        }
                    });
                }
            }
            @Override
            public void onFailure(Request request, IOException e) { }
        });
    }

}
