/*
 * Lists ViewTicketModel items, one row each, with the ticket id, the dt value and the subject in
 * three text views. A null or empty list counts as zero rows. Each row view is inflated once and
 * then recycled, and its ViewHolder is kept in the view's tag, so later binds skip the id lookups.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.ViewTicketModel;

import java.util.ArrayList;

public class StockInAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ViewTicketModel> arrayList;

    public StockInAdapter(Context context, ArrayList<ViewTicketModel> arrayList ) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every text view is written on every bind, with an empty string when the value is missing. A
     * recycled row therefore never keeps text from the item it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_in_item, null);
            viewHolder = new ViewHolder();
            viewHolder.model = convertView.findViewById(R.id.stock_in_model);
            viewHolder.color = convertView.findViewById(R.id.stock_in_color);
            viewHolder.quantity = convertView.findViewById(R.id.stock_in_quantity);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (arrayList.size() > position) {
            ViewTicketModel model = (ViewTicketModel) getItem(position);

            // A null or empty ticket id is shown as a blank, not as the word "null".
            if (model.getTicket_id() != null && !model.getTicket_id().isEmpty()) {
                viewHolder.model.setText(model.getTicket_id());
            } else {
                viewHolder.model.setText("");
            }

            // The dt value goes into the view held as color. The holder's field names follow the
            // layout ids, not the data placed in them.
            if (model.getDt() != null && !model.getDt().isEmpty()) {
                viewHolder.color.setText(model.getDt());
            } else {
                viewHolder.color.setText("");
            }

            // The subject fills the view held as quantity and is blanked the same way when it is
            // missing.
            if (model.getSubject() != null && !model.getSubject().isEmpty()) {
                viewHolder.quantity.setText(model.getSubject());
            } else {
                viewHolder.quantity.setText("");
            }
        }

        return convertView;
    }

    /**
     * Holds the three text views that are found by id when the row is first inflated.
     */
    class ViewHolder {
        TextView model, color, quantity;
    }
}
