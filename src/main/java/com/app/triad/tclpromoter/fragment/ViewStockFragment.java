/*
 * Lists the items kept in the static IntentFormFragment.hashMaps as swipeable rows, lets the user
 * delete rows, and moves on to IntentFormSubmitFragment. onCreateView builds one row per map in
 * the shared list. Deleting a row removes both the view and the same map from that static list, so
 * other screens reading it see the change. The proceed button is visible only while rows remain.
 * Its handler passes param1 and pathofimage from this fragment's arguments to the submit fragment.
 */
package com.app.triad.tclpromoter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.utility.SwipeRevealLayout;
import com.app.triad.tclpromoter.utility.UtilityMethods;

public class ViewStockFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button proceedButton;
    private LinearLayout mList;
    public View view;
    String ItemId, ItemPrice, ItemPurchaseOrderNo;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_view_stock, container, false);

        UtilityMethods.backButtonWithHeading(view, "View Stock");

        proceedButton = (Button) view.findViewById(R.id.proceed);

        mList = (LinearLayout) view.findViewById(R.id.intentform_purchase_listview);
        // One row per map in hashMaps; with an empty list the loop never runs and proceedButton
        // keeps the visibility set in the layout.
        for (int i = 0; i < IntentFormFragment.hashMaps.size(); i++) {
            // Inflating with a null parent means the root layout attributes of order_list_item are
            // not applied; addView below gives the row default LinearLayout parameters.
            SwipeRevealLayout swipeLayout = (SwipeRevealLayout) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.order_list_item, null);

            FrameLayout deleteLayout = (FrameLayout) swipeLayout.findViewById(R.id.delete_layout);
            TextView purchase_item_id = (TextView) swipeLayout.findViewById(R.id.purchase_item_id);
            TextView purchase_item_qty = (TextView) swipeLayout.findViewById(R.id.purchase_item_qty);
            TextView purchase_item_price = (TextView) swipeLayout.findViewById(R.id.purchase_item_price);
            TextView category_name = (TextView) swipeLayout.findViewById(R.id.category_name);
            purchase_item_price.setVisibility(View.VISIBLE);
            ImageView purchase_item_delete = (ImageView) swipeLayout.findViewById(R.id.purchase_item_delete);
            // k1 fills the item id, k2 the quantity field and k3 the price; k6 fills the category
            // name below.
            ItemId = IntentFormFragment.hashMaps.get(i).get("k1");
            ItemPurchaseOrderNo = IntentFormFragment.hashMaps.get(i).get("k2");
            ItemPrice = IntentFormFragment.hashMaps.get(i).get("k3");
            purchase_item_id.setText(ItemId);
            purchase_item_qty.setText(ItemPurchaseOrderNo);
            purchase_item_price.setText(ItemPrice);
            category_name.setText(IntentFormFragment.hashMaps.get(i).get("k6"));
            // Removed by reference, since indexes shift once earlier rows are deleted
            final Object item = IntentFormFragment.hashMaps.get(i);
            purchase_item_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Removes the clicked view's parent from mList, so the delete icon must sit
                    // directly inside the row root that was added to mList.
                    mList.removeView((View) view.getParent());
                    IntentFormFragment.hashMaps.remove(item);
                    // The proceed button stays visible only while at least one row remains.
                    if (mList.getChildCount() != 0) {
                        proceedButton.setVisibility(View.VISIBLE);
                    } else {
                        proceedButton.setVisibility(View.GONE);
                    }
                }
            });
            // Tapping anywhere in the revealed delete area has the same effect as the delete icon.
            deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mList.removeView((View) view.getParent());
                    IntentFormFragment.hashMaps.remove(item);
                    if (mList.getChildCount() != 0) {
                        proceedButton.setVisibility(View.VISIBLE);
                    } else {
                        proceedButton.setVisibility(View.GONE);
                    }
                }
            });
            mList.addView(swipeLayout);

            // Right after an add the count is at least 1, so this always shows the button inside
            // the loop.
            if (mList.getChildCount() != 0) {
                proceedButton.setVisibility(View.VISIBLE);
            } else {
                proceedButton.setVisibility(View.GONE);
            }


            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the arguments without a null check, so whoever creates this fragment
                    // must set arguments holding param1 and pathofimage; param2 is always
                    // forwarded as an empty string.
                    Bundle b = getArguments();
                    IntentFormSubmitFragment intentNextFormFragment = new IntentFormSubmitFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString(ARG_PARAM1, b.getString(ARG_PARAM1));
                    bundle.putString(ARG_PARAM2, "");
                    bundle.putString("pathofimage", b.getString("pathofimage"));
                    intentNextFormFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(intentNextFormFragment,
                            true, "Submit", "Submit");
                }
            });

        }
        return view;
    }
}
