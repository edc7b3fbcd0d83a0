/*
 * Lists redeemable gift items from string maps (product_image, product_name, product_cost,
 * type_of_gift) and highlights items that cost more than the user's stored total_points. When a
 * row is first inflated, its ViewHolder saves the text colours of the three text views and the
 * name's background. Each getView restores those saved values before it decides on the highlight,
 * so a reused row does not keep the highlight of an earlier item. The comparison reads
 * total_points from PreferenceConfigration on every bind and takes its colours from the static
 * MainActivity.context.
 */
package com.app.triad.tclpromoter.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.AdapterCommand;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class BurnCategoryItemsAdapter extends BaseAdapter {

    private AdapterCommand listener;
    private int resources;
    private String tag = "";
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;

    public BurnCategoryItemsAdapter(Context context, ArrayList<HashMap<String, String>> list,
                                    int layoutId, AdapterCommand listn) {
        if (listn != null)
            listener = (AdapterCommand) context;

        // A layoutId of 0 falls back to list_item_burn; a custom layout must supply iv_item,
        // product_name, product_cost and product_type.
        if (layoutId != 0)
            resources = layoutId;
        else
            resources = R.layout.list_item_burn;

        objects = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BurnCategoryItemsAdapter(Context context, ArrayList<HashMap<String, String>> list,
                                    int layoutId, AdapterCommand listern, String tag) {
        if (listern != null)
            listener = (AdapterCommand) context;
        this.tag = tag;

        if (layoutId != 0)
            resources = layoutId;
        else
            resources = R.layout.list_item_burn;

        objects = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(resources, viewGroup, false);
            holder = new ViewHolder();

            holder.iv_item = (ImageView) view.findViewById(R.id.iv_item);
            holder.product_name = (TextView) view.findViewById(R.id.product_name);
            holder.product_cost = (TextView) view.findViewById(R.id.product_cost);
            holder.product_type = (TextView) view.findViewById(R.id.product_type);
            // These values are captured only once, when the view is freshly inflated and still has
            // the layout's own colours, so they serve as the defaults restored on every bind.
            holder.nameColors = holder.product_name.getTextColors();
            holder.costColors = holder.product_cost.getTextColors();
            holder.typeColors = holder.product_type.getTextColors();
            Drawable background = holder.product_name.getBackground();
            // A ConstantState is saved rather than the Drawable itself, so each bind can create a
            // new drawable from it; a missing background is stored as null and restored as no
            // background.
            holder.nameBackground = background != null ? background.getConstantState() : null;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        listeners(i);

        if (objects.size() > i) {
            HashMap hash = (HashMap) getItem(i);

            Picasso.get().load((String) hash.get("product_image")).placeholder(android.R.drawable.ic_menu_gallery)
                    .into(holder.iv_item);
            holder.product_name.setText((String) hash.get("product_name"));
            // The cost is shown with the suffix " points.", so "500" reads "500 points.".
            holder.product_cost.setText((String) hash.get("product_cost") + " points.");
            holder.product_type.setText((String) hash.get("type_of_gift"));

            // The defaults are restored first because the branch below only applies the highlight
            // and never removes it.
            holder.product_name.setTextColor(holder.nameColors);
            holder.product_cost.setTextColor(holder.costColors);
            holder.product_type.setTextColor(holder.typeColors);
            holder.product_name.setBackgroundDrawable(holder.nameBackground != null
                    ? holder.nameBackground.newDrawable() : null);

            // Highlight gifts the user cannot afford with the current points
            if (PreferenceConfigration.getPreference("total_points") != null &&
                    !PreferenceConfigration.getPreference("total_points").isEmpty()) {

                // Both values must parse as int; a non-numeric points or cost value is caught and
                // leaves the default colours. With total_points "300" and cost "500", 300 < 500,
                // so the row turns colorPrimary and the name gets a white background.
                try {
                    if (Integer.parseInt(PreferenceConfigration.getPreference("total_points")) <
                            Integer.parseInt((String) hash.get("product_cost"))) {
                        holder.product_name.setTextColor(MainActivity.context.getResources()
                                .getColor(R.color.colorPrimary));
                        holder.product_cost.setTextColor(MainActivity.context.getResources()
                                .getColor(R.color.colorPrimary));
                        holder.product_type.setTextColor(MainActivity.context.getResources()
                                .getColor(R.color.colorPrimary));
                        holder.product_name.setBackgroundColor(MainActivity.context.getResources()
                                .getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return view;
    }

    private void listeners(final int i) {
    }


    public static class ViewHolder {

        public ImageView iv_item;
        public TextView product_name;
        public TextView product_cost;
        public TextView product_type;
        /**
         * Defaults captured at inflation time; although private, they are reachable from getView
         * because ViewHolder is nested in the adapter.
         */
        private ColorStateList nameColors;
        private ColorStateList costColors;
        private ColorStateList typeColors;
        private Drawable.ConstantState nameBackground;
    }
}
