/*
 * Lists walk-in records, showing for each WalkInModel a formatted date, a name, a walk-in count
 * and a fourth column. Rows are recycled through a ViewHolder kept in the view's tag. The
 * walkinModel field is overwritten with the row being bound on each getView call, so it holds only
 * the most recently bound item. The public list can be changed by its owner, followed by
 * notifyDataSetChanged.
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
import com.app.triad.tclpromoter.models.WalkInModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class ActivityWalkinListAdapter extends BaseAdapter {

    private WalkInModel walkinModel;
    private Context context;
    public ArrayList<WalkInModel> arrayList;

    private int lastPosition = -1;

    public ActivityWalkinListAdapter(Context context, ArrayList<WalkInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows instead of an exception.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // No bounds check is made here; getView calls this only after its own size test.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.activity_list_item_walkin, null);
            holder = new ViewHolder();

            holder.walkinDate = (TextView) view.findViewById(R.id.first_tv);
            holder.kreName = (TextView) view.findViewById(R.id.second_tv);
            holder.walkinCount = (TextView) view.findViewById(R.id.third_tv);
            holder.fourth_tv = (TextView) view.findViewById(R.id.fourth_tv );
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding and striping both happen only for an index inside the list, so a view bound
        // outside that range keeps its old text and background.
        if (arrayList.size() > i) {
            walkinModel = (WalkInModel) getItem(i);

            if (walkinModel.getAre_name() != null && !walkinModel.getAre_name().isEmpty()) {
                holder.fourth_tv.setText( walkinModel.getRole());
            } else {
                holder.fourth_tv.setText( "");
            }

            // A non-empty date is turned from year-month-day form into day, short month, year
            // form; a null or empty date leaves the cell blank.
            if (walkinModel.getOn_date() != null && !walkinModel.getOn_date().isEmpty()) {
                String dateStr = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", walkinModel.getOn_date());
                holder.walkinDate.setText(dateStr);
            } else {
                holder.walkinDate.setText("");
            }

            if (walkinModel.getAre_name() != null && !walkinModel.getAre_name().isEmpty()) {
                holder.kreName.setText(walkinModel.getAre_name());
            } else {
                holder.kreName.setText("");
            }
            // The count is shown exactly as its stored string.
            if (walkinModel.getWalkin() != null && !walkinModel.getWalkin().isEmpty()) {
                holder.walkinCount.setText(walkinModel.getWalkin());
            } else {
                holder.walkinCount.setText("");
            }
            // Even positions get the glass colour and odd positions are transparent, so rows 0, 1,
            // 2 read glass, clear, glass.
            if (i % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
            lastPosition = i;

        }

        return view;
    }

    class ViewHolder {
        TextView walkinDate, kreName, walkinCount, fourth_tv;
    }
}
