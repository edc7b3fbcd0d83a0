/*
 * Shows an untitled dialog headed "Select Category" that lists the given products through
 * DialogSubcategoryAdapter, with a back image that dismisses it. The header argument reaches only
 * the adapter, not the title. Tapping a row stores its position in positionSubCategory and that
 * product's sub-category in name, and the dialog stays open.
 */
package com.app.triad.tclpromoter.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.adapters.DialogSubcategoryAdapter;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.models.ProductModel;

public class DialogSubCategorySelection extends Dialog {
    public ListView listView;
    public MyTextView cat;
    public Dialog dialog;
    public String name, id, header = "";
    public Context context;
    DialogSubcategoryAdapter adapter;
    public int positionSubCategory;
    private ProductModel.Data.Product[] product;
    private int length = 0;


    /**
     * Leaves product and context unset, and onCreate uses both to build the adapter, so the
     * five-argument constructor is needed before showing.
     */
    public DialogSubCategorySelection(Context context) {
        super(context);
    }

    public DialogSubCategorySelection(@NonNull Context context, @StyleRes int themeResId, ProductModel.Data.Product[] product,
                                      int length, String header) {
        super(context, themeResId);
        this.product = product;
        this.context = context;
        this.length = length;
        this.header = header;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sub_category_slection);
        listView = (ListView) findViewById(R.id.listview);
        cat = findViewById(R.id.cat);

        cat.setText("Select Category");
        ImageView bac = findViewById(R.id.bac);
        bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // length and header are passed through only to the adapter; this class reads neither of
        // them itself.
        adapter = new DialogSubcategoryAdapter(context, product, length, header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes product directly, so the adapter's rows are taken to follow
                // the array order.
                positionSubCategory = position;
                name = product[positionSubCategory].getSub_category();

            }
        });
    }


}
