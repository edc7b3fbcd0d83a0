/*
 * Fills list rows with walk-in records, showing the date converted from yyyy-MM-dd to "dd MMM,
 * yyyy", the name and the walk-in count as text. Rows are reused through a holder stored in the
 * view's tag, and alternate rows are shaded glass or transparent. The list is a public field held
 * by reference, so callers may change or replace it and then notify the adapter.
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

public class WalkinListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Public so callers can swap or edit the rows. The adapter only sees a change after
     * notifyDataSetChanged.
     */
    public ArrayList<WalkInModel> arrayList;
    private WalkInModel walkinModel;

    int lastPosition = -1;

    public WalkinListAdapter(Context context, ArrayList<WalkInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is not asked for any.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A null parent means the row root's layout_ attributes are not applied from a parent.
            view = inflater.inflate(R.layout.list_item_walkin, null);
            holder = new ViewHolder();

            holder.walkinDate = (TextView) view.findViewById(R.id.first_tv);
            holder.kreName = (TextView) view.findViewById(R.id.second_tv);
            holder.walkinCount = (TextView) view.findViewById(R.id.third_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The size check guards against a position the list no longer has. The row is still shaded
        // and returned without new text.
        if (arrayList.size() > position) {
            walkinModel = (WalkInModel) getItem(position);
            if (walkinModel.getOn_date() != null && !walkinModel.getOn_date().isEmpty()) {
                String date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", walkinModel.getOn_date());
                holder.walkinDate.setText(date);
            } else {
                holder.walkinDate.setText("");
            }
            if (walkinModel.getAre_name() != null && !walkinModel.getAre_name().isEmpty()) {
                holder.kreName.setText(walkinModel.getAre_name());
            } else {
                holder.kreName.setText("");
            }
            if (walkinModel.getWalkin() != null && !walkinModel.getWalkin().isEmpty()) {
                holder.walkinCount.setText(walkinModel.getWalkin());
            } else {
                holder.walkinCount.setText("");
            }
        }
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        // Records the most recent position passed to getView.
        lastPosition = position;
        return view;
    }

    class ViewHolder {
        TextView walkinDate, kreName, walkinCount;
    }
}
