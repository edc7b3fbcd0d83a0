/*
 * Fills call log rows from CallLogsModel objects, showing the number, date, time, duration in
 * seconds and call type. getView inflates list_item_call_logs only when no reusable view is given.
 * It keeps the looked-up text views in a ViewHolder stored as the view's tag.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.CallLogsModel;

import java.util.List;

public class CallLogsAdapter extends BaseAdapter {
    List<CallLogsModel> data;
    Context context;
    /**
     * This field is shared by every getView call and reassigned on each one, so it only ever
     * refers to the row currently being bound.
     */
    ViewHolder holder;
    public class ViewHolder {
        public TextView phoneNumber;
        public TextView endTime, callType, calldate;
        public TextView callduration, calldayTime;

        public ViewHolder(View convertView) {
            this.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
            this.callType = (TextView) convertView.findViewById(R.id.callType);
            this.calldate = (TextView) convertView.findViewById(R.id.callDate);
            this.calldayTime = (TextView) convertView.findViewById(R.id.callDayTime);
            this.callduration = (TextView) convertView.findViewById(R.id.callDuration);
        }
    }

    public CallLogsAdapter(List<CallLogsModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The context is taken from the parent, because the constructor receives none.
            context = viewGroup.getContext();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_call_logs, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CallLogsAdapter.ViewHolder) view.getTag();
        }

        if (data.size() > i) {
            holder.phoneNumber.setText(data.get(i).Mobile_No);
            holder.calldate.setText((data.get(i).Call_Date));
            holder.calldayTime.setText((data.get(i).Time));
            // "sec" is appended with no space, so a duration of 45 shows as "45sec".
            holder.callduration.setText((data.get(i).Duration) + "sec");
            holder.callType.setText((data.get(i).Call_type));


        }
        return view;
    }
}
