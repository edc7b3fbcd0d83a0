/*
 * Lists KRS stock entries as striped rows, each showing the store name with the retailer code and
 * a count. getView inflates stock_krs_item or reuses a row through a ViewHolder tag, binds the
 * model at that position, then applies an even/odd background using the static
 * MainActivity.context.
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
import com.app.triad.tclpromoter.models.KRSStockInModel;

import java.util.ArrayList;

public class KRSStockAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public, so callers can swap or edit the list in place; getCount and getView read the field
     * each time they are called, so those changes show up on the next redraw.
     */
    public ArrayList<KRSStockInModel> arrayList;

    public KRSStockAdapter(Context context, ArrayList<KRSStockInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if(arrayList==null || arrayList.size()<=0){
            return 0;
        }else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            // Inflated with no parent, so the root layout params from stock_krs_item are not used.
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_krs_item, null);
            holder = new ViewHolder();
            holder.internal_name = (TextView) convertView.findViewById(R.id.sth_internal_name);
            holder.family = (TextView) convertView.findViewById(R.id.sth_family);
            holder.qty = (TextView) convertView.findViewById(R.id.sth_qty);
            holder.mrp = (TextView) convertView.findViewById(R.id.sth_mrp);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped for positions past the end of the list, which leaves a reused row
        // with its old text.
        if (arrayList.size() > position) {

            KRSStockInModel krsStockInModel= (KRSStockInModel) getItem(position);
            // Store and code are joined as "name (code)"; for example store "A" with code "R1"
            // displays as "A (R1)".
            holder.internal_name.setText(krsStockInModel.getStore_name()+" ("+krsStockInModel.getRetailer_code()+")");
            holder.qty.setText(krsStockInModel.getCount());
        }
        // Even positions are shaded glass and odd ones transparent, and this is applied whether or
        // not the row was bound.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));

        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }

        return convertView;
    }

    /**
     * Caches the row's child views on its tag so lookups happen only once per inflated row.
     */
    class ViewHolder {
        TextView internal_name, family, qty, mrp;
    }
}
