/*
 * Shows rows of competitor figures from CompetitionListModel.Data in nine text columns, and the
 * type passed to the constructor decides which columns are visible. getView reuses the ViewHolder
 * kept in the view's tag and fills every column on each call. It then applies the visibility set
 * for type 1 or type 2, followed by an alternating background. The background colours come from
 * the static MainActivity.context rather than the context given to the constructor.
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
import com.app.triad.tclpromoter.models.CompetitionListModel;

import java.util.ArrayList;

public class CompetitionListAdapter extends BaseAdapter {
    public ArrayList<CompetitionListModel.Data> arrayList;
    private Context context;

    /**
     * Type 1 shows columns one to four and hides five, six, eight and nine, and type 2 does the
     * reverse. Column seven is not toggled by either type, and any other type leaves visibility as
     * it was.
     */
    int type;
    public CompetitionListAdapter(Context context, ArrayList<CompetitionListModel.Data> arrayList, int type) {
        this.arrayList = arrayList;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (arrayList == null || arrayList.size() <= 0) ? 0 : arrayList.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_competition, null);
            holder = new ViewHolder();

            holder.one = (TextView) view.findViewById(R.id.first_tv);
            holder.two = (TextView) view.findViewById(R.id.second_tv);
            holder.three = (TextView) view.findViewById(R.id.third_tv);
            holder.four = (TextView) view.findViewById(R.id.fourth_tv);
            holder.five = (TextView) view.findViewById(R.id.fifth_tv);
            holder.six = (TextView) view.findViewById(R.id.six_tv);
            holder.seven = (TextView) view.findViewById(R.id.seven_tv);
            holder.eight = (TextView) view.findViewById(R.id.eight_tv);
            holder.nine = (TextView) view.findViewById(R.id.nine_tv);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A position past the list size returns the view without rebinding it.
        if (arrayList.size() > i) {

             CompetitionListModel.Data data = (CompetitionListModel.Data) getItem(i);

            // All nine texts are set whatever the type; the type only decides which of them are
            // visible.
            holder.one.setText(data.getSamsung());
            holder.two.setText(data.getLg());
            holder.three.setText(data.getSony());
            holder.four.setText(data.getPanasonic());
            holder.five.setText(data.getHire());
            holder.six.setText(data.getReconnect());
            holder.seven.setText(data.getWeek());
            holder.eight.setText(data.getSharp());
            holder.nine.setText(data.getOther());

            if (type == 2) {
                holder.five.setVisibility(View.VISIBLE);
                holder.six.setVisibility(View.VISIBLE);
                holder.eight.setVisibility(View.VISIBLE);
                holder.nine.setVisibility(View.VISIBLE);

                holder.one.setVisibility(View.GONE);
                holder.two.setVisibility(View.GONE);
                holder.three.setVisibility(View.GONE);
                holder.four.setVisibility(View.GONE);
            }

            if (type == 1) {
                holder.five.setVisibility(View.GONE);
                holder.six.setVisibility(View.GONE);
                holder.eight.setVisibility(View.GONE);
                holder.nine.setVisibility(View.GONE);

                holder.one.setVisibility(View.VISIBLE);
                holder.two.setVisibility(View.VISIBLE);
                holder.three.setVisibility(View.VISIBLE);
                holder.four.setVisibility(View.VISIBLE);
            }


            // Alternate row background
            if (i % 2 == 0) {
                // Even positions get glass and odd ones transparent, so rows 0 and 2 are glass and
                // row 1 is transparent; both branches set a colour so a reused row does not keep
                // its previous one.
                view.setBackgroundColor(ContextCompat.getColor(MainActivity.context,R.color.glass));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(MainActivity.context,R.color.transparent));

            }
        }

        return view;
    }

    class ViewHolder {
        TextView one;
        TextView two;
        TextView three;
        TextView four;
        TextView five;
        TextView six;
        TextView seven;
        TextView eight;
        TextView nine;
    }
}
