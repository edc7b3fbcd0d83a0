/*
 * Shows sales targets, one string map per row, with product, target, achieved quantity and
 * percentage. A missing "achieved" key shows "0" and a missing "percent" key shows "0%". A
 * percentage longer than five characters is cut to five and given a " %" suffix. Shorter values
 * are shown as they are. Rows are inflated only when none is recycled, with text views cached in
 * the row tag.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TargetAdapter extends BaseAdapter {

    /**
     * Public and read live, so its contents decide the row count at each call.
     */
    public ArrayList<HashMap<String, String>> arrayList;
    private Context context;


    public TargetAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list yields no rows.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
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
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so layout params from the row XML root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.target_item, null);
            viewHolder = new ViewHolder();
            viewHolder.internal_name = view.findViewById(R.id.sth_internal_name);
            viewHolder.family = view.findViewById(R.id.sth_family);
            viewHolder.qty = view.findViewById(R.id.sth_qty);
            viewHolder.mrp = view.findViewById(R.id.sth_mrp);
            view.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // Binds only for positions inside the list.
        if(arrayList.size()>i){
            viewHolder.internal_name.setText(arrayList.get(i).get("product"));
            viewHolder.family.setText(arrayList.get(i).get("target"));

            // Checks for the key rather than the value, so a key present with a null value passes
            // null to setText.
            if(arrayList.get(i).containsKey("achieved")){
                viewHolder.qty.setText(arrayList.get(i).get("achieved"));
            }
            else {
                viewHolder.qty.setText("0");
            }

            if(arrayList.get(i).containsKey("percent")){
                // Example: "66.666667" has nine characters, so it shows "66.66 %"; "50" has two,
                // so it shows "50" with no sign.
                if(arrayList.get(i).get("percent").toCharArray().length>5) {
                    viewHolder.mrp.setText(arrayList.get(i).get("percent").substring(0, 5) + " %");
                } else {
                    viewHolder.mrp.setText(arrayList.get(i).get("percent"));
                }
            }
            else{
                viewHolder.mrp.setText("0%");
            }





        }
        return view;
    }

    /**
     * Caches the four text views of one row.
     */
    class ViewHolder {
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;

    }
}
