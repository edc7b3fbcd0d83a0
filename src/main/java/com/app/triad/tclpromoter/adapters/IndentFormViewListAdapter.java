/*
 * Shows indent form lines as a striped list, one row per IndentFormViewListModel with ASIN,
 * quantity, price and value columns. getView reuses rows through a Holder tag, fills each column
 * from the model at that position and then shades the row by whether its position is odd or even.
 * The stripe colour is looked up through the static MainActivity.context rather than the adapter's
 * own context.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.models.IndentFormViewListModel;

import java.util.ArrayList;

public class IndentFormViewListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<IndentFormViewListModel> arrayList;
    /**
     * Scratch reference to the model of the row currently being bound; it is overwritten on every
     * getView call.
     */
    private IndentFormViewListModel indentFormViewListModel;

    public IndentFormViewListAdapter(Context context, ArrayList<IndentFormViewListModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        if(arrayList==null || arrayList.size()<=0){
            return 0;
        }else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so a position outside the list throws
        // IndexOutOfBoundsException.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {

            // Rows are inflated without a parent, so the layout's root layout params are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_indentform, null);
            holder = new Holder();
            holder.pId = (TextView) convertView.findViewById(R.id.purchase_item_id);
            holder.pQty = (TextView) convertView.findViewById(R.id.purchase_item_qty);
            holder.pPrice = (TextView) convertView.findViewById(R.id.purchase_item_price);
            holder.pValue = (TextView) convertView.findViewById(R.id.purchase_item_pricevalue);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        // Fields are filled only when the position is still inside the list; otherwise the row
        // keeps whatever text it held before.
        if (arrayList.size() > position) {

            indentFormViewListModel = (IndentFormViewListModel) getItem(position);

            // A null or empty field is written as "" instead of being skipped, so a recycled row
            // never keeps the previous line's text.
            if (indentFormViewListModel.getAsin() != null && !indentFormViewListModel.getAsin().isEmpty()) {
                holder.pId.setText(indentFormViewListModel.getAsin());
            } else {
                holder.pId.setText("");
            }
            if (indentFormViewListModel.getQty() != null && !indentFormViewListModel.getQty().isEmpty()) {
                holder.pQty.setText(indentFormViewListModel.getQty());
            } else {
                holder.pQty.setText("");
            }
            if (indentFormViewListModel.getPrice() != null && !indentFormViewListModel.getPrice().isEmpty()) {
                holder.pPrice.setText(indentFormViewListModel.getPrice());
            } else {
                holder.pPrice.setText("");
            }
            if (indentFormViewListModel.getValue() != null && !indentFormViewListModel.getValue().isEmpty()) {
                holder.pValue.setText(indentFormViewListModel.getValue());
            } else {
                holder.pValue.setText("");
            }

        }
        // The stripe runs outside the bounds check, so every row gets a background: positions 0,
        // 2, 4 get glass and 1, 3, 5 get transparent. It needs MainActivity.context to be set
        // before rows are drawn.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));


        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }

        return convertView;
    }

    /**
     * Holds the four column views of one row on its tag.
     */
    class Holder {
        TextView pId, pQty, pPrice, pValue;
    }
}
