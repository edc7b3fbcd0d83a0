package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.models.ProductModel;

/**
 * Lists the sub categories of one product category for DialogSubCategorySelection. Every row is
 * shown (unlike the FSN-issue variant, which hides multi-FSN products), and the row position is
 * the index into product. The row count comes from length, so length must not exceed
 * product.length.
 */
public class DialogSubcategoryAdapter extends BaseAdapter {
    private Context context;
    private ProductModel.Data.Product[] product;
    private int length;
    private String categoryName;

    public DialogSubcategoryAdapter(Context context, ProductModel.Data.Product[] product, int length, String categoryName) {
        this.context = context;
        this.product = product;
        this.length = length;
        this.categoryName = categoryName;
    }

    @Override
    public int getCount() {
        return (length <= 0) ? 0 : length;
    }

    @Override
    public Object getItem(int i) {
        return product[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_subcategory, viewGroup, false);
            holder = new ViewHolder();
            holder.model = (MyTextView) view.findViewById(R.id.model);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A product without a sub category is shown under the category name.
        String subCategory = product[i].getSub_category();
        if (subCategory == null || subCategory.isEmpty()) {
            holder.model.setText(categoryName);
        } else {
            holder.model.setText(subCategory);
        }
        return view;
    }

    class ViewHolder {
        MyTextView model;
    }
}
