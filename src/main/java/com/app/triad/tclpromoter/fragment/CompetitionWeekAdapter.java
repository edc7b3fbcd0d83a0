/*
 * Supplies the rows of a week spinner from a list of WeekModel.Data, each shown in one
 * spinner_tile text view. getView and getDropDownView build the same label, and a Holder stored as
 * the view tag avoids repeated findViewById calls on recycled views.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.AccessoriesItemListModel;
import com.app.triad.tclpromoter.models.WeekModel;

import java.util.ArrayList;

public class CompetitionWeekAdapter extends ArrayAdapter<WeekModel.Data> {
    private Context context;
    private AccessoriesItemListModel[] values;
    /**
     * val is the list the overridden methods read; getCount uses it instead of the base adapter's
     * own count.
     */
    private ArrayList<WeekModel.Data> val = null;
    public CompetitionWeekAdapter(Context context, int layoutResourceId, ArrayList<WeekModel.Data> values) {
        super(context, layoutResourceId, values);
        this.context = context;
        this.val = values;
    }
    @Override
    public int getCount() {
        // A null or empty list yields 0, so the spinner shows no rows instead of indexing into a
        // missing list.
        if(val==null||val.size()<= 0) {
            return 0;
        }else {
            return val.size();
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompetitionWeekAdapter.Holder holder = null;
        // A recycled convertView already carries its Holder in the tag, so only new views are
        // inflated and searched; inflating needs context to be an Activity.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_tile, parent, false);
            holder = new CompetitionWeekAdapter.Holder();
            holder.txtTitle = convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (CompetitionWeekAdapter.Holder) convertView.getTag();
        }
        // The date range is added only when the start date is neither null nor the literal text
        // "null". With week "Week 3", start "S" and end "E", the label is "Week 3, ( S-E )";
        // otherwise it is just "Week 3".
        if(val.get(position).getStart_date()!=null&&!val.get(position).getStart_date().equals("null")) {
            holder.txtTitle.setText(val.get(position).getWeek()+", ( "+val.get(position).getStart_date()+"-"+val.get(position).getEnd_date()+" )");
        }else{
            holder.txtTitle.setText(val.get(position).getWeek());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh Holder is made on each call but kept only for a new view; for a recycled view it
        // is replaced by the one in the tag.
        CompetitionWeekAdapter.Holder holder = new CompetitionWeekAdapter.Holder();
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_tile, parent, false);
            holder.txtTitle = convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else {
            holder = (CompetitionWeekAdapter.Holder) convertView.getTag();
        }
        if(val.get(position).getStart_date()!=null&&!val.get(position).getStart_date().equals("null")) {
            holder.txtTitle.setText(val.get(position).getWeek()+", ( "+val.get(position).getStart_date()+"-"+val.get(position).getEnd_date()+" )");
        }else{
            holder.txtTitle.setText(val.get(position).getWeek());
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position in the list.
        return position;
    }
    static class Holder{
        TextView txtTitle;
    }
}
