/*
 * Shows the products in MainActivity.ProductList as a two-column grid, and when the adapter
 * reports a tapped product through the five-argument CallBack, opens the matching stock screen.
 * The arguments must carry "fragmentName", and the code also reads "activity_code" and "status";
 * all three are read once, when the view is first built. The tapped SKU, sub-category index and
 * sub-category name are kept in static fields and then copied into the next fragment's arguments.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ProductsSelectionAdapter;
import com.app.triad.tclpromoter.interfaces.ProductSelectionInterface;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSelectionFragment extends Fragment implements ProductSelectionInterface {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private View rootView;
    public ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<>();
    int isForDeleteDSN = 0;
    /**
     * These fields are static, so the last tapped product's values outlive this fragment and are
     * shared by every instance and by any code reading ProductSelectionFragment directly.
     */
    public static int skuPosition;
    public static String sku,skuSubName;
    public static int subcategoryskuPosition;
    String fragmentName,activity_code,status;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and the arguments are read only once, so a reused fragment keeps its first
        // fragmentName.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_selection, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Products");
            // fragmentName must be present, because the callback calls equals on it.
            fragmentName=getArguments().getString("fragmentName");
            activity_code=getArguments().getString("activity_code");
            status=getArguments().getString("status");
            setUpRecyclerView();

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Products");
    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

// user a grid layout manager
        mLayoutManager = new GridLayoutManager(MainActivity.context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives this fragment as its ProductSelectionInterface and reports taps
        // through the CallBack overloads.
        mAdapter = new ProductsSelectionAdapter(MainActivity.ProductList, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void CallBack(String name, int position, String sku) {


    }

    @Override
    public void CallBack(String name, int position, String sku, String img) {

    }

    /**
     * Handles a product tap. The static fields are written first, even when navigation is then
     * refused.
     */
    @Override
    public void CallBack(int subcategoryPosition, int position, String sku, final String img, String skuSubName) {

        this.sku = sku;
        this.subcategoryskuPosition = subcategoryPosition;
        this.skuSubName = skuSubName;
        // When the preferences mark the user as type "ars" and not checked in ("no"), only a toast
        // is shown and no screen opens. getPreference must not return null for either key, since
        // equals is called on its result.
        if(PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")){
            Toast.makeText(MainActivity.context,R.string.ARS_ATTENDANCE_NOT,Toast.LENGTH_SHORT).show();
        }else {
            if(fragmentName.equals("Stock")){
                // A sub-category named "Echo", in any letter case, goes to the soft-bundle stock
                // screen. Its bundle uses the keys "skusub" and "isActivity", unlike
                // StockInFragment's "subPosition".
                if (this.skuSubName.equalsIgnoreCase("Echo")) {
                    StockInSoftBundleRecyclerFragment stockInSoftBundleRecyclerFragment = new StockInSoftBundleRecyclerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("sku", sku);
                    bundle.putInt("skusub", ProductSelectionFragment.subcategoryskuPosition);
                    bundle.putString("skusubname", ProductSelectionFragment.skuSubName);
                    bundle.putString("isActivity","true");
                    bundle.putString("img",img);
                    stockInSoftBundleRecyclerFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(stockInSoftBundleRecyclerFragment, true, "Stock'n Sale", "Stock'n Sale");

                }else{

                    StockInFragment stockInFragment = new StockInFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("position", position);
                    bundle1.putString("sku", sku);
                    // A null image leaves the "img" key out entirely, while an empty one is stored
                    // as "".
                    if (img != null) {
                        if (!img.isEmpty()) {
                            bundle1.putString("img", img);
                        } else {
                            bundle1.putString("img", "");

                        }
                    }
                    bundle1.putInt("subPosition", ProductSelectionFragment.subcategoryskuPosition);
                    bundle1.putString("skusubname", ProductSelectionFragment.skuSubName);

                    stockInFragment.setArguments(bundle1);
                    ((MainActivity) MainActivity.context).replaceFragment(stockInFragment, true, "Stock'n Sale", "Stock'n Sale");
                }
            }else {
                // Any fragmentName other than "Stock" opens ActivityStockFragment, forwarding the
                // activity code and status read from this fragment's arguments.
                ActivityStockFragment activityStockFragment = new ActivityStockFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("activity_code",activity_code);
                bundle1.putString("status",status);
                bundle1.putInt("position", position);
                bundle1.putInt("subPosition", ProductSelectionFragment.subcategoryskuPosition);
                bundle1.putString("skusubname", ProductSelectionFragment.skuSubName);
                bundle1.putString("sku", sku);

                activityStockFragment.setArguments(bundle1);
                ((MainActivity) MainActivity.context).replaceFragment(activityStockFragment, true, "Activity stock", "Activity stock");

            }

        }
    }


}
