package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.customfonts.MyTextView;
import com.app.triad.tclpromoter.models.ViewLeadModel;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

/**
 * RecyclerView version of the lead list. It binds the same layout and fields as ViewLeadAdapter,
 * with a short year and alternating row backgrounds.
 */
public class ViewLeadRecyclerAdpater extends RecyclerView.Adapter<ViewLeadRecyclerAdpater.ViewHolder> {
    private Context context;
    private ArrayList<ViewLeadModel> arrayList;
    private ViewLeadAdapter.ValueFilter valueFilter;
    private ArrayList<ViewLeadModel> mStringFilterList;
    private int lastPosition = -1;

    // This is the constructor that takes the data to be shown in the Recycler View.
    public ViewLeadRecyclerAdpater(Context context, ArrayList<ViewLeadModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        // Starts as the same reference as arrayList.
        this.mStringFilterList = arrayList;
    }

    /* This method is used to inflate the UI view from xml.In
     return we are inflating UI layout in our Recycler view. */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params but does not attach, because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_lead_item, parent, false);
        return new ViewHolder(view);
    }

    // This will be called when ever every new data object is loaded in the layout.
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binds only when the position falls inside the current list.
        if (arrayList.size() > position) {
            ViewLeadModel viewLeadModel = arrayList.get(position);

            if (viewLeadModel.getCustomer_name() != null && !viewLeadModel.getCustomer_name().isEmpty()) {
                holder.customer_name.setText(viewLeadModel.getCustomer_name());
            } else {
                holder.customer_name.setText("");
            }

            if (viewLeadModel.getDate() != null && !viewLeadModel.getDate().isEmpty()) {
                // Uses a two-digit year here, where the ListView adapter shows four digits.
                String str_to_date =
                        UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy",
                        viewLeadModel.getDate());
                holder.date.setText(str_to_date);

            } else {
                holder.date.setText("");
            }


          holder.product_category.setText(viewLeadModel.getProduct_category());


            // Status is compared ignoring case and displayed as stored.
            if (viewLeadModel.getStatus() != null && !viewLeadModel.getStatus().isEmpty()) {
                if (viewLeadModel.getStatus().equalsIgnoreCase("Hot")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
                    } else {
                        holder.status.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    holder.status.setText(viewLeadModel.getStatus());
                } else if (viewLeadModel.getStatus().equalsIgnoreCase("Cold")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.status.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    } else {
                        holder.status.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    holder.status.setText(viewLeadModel.getStatus());
                } else if (viewLeadModel.getStatus().equalsIgnoreCase("Warm")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.status.setTextColor(ContextCompat.getColor(context, R.color.light_brown));
                    } else {
                        holder.status.setTextColor(context.getResources().getColor(R.color.light_brown));
                    }
                    holder.status.setText(viewLeadModel.getStatus());
                } else {
                    holder.status.setTextColor(holder.defaultStatusColors);
                    holder.status.setText(viewLeadModel.getStatus());
                }

            } else {
                holder.status.setText("");
            }
            // Even positions get the glass colour and odd ones transparent. Both branches set a
            // colour so a recycled holder never keeps its previous row's background.
            if (position % 2 == 0) {
                //this method is used to set the background of customize list view glass color
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.glass));

            } else {
                //this method is used to set the background of customize list view transparent color
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
            }
        } else {
            // When the position is past the list, only the status text is cleared.
            holder.status.setText("");
        }

    }

    // This method gives an total number of items in the data set. Here data is a ArrayList.
    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero items.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /* This is a ViewHolder class that is inheriting the Recycler View
       ViewHolder features. Here we will be instantiating java objects for
      the UI widgets which are available in view_lead_item.xml */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView customer_name, date, status, product_category;
        ColorStateList defaultStatusColors;

        /**
         * Looks up the views once per holder so binding does no id lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            customer_name = (MyTextView) itemView.findViewById(R.id.view_lead_textView_customer_name);
            date = (MyTextView) itemView.findViewById(R.id.view_lead_textView_date);
            status = (MyTextView) itemView.findViewById(R.id.view_lead_textView_status);
            defaultStatusColors = status.getTextColors();
            product_category = (MyTextView) itemView.findViewById(R.id.product_category);
        }
    }
}
