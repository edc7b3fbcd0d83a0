/*
 * Shows an untitled dialog that lists the given products through
 * DialogAdapterForFsnIssueSubCategory under the heading "Select " plus header, with a back image
 * that dismisses it. The constructors only store their arguments. onCreate inflates the layout,
 * builds the adapter and then checks each product's FSN count, and may close the dialog again with
 * a toast depending on those counts. A tap on a row stores its position in positionSubCategory and
 * that product's sub-category in name, and the dialog stays open.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.adapters.DialogAdapterForFsnIssueSubCategory;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.models.ProductModel;

public class DialogForFsnIssueSubCategorySelction extends Dialog {
    public ListView listView;
    public MyTextView cat;
    public Dialog dialog;
    public String name, id, header = "";
    public Context context;
    public DialogAdapterForFsnIssueSubCategory adapter;
    public int positionSubCategory;
    private ProductModel.Data.Product[] product;
    private int length = 0;


    /**
     * Leaves product, header and context unset, but onCreate reads product.length and passes
     * product to the adapter, so the five-argument constructor is the one that prepares the dialog
     * for showing.
     */
    public DialogForFsnIssueSubCategorySelction(Context context) {
        super(context);

    }

    public DialogForFsnIssueSubCategorySelction(@NonNull Context context, @StyleRes int themeResId, ProductModel.Data.Product[] product,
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

        cat.setText("Select " + header);
        ImageView bac = findViewById(R.id.bac);
        bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new DialogAdapterForFsnIssueSubCategory(context, product, length, header);
        listView.setAdapter(adapter);
        // Stops at the first product with at most one FSN; dismisses only if every product has more
        boolean isEmpty = true;
        // Example: counts "2","3" leave isEmpty false, so the dialog closes. Counts "2","1","5"
        // stop at index 1 with isEmpty true, so it stays open. An empty array skips the loop and
        // it stays open. A count that is not a plain integer makes parseInt throw
        // NumberFormatException.
        for (int i = 0; i < product.length; i++) {
            if (Integer.parseInt(product[i].getNo_of_fsn()) > 1) {
                isEmpty = false;
            } else {
                i = product.length;
                isEmpty = true;
            }

        }
        if (!isEmpty) {
            dismiss();
            Toast.makeText(context, "Choose Another Category", Toast.LENGTH_SHORT).show();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row position indexes product directly, so rows are taken to follow the
                // array's order.
                positionSubCategory = position;
                name = product[positionSubCategory].getSub_category();

            }
        });
    }


}
