/*
 * Lists indent form requests, one IndentFormListModel per row, with request date, shortened
 * transaction id, value and status. The date comes from the model's request date as text and is
 * reformatted from yyyy-MM-dd to "dd MMM, yy". Transaction ids of five or more characters are
 * shown as their first five, "..." and their last four. Rows alternate between a glass colour and
 * transparent, and new rows are inflated only when none is recycled.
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
import com.app.triad.tclpromoter.models.IndentFormListModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class ViewIndentFormAdapter extends BaseAdapter {

    private ArrayList<IndentFormListModel> arrayList;
    private Context context;
    private IndentFormListModel viewIndentFormModel;
    private int lastPosition = -1;

    public ViewIndentFormAdapter(Context context, ArrayList<IndentFormListModel> arrayList) {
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position below the list size, which covers all positions getCount reports, gets
        // type 0.
        if (i < arrayList.size()) {
            return 0;
        } else {
            return 1;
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // Inflated with a null parent, so the row XML root's layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.view_ticket_item, null);
            holder = new Holder();
            holder.requestDate = view.findViewById(R.id.view_ticket_textView_ticket_id);
            holder.transactionID = view.findViewById(R.id.view_ticket_textView_date);
            holder.productValue = view.findViewById(R.id.view_ticket_textView_subject);
            holder.status = view.findViewById(R.id.view_ticket_textView_status);
            // The tag keeps the holder so recycled rows reuse their looked-up views.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Binding happens only for positions inside the list.
        if (arrayList.size() > i) {
            viewIndentFormModel = (IndentFormListModel) getItem(i);
            // Calls toString on the request date, so a null date throws here.
            holder.requestDate.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", viewIndentFormModel.getRq_date().toString()));

            String tId = viewIndentFormModel.getTransaction_id();
            // "ABCDEFGHIJKL" (12 chars) becomes "ABCDE...IJKL", and "ABCD" (4 chars) is unchanged.
            // "ABCDEF" (6 chars) becomes "ABCDE...CDEF", since both pieces overlap for short ids.
            String shortTransactionId = tId.length() < 5 ? tId : tId.substring(0, 5) + "..." + tId.substring(tId.length() - 4);
            holder.transactionID.setText(shortTransactionId);
            holder.productValue.setText(viewIndentFormModel.getPo_value());
            holder.status.setText(viewIndentFormModel.getStatus());

            // Even positions get glass and odd positions transparent; both are set because rows
            // are recycled.
            if (i % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
            // Records the most recently bound position.
            lastPosition = i;

        }
        return view;
    }

    class Holder {
        TextView requestDate;
        TextView transactionID;
        TextView productNo;
        TextView productValue;
        TextView status;

    }
}
