/*
 * Runs a start-of-day store checklist screen. It inflates one layout once and binds collapsible
 * sections of checkbox and radio questions, product pickers and text fields. It checks the answers
 * when the submit button is pressed and posts them together with an optional photo. The bind
 * methods store widgets in fields that the submit listener and submitRequest read later, so
 * binding must finish before any click is handled. Four static product lists hold picker
 * selections: a chosen device has its type set to "true", and two of the lists also carry a
 * quantity. A photo from the gallery or camera reaches pathOfPic through onActivityResult, and a
 * skip dialog sends the same request with a remark instead.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ProductModelSelectionAdapter;
import com.app.triad.tclpromoter.adapters.ProductSelectionQtyAdapter;
import com.app.triad.tclpromoter.adapters.ProductSelectionQtyAdapter4;
import com.app.triad.tclpromoter.customfonts.MyEditText;
import com.app.triad.tclpromoter.customfonts.MyTextView;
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

/**
 * Keeps each widget in a field because the submit check and the JSON built in submitRequest read
 * the same widgets long after the bind methods ran. The one cached root view keeps their checked
 * states for the life of this instance.
 */
public class SODchecklistFragment extends Fragment {
    /**
     * Cached root view. onCreateView inflates and binds only while this is null, so a later call
     * on the same instance returns the same widgets with their answers instead of rebuilding them.
     */
    private View mRootView;
    /**
     * The skip dialog is held in a field so that its confirm and cancel listeners can dismiss it.
     * skipDialog replaces it on each call.
     */
    private Dialog mDailog;
    /**
     * Path of the photo posted with the request. It stays empty until a gallery or camera result
     * arrives, and after compression it holds the path SiliCompressor returns. The submit check
     * refuses to continue while it is empty and c211 is checked.
     */
    private String pathOfPic = "";
    /**
     * File created for the pending camera capture. It is copied into pathOfPic only when the
     * capture succeeds.
     */
    private String cameraPicPath = "";
    /**
     * Scratch copies used only inside AddAllData to AddAllData4. The loaded devices are copied
     * here so that the live static list can be refilled with only the entries whose getType() is
     * non-null.
     */
    private ArrayList<ProductModel.Data.Product.Device> tempproductListModel = new ArrayList();
    private ArrayList<ProductModel.Data.Product.Device> tempproductListModel2 = new ArrayList();
    ArrayList<ProductModel.Data.Product.Device> tempproductListModel3 = new ArrayList();
    ArrayList<ProductModel.Data.Product.Device> tempproductListModel4 = new ArrayList();
    /**
     * Each sectionN is a collapsible body shown and hidden by its sectionNheader. s2 and s5 are
     * sub-panels whose visibility the first question group switches; s3 is switched by the
     * c211/c212 pair.
     */
    LinearLayout section1header, section1, s2, s5;
    LinearLayout section2header, section2, s3;
    LinearLayout section3header, section3;
    LinearLayout section4header, section4, s4;
    LinearLayout section5header, section5;
    LinearLayout section6header, section6;
    /**
     * The section7 fields are bound to the layout ids section8header and section8. s8, s8x and s11
     * are sub-panels shown by the answers c8x12, c812 and c841.
     */
    LinearLayout section7header, section7, s11, s8, s8x;
    MyTextView section3ImgUpload;
    /**
     * Plus/minus icons beside the headers of sections 2 to 7. The header of section 1 toggles its
     * body without changing an icon.
     */
    ImageView section1headerImg, section2headerImg, section3headerImg, section4headerImg, section5headerImg, section6headerImg, section7headerImg;

    /**
     * Flags read from the fragment arguments, compared with "yes" in onResponse. When both are
     * "yes", a successful submit opens the walk-in screen; in every other case it pops the back
     * stack.
     */
    String string_from_attendance_fragment = "no";
    String walkin_not_submitted = "no";

    /**
     * These lists are static, so selections outlive this fragment. onCreateView clears all four
     * on a freshly built view.
     */
    public static ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    public static ArrayList<ProductModel.Data.Product.Device> productListModel2 = new ArrayList<>();
    public static ArrayList<ProductModel.Data.Product.Device> productListModel3 = new ArrayList<>();
    public static ArrayList<ProductModel.Data.Product.Device> productListModel4 = new ArrayList<>();
    /**
     * One adapter per picker. Each is rebuilt on every opening of its dialog, wrapping the same
     * static list, so the marks made in an earlier opening are still in the data.
     */
    ProductModelSelectionAdapter adapter, adapter2;
    ProductSelectionQtyAdapter adapter3;
    ProductSelectionQtyAdapter4 adapter4;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Sets the screen title on the static toolbar held by MainActivity each time the activity
        // is created.
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("SOD Checklist");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding happen once per fragment instance. On later calls, such as on
        // return from the back stack, the cached view is returned unchanged with its answers.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_eod, container, false);
            UtilityMethods.backButtonWithHeading(mRootView, "Start of the day store checklist");
            s2 = mRootView.findViewById(R.id.s2);
            s3 = mRootView.findViewById(R.id.s3);
            s4 = mRootView.findViewById(R.id.s4);
            s5 = mRootView.findViewById(R.id.s5);
            s11 = mRootView.findViewById(R.id.s11);
            s8 = mRootView.findViewById(R.id.s8);
            s8x = mRootView.findViewById(R.id.s8x);

            section1headerImg = mRootView.findViewById(R.id.section1headerImg);
            section2headerImg = mRootView.findViewById(R.id.section2headerImg);
            section3headerImg = mRootView.findViewById(R.id.section3headerImg);
            section4headerImg = mRootView.findViewById(R.id.section4headerImg);
            section5headerImg = mRootView.findViewById(R.id.section5headerImg);
            section6headerImg = mRootView.findViewById(R.id.section6headerImg);
            section7headerImg = mRootView.findViewById(R.id.section7headerImg);

            Bundle args = getArguments();

            // A missing or empty bundle keeps both flags at "no", so a successful submission then
            // pops the back stack.
            if (args != null && !args.isEmpty()) {
                string_from_attendance_fragment = args.getString("from_attendance_fragment");
                walkin_not_submitted = args.getString("walkin_not_submitted");
            }

            // Checks run in a fixed order and stop at the first failure with a toast: the required
            // groups, the fixture follow-up, the display selection, the three conditional pickers
            // and finally the four text fields. Only when all of them pass is submitRequest
            // called, with "Yes" and an empty remark.
            mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every question group needs at least one answer
                    if ((!c621.isChecked() && !c622.isChecked()) || (!c631.isChecked() && !c632.isChecked()) || (!c691.isChecked() && !c692.isChecked()) ||
                            (!c811.isChecked() && !c812.isChecked()) || (!c841.isChecked() && !c842.isChecked()) || (!c8121.isChecked() && !c8122.isChecked()) ||
                            (!c8x12.isChecked() && !c8x11.isChecked())
                            || (!c641.isChecked() && !c643.isChecked() && !c642.isChecked())
                            || (!c6101.isChecked() && !c6102.isChecked() && !c6103.isChecked() && !c6104.isChecked())
                            || (!c6111.isChecked() && !c6112.isChecked() && !c6113.isChecked() && !c6114.isChecked() && !c6115.isChecked())
                            || (!c671.isChecked() && !c672.isChecked() && !c673.isChecked() && !c674.isChecked() && !c675.isChecked() && !c676.isChecked() && !c677.isChecked())
                            || (!c681.isChecked() && !c682.isChecked() && !c683.isChecked() && !c684.isChecked() && !c685.isChecked() && !c686.isChecked() && !c687.isChecked())
                            || (!c111.isChecked() && !c112.isChecked() && !c113.isChecked() && !c114.isChecked() && !c115.isChecked())
                            || (!c8131.isChecked() && !c8132.isChecked() && !c8133.isChecked() && !c8134.isChecked())
                    ) {
                        // The two pairs in section 4 and the c611 pair are not part of this check,
                        // so they can be sent as "". The section 5 pairs are checked only below,
                        // when c115 is chosen.
                        Toast.makeText(MainActivity.context, "Answer all questions", Toast.LENGTH_LONG).show();
                    } else {
                        // The first group keeps only one box checked, so this branch covers c111
                        // to c114. Those choices need an answer in the c211/c212 pair, and a c211
                        // answer further needs a picked or captured photo in pathOfPic.
                        if (c111.isChecked() || c112.isChecked() || c113.isChecked() || c114.isChecked()) {
                            if (c211.isChecked()) {
                                if (pathOfPic.isEmpty()) {
                                    Toast.makeText(MainActivity.context, "Upload image of fixture.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (!c212.isChecked()) {
                                Toast.makeText(MainActivity.context, "Answer have you cleaned the amazon fixture.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (c115.isChecked() && ((!c511.isChecked() && !c512.isChecked()) || (!c521.isChecked() && !c522.isChecked()) || (!c531.isChecked() && !c532.isChecked()) ||
                                (!c541.isChecked() && !c542.isChecked()))) {
                            // Reached only when c115 is chosen: all four section 5 pairs must then
                            // be answered. For c111 to c114 these pairs are not checked.
                            Toast.makeText(MainActivity.context, "Answer all questions.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // asins is used here only to test whether anything was picked;
                        // submitRequest rebuilds every list string itself. If the display picker
                        // was never opened, its list is still empty after onCreateView cleared it,
                        // so this check fails and the toast asks for a selection.
                        String asins = "";
                        for (ProductModel.Data.Product.Device prod : productListModel) {
                            // Reading getType() is sound here because AddAllData keeps only
                            // devices whose type is non-null, and the row listener writes only
                            // "true" or "false".
                            if (prod.getType().equals("true")) {
                                if (asins.equals(""))
                                    asins = prod.getAsin();
                                else
                                    asins = asins + "," + prod.getAsin();
                            }
                        }
                        if (asins.isEmpty()) {
                            Toast.makeText(MainActivity.context, "Select the sku's that are on the display.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // c8x12, which also shows s8, needs at least one device marked "true" in
                        // the second picker, productListModel2.
                        if (c8x12.isChecked()) {
                            asins = "";
                            for (ProductModel.Data.Product.Device prod : productListModel2) {
                                if (prod.getType().equals("true")) {
                                    if (asins.equals(""))
                                        asins = prod.getAsin();
                                    else
                                        asins = asins + "," + prod.getAsin();
                                }
                            }
                            if (asins.isEmpty()) {
                                Toast.makeText(MainActivity.context, "Select the asin where the price doesn't match.. ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // c812 shows s8x, whose picker fills productListModel4 with quantities. At
                        // least one device marked "true" is required; the qty string built here is
                        // not checked.
                        if (c812.isChecked()) {
                            asins = "";
                            String qty = "";
                            for (ProductModel.Data.Product.Device prod : productListModel4) {
                                if (prod.getType().equals("true")) {
                                    if (asins.equals("")) {
                                        asins = prod.getAsin();
                                        qty = prod.getQty();
                                    } else {
                                        asins = asins + "," + prod.getAsin();
                                        qty = qty + "," + prod.getQty();
                                    }
                                }
                            }
                            if (asins.isEmpty()) {
                                Toast.makeText(MainActivity.context, "Please add the count of physical stock in case of gap.. ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // c841 shows s11, whose picker fills productListModel3. Here the joined
                        // quantities must also be non-empty. Example: one device with qty ""
                        // fails, while two devices with qty "" and "3" give ",3" and pass.
                        if (c841.isChecked()) {
                            asins = "";
                            String qty = "";
                            for (ProductModel.Data.Product.Device prod : productListModel3) {
                                if (prod.getType().equals("true")) {
                                    if (asins.equals("")) {
                                        asins = prod.getAsin();
                                        qty = prod.getQty();
                                    } else {
                                        asins = asins + "," + prod.getAsin();
                                        qty = qty + "," + prod.getQty();
                                    }
                                }
                            }
                            if (asins.isEmpty() || qty.isEmpty()) {
                                Toast.makeText(MainActivity.context, "Select the asin(model) along with the required quantity.. ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // These locals shadow the fields of the same names, so the fields are
                        // reached through SODchecklistFragment.this. String.valueOf on the text
                        // gives "" for an empty field, which the check below rejects.
                        String mbps = String.valueOf(SODchecklistFragment.this.mbps.getText());
                        String pas = String.valueOf(SODchecklistFragment.this.password.getText());
                        String username = String.valueOf(SODchecklistFragment.this.username.getText());
                        String NumberofTshirt = String.valueOf(SODchecklistFragment.this.NumberofTshirt.getText());
                        if (mbps.isEmpty() ||
                                pas.isEmpty() ||
                                username.isEmpty() || NumberofTshirt.isEmpty()) {
                            Toast.makeText(MainActivity.context, "Enter all Values", Toast.LENGTH_LONG).show();
                        } else {
                            // The submit button always passes skip "Yes" with no remark. The skip
                            // dialog is the only caller that passes "No".
                            submitRequest("Yes", "");
                        }
                    }
                }
            });

            mRootView.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The skip path sends the request without any of the checks above, needing
                    // only a remark.
                    skipDialog();
                }
            });

            // The order of these calls only needs to be finished before the first click. Each one
            // assigns the widget fields that the submit listener and submitRequest read later.
            section7bind();
            section6bind();

            section1bind();
            section2bind();
            section3bind();
            section4bind();
            section5bind();

            // Cleared after binding, so a new fragment instance starts with empty pickers even
            // though the lists are static. Each picker reloads its devices the first time it is
            // opened.
            productListModel4.clear();
            productListModel3.clear();
            productListModel2.clear();
            productListModel.clear();
        }
        return mRootView;
    }

    /**
     * Binds the c211/c212 pair. c211 also reveals s3 and c212 hides it, while the header toggles
     * section 2 and swaps its plus/minus icon.
     */
    private void section2bind() {
        section2header = mRootView.findViewById(R.id.section2header);
        section2 = mRootView.findViewById(R.id.section2);
        section2header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section2.getVisibility() == View.VISIBLE) {
                    section2.setVisibility(View.GONE);
                    section2headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                } else {
                    section2headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section2.setVisibility(View.VISIBLE);
                }
            }
        });

        c211 = mRootView.findViewById(R.id.c211);
        c212 = mRootView.findViewById(R.id.c212);
        // The two buttons are kept exclusive in code: each click unchecks the partner. The panel
        // changes only when the clicked button ends up checked.
        c211.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c211.isChecked()) {
                    s3.setVisibility(View.VISIBLE);
                }
                if (c212.isChecked()) {
                    c212.setChecked(false);
                }
            }
        });

        c212.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c212.isChecked()) {
                    s3.setVisibility(View.GONE);
                }
                if (c211.isChecked()) {
                    c211.setChecked(false);
                }
            }
        });

    }

    /**
     * Section 3 holds only the photo link. Tapping it opens the gallery/camera chooser, and
     * onActivityResult later writes the chosen path into this label.
     */
    private void section3bind() {
        section3header = mRootView.findViewById(R.id.section3header);
        section3 = mRootView.findViewById(R.id.section3);
        section3header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section3.getVisibility() == View.VISIBLE) {
                    section3.setVisibility(View.GONE);
                    section3headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                } else {
                    section3headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section3.setVisibility(View.VISIBLE);
                }
            }
        });

        section3ImgUpload = mRootView.findViewById(R.id.section3ImgUpload);
        section3ImgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageUploadDialog();
            }
        });
    }

    /**
     * Section 4 opens the display picker, which fills productListModel. It also binds two yes/no
     * pairs that submitRequest sends as question5 and question6.
     */
    private void section4bind() {
        section4header = mRootView.findViewById(R.id.section4header);
        section4 = mRootView.findViewById(R.id.section4);
        section4header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section4.getVisibility() == View.VISIBLE) {
                    section4.setVisibility(View.GONE);
                    section4headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                } else {
                    section4headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section4.setVisibility(View.VISIBLE);
                }
            }
        });

        MyTextView section4Selectmodel = mRootView.findViewById(R.id.section4Selectmodel);
        section4Selectmodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectProductDialog();
            }
        });

        c411 = mRootView.findViewById(R.id.c411);
        c412 = mRootView.findViewById(R.id.c412);
        // Same partner-unchecking pattern as the other pairs, so at most one of c411 and c412 is
        // checked and submitRequest sends "Yes", "No" or "".
        c411.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c412.isChecked()) {
                    c412.setChecked(false);
                }
            }
        });
        c412.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c411.isChecked()) {
                    c411.setChecked(false);
                }
            }
        });

        c421 = mRootView.findViewById(R.id.c421);
        c422 = mRootView.findViewById(R.id.c422);
        c421.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c422.isChecked()) {
                    c422.setChecked(false);
                }
            }
        });
        c422.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c421.isChecked()) {
                    c421.setChecked(false);
                }
            }
        });
    }

    /**
     * Binds the four yes/no pairs shown in s5 when c115 is chosen. They become question7 to
     * question10 and are required only in that case.
     */
    private void section5bind() {
        section5header = mRootView.findViewById(R.id.section5header);
        section5 = mRootView.findViewById(R.id.section5);
        section5header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section5.getVisibility() == View.VISIBLE) {
                    section5.setVisibility(View.GONE);
                    section5headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                } else {
                    section5headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section5.setVisibility(View.VISIBLE);
                }
            }
        });

        c511 = mRootView.findViewById(R.id.c511);
        c512 = mRootView.findViewById(R.id.c512);
        c511.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c512.isChecked()) {
                    c512.setChecked(false);
                }
            }
        });
        c512.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c511.isChecked()) {
                    c511.setChecked(false);
                }
            }
        });

        c521 = mRootView.findViewById(R.id.c521);
        c522 = mRootView.findViewById(R.id.c522);
        c521.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c522.isChecked()) {
                    c522.setChecked(false);
                }
            }
        });
        c522.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c521.isChecked()) {
                    c521.setChecked(false);
                }
            }
        });

        c531 = mRootView.findViewById(R.id.c531);
        c532 = mRootView.findViewById(R.id.c532);
        c531.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c532.isChecked()) {
                    c532.setChecked(false);
                }
            }
        });
        c532.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c531.isChecked()) {
                    c531.setChecked(false);
                }
            }
        });

        c541 = mRootView.findViewById(R.id.c541);
        c542 = mRootView.findViewById(R.id.c542);
        c541.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c542.isChecked()) {
                    c542.setChecked(false);
                }
            }
        });
        c542.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c541.isChecked()) {
                    c541.setChecked(false);
                }
            }
        });
    }

    /**
     * The five checkboxes behave as a single choice: each click unchecks the other four. c111 to
     * c114 show s2 and hide s5; c115 does the reverse and also hides s3.
     */
    private void section1bind() {
        section1header = mRootView.findViewById(R.id.section1header);
        section1 = mRootView.findViewById(R.id.section1);
        section1header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section1.getVisibility() == View.VISIBLE) {
                    section1.setVisibility(View.GONE);
                } else {
                    section1.setVisibility(View.VISIBLE);
                }
            }
        });

        c111 = mRootView.findViewById(R.id.c111);
        c112 = mRootView.findViewById(R.id.c112);
        c113 = mRootView.findViewById(R.id.c113);
        c114 = mRootView.findViewById(R.id.c114);
        c115 = mRootView.findViewById(R.id.c115);

        // Example: with c113 checked, a click on c111 unchecks c113, shows s2 and hides s5.
        // submitRequest then sends question1 based on c111.
        c111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s2.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                if (c112.isChecked() || c113.isChecked() || c114.isChecked() || c115.isChecked()) {
                    c112.setChecked(false);
                    c113.setChecked(false);
                    c114.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s2.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                if (c111.isChecked() || c113.isChecked() || c114.isChecked() || c115.isChecked()) {
                    c111.setChecked(false);
                    c113.setChecked(false);
                    c114.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c113.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s2.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                if (c111.isChecked() || c112.isChecked() || c114.isChecked() || c115.isChecked()) {
                    c112.setChecked(false);
                    c111.setChecked(false);
                    c114.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c114.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s2.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                if (c111.isChecked() || c112.isChecked() || c113.isChecked() || c115.isChecked()) {
                    c112.setChecked(false);
                    c113.setChecked(false);
                    c111.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c115.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s2.setVisibility(View.GONE);
                s3.setVisibility(View.GONE);
                s5.setVisibility(View.VISIBLE);
                if (c111.isChecked() || c112.isChecked() || c113.isChecked() || c114.isChecked()) {
                    c112.setChecked(false);
                    c113.setChecked(false);
                    c114.setChecked(false);
                    c111.setChecked(false);
                }
                // Covers a click that unchecked c115 itself and left none of the five checked. s2
                // and s3 then stay hidden.
                if (!c111.isChecked() && !c112.isChecked() && !c114.isChecked() && !c113.isChecked() && !c115.isChecked()) {
                    s2.setVisibility(View.GONE);
                    s3.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Widget fields named by section and position. RadioButton pairs are yes/no answers. A
     * CheckBox group is single or multiple choice depending on the listeners the bind methods
     * attach.
     */
    CheckBox c111, c112, c113, c114, c115;
    RadioButton c211, c212;
    RadioButton c411, c412;
    RadioButton c421, c422;
    RadioButton c511, c512;
    RadioButton c521, c522;
    RadioButton c531, c532;
    RadioButton c541, c542;
    RadioButton c621, c622;
    RadioButton c631, c632;
    CheckBox c641, c642, c643;
    CheckBox c671, c672, c673, c674, c675, c676, c677;
    CheckBox c681, c682, c683, c684, c685, c686, c687;
    RadioButton c691, c692;
    CheckBox c6101, c6102, c6103, c6104;
    RadioButton c611, c612;
    CheckBox c6111, c6112, c6113, c6114, c6115;
    CheckBox c6121, c6122, c6123, c6124, c6125;
    RadioButton c8x11, c8x12;

    /**
     * Binds section 6: the yes/no pairs c611, c621, c631 and c691; the single-choice groups c641
     * to c643 and c6111 to c6115; the multi-choice groups c671 to c677, c681 to c687 and c6121 to
     * c6125; the c6101 to c6104 group; and the four text fields.
     */
    public void section6bind() {
        section6header = mRootView.findViewById(R.id.section6header);
        section6 = mRootView.findViewById(R.id.section6);
        section6header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section6.getVisibility() == View.VISIBLE) {
                    section6.setVisibility(View.GONE);
                    section6headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                } else {
                    section6headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section6.setVisibility(View.VISIBLE);
                }
            }
        });

        c611 = mRootView.findViewById(R.id.c611);
        c612 = mRootView.findViewById(R.id.c612);


        c621 = mRootView.findViewById(R.id.c621);
        c622 = mRootView.findViewById(R.id.c622);

        c631 = mRootView.findViewById(R.id.c631);
        c632 = mRootView.findViewById(R.id.c632);

        c611.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c612.isChecked()) {
                    c612.setChecked(false);
                }
            }
        });
        c612.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c611.isChecked()) {
                    c611.setChecked(false);
                }
            }
        });
        c631 = mRootView.findViewById(R.id.c631);
        c632 = mRootView.findViewById(R.id.c632);
        c631.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c632.isChecked()) {
                    c632.setChecked(false);
                }
            }
        });
        c632.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c631.isChecked()) {
                    c631.setChecked(false);
                }
            }
        });

        c621 = mRootView.findViewById(R.id.c621);
        c622 = mRootView.findViewById(R.id.c622);
        c621.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c622.isChecked()) {
                    c622.setChecked(false);
                }
            }
        });
        c622.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c621.isChecked()) {
                    c621.setChecked(false);
                }
            }
        });

        c641 = mRootView.findViewById(R.id.c641);
        c642 = mRootView.findViewById(R.id.c642);
        c643 = mRootView.findViewById(R.id.c643);
        // Each of the three boxes clears the other two without any condition, so at most one stays
        // checked. submitRequest maps that box to a fixed value for question14.
        c641.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c642.setChecked(false);
                c643.setChecked(false);
            }
        });
        c642.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c641.setChecked(false);
                c643.setChecked(false);
            }
        });
        c643.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c641.setChecked(false);
                c642.setChecked(false);
            }
        });

        // No listeners are set on c671 to c687, so any number of them can be checked.
        // submitRequest joins the labels of the checked ones.
        c671 = mRootView.findViewById(R.id.c671);
        c672 = mRootView.findViewById(R.id.c672);
        c673 = mRootView.findViewById(R.id.c673);
        c674 = mRootView.findViewById(R.id.c674);
        c675 = mRootView.findViewById(R.id.c675);
        c676 = mRootView.findViewById(R.id.c676);
        c677 = mRootView.findViewById(R.id.c677);

        c681 = mRootView.findViewById(R.id.c681);
        c682 = mRootView.findViewById(R.id.c682);
        c683 = mRootView.findViewById(R.id.c683);
        c684 = mRootView.findViewById(R.id.c684);
        c685 = mRootView.findViewById(R.id.c685);
        c686 = mRootView.findViewById(R.id.c686);
        c687 = mRootView.findViewById(R.id.c687);

        c691 = mRootView.findViewById(R.id.c691);
        c692 = mRootView.findViewById(R.id.c692);
        c691.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c692.isChecked()) {
                    c692.setChecked(false);
                }
            }
        });
        c692.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c691.isChecked()) {
                    c691.setChecked(false);
                }
            }
        });
        c6101 = mRootView.findViewById(R.id.c6101);
        c6102 = mRootView.findViewById(R.id.c6102);
        c6103 = mRootView.findViewById(R.id.c6103);
        c6104 = mRootView.findViewById(R.id.c6104);
        // Only c6104 has a listener: checking it clears c6101 to c6103. submitRequest then sends
        // all three of their labels in its place.
        c6104.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c6101.setChecked(false);
                c6102.setChecked(false);
                c6103.setChecked(false);
            }
        });

        c6111 = mRootView.findViewById(R.id.c6111);
        c6112 = mRootView.findViewById(R.id.c6112);
        c6113 = mRootView.findViewById(R.id.c6113);
        c6114 = mRootView.findViewById(R.id.c6114);
        c6115 = mRootView.findViewById(R.id.c6115);
        // c6111 to c6115 act as a single choice through these listeners. submitRequest sends the
        // label of the first checked box as question23.
        c6111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c6112.setChecked(false);
                c6113.setChecked(false);
                c6114.setChecked(false);
                c6115.setChecked(false);
            }
        });
        c6112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c6111.setChecked(false);
                c6113.setChecked(false);
                c6114.setChecked(false);
                c6115.setChecked(false);

            }
        });
        c6113.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c6111.setChecked(false);
                c6112.setChecked(false);
                c6114.setChecked(false);
                c6115.setChecked(false);
            }
        });
        c6114.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c6111.setChecked(false);
                c6112.setChecked(false);
                c6113.setChecked(false);
                c6115.setChecked(false);
            }
        });
        c6115.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c6111.setChecked(false);
                c6112.setChecked(false);
                c6113.setChecked(false);
                c6114.setChecked(false);
            }
        });
        // c6121 to c6125 have no listeners and are sent as a comma list in question24. They are
        // not part of the submit check.
        c6121 = mRootView.findViewById(R.id.c6121);
        c6122 = mRootView.findViewById(R.id.c6122);
        c6123 = mRootView.findViewById(R.id.c6123);
        c6124 = mRootView.findViewById(R.id.c6124);
        c6125 = mRootView.findViewById(R.id.c6125);

        // The four text fields must all be non-empty before submit. They are sent as question15,
        // question16, question17 and question22.
        mbps = mRootView.findViewById(R.id.mbps);
        password = mRootView.findViewById(R.id.password);
        username = mRootView.findViewById(R.id.username);
        NumberofTshirt = mRootView.findViewById(R.id.NumberofTshirt);
    }

    /**
     * c8131 to c8134 are multi-choice. The submit check needs at least one of them, and
     * submitRequest joins their labels in reverse order for question32.
     */
    CheckBox c8131, c8132, c8133, c8134;
    RadioButton c841, c842, c8121, c8122;
    RadioButton c811, c812;

    /**
     * Binds the last section. Three links open the pickers: the plain one fills productListModel2,
     * the quantity one fills productListModel3 and the x one fills productListModel4.
     */
    private void section7bind() {
        section7header = mRootView.findViewById(R.id.section8header);
        section7 = mRootView.findViewById(R.id.section8);
        section7header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section7.getVisibility() == View.VISIBLE) {
                    section7.setVisibility(View.GONE);
                    section7headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                } else {
                    section7headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section7.setVisibility(View.VISIBLE);
                }
            }
        });

        MyTextView section8Selectmodel = mRootView.findViewById(R.id.section8Selectmodel);
        MyTextView section8SelectmodelQty = mRootView.findViewById(R.id.section8SelectmodelQty);
        MyTextView section8xSelectmodel = mRootView.findViewById(R.id.section8xSelectmodel);
        section8SelectmodelQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectProductDialog3();
            }
        });

        section8Selectmodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectProductDialog2();
            }
        });

        section8xSelectmodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectProductDialog4();
            }
        });

        c811 = mRootView.findViewById(R.id.c811);
        c812 = mRootView.findViewById(R.id.c812);
        // c811 hides s8x and c812 shows it. Because the panel changes only when the clicked button
        // ends up checked, s8x follows the latest answer.
        c811.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c811.isChecked())
                    s8x.setVisibility(View.GONE);
                if (c812.isChecked()) {
                    c812.setChecked(false);
                }
            }
        });
        c812.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c812.isChecked())
                    s8x.setVisibility(View.VISIBLE);
                if (c811.isChecked()) {
                    c811.setChecked(false);
                }
            }
        });

        c8x11 = mRootView.findViewById(R.id.c8x11);
        c8x12 = mRootView.findViewById(R.id.c8x12);
        // c8x12 shows s8 and c8x11 hides it. The submit check requires a productListModel2 pick
        // only for c8x12.
        c8x11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c8x11.isChecked())
                    s8.setVisibility(View.GONE);
                if (c8x12.isChecked()) {
                    c8x12.setChecked(false);
                }
            }
        });
        c8x12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c8x12.isChecked())
                    s8.setVisibility(View.VISIBLE);
                if (c8x11.isChecked()) {
                    c8x11.setChecked(false);
                }
            }
        });

        c841 = mRootView.findViewById(R.id.c841);
        c842 = mRootView.findViewById(R.id.c842);
        // c841 shows s11, whose quantity picker the submit check then requires. c842 hides s11 and
        // drops that requirement.
        c841.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c841.isChecked())
                    s11.setVisibility(View.VISIBLE);
                if (c842.isChecked()) {
                    c842.setChecked(false);
                }
            }
        });
        c842.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c842.isChecked())
                    s11.setVisibility(View.GONE);
                if (c841.isChecked()) {
                    c841.setChecked(false);
                }
            }
        });

        c8121 = mRootView.findViewById(R.id.c8121);
        c8122 = mRootView.findViewById(R.id.c8122);
        c8121.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c8122.isChecked()) {
                    c8122.setChecked(false);
                }
            }
        });
        c8122.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (c8121.isChecked()) {
                    c8121.setChecked(false);
                }
            }
        });
        c8131 = mRootView.findViewById(R.id.c8131);
        c8132 = mRootView.findViewById(R.id.c8132);
        c8133 = mRootView.findViewById(R.id.c8133);
        c8134 = mRootView.findViewById(R.id.c8134);
    }

    /**
     * Full-screen product picker, MATCH_PARENT both ways. Touching outside
     * does not close it.
     */
    public void SelectProductDialog() {
        Dialog mdialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setContentView(R.layout.dialog_select_products);
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) mdialog.findViewById(R.id.product_listview);
        // Loads productListModel on first use, or reuses it with its earlier marks, before the
        // dialog is shown.
        AddAllData(listView);
        mdialog.show();
    }

    /**
     * Same full-screen dialog as SelectProductDialog, but bound to productListModel2 through
     * AddAllData2. That method loads devices from UtilityMethods.modelForSODChecklist(0) rather
     * than the source used for the display picker.
     */
    public void SelectProductDialog2() {
        Dialog mdialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setContentView(R.layout.dialog_select_products);
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) mdialog.findViewById(R.id.product_listview);
        AddAllData2(listView);
        mdialog.show();
    }

    public void SelectProductDialog3() {
        Dialog mdialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setContentView(R.layout.dialog_select_products);
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) mdialog.findViewById(R.id.product_listview);
        // Lets focusable views inside the rows take focus; without it the ListView keeps focus on
        // whole rows.
        listView.setItemsCanFocus(true);
        AddAllData3(listView);
        mdialog.show();
    }

    public void SelectProductDialog4() {
        Dialog mdialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setContentView(R.layout.dialog_select_products);
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) mdialog.findViewById(R.id.product_listview);
        listView.setItemsCanFocus(true);
        AddAllData4(listView);
        MyTextView myTextViewk = (MyTextView) mdialog.findViewById(R.id.kindle);
        MyTextView myTextViewe = (MyTextView) mdialog.findViewById(R.id.echo);
        MyTextView myTextViewf = (MyTextView) mdialog.findViewById(R.id.firetv);
        // Marks the first of the three tab labels in the dialog layout as selected and the other
        // two as not selected when the dialog opens.
        myTextViewk.setSelected(true);
        myTextViewe.setSelected(false);
        myTextViewf.setSelected(false);
        mdialog.show();
    }

    private void AddAllData(ListView listView) {
        // First opening, when the list is empty: load the devices, copy them to the temp list, and
        // refill the live list with only the entries whose getType() is non-null, then attach the
        // adapter. Later openings skip loading and reuse the list with its "true"/"false" marks.
        // If loading yields nothing, no adapter is set and the dialog shows an empty list.
        if (productListModel.size() == 0) {
            productListModel.clear();
            tempproductListModel.clear();
            productListModel.addAll(UtilityMethods.ConverterProductModelForPosition00(0));
            tempproductListModel.addAll(productListModel);

            if (tempproductListModel.size() > 0) {
                productListModel.clear();
                // Example: five loaded devices with types null, "false", null, "false" and "false"
                // leave three entries, which become adapter positions 0 to 2.
                for (int i = 0; i < tempproductListModel.size(); i++) {
                    if (tempproductListModel.get(i).getType() != null) {
                        productListModel.add(tempproductListModel.get(i));
                    }
                }
                adapter = new ProductModelSelectionAdapter(MainActivity.context, productListModel);
                // Tapping a row flips its CheckBox and writes "true" or "false" into the type of
                // the device at the same position. The submit check and submitRequest read only
                // these marks. The box is hidden when unchecked and shown when checked.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                        if (checkBox.isChecked()) {
                            checkBox.setVisibility(View.GONE);
                            productListModel.get(pos).setType("false");
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                            productListModel.get(pos).setType("true");
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                });
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Same row listener as in the first-load branch, attached to a fresh adapter over the
            // existing list.
            adapter = new ProductModelSelectionAdapter(MainActivity.context, productListModel);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                    if (checkBox.isChecked()) {
                        checkBox.setVisibility(View.GONE);
                        productListModel.get(pos).setType("false");
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        productListModel.get(pos).setType("true");
                        checkBox.setVisibility(View.VISIBLE);
                    }
                }
            });
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as AddAllData, applied to productListModel2, whose marked devices become
     * question26.
     */
    private void AddAllData2(ListView listView) {
        if (productListModel2.size() == 0) {
            productListModel2.clear();
            tempproductListModel2.clear();
            productListModel2.addAll(UtilityMethods.modelForSODChecklist(0));
            tempproductListModel2.addAll(productListModel2);

            if (tempproductListModel2.size() > 0) {
                productListModel2.clear();
                for (int i = 0; i < tempproductListModel2.size(); i++) {
                    if (tempproductListModel2.get(i).getType() != null) {
                        productListModel2.add(tempproductListModel2.get(i));
                    }
                }
                adapter2 = new ProductModelSelectionAdapter(MainActivity.context, productListModel2);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                        if (checkBox.isChecked()) {
                            checkBox.setVisibility(View.GONE);
                            productListModel2.get(pos).setType("false");
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                            productListModel2.get(pos).setType("true");
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                });
                listView.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
            }
        } else {
            adapter2 = new ProductModelSelectionAdapter(MainActivity.context, productListModel2);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                    if (checkBox.isChecked()) {
                        checkBox.setVisibility(View.GONE);
                        productListModel2.get(pos).setType("false");
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        productListModel2.get(pos).setType("true");
                        checkBox.setVisibility(View.VISIBLE);
                    }
                }
            });
            listView.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Same load-and-filter steps for productListModel3, but no row click listener is attached
     * here, so marking and quantities come only from ProductSelectionQtyAdapter. Its marked
     * devices become question30.
     */
    private void AddAllData3(ListView listView) {
        if (productListModel3.size() == 0) {
            productListModel3.clear();
            tempproductListModel3.clear();
            productListModel3.addAll(UtilityMethods.modelForSODChecklist(0));
            tempproductListModel3.addAll(productListModel3);

            if (tempproductListModel3.size() > 0) {
                productListModel3.clear();
                for (int i = 0; i < tempproductListModel3.size(); i++) {
                    if (tempproductListModel3.get(i).getType() != null) {
                        productListModel3.add(tempproductListModel3.get(i));
                    }
                }
                adapter3 = new ProductSelectionQtyAdapter(MainActivity.context, productListModel3
                );
                listView.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }
        } else {
            adapter3 = new ProductSelectionQtyAdapter(MainActivity.context, productListModel3
            );
            listView.setAdapter(adapter3);
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * As AddAllData3, for productListModel4 with ProductSelectionQtyAdapter4. Its marked devices
     * become question28.
     */
    private void AddAllData4(ListView listView) {
        if (productListModel4.size() == 0) {
            productListModel4.clear();
            tempproductListModel4.clear();
            productListModel4.addAll(UtilityMethods.modelForSODChecklist(0));
            tempproductListModel4.addAll(productListModel4);

            if (tempproductListModel4.size() > 0) {
                productListModel4.clear();
                for (int i = 0; i < tempproductListModel4.size(); i++) {
                    if (tempproductListModel4.get(i).getType() != null) {
                        productListModel4.add(tempproductListModel4.get(i));
                    }
                }
                adapter4 = new ProductSelectionQtyAdapter4(MainActivity.context, productListModel4);
                listView.setAdapter(adapter4);
                adapter4.notifyDataSetChanged();
            }
        } else {
            adapter4 = new ProductSelectionQtyAdapter4(MainActivity.context, productListModel4
            );
            listView.setAdapter(adapter4);
            adapter4.notifyDataSetChanged();
        }
    }

    /**
     * Builds one JSON object of all answers and posts it with pathOfPic. Each question key is
     * written, with "" for an unanswered pair or group. skip is "Yes" from the submit button and
     * "No" from the skip dialog, and only "No" carries the remark.
     */
    private void submitRequest(String skip, String remark) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the catch only prints the trace, and the request below is still sent
        // with the keys added so far.
        try {
            jsonObject.put("skip", skip);
            if (skip.equals("No"))
                jsonObject.put("remarks", remark);
            else
                jsonObject.put("remarks", "");
            // The identity fields come from stored preferences and UtilityMethods.tokenValue().
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());

            // The if/else chain sends only the first checked box, which matches the single-choice
            // listeners in section1bind.
            if (c111.isChecked())
                jsonObject.put("question1", "2/3 sided AUF");
            else if (c112.isChecked())
                jsonObject.put("question1", "AWUF");
            else if (c113.isChecked())
                jsonObject.put("question1", "GT fixture");
            else if (c114.isChecked())
                jsonObject.put("question1", "Kiosk");
            else if (c115.isChecked())
                jsonObject.put("question1", "No fixture");
            else
                jsonObject.put("question1", "");

            if (c211.isChecked())
                jsonObject.put("question2", "Yes");
            else if (c212.isChecked())
                jsonObject.put("question2", "No");
            else
                jsonObject.put("question2", "");

            // Joins getAsin of each device marked "true", in list order. Example: devices A, B and
            // C with B and C marked give "B,C".
            String asins = "";
            for (ProductModel.Data.Product.Device prod : productListModel) {
                if (prod.getType().equals("true")) {
                    if (asins.equals("")) {
                        asins = prod.getAsin();
                    } else {
                        asins = asins + "," + prod.getAsin();
                    }
                }
            }
            jsonObject.put("question4", asins);

            if (c411.isChecked())
                jsonObject.put("question5", "Yes");
            else if (c412.isChecked())
                jsonObject.put("question5", "No");
            else
                jsonObject.put("question5", "");

            if (c421.isChecked())
                jsonObject.put("question6", "Yes");
            else if (c422.isChecked())
                jsonObject.put("question6", "No");
            else
                jsonObject.put("question6", "");

            if (c511.isChecked())
                jsonObject.put("question7", "Yes");
            else if (c512.isChecked())
                jsonObject.put("question7", "No");
            else
                jsonObject.put("question7", "");

            if (c521.isChecked())
                jsonObject.put("question8", "Yes");
            else if (c522.isChecked())
                jsonObject.put("question8", "No");
            else
                jsonObject.put("question8", "");

            if (c531.isChecked())
                jsonObject.put("question9", "Yes");
            else if (c532.isChecked())
                jsonObject.put("question9", "No");
            else
                jsonObject.put("question9", "");

            if (c541.isChecked())
                jsonObject.put("question10", "Yes");
            else if (c542.isChecked())
                jsonObject.put("question10", "No");
            else
                jsonObject.put("question10", "");

            if (c611.isChecked())
                jsonObject.put("question11", "Yes");
            else if (c612.isChecked())
                jsonObject.put("question11", "No");
            else
                jsonObject.put("question11", "");


            if (c621.isChecked())
                jsonObject.put("question12", "Yes");
            else if (c622.isChecked())
                jsonObject.put("question12", "No");
            else
                jsonObject.put("question12", "");

            if (c631.isChecked())
                jsonObject.put("question13", "Yes");
            else if (c632.isChecked())
                jsonObject.put("question13", "No");
            else
                jsonObject.put("question13", "");


            // Exactly one of three fixed values, or "" when none of the boxes is checked.
            if (c641.isChecked()) {
                jsonObject.put("question14", "Airtel");
            } else if (c642.isChecked()) {
                jsonObject.put("question14", "Vodafone");
            } else if (c643.isChecked()) {
                jsonObject.put("question14", "Jio");
            } else {
                jsonObject.put("question14", "");
            }

            // labels is reused for question18, question19, question24 and question32, and is reset
            // before each group.
            String labels = "";
            jsonObject.put("question15", mbps.getText().toString());
            jsonObject.put("question16", username.getText().toString());
            jsonObject.put("question17", password.getText().toString());

            // The first box always starts the string, and each later box adds "," plus its text
            // only when something came before. Example: with c672 and c675 checked, the value is
            // the text of c672, then "," and the text of c675.
            if (c671.isChecked()) {
                labels = "";
                if (labels.equals("")) {
                    labels = labels + c671.getText().toString();
                } else {
                    labels = labels + "," + c671.getText().toString();
                }
            }

            if (c672.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c672.getText().toString();
                } else {
                    labels = labels + "," + c672.getText().toString();
                }
            }

            if (c673.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c673.getText().toString();
                } else {
                    labels = labels + "," + c673.getText().toString();
                }
            }

            if (c674.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c674.getText().toString();
                } else {
                    labels = labels + "," + c674.getText().toString();
                }
            }

            if (c675.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c675.getText().toString();
                } else {
                    labels = labels + "," + c675.getText().toString();
                }
            }

            if (c676.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c676.getText().toString();
                } else {
                    labels = labels + "," + c676.getText().toString();
                }
            }

            if (c677.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c677.getText().toString();
                } else {
                    labels = labels + "," + c677.getText().toString();
                }
            }
            jsonObject.put("question18", labels);

            // Reset so that the question18 labels do not carry into question19.
            labels = "";
            if (c681.isChecked()) {
                labels = "";
                if (labels.equals("")) {
                    labels = labels + c681.getText().toString();
                } else {
                    labels = labels + "," + c681.getText().toString();
                }
            }

            if (c682.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c682.getText().toString();
                } else {
                    labels = labels + "," + c682.getText().toString();
                }
            }

            if (c683.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c683.getText().toString();
                } else {
                    labels = labels + "," + c683.getText().toString();
                }
            }

            if (c684.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c684.getText().toString();
                } else {
                    labels = labels + "," + c684.getText().toString();
                }
            }

            if (c685.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c685.getText().toString();
                } else {
                    labels = labels + "," + c685.getText().toString();
                }
            }

            if (c686.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c686.getText().toString();
                } else {
                    labels = labels + "," + c686.getText().toString();
                }
            }
            if (c687.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c687.getText().toString();
                } else {
                    labels = labels + "," + c687.getText().toString();
                }
            }
            jsonObject.put("question19", labels);

            if (c691.isChecked())
                jsonObject.put("question20", "Yes");
            else if (c692.isChecked())
                jsonObject.put("question20", "No");
            else
                jsonObject.put("question20", "");

            // dutools joins the texts of c6101 to c6103 the same way labels does above.
            String dutools = "";
            if (c6101.isChecked()) {
                dutools = "";
                if (dutools.equals("")) {
                    dutools = dutools + c6101.getText().toString();
                } else {
                    dutools = dutools + "," + c6101.getText().toString();
                }
            }
            if (c6102.isChecked()) {
                if (dutools.equals("")) {
                    dutools = dutools + c6102.getText().toString();
                } else {
                    dutools = dutools + "," + c6102.getText().toString();
                }
            }
            if (c6103.isChecked()) {
                if (dutools.equals("")) {
                    dutools = dutools + c6103.getText().toString();
                } else {
                    dutools = dutools + "," + c6103.getText().toString();
                }
            }

            // c6104 overrides the joined string with all three labels. Example: texts T1, T2 and
            // T3 give "T1,T2,T3", whatever c6101 to c6103 show.
            if (c6104.isChecked())
                dutools = c6101.getText() + "," + c6102.getText() + "," + c6103.getText();

            jsonObject.put("question21", dutools);
            jsonObject.put("question22", NumberofTshirt.getText().toString());
            // Only one label is sent: the chain stops at the first checked box, which matches the
            // single-choice listeners.
            String iden = "";
            if (c6111.isChecked()) {
                iden = iden + c6111.getText().toString();
            } else if (c6112.isChecked()) {
                iden = iden + c6112.getText().toString();
            } else if (c6113.isChecked()) {
                iden = iden + c6113.getText().toString();
            } else if (c6114.isChecked()) {
                iden = iden + c6114.getText().toString();
            } else if (c6115.isChecked()) {
                iden = iden + c6115.getText().toString();
            } else {
                iden = "";
            }
            jsonObject.put("question23", iden);

            // Reset before the c6121 to c6125 group so that question19 labels do not leak into
            // question24.
            labels = "";
            if (c6121.isChecked()) {
                labels = "";
                if (labels.equals("")) {
                    labels = labels + c6121.getText().toString();
                } else {
                    labels = labels + "," + c6121.getText().toString();
                }
            }

            if (c6122.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c6122.getText().toString();
                } else {
                    labels = labels + "," + c6122.getText().toString();
                }
            }

            if (c6123.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c6123.getText().toString();
                } else {
                    labels = labels + "," + c6123.getText().toString();
                }
            }
            if (c6124.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c6124.getText().toString();
                } else {
                    labels = labels + "," + c6124.getText().toString();
                }
            }
            if (c6125.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c6125.getText().toString();
                } else {
                    labels = labels + "," + c6125.getText().toString();
                }
            }

            jsonObject.put("question24", labels);

            if (c8x11.isChecked())
                jsonObject.put("question25", "Yes");
            else if (c8x12.isChecked())
                jsonObject.put("question25", "No");
            else
                jsonObject.put("question25", "");

            asins = "";
            for (ProductModel.Data.Product.Device prod : productListModel2) {
                if (prod.getType().equals("true")) {
                    if (asins.equals("")) {
                        asins = prod.getAsin();
                    } else {
                        asins = asins + "," + prod.getAsin();
                    }
                }
            }
            jsonObject.put("question26", asins);

            if (c811.isChecked())
                jsonObject.put("question27", "Yes");
            else if (c812.isChecked())
                jsonObject.put("question27", "No");
            else
                jsonObject.put("question27", "");

            // Example of the format in the existing note: devices X (qty 2) and Y (qty 5) marked
            // give "X,Y*2,5". With nothing marked, the value is just "*".
            asins = "";
            String quantities = "";
            for (ProductModel.Data.Product.Device prod : productListModel4) {
                if (prod.getType().equals("true")) {
                    if (asins.equals("")) {
                        asins = prod.getAsin();
                        quantities = prod.getQty();
                    } else {
                        asins = asins + "," + prod.getAsin();
                        quantities = quantities + "," + prod.getQty();
                    }
                }
            }
            // Sent as "asin1,asin2*qty1,qty2"
            jsonObject.put("question28", (asins + "*" + quantities));

            if (c841.isChecked())
                jsonObject.put("question29", "Yes");
            else if (c842.isChecked())
                jsonObject.put("question29", "No");
            else
                jsonObject.put("question29", "");

            asins = "";
            quantities = "";
            for (ProductModel.Data.Product.Device prod : productListModel3) {
                if (prod.getType().equals("true")) {
                    if (asins.equals("")) {
                        asins = prod.getAsin();
                        quantities = prod.getQty();
                    } else {
                        asins = asins + "," + prod.getAsin();
                        quantities = quantities + "," + prod.getQty();
                    }
                }
            }
            // Same "asins*quantities" format, built from productListModel3.
            jsonObject.put("question30", (asins + "*" + quantities));

            if (c8121.isChecked())
                jsonObject.put("question31", "Yes");
            else if (c8122.isChecked())
                jsonObject.put("question31", "No");
            else
                jsonObject.put("question31", "");

            // Checked in reverse order, starting with c8134. With c8131 and c8134 checked, the
            // value is the text of c8134, then "," and the text of c8131.
            labels = "";
            if (c8134.isChecked()) {
                labels = "";
                if (labels.equals("")) {
                    labels = labels + c8134.getText().toString();
                } else {
                    labels = labels + "," + c8134.getText().toString();
                }
            }

            if (c8133.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c8133.getText().toString();
                } else {
                    labels = labels + "," + c8133.getText().toString();
                }
            }

            if (c8132.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c8132.getText().toString();
                } else {
                    labels = labels + "," + c8132.getText().toString();
                }
            }
            if (c8131.isChecked()) {
                if (labels.equals("")) {
                    labels = labels + c8131.getText().toString();
                } else {
                    labels = labels + "," + c8131.getText().toString();
                }
            }
            jsonObject.put("question32", labels);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON has no question3 key. That name is passed to the multipart call along with
        // pathOfPic, which is empty when no photo was chosen.
        String url = "https://promoter.example/api/are/sod_check_list";
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "question3", url, jsonObject.toString(), pathOfPic, new HTTPcallback() {
            // A failed request shows a toast and leaves the screen open.
            @Override
            public void onFailure(Request request, IOException e) {
                if (MainActivity.context != null) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.context, "Submission failed. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(final String data) {
                // On a non-empty reply, "message" is shown in a snackbar on the UI thread. A reply
                // without that key throws JSONException and shows "Error" instead, with no
                // navigation.
                if (data != null && !data.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        final String message = jsonObject.getString("message");

                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        }

                        // After success: when the screen was opened from attendance and
                        // walkin_not_submitted is "yes", CustomerWalkinFragment replaces this
                        // screen; any other combination pops the back stack.
                        if (string_from_attendance_fragment.equals("yes")) {
                            if (walkin_not_submitted.equals("yes")) {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        CustomerWalkinFragment someFragment = new CustomerWalkinFragment();
                                        ((MainActivity) MainActivity.context).replaceFragment(someFragment, true, "Add Walkin", "Add Walkin");
                                    }
                                });
                            } else if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                            }
                        } else if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        }
                    } catch (JSONException e) {
                        UtilityMethods.ShowSnackBarNotification("Error");
                    }
                } else {
                    // An empty or null body leaves the screen open with a short toast.
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Full-screen dialog that asks for a reason. Confirm dismisses it and calls submitRequest with
     * "No" and the remark, without any of the submit-button checks.
     */
    public void skipDialog() {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setContentView(R.layout.dialog_skip);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button CancelButton = (Button) mDailog.findViewById(R.id.bt_dialog_cancel);
            Button AddButton = mDailog.findViewById(R.id.bt_dialog_confirm);
            EditText remarks = mDailog.findViewById(R.id.remarks
            );
            AddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only "" and a single space are rejected. "  " (two spaces) or any other text
                    // passes.
                    if (remarks.getText().toString().equals("") || remarks.getText().toString().equals(" ")) {
                        Toast.makeText(MainActivity.context, "Enter reason to skip.", Toast.LENGTH_SHORT).show();
                    } else {
                        mDailog.dismiss();
                        submitRequest("No", remarks.getText().toString());
                    }
                }
            });
            CancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mDailog.dismiss();
                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooser between the gallery and the camera. Each option dismisses the chooser before
     * starting its flow, and the result arrives in onActivityResult with request code 11 or 12.
     */
    public void imageUploadDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_galary_dialog, null);
        alertDialog.setView(view);
        TextView phone = view.findViewById(R.id.phone);
        TextView camera = view.findViewById(R.id.camera);
        final AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setCanceledOnTouchOutside(false);
        alertDialog1.show();
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
                Uploadintentimage();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
                openCamera();
            }
        });
    }

    private void Uploadintentimage() {
        // Starts the gallery pick with request code 11 when READ_EXTERNAL_STORAGE is granted.
        // Otherwise it only requests the permission, and since onRequestPermissionsResult does
        // nothing, the user has to tap the link again after granting.
        if (checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }

    }

    public void openCamera() {
        // Asks for one missing permission per tap, CAMERA first and then WRITE_EXTERNAL_STORAGE.
        // Only when both are granted does it create the target file and start the capture with
        // request code 12.
        if (!checkPermission(
                Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {

            // createImageFile records the file path before the camera runs; pathOfPic takes it
            // only when the capture succeeds.
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If createImageFile threw or returned null, the tap does nothing.
            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context,
                                    MainActivity.context.getApplicationContext()
                                            .getPackageName() + ".provider", photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, 12);
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory and records its path in
     * cameraPicPath. The prefix is "JPEG_" plus a yyyyMMdd_HHmmss stamp and "_"; createTempFile
     * then appends a unique number and ".jpg", so two captures in the same second still get
     * different files.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // Returns null when the directory is missing and cannot be created, which openCamera
        // treats as "do nothing".
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }

        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Recorded before the camera runs, because the capture result itself does not carry the
        // path; onActivityResult copies it into pathOfPic.
        cameraPicPath = image.getAbsolutePath();
        return image;
    }

    public void requestPermission(String permission, int requestCode, Activity activity) {
        // Requests a single permission. The answer goes to onRequestPermissionsResult, which
        // ignores it.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public boolean checkPermission(String permission, Context context, Activity activity) {
        // True only when the permission is granted for the given context.
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the gallery result (request code 11) and the camera result (request code 12).
        // Other codes and cancelled results leave pathOfPic as it was.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                // Resolves the picked URI to a file path through the MediaStore DATA column. If
                // the cursor is null or empty, pathOfPic keeps its previous value. The cursor is
                // closed in the finally block either way.
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(uri, proj, null, null, null);
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndex(proj[0]);
                        pathOfPic = cursor.getString(column_index);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The label shows the path before compression. pathOfPic then takes the path
                // returned by SiliCompressor with the flag false. If compression throws, the error
                // is swallowed and pathOfPic keeps the uncompressed path.
                section3ImgUpload.setText(pathOfPic);
                try {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }

        // Camera result: pathOfPic takes the file created in createImageFile.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                // Same steps for the camera file, compressed with the flag true. A failure leaves
                // the uncompressed camera path in pathOfPic.
                pathOfPic = cameraPicPath;
                section3ImgUpload.setText(pathOfPic);
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Permission answers are ignored, so a gallery or camera tap that asked for a permission must
     * be repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Bound in section6bind. Read by the submit check, through SODchecklistFragment.this, and by
     * submitRequest.
     */
    private MyEditText mbps;
    private MyEditText password;
    private MyEditText username;
    private MyEditText NumberofTshirt;
}
