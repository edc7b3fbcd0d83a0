/*
 * Lists the products of one category in a dialog, showing each product's sub category, or the
 * category name when the sub category is empty. The row count comes from the length argument
 * rather than from the array, so length must not exceed product.length. getItem returns null, so
 * callers have to read the product array themselves. Each getView reuses or inflates
 * item_dialog_subcategory and then sets the row's visibility from the product's FSN count.
 * getSub_category must not return null, because equals is called on it.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.models.ProductModel;

import java.util.ArrayList;

public class DialogAdapterForFsnIssueSubCategory extends BaseAdapter {
    private Context context;
    private ProductModel.Data.Product[] product;
    private ArrayList<ProductModel.Data.Product> arrayList;
    private int length;
    private String categoryName;

    public DialogAdapterForFsnIssueSubCategory(Context context, ProductModel.Data.Product[] product, int length, String categoryName) {
        this.product = product;
        this.context = context;
        this.length = length;
        this.categoryName = categoryName;
    }

    @Override
    public int getCount() {
        // A length of zero or less gives an empty list.
        return (length <= 0) ? 0 : length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {

            // With a null parent, the layout root's layout params are dropped; model is looked up
            // only for newly inflated rows.
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_subcategory, null);
            holder = new ViewHolder();

            holder.model = (MyTextView) view.findViewById(R.id.model);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // no_of_fsn must be an integer string, or parseInt throws here. With "2" the row is
        // hidden, and with "1" it is shown.
        // Products with more than one FSN are hidden
        if (Integer.parseInt(product[i].getNo_of_fsn()) > 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Fall back to the category name when there is no sub category
        if (product[i].getSub_category().equals("") || product[i].getSub_category().isEmpty()) {
            holder.model.setText(categoryName);
        } else {
            holder.model.setText(product[i].getSub_category());
        }



        return view;
    }

    class ViewHolder {
        MyTextView model;
    }
}
