/*
 * Builds the promoter dashboard screen: a pull-to-refresh ViewPager of four pages (target vs
 * achievement, MTD attendance, accessory sell-out, accessory stock in hand), plus more nested page
 * fragments for device sell-out, device stock and a target bar chart. Every resume and every
 * pull-to-refresh sends four POST requests. Their callbacks parse the response, refill static
 * lists and fields on this class and its nested classes, and then refresh whichever static views
 * and adapters are already bound. The outer fragment and the pages share state only through those
 * statics. A page must bind its views in onCreateView before response code can touch them, and
 * each page re-reads the lists when it is created or resumed. CallBack, which closes the product
 * dialog opened by the floating button, filters the last dashboard response down to one sku and
 * refreshes the same lists.
 */
package com.app.triad.tclpromoter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.AccessKreSellOutRecyclerAdapter;
import com.app.triad.tclpromoter.adapters.AccessStockRecyclerAdapter;
import com.app.triad.tclpromoter.adapters.AccessStoreSellOutRecyclerAdapter;
import com.app.triad.tclpromoter.adapters.DashboardProductListAdpater;
import com.app.triad.tclpromoter.adapters.KreSelloutRecyclerAdapter;
import com.app.triad.tclpromoter.adapters.Stock_In_HandRecyclerAdapter;
import com.app.triad.tclpromoter.adapters.StoreSelloutRecyclerAdapter;
import com.app.triad.tclpromoter.adapters.TargetRecycleradapter;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.interfaces.ProductSelectionInterface;
import com.app.triad.tclpromoter.models.DashboardModel;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.models.TargetModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.RecyclerItemClickListener;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Owns the pager, the product dialog and the four requests. The nested page classes are static, so
 * they can reach this fragment's data only through its static fields, never through an instance.
 */
public class DashboardMainFragment extends Fragment implements ProductSelectionInterface {

    private  Context context;
    /**
     * Static so the nested stock pages can switch pull-to-refresh off and on from their own scroll
     * listeners. It is null until this fragment's first onCreateView. Because v is reused
     * afterwards, it keeps pointing at that first layout.
     */
    public static SwipeRefreshLayout leadsSwipeRefreshLayout;
    SectionsPagerAdapter mSectionsPagerAdapter;
    MainActivity mainActivity;
    /**
     * Last parsed dashboard response, assigned by allDetailRequest for every non-empty body
     * whatever its status. CallBack filters it by sku. While it is null, CallBack returns without
     * touching the lists.
     */
    DashboardModel dashboardModel;
    /**
     * The adapters are static so the response and selection code can notify them without holding a
     * page instance. Each stays null until its page builds its list. Every notify issued from the
     * response and selection code checks for null first.
     */
    public static AccessStockRecyclerAdapter accessStockListadapter;
    public static Stock_In_HandRecyclerAdapter adapter;
    public static KreSelloutRecyclerAdapter adapter1;
    public static StoreSelloutRecyclerAdapter adapter2;
    public static AccessKreSellOutRecyclerAdapter adapter3;
    public static AccessStoreSellOutRecyclerAdapter adapter4;
    public static TargetRecycleradapter adapter5;
    /**
     * Indexed by getPageTitle: page 0 uses icon 0, page 1 uses icon 1, page 2 uses icon 5 and page
     * 3 uses icon 4.
     */
    private int[] tabIcons = {R.drawable.tab_achievement, R.drawable.tab_attandance, R.drawable.tab_stockin, R.drawable.tab_selloutdevice, R.drawable.tab_stockinaccessories, R.drawable.tab_selloutaccessroies};

    /**
     * Three-letter English month of the stored current_date, set once in onCreateView and shown in
     * the first tab title. It stays empty when parsing fails, so that title then ends in "()".
     */
    private String curr_month_name = "";
    /**
     * Attendance values copied from the dashboard response and then written to preferences inside
     * a UI runnable. leave is also read by CallBack to refill the leave count on the attendance
     * page.
     */
    String mtd = "";
    String fullDay = "";
    String halfDay = "";
    String weekOff = "";
    String date = "";
    String percentage = "";
    String leave = "";
    TextView tv_head;
    /**
     * Last product chosen in the dialog, written by CallBack. imageSubCategory travels on as the
     * img argument when a device stock row is opened.
     */
    public static String imageSubCategory = "";
    /**
     * Text labels built from the KRE sell-out rows in allDetailRequest: the fixed monthly target
     * and the summed achievement percentage.
     */
    public static String isd_taget;
    public static String isd_target_achvd;
    /**
     * Summed KRE MTD units, clamped to at most 10 before use as a gauge position.
     */
    public static float pointer_val = 0;
    public static float pointer_val_acc = 0;
    public static int subcategoryskuPosition, skuPosition;
    public static String skuSubName, sku;
    public static ArrayList<ProductModel.Data.Product.Accessory> itemAccessoryListModels = new ArrayList();

    /**
     * One map per target row, with keys target, product, achieved and percent. targetRequest
     * rebuilds it and adapter5 shows it. achieved and percent stay empty strings until an
     * achievement row with the same product category fills them.
     */
    public static ArrayList<HashMap<String, String>> targetList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> targetListDuplicate = new ArrayList<>();
    /**
     * The six row lists behind the sell-out and stock adapters. Every refill clears and re-adds
     * into these same instances, which are the objects passed to the adapter constructors.
     * Reassigning one would leave its adapter on the old list.
     */
    public static ArrayList<DashboardModel.Are_data> kreListSellout = new ArrayList<>();
    public static ArrayList<DashboardModel.Stock_in_hand_data> stockListInHand = new ArrayList<>();
    public static ArrayList<DashboardModel.Store_data> storeListSellout = new ArrayList<>();
    public static ArrayList<DashboardModel.Acc_are_data> accessSelloutKreList = new ArrayList<>();
    private static ArrayList<DashboardModel.Accessory_stock_in_hand> accessStockListInHand = new ArrayList<>();
    public static ArrayList<DashboardModel.Acc_store_data> accessSelloutstoreList = new ArrayList<>();
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * The product picker. CallBack dismisses it, so CallBack must only run after ShowProductList
     * has created it.
     */
    Dialog dialog;
    /**
     * Root view, inflated once and returned again on later onCreateView calls. The response and
     * selection code also uses it being non-null as the sign that the dashboard views exist before
     * it refreshes them.
     */
    View v;
    FloatingActionButton floatingActionButton;
    ViewPager mViewPager;
    PagerTabStrip mTab;

    //Product list dialog
    private void ShowProductList() {
        // A new dialog is built on each tap of the floating button. It is themed with AppTheme and
        // uses the activity held in MainActivity.context for both the theme and the inflater.
        dialog = new Dialog(MainActivity.context,R.style.AppTheme);
        View v = ((MainActivity)MainActivity.context).getLayoutInflater().inflate(R.layout.productlist_dialog_layout,null);
        setUpRecyclerView(v);
        // The animation style is written into the window attributes before show(), so it already
        // applies to this opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(v);
        dialog.show();
    }

    // Product grid inside the product list dialog
    private void setUpRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two-column grid over MainActivity.ProductList. This fragment is handed to the adapter as
        // its ProductSelectionInterface.
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.context, 2));
        DashboardProductListAdpater productListAdapter = new DashboardProductListAdpater(MainActivity.ProductList, this);
        recyclerView.setAdapter(productListAdapter);
        productListAdapter.notifyDataSetChanged();
    }

    /**
     * Records the chosen product in the static selection fields, then copies the matching entry of
     * the last dashboard response into the six shared lists and refreshes every bound list page.
     * Assigning through this writes the static fields, because they are static.
     */
    public void CallBack(int subcategoryskuPosition, int skuPosition, String sku, String imageSubCategory,String skuSubName) {

        dialog.dismiss(); //close dialog

        this.sku = sku;
        this.subcategoryskuPosition = subcategoryskuPosition;
        this.skuSubName = skuSubName;
        this.skuPosition = skuPosition;
        this.imageSubCategory = imageSubCategory;

        // Filtering runs on the UI thread, so the adapters never see the lists change elsewhere.
        // The six lists are cleared first, so the pages end up showing only the rows of the
        // selected sku.
        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing has loaded yet, so the lists keep what they already hold and no view is
                // refreshed.
                if (dashboardModel == null) {
                    return;
                }
                kreListSellout.clear();
                stockListInHand.clear();
                storeListSellout.clear();
                accessSelloutstoreList.clear();
                accessSelloutKreList.clear();
                accessStockListInHand.clear();

                try {

                    // Only the first entry whose sku equals the selected one is copied; the break
                    // below stops the scan. A null selected sku matches nothing, so all six lists
                    // end up empty and each bound page shows its empty view.
                    for (int i = 0; i < dashboardModel.getData().length; i++) {
                        String sk = dashboardModel.getData()[i].getSku();
                        if (sk != null && sk.equals(sku)) {


                            DashboardModel.Stock_in_hand_data[] stockInHandArr = dashboardModel.getData()[i].getStock_in_hand_data();
                            if (stockInHandArr != null) {
                                if (!stockInHandArr.equals("[]")) {
                                    for (int j = 0; j < stockInHandArr.length; j++) {
                                        DashboardModel.Stock_in_hand_data stockInHandModel = stockInHandArr[j];
                                        stockListInHand.add(stockInHandModel);
                                    }
                                }
                            }
                            // Missing FTD, MTD and QTD values are replaced with "0" on the model
                            // objects themselves. dashboardModel keeps these changes, so later
                            // readers get a numeric string instead of null.
                            DashboardModel.Are_data[] are_data_arr = dashboardModel.getData()[i].getAre_data();
                            if (are_data_arr != null) {
                                for (int k = 0; k < are_data_arr.length; k++) {
                                    DashboardModel.Are_data are_dataObj = are_data_arr[k];
                                    if (are_dataObj.getK_FTD() == null) {
                                        are_dataObj.setK_FTD("0");
                                    }
                                    if (are_dataObj.getK_MTD() == null) {
                                        are_dataObj.setK_MTD("0");
                                    }
                                    if (are_dataObj.getK_QTD() == null) {
                                        are_dataObj.setK_QTD("0");
                                    }
                                    kreListSellout.add(are_dataObj);
                                }
                            }
                            DashboardModel.Acc_are_data[] acc_are_data_arr = dashboardModel.getData()[i].getAcc_are_data();
                            if (acc_are_data_arr != null) {
                                for (int k = 0; k < acc_are_data_arr.length; k++) {
                                    DashboardModel.Acc_are_data acc_are_dataObj = acc_are_data_arr[k];
                                    if (acc_are_dataObj.getK_FTD() == null) {
                                        acc_are_dataObj.setK_FTD("0");
                                    }
                                    if (acc_are_dataObj.getK_MTD() == null) {
                                        acc_are_dataObj.setK_MTD("0");
                                    }
                                    if (acc_are_dataObj.getK_QTD() == null) {
                                        acc_are_dataObj.setK_QTD("0");
                                    }
                                    accessSelloutKreList.add(acc_are_dataObj);
                                }
                            }

                            // Store rows get the same "0" defaults, on their S_ prefixed fields.
                            DashboardModel.Store_data[] store_data_arr = dashboardModel.getData()[i].getStore_data();
                            if (store_data_arr != null) {
                                for (int k = 0; k < store_data_arr.length; k++) {
                                    DashboardModel.Store_data store_dataObj = store_data_arr[k];
                                    if (store_dataObj.getS_FTD() == null) {
                                        store_dataObj.setS_FTD("0");
                                    }
                                    if (store_dataObj.getS_MTD() == null) {
                                        store_dataObj.setS_MTD("0");
                                    }
                                    if (store_dataObj.getS_QTD() == null) {
                                        store_dataObj.setS_QTD("0");
                                    }
                                    storeListSellout.add(store_dataObj);
                                }
                            }
                            DashboardModel.Acc_store_data[] acc_store_data_arr = dashboardModel.getData()[i].getAcc_store_data();
                            if (acc_store_data_arr != null) {
                                for (int k = 0; k < acc_store_data_arr.length; k++) {
                                    DashboardModel.Acc_store_data acc_store_data_obj = acc_store_data_arr[k];
                                    if (acc_store_data_obj.getS_FTD() == null) {
                                        acc_store_data_obj.setS_FTD("0");
                                    }
                                    if (acc_store_data_obj.getS_MTD() == null) {
                                        acc_store_data_obj.setS_MTD("0");
                                    }
                                    if (acc_store_data_obj.getS_QTD() == null) {
                                        acc_store_data_obj.setS_QTD("0");
                                    }
                                    accessSelloutstoreList.add(acc_store_data_obj);
                                }
                            }
                            // Accessory stock rows are copied as they are, with no defaults.
                            DashboardModel.Accessory_stock_in_hand[] accessory_stock_in_hand_arr = dashboardModel.getData()[i].getAccessory_stock_in_hand();
                            if (accessory_stock_in_hand_arr != null) {
                                for (int k = 0; k < accessory_stock_in_hand_arr.length; k++) {
                                    DashboardModel.Accessory_stock_in_hand accessory_stock_in_hand_modelObj = accessory_stock_in_hand_arr[k];
                                    accessStockListInHand.add(accessory_stock_in_hand_modelObj);
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure part way through, such as a null data array, is printed and leaves
                    // the lists partly filled. The refresh below still runs.
                    e.printStackTrace();
                }

                // The enclosing runnable already runs on the UI thread, so this nested
                // runOnUiThread call runs its body at once instead of queueing it.
                if (v != null) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mMtdTextView and dashboard_kre_leave_tv are assigned in the same
                            // attendanceView call. The first being non-null therefore means the
                            // attendance page has been built.
                            if (DashboardMTDAttendanceFragment.mMtdTextView != null) {
                                DashboardMTDAttendanceFragment.dashboard_kre_leave_tv.setText(leave);
                            }
                            // Each adapter is notified only if its page has created it. A page
                            // built later picks up the filtered lists when it creates or notifies
                            // its own adapter.
                            if (adapter3 != null) {
                                adapter3.notifyDataSetChanged();
                            }
                            if (adapter4 != null) {
                                adapter4.notifyDataSetChanged();
                            }
                            if (adapter2 != null) {
                                adapter2.notifyDataSetChanged();
                            }
                            if (adapter1 != null) {
                                adapter1.notifyDataSetChanged();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (accessStockListadapter != null) {
                                accessStockListadapter.notifyDataSetChanged();
                            }
                            // The accessory sell-out empty view follows that page's own toggle.
                            // With "ISD" the KRE list's size decides; any other flag value lets
                            // the store list decide. Only the list for the active side is hidden
                            // or shown.
                            if (DashboardSellOutAccessFragment.tv_empty_view_sellout_access != null) {
                                if (DashboardSellOutAccessFragment.flagSelloutAccess.equals("ISD")) {
                                    if (accessSelloutKreList != null) {
                                        if (accessSelloutKreList.size() < 1) {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                            DashboardSellOutAccessFragment.kre_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                            DashboardSellOutAccessFragment.kre_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (accessSelloutstoreList != null) {
                                        if (accessSelloutstoreList.size() < 1) {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                            DashboardSellOutAccessFragment.store_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                            DashboardSellOutAccessFragment.store_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // Same rule for the device sell-out page, driven by flagSellout.
                            if (DashboardSellOutFragment.tv_empty_view!= null)  {
                                if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                                    if (kreListSellout != null) {
                                        if (kreListSellout.size() < 1) {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                            DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                            DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (storeListSellout != null) {
                                        if (storeListSellout.size() < 1) {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                            DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                                        } else {
                                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                            DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // The stock pages have no toggle. An empty list also resets the empty
                            // view's text to "No stock available".
                            if (DashboardStockInHandFragment.stock_in_hand_listview != null) {
                                if (stockListInHand != null) {
                                    if (stockListInHand.size() < 1) {
                                        DashboardStockInHandFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                        DashboardStockInHandFragment.tv_empty_view.setText("No stock available");
                                        DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                    } else {
                                        DashboardStockInHandFragment.tv_empty_view.setVisibility(View.GONE);
                                        DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (DashboardStockInHandAccessFragment.stock_in_hand_listview_access != null) {
                                if (accessStockListInHand != null) {
                                    if (accessStockListInHand.size() < 1) {
                                        DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.VISIBLE);
                                        DashboardStockInHandAccessFragment.tv_empty_view_access.setText("No stock available");
                                        DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.GONE);
                                    } else {
                                        DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.GONE);
                                        DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                    });
                }


            }
        });

    }

    private void setupTabIcons() {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All setup runs only on the first call. Any later call returns the cached v, keeping its
        // listeners and the static references bound to it.
        if (v == null) {

            context = (MainActivity) MainActivity.context;
            v = inflater.inflate(R.layout.fragment_dashboardmain, container, false);

            tv_head = v.findViewById(R.id.tv_head);
            // The stored current_date must be in yyyy-MM-dd form. It is turned into an English
            // three-letter month for the first tab title, and a ParseException leaves
            // curr_month_name empty.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat monthDate = new SimpleDateFormat("MMM", Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String json = PreferenceConfigration.getPreference("current_date");
            try {
                Date d = sdf.parse(json);
                curr_month_name = monthDate.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            floatingActionButton = v.findViewById(R.id.fab);
            // The floating button opens the product dialog. The page-change listener below decides
            // when the button is visible.
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowProductList();
                }
            });

            mTab = v.findViewById(R.id.tab_title);
            // The pages are children of this fragment, so they live in getChildFragmentManager and
            // follow this fragment's lifecycle.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

            leadsSwipeRefreshLayout = v.findViewById(R.id.view_lead_swipe_refresh_layout);
            // The spinner cycles through the accent and primary colours.
            leadsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);

            leadsSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            // The spinner is cleared after a fixed 200 ms, not when the responses
                            // arrive. The four requests below are sent without waiting for any of
                            // them.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leadsSwipeRefreshLayout.setRefreshing(false);

                                }
                            }, 200);
                            // The device sell-out header is refreshed with the stored store name
                            // only when that page has bound it.
                            if (DashboardSellOutFragment.dashboard_sellout_storename_tv != null)
                            DashboardSellOutFragment.dashboard_sellout_storename_tv.setText(PreferenceConfigration.getPreference("store") + "'s Sell Out");

                            // The same four requests as onResume, in a different order. Each
                            // callback writes its own lists and views, so the order of arrival
                            // does not change the result.
                            targetRequest();
                            targetACHVRequest();
                            allDetailRequest();
                            getIncentiveValue();
                        }
                    }
            );
            mViewPager = (ViewPager) v.findViewById(R.id.pager);

            mTab.post(new Runnable() {
                @Override
                public void run() {
                    setupTabIcons();
                }
            });

            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onPageSelected(int position) {

                    // The product button is hidden on pages 0, 1 and 2 and shown only on page 3,
                    // the accessory stock page.
                    if (mViewPager.getCurrentItem() == 0 || mViewPager.getCurrentItem() == 1 || mViewPager.getCurrentItem() == 2) {
                        floatingActionButton.setVisibility(View.GONE);
                    } else {
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Pull-to-refresh is disabled while the pager is dragged or settling and
                    // turned back on only at SCROLL_STATE_IDLE, so a sideways swipe does not also
                    // start a refresh.
                    if (leadsSwipeRefreshLayout != null) {
                        leadsSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                }
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            // Setting the adapter creates the first pages through SectionsPagerAdapter.getItem.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // Sets the button's starting state for the page shown at creation, which is page 0 on
            // a fresh pager.
            if (mViewPager.getCurrentItem() == 0 || mViewPager.getCurrentItem() == 1) {
                floatingActionButton.setVisibility(View.GONE);
            }
         }
        return v;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Shows the attendance and notification actions while this fragment is active. The menu
        // must contain both ids, because findItem returns null otherwise.
        menu.findItem(R.id.action_attendance).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Supplies the four dashboard pages. FragmentPagerAdapter only calls getItem when its fragment
     * manager holds no fragment for that position yet, so each page is normally created once and
     * reused.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            switch (position) {
                // The page order must match getPageTitle and the button rule in the page-change
                // listener: 0 target, 1 attendance, 2 accessory sell-out, 3 accessory stock.
                case 0:
                    return new DashboardTargetFragmentNew();
                case 1:
                    return new DashboardMTDAttendanceFragment();
                case 2:
                    return new DashboardSellOutAccessFragment();
                case 3:
                    return new DashboardStockInHandAccessFragment();

                // Not reached while getCount returns 4.
                default:
                    return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Positions outside 0–3 are never requested. getPageTitle relies on this: every
            // position it receives assigns both sb and image.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            Locale l = Locale.getDefault();
            Drawable image = null;
            SpannableStringBuilder sb = null;

            switch (position) {

                case 0:
                    // Every title starts with at least one space. The ImageSpan below covers
                    // character 0, so the icon takes the place of a space and the text stays
                    // whole. Page 0 reads " Target vs Achievement (" + curr_month_name + ")".
                    sb = new SpannableStringBuilder(" Target vs Achievement " + "(" + curr_month_name + ")");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[0]);
                    break;
                case 1:
                    sb = new SpannableStringBuilder("  MTD Attendance");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[1]);
                    break;
                case 2:
                    sb = new SpannableStringBuilder("   Sell Out");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[5]);
                    break;
                case 3:
                    sb = new SpannableStringBuilder("   Stock in Hand");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[4]);
                    break;


            }

            // Drawables taken from resources have empty bounds until set, and ImageSpan draws at
            // those bounds. Without this line the icon would have no size.
            image.setBounds(0, 0, 38, 38); //left top right bottom

            // The span covers only the first character, [0,1). ALIGN_BASELINE puts the icon's
            // bottom on the text baseline.
            sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Caches the hosting activity from the static MainActivity.context.
        mainActivity = ((MainActivity) MainActivity.context);


        // All four requests run on every resume. Returning from another screen therefore reloads
        // targets, dashboard lists, achievement and incentive, each with the preference values
        // read at call time.
        targetRequest();
        allDetailRequest();
        targetACHVRequest();
        getIncentiveValue();


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void CallBack(String selectedProduct_id, int position, String value) {

    }

    @Override
    public void CallBack(String selectedCategory_id, int position, String value, String imageUrl) {

    }




    /**
     * Device sell-out page with an ISD/STORE toggle over two lists that share one empty view. Its
     * list and empty views are static so the outer fragment's response code can switch them.
     * flagSellout records which list is active.
     */
    public static class DashboardSellOutFragment extends Fragment {

        View view;
        TextView isd_sellout_tv;
        TextView store_sellout_tv;
        private static RecyclerView kre_listview;
        private static RecyclerView store_listview;
        /**
         * Shared by both lists. It is shown only when the list of the active side is empty.
         */
        public static TextView tv_empty_view;
        private TextView dashboard_sellout_krename_tv;
        /**
         * Static so the outer pull-to-refresh handler can rewrite the store header. It points at
         * the view found in onCreateView, not at the header that store_sellout inflates later.
         */
        static TextView dashboard_sellout_storename_tv;
        BarChart mChartBar;
        int count;
        public static String m1 = "23", m2 = "33", m3 = "35";
        public static String nm1, nm2, nm3;
        /**
         * "ISD" or "STORE". Every check treats any value other than "ISD" as the store side.
         */
        public static String flagSellout = "ISD";
        RelativeLayout dynamic_layout;

        public static PointerSpeedometer pointerSpeedometer;
        public static TextView target, target_achvd;

        public static class MyValueFormatter implements IValueFormatter {
            private DecimalFormat mFormat;

            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value) + "";
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Views, listeners and month names are set up only once. Later calls return the cached
            // view.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardsellout, container, false);
                isd_sellout_tv = view.findViewById(R.id.isd_sellout_tv);
                store_sellout_tv = view.findViewById(R.id.store_sellout_tv);
                tv_empty_view = view.findViewById(R.id.tv_empty_view_sellout);
                kre_listview = view.findViewById(R.id.kre_listview);
                kre_listview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(MainActivity.context);
                kre_listview.setLayoutManager(llm);

                store_listview = view.findViewById(R.id.store_listview);
                store_listview.setHasFixedSize(true);
                LinearLayoutManager llm2 = new LinearLayoutManager(MainActivity.context);
                store_listview.setLayoutManager(llm2);


                // dynamic_layout holds the header that each toggle replaces: the ISD header or the
                // store header.
                dynamic_layout = view.findViewById(R.id.dynamic_layout);
                mChartBar = view.findViewById(R.id.chart_bar);

                dashboard_sellout_krename_tv = view.findViewById(R.id.dashboard_sellout_krename_tv);
                dashboard_sellout_storename_tv = view.findViewById(R.id.dashboard_sellout_storename_tv);


                // Starts on the ISD side, which also fills dynamic_layout with the ISD header
                // before any toggle is tapped.
                isd_sellout();


                isd_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isd_sellout();
                    }
                });

                store_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        store_sellout();
                    }
                });
                // Names of the current month and the two before it, as full names in the device
                // locale. nm3 is this month, nm2 one back and nm1 two back. Calendar.add carries
                // over into the previous year when needed.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date());
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.getDefault());
                nm3 = month_date.format(calendar.getTime());
                calendar.add(Calendar.MONTH, -1);
                nm2 = month_date.format(calendar.getTime());

                calendar.add(Calendar.MONTH, -1);
                nm1 = month_date.format(calendar.getTime());


                // Attaches or notifies the adapters once the lists are bound.
                dashboardSellOutMethod();
            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs again on each resume, so lists refilled while the page was off-screen are shown
            // and the empty view is rechecked.
            dashboardSellOutMethod();
        }

        /**
         * Switches to the store side: highlights the store toggle, swaps in the store header,
         * shows the store list and records "STORE" before checking for emptiness.
         */
        private void store_sellout() {

            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));

            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));


            // Clears the old header first, so repeated toggling never stacks headers.
            dynamic_layout.removeAllViews();


            View midView = getLayoutInflater()
                    .inflate(R.layout.graph_layout_view_store_sellout, dynamic_layout, false);

            // This local variable shadows the static field of the same name. Only the label inside
            // the freshly inflated header gets the store name here.
            TextView dashboard_sellout_storename_tv = midView.findViewById(R.id.dashboard_sellout_storename_tv);
            dashboard_sellout_storename_tv.setText(PreferenceConfigration.getPreference("store") + "'s Sell Out");

            // mChartBar now refers to the chart inside the new header, which is hidden. The chart
            // found in onCreateView is no longer referenced.
            mChartBar = midView.findViewById(R.id.chart_bar);
            mChartBar.setVisibility(View.GONE);
            dynamic_layout.addView(midView);

            kre_listview.setVisibility(View.GONE);
            store_listview.setVisibility(View.VISIBLE);
            // The flag is set before the empty check, so this page and the outer refresh code
            // agree on which list decides the empty view.
            DashboardSellOutFragment.flagSellout = "STORE";

            // An empty store list shows the shared empty view and hides the store list;
            // kre_listview was already hidden just above.
            if (storeListSellout != null) {

                if (storeListSellout.size() < 1) {
                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                    DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                } else {
                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                    DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                }
            }
        }

        private void setData2() {

            int color1 = ContextCompat.getColor(MainActivity.context, R.color.red);
            int color2 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int color3 = ContextCompat.getColor(MainActivity.context, R.color.green);
            ArrayList<String> labels = new ArrayList<>();
            labels.add(nm1);
            labels.add(nm2);
            labels.add(nm3);
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<BarEntry> yVals2 = new ArrayList<>();
            ArrayList<BarEntry> yVals3 = new ArrayList<>();

            yVals1.add(new BarEntry(1, Float.parseFloat(m1)));
            yVals2.add(new BarEntry(1, Float.parseFloat(m2)));
            yVals3.add(new BarEntry(1, Float.parseFloat(m3)));
            yVals1.add(new BarEntry(2, 12));
            yVals2.add(new BarEntry(2, 22));
            yVals3.add(new BarEntry(2, 33));
            yVals1.add(new BarEntry(3, 23));
            yVals2.add(new BarEntry(3, 45));
            yVals3.add(new BarEntry(3, 33));


            BarDataSet set1 = new BarDataSet(yVals1, "Stardust");
            set1.setColor(color1);
            BarDataSet set2 = new BarDataSet(yVals2, "Comet");
            set2.setColor(color2);
            BarDataSet set3 = new BarDataSet(yVals3, "Supernova");
            set3.setColor(color3);

            BarData data = new BarData(set1, set2, set3);
            data.setValueFormatter(new DashboardSellOutFragment.MyValueFormatter());

            mChartBar.setDescription(null);

            mChartBar.setData(data);
            mChartBar.animateY(1400);

            float groupSpace = 0.1f;
            float barSpace = 0.0f;
            float barWidth = 0.3f;

            mChartBar.getBarData().setBarWidth(barWidth);
            mChartBar.getXAxis().setAxisMinimum(0f);
            mChartBar.groupBars(0f, groupSpace, barSpace);
            mChartBar.getData().setHighlightEnabled(false);

            mChartBar.invalidate();

            XAxis xAxis = mChartBar.getXAxis();
            xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMaximum(3);


            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

            mChartBar.getAxisRight().setEnabled(false);
            YAxis leftAxis = mChartBar.getAxisLeft();
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setDrawGridLines(false);

            leftAxis.setSpaceTop(35f);
            leftAxis.setAxisMinimum(0f);

        }


        /**
         * Switches to the ISD side, mirroring store_sellout: highlights the ISD toggle, swaps in
         * the ISD header, shows the KRE list and records "ISD".
         */
        private void isd_sellout() {

            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));


            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));


            dynamic_layout.removeAllViews();

            final View midView = getLayoutInflater()
                    .inflate(R.layout.graph_layout_view_isd_sellout, dynamic_layout, false);
            TextView dashboard_sellout_krename_tv = midView.findViewById(R.id.dashboard_sellout_krename_tv);
            // The header's gauge is blanked and hidden. It is held only in a local variable, not
            // in the static pointerSpeedometer.
            PointerSpeedometer speedometer = midView.findViewById(R.id.pointerSpeedometer);
            speedometer.setUnit("");
            speedometer.setVisibility(View.GONE);

            dynamic_layout.addView(midView);

            kre_listview.setVisibility(View.VISIBLE);
            store_listview.setVisibility(View.GONE);
            DashboardSellOutFragment.flagSellout = "ISD";

            if (kreListSellout != null) {

                if (kreListSellout.size() < 1) {
                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                    DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                } else {
                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                    DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                }
            }


            // The label uses the stored name preference followed by two spaces and "Sell Out".
            dashboard_sellout_krename_tv.setText(PreferenceConfigration.getPreference("name") + "  Sell Out");

        }

        /**
         * Creates the static adapters on the first call, over the shared lists, and attaches them;
         * later calls only notify them. Because the adapters are static, they outlive this page
         * instance.
         */
        private void dashboardSellOutMethod() {


            if (adapter1 == null) {
                adapter1 = new KreSelloutRecyclerAdapter(MainActivity.context, kreListSellout);
                kre_listview.setAdapter(adapter1);
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }
            } else {
                adapter1.notifyDataSetChanged();
            }

            if (adapter2 == null) {
                adapter2 = new StoreSelloutRecyclerAdapter(MainActivity.context, storeListSellout);
                store_listview.setAdapter(adapter2);
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
            } else {
                adapter2.notifyDataSetChanged();
            }


            // tv_empty_view is static and may still be unset here. The same ISD/STORE rule decides
            // which list's size controls it.
            if (tv_empty_view != null)  {
                if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                    if (DashboardMainFragment.kreListSellout != null) {
                        if (DashboardMainFragment.kreListSellout.size() < 1) {
                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                            DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                        } else {
                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                            DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (storeListSellout != null) {
                        if (storeListSellout.size() < 1) {
                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                            DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                        } else {
                            DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                            DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }

    }

    /**
     * Device stock page: a per-product stock bar chart above a clickable list of stockListInHand.
     * Its views and chart values are static, so allDetailRequest can fill m1–m5 and nm1–nm5 and
     * redraw through setData1.
     */
    public static class DashboardStockInHandFragment extends Fragment {
        View view;
        public static RecyclerView stock_in_hand_listview;
        public static TextView tv_empty_view;
        public static BarChart mChartBar;

        /**
         * Category names and summed quantities for up to five dashboard entries. allDetailRequest
         * fills them by entry index, and setData1 draws only the first three pairs.
         */
        public static String nm1 = "", nm2 = "", nm3 = "", nm4 = "", nm5 = "";
        public static int m1 = 0, m2 = 0, m3 = 0, m4 = 0, m5 = 0;

        public static class MyValueFormatter implements IValueFormatter {
            private DecimalFormat mFormat;

            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value) + "";
            }

        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardstockinhand, container, false);

                stock_in_hand_listview = view.findViewById(R.id.stock_in_hand_listview);
                tv_empty_view = view.findViewById(R.id.tv_empty_view);
                mChartBar = view.findViewById(R.id.chart_bar);

                // Building this page turns pull-to-refresh off and stops its spinner. The scroll
                // listener below turns it back on when the list is at the top.
                if (leadsSwipeRefreshLayout != null) {
                    leadsSwipeRefreshLayout.setEnabled(false);
                    leadsSwipeRefreshLayout.setRefreshing(false);
                }
                stock_in_hand_listview.setHasFixedSize(true);
                // Final so the scroll listener below can ask it for the first fully visible row.
                final LinearLayoutManager llm = new LinearLayoutManager(getContext());
                stock_in_hand_listview.setLayoutManager(llm);


                //StockInHand row item click listener
                stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opening stock detail is refused with a toast when KRE_TYPE is "ars" and
                        // ars_in_or_not is "no". Both are exact string matches on stored
                        // preferences.
                        if (PreferenceConfigration.getPreference("KRE_TYPE").equals("ars") && PreferenceConfigration.getPreference("ars_in_or_not").equals("no")) {
                            Toast.makeText(MainActivity.context, R.string.ARS_ATTENDANCE_NOT, android.widget.Toast.LENGTH_SHORT).show();
                        } else {


                            // Rows are read from stockListInHand at the touched position, so the
                            // adapter must be showing this same list in the same order.
                            if (position >= 0) {
                                if (stockListInHand != null) {
                                    if (stockListInHand.size() > 0) {
                                        String item_description = stockListInHand.get(position).getItem_description();
                                        String mrp = stockListInHand.get(position).getMrp();
                                        String model = stockListInHand.get(position).getModel();
                                        String internal_name = stockListInHand.get(position).getInternal_name();

                                        Bundle b = new Bundle();
                                        b.putString("description", item_description);
                                        b.putString("mrp", mrp);
                                        b.putString("model", model);
                                        b.putString("internal_name", internal_name);
                                        b.putString("option", "device");
                                        // img is added only when imageSubCategory is non-null, as
                                        // the selection or as an empty string. When it is null the
                                        // key is left out of the bundle.
                                        if(imageSubCategory != null){
                                            if(!imageSubCategory.isEmpty()) {
                                                b.putString("img", imageSubCategory);
                                            }else{
                                                b.putString("img", "");
                                            }
                                        }

                                        // subName and sku come from the touched row's sub category
                                        // and product category, not from the dialog selection.
                                        b.putString("subName",stockListInHand.get(position).getSub_category());
                                        b.putString("sku",stockListInHand.get(position).getProduct_category());
                                        b.putString("fromDashboard","1"); // 1 for FromDashboard
                                        (MainActivity.navigation.getMenu().getItem(3)).setChecked(false);
                                        // The stock-in screen gets the row details and replaces
                                        // the dashboard through the activity.
                                        StockInFsnFragment fsnFragment = new StockInFsnFragment();
                                        fsnFragment.setArguments(b);
                                        // Navigation runs only on KitKat or later. On older
                                        // versions the tap ends after the bundle is built.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            ((MainActivity) MainActivity.context).replaceFragment(fsnFragment, true, "Stock In Fsn", "Stock In Fsn");
                                        }
                                    }
                                }
                            }


                        }

                    }
                }));


                // Keeps pull-to-refresh from fighting the list: it is enabled only while the first
                // fully visible row is index 0, or when none is fully visible, which the layout
                // manager reports as -1. Any exception here is caught and ignored.
                stock_in_hand_listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        try {
                            if (llm.findFirstCompletelyVisibleItemPosition() > 0) {
                                if (leadsSwipeRefreshLayout != null)
                                    leadsSwipeRefreshLayout.setEnabled(false);
                            } else {
                                if(leadsSwipeRefreshLayout != null)
                                    leadsSwipeRefreshLayout.setEnabled(true);
                                // While a refresh is running, a drag that starts at the top is
                                // stopped so the list does not scroll under the spinner.
                                if (stock_in_hand_listview.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    if (leadsSwipeRefreshLayout != null && leadsSwipeRefreshLayout.isRefreshing()) {
                                        stock_in_hand_listview.stopScroll();
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                });

                // A new adapter over the shared list replaces the static one each time this page
                // is first built.
                adapter = new Stock_In_HandRecyclerAdapter(MainActivity.context, stockListInHand,0,null);
                stock_in_hand_listview.setAdapter(adapter);

                stockInHandMethod();
            }
            return view;
        }

        /**
         * Redraws the chart from the static values, notifies the list and sets the empty view. It
         * runs on creation and on each resume.
         */
        private void stockInHandMethod() {

            setData1();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            mChartBar.notifyDataSetChanged();

            adapter.notifyDataSetChanged();

            if (stock_in_hand_listview != null) {
                if (stockListInHand != null) {
                    if (stockListInHand.size() < 1) {
                        DashboardStockInHandFragment.tv_empty_view.setVisibility(View.VISIBLE);
                        DashboardStockInHandFragment.tv_empty_view.setText("No stock available");
                        DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.GONE);
                    } else {
                        DashboardStockInHandFragment.tv_empty_view.setVisibility(View.GONE);
                        DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        /**
         * Resuming redraws the chart and list from whatever allDetailRequest stored while the page
         * was away.
         */
        @Override
        public void onResume() {
            super.onResume();
            stockInHandMethod();
        }

        /**
         * Static so allDetailRequest can redraw the chart without a page instance. mChartBar must
         * already be bound. Bars sit at x 0, 1 and 2 with heights m1–m3; for example m1 = 8 gives
         * a first bar of height 8 labelled nm1.
         */
        public static void setData1() {
            ArrayList<BarEntry> values = new ArrayList<>();
            values.add(new BarEntry(0, Float.parseFloat(String.valueOf(m1))));
            values.add(new BarEntry(1, Float.parseFloat(String.valueOf(m2))));
            values.add(new BarEntry(2, Float.parseFloat(String.valueOf(m3))));
            BarDataSet set1 = new BarDataSet(values, "Product Wise Stock In Hand");

            // Five slots, of which only the first three are filled. IndexAxisValueFormatter maps
            // each bar's x index to its slot.
            String[] labels = new String[5];
            labels[0] = nm1;
            labels[1] = nm2;
            labels[2] = nm3;

            final XAxis xAxis = mChartBar.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
            // One label per bar, so each bar gets exactly one category name.
            xAxis.setLabelCount(values.size());

            final XAxis xAxis1 = mChartBar.getXAxis();
            xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis1.setDrawLabels(true);
            xAxis1.setDrawGridLines(false);
            xAxis1.setDrawAxisLine(true);

            // The left axis starts at 0 with three labels. The right axis is hidden, so there is a
            // single value scale.
            final YAxis leftAxis = mChartBar.getAxisLeft();
            leftAxis.setAxisMinimum(0);
            leftAxis.setLabelCount(3);

            final YAxis rightAxis = mChartBar.getAxisRight();
            rightAxis.setEnabled(false);

            ArrayList<String> labels1 = new ArrayList<>();
            labels1.add(nm1);
            labels1.add(nm2);
            labels1.add(nm3);

            // one color per bar
            int p = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int q = ContextCompat.getColor(MainActivity.context, R.color.red);
            int r = ContextCompat.getColor(MainActivity.context, R.color.chat_green);

            // Sized from labels1, which always holds three names, so cols has exactly one colour
            // per bar.
            int[] cols = new int[labels1.size()];
            cols[0] = p;
            cols[1] = q;
            cols[2] = r;

            set1.setDrawIcons(false);
            set1.setIconsOffset(new MPPointF(0, 40));
            set1.setColors(cols);

            BarData data = new BarData(set1);
            // Bar values are printed with LargeValueFormatter, which shortens large numbers with a
            // suffix, for example 1500 as 1.5k.
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextSize(11);
            data.setValueTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));

            mChartBar.setData(data);

            Description description = new Description();
            description.setText("");
            mChartBar.setDescription(null);

            // Clears any highlight left from the previous data before the chart is redrawn.
            mChartBar.highlightValues(null);
            mChartBar.invalidate();
        }

    }

    /**
     * Accessory sell-out page, pager position 2. It works like the device sell-out page, but over
     * accessSelloutKreList and accessSelloutstoreList with adapter3, adapter4 and its own
     * flagSelloutAccess.
     */
    public static class DashboardSellOutAccessFragment extends Fragment {
        View view;
        TextView isd_sellout_tv;
        TextView store_sellout_tv;
        private static RecyclerView kre_listview;
        private static RecyclerView store_listview;
        /**
         * Static so CallBack and allDetailRequest can switch it. It is shared by both lists, like
         * the device page's empty view.
         */
        public static TextView tv_empty_view_sellout_access;
        private TextView dashboard_sellout_krename_tv;
        private TextView dashboard_sellout_storename_tv;
        BarChart mChartBar;
        public static String m1 = "23", m2 = "33", m3 = "35";
        public static String nm1, nm2, nm3;
        /**
         * "ISD" or "STORE". Any other value is treated as the store side.
         */
        public static String flagSelloutAccess = "ISD";
        RelativeLayout dynamic_layout;
        /**
         * Points at the gauge in the most recently inflated ISD header, which kre_acc_data hides.
         */
        public static PointerSpeedometer pointerSpeedometer;

        public class MyValueFormatter implements IValueFormatter {
            private DecimalFormat mFormat;

            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value) + "";
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardsellout_access, container, false);
                isd_sellout_tv = view.findViewById(R.id.isd_sellout_tv);
                store_sellout_tv = view.findViewById(R.id.store_sellout_tv);
                // Views are bound only on the first call, because view is cached across
                // onCreateView calls.
                tv_empty_view_sellout_access = view.findViewById(R.id.tv_empty_view_sellout_access);


                kre_listview = view.findViewById(R.id.kre_listview);
                kre_listview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                kre_listview.setLayoutManager(llm);

                store_listview = view.findViewById(R.id.store_listview);
                store_listview.setHasFixedSize(true);
                LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
                store_listview.setLayoutManager(llm2);

                dynamic_layout = view.findViewById(R.id.dynamic_layout);
                mChartBar = view.findViewById(R.id.chart_bar);

                // Starts on the ISD side before the toggle listeners are attached.
                kre_acc_data();

                isd_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        kre_acc_data();
                    }
                });

                store_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        store_acc_data();
                    }
                });
                // Same three-month name window as the device page: nm3 is the current month, nm1
                // the month two back.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date());

                SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.getDefault());
                nm3 = month_date.format(calendar.getTime());

                calendar.add(Calendar.MONTH, -1);
                nm2 = month_date.format(calendar.getTime());

                calendar.add(Calendar.MONTH, -1);
                nm1 = month_date.format(calendar.getTime());

                dashboardSellOutMethod();

            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            dashboardSellOutMethod();
        }

        /**
         * Creates adapter3 and adapter4 once, over the shared accessory lists. Later calls
         * re-attach the existing static adapters to this page's lists before notifying, so a newly
         * inflated list view also gets them.
         */
        private void dashboardSellOutMethod() {

            if (adapter3 == null) {

                adapter3 = new AccessKreSellOutRecyclerAdapter(MainActivity.context, accessSelloutKreList);
                kre_listview.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();

            } else {
                kre_listview.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }

            if (adapter4 == null) {
                adapter4 = new AccessStoreSellOutRecyclerAdapter(MainActivity.context, accessSelloutstoreList);
                store_listview.setAdapter(adapter4);
                adapter4.notifyDataSetChanged();
            } else {
                store_listview.setAdapter(adapter4);
                adapter4.notifyDataSetChanged();
            }

            // The empty view follows flagSelloutAccess: the KRE list's size on "ISD", otherwise
            // the store list's.
            if (tv_empty_view_sellout_access != null) {
                if (flagSelloutAccess.equals("ISD")) {
                    if (DashboardMainFragment.accessSelloutKreList != null) {
                        if (DashboardMainFragment.accessSelloutKreList.size() < 1) {
                            tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                            DashboardSellOutAccessFragment.kre_listview.setVisibility(View.GONE);
                        } else {
                            tv_empty_view_sellout_access.setVisibility(View.GONE);
                            DashboardSellOutAccessFragment.kre_listview.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    if (DashboardMainFragment.accessSelloutstoreList != null) {
                        if (DashboardMainFragment.accessSelloutstoreList.size() < 1) {
                            tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                            DashboardSellOutAccessFragment.store_listview.setVisibility(View.GONE);
                        } else {
                            tv_empty_view_sellout_access.setVisibility(View.GONE);
                            DashboardSellOutAccessFragment.store_listview.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }



        }

        /**
         * Switches to the accessory ISD side: highlights the toggle, swaps in the ISD header,
         * shows the KRE list and records "ISD".
         */
        private void kre_acc_data() {
            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));

            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));
            // The header area is emptied before inflating, so toggling never stacks headers.
            dynamic_layout.removeAllViews();

            final View midView = getLayoutInflater()
                    .inflate(R.layout.graph_layout_view_isd_sellout, dynamic_layout, false);
            TextView dashboard_sellout_krename_tv = midView.findViewById(R.id.dashboard_sellout_krename_tv);
            // The static gauge is repointed at the new header's gauge and hidden.
            pointerSpeedometer = midView.findViewById(R.id.pointerSpeedometer);
            pointerSpeedometer.setVisibility(View.GONE);
            dynamic_layout.addView(midView);


            kre_listview.setVisibility(View.VISIBLE);
            store_listview.setVisibility(View.GONE);
            flagSelloutAccess = "ISD";
            if (accessSelloutKreList != null) {

                if (accessSelloutKreList.size() < 1) {
                    tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                    DashboardSellOutAccessFragment.kre_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view_sellout_access.setVisibility(View.GONE);
                    DashboardSellOutAccessFragment.kre_listview.setVisibility(View.VISIBLE);
                }

            }
            // Labels the header with the stored name preference, followed by one space and "Sell
            // Out".
            dashboard_sellout_krename_tv.setText(PreferenceConfigration.getPreference("name") + " Sell Out");

        }

        /**
         * Switches to the accessory store side: highlights the toggle, puts the stored store name
         * in a new store header, shows the store list and records "STORE".
         */
        private void store_acc_data() {

            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_color));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_text_color));

            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_color));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.tabs_custom_unselected_text_color));
            dynamic_layout.removeAllViews();

            final View midView = getLayoutInflater()
                    .inflate(R.layout.graph_layout_view_store_sellout, dynamic_layout, false);
            TextView dashboard_sellout_storename_tv = midView.findViewById(R.id.dashboard_sellout_storename_tv);
            dashboard_sellout_storename_tv.setText(PreferenceConfigration.getPreference("store") + "'s Sell Out");

            // mChartBar now refers to the hidden chart inside the new header.
            mChartBar = midView.findViewById(R.id.chart_bar);
            mChartBar.setVisibility(View.GONE);
            dynamic_layout.addView(midView);

            kre_listview.setVisibility(View.GONE);
            store_listview.setVisibility(View.VISIBLE);
            flagSelloutAccess = "STORE";

            if (accessSelloutstoreList != null) {

                if (accessSelloutstoreList.size() < 1) {
                    tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                    DashboardSellOutAccessFragment.store_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view_sellout_access.setVisibility(View.GONE);
                    DashboardSellOutAccessFragment.store_listview.setVisibility(View.VISIBLE);
                }

            }


        }

        private void setData2() {

            int color1 = ContextCompat.getColor(MainActivity.context, R.color.red);
            int color2 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int color3 = ContextCompat.getColor(MainActivity.context, R.color.green);
            ArrayList<String> labels = new ArrayList<>();
            labels.add(nm1);
            labels.add(nm2);
            labels.add(nm3);
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<BarEntry> yVals2 = new ArrayList<>();
            ArrayList<BarEntry> yVals3 = new ArrayList<>();

            yVals1.add(new BarEntry(1, Float.parseFloat(m1)));
            yVals2.add(new BarEntry(1, Float.parseFloat(m2)));
            yVals3.add(new BarEntry(1, Float.parseFloat(m3)));
            yVals1.add(new BarEntry(2, 12));
            yVals2.add(new BarEntry(2, 22));
            yVals3.add(new BarEntry(2, 33));
            yVals1.add(new BarEntry(3, 23));
            yVals2.add(new BarEntry(3, 45));
            yVals3.add(new BarEntry(3, 33));


            BarDataSet set1 = new BarDataSet(yVals1, "Stardust");
            set1.setColor(color1);
            BarDataSet set2 = new BarDataSet(yVals2, "Comet");
            set2.setColor(color2);
            BarDataSet set3 = new BarDataSet(yVals3, "Supernova");
            set3.setColor(color3);

            BarData data = new BarData(set1, set2, set3);
            data.setValueFormatter(new DashboardSellOutAccessFragment.MyValueFormatter());

            mChartBar.setDescription(null);

            mChartBar.setData(data);
            mChartBar.animateY(1400);

            float groupSpace = 0.1f;
            float barSpace = 0.0f;
            float barWidth = 0.3f;

            mChartBar.getBarData().setBarWidth(barWidth);
            mChartBar.getXAxis().setAxisMinimum(0f);
            mChartBar.groupBars(0f, groupSpace, barSpace);
            mChartBar.getData().setHighlightEnabled(false);

            mChartBar.invalidate();

            XAxis xAxis = mChartBar.getXAxis();
            xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMaximum(3);


            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

            mChartBar.getAxisRight().setEnabled(false);
            YAxis leftAxis = mChartBar.getAxisLeft();
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setDrawGridLines(false);

            leftAxis.setSpaceTop(35f);
            leftAxis.setAxisMinimum(0f);

        }

    }

    /**
     * Accessory stock page, pager position 3. It holds a per-category stock bar chart and a list
     * of accessStockListInHand. Its statics are filled by allDetailRequest and CallBack.
     */
    public static class DashboardStockInHandAccessFragment extends Fragment { //Access StockInhand Fragment

        private View rootView;
        public static RecyclerView stock_in_hand_listview_access;
        public static TextView tv_empty_view_access;
        public static BarChart mChartBar;

        /**
         * Category names and summed quantities for up to five dashboard entries, filled by index
         * in allDetailRequest. setData_acc draws the first three.
         */
        public static String nm1 = "", nm2 = "", nm3 = "", nm4 = "", nm5 = "";
        public static int m1 = 0, m2 = 0, m3 = 0, m4 = 0, m5 = 0;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_dashboardstockinhand_access, container, false);
                stock_in_hand_listview_access = rootView.findViewById(R.id.stock_in_hand_listview);
                tv_empty_view_access = rootView.findViewById(R.id.tv_empty_view_access);
                mChartBar = rootView.findViewById(R.id.chart_bar);

                // Like the device stock page, building this page turns pull-to-refresh off and
                // stops the spinner.
                if (leadsSwipeRefreshLayout != null) {
                    leadsSwipeRefreshLayout.setEnabled(false);
                    leadsSwipeRefreshLayout.setRefreshing(false);
                }
                stock_in_hand_listview_access.setHasFixedSize(true);
                final LinearLayoutManager llm = new LinearLayoutManager(getContext());
                stock_in_hand_listview_access.setLayoutManager(llm);


                stock_in_hand_listview_access.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                }));

                // The first chart and list set-up runs right after the views are bound.
                setupMethod();


            }
            return rootView;
        }

        /**
         * Runs on creation and on every resume.
         */
        private void setupMethod() {


            setData_acc();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            mChartBar.notifyDataSetChanged();

            // A new adapter is built on every call, so the static accessStockListadapter always
            // points at the adapter attached to this page's current list view.
            accessStockListadapter = new AccessStockRecyclerAdapter(MainActivity.context, accessStockListInHand);
            stock_in_hand_listview_access.setAdapter(accessStockListadapter);
            accessStockListadapter.notifyDataSetChanged();

            // An empty list shows "No stock available" in place of the list.
            if (stock_in_hand_listview_access != null) {
                if (accessStockListInHand != null) {
                    if (accessStockListInHand.size() < 1) {
                        tv_empty_view_access.setVisibility(View.VISIBLE);
                        tv_empty_view_access.setText("No stock available");
                        stock_in_hand_listview_access.setVisibility(View.GONE);
                    } else {
                        tv_empty_view_access.setVisibility(View.GONE);
                        stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            setupMethod();
        }

        /**
         * Draws three bars at x 0, 1 and 2 with heights m1–m3 and labels nm1–nm3. mChartBar must
         * be bound before this is called. An entry whose accessory quantities sum to 12 gives a
         * bar of height 12.
         */
        private static void setData_acc() {
            ArrayList<BarEntry> values = new ArrayList<>();

            values.add(new BarEntry(0, Float.parseFloat(String.valueOf(m1))));
            values.add(new BarEntry(1, Float.parseFloat(String.valueOf(m2))));
            values.add(new BarEntry(2, Float.parseFloat(String.valueOf(m3))));

            BarDataSet set1 = new BarDataSet(values, "Model Wise Stock In Hand");
            // Five label slots, of which only the first three receive names.
            String[] strArray = new String[5];

            strArray[0] = nm1;
            strArray[1] = nm2;
            strArray[2] = nm3;

            XAxis xAxis = mChartBar.getXAxis();

            // Unlike the device chart, the x-axis labels are drawn in black.
            xAxis.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
            xAxis.setValueFormatter(new IndexAxisValueFormatter(strArray));
            xAxis.setLabelCount(values.size());

            XAxis xAxis1 = mChartBar.getXAxis();
            xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis1.setDrawLabels(true);
            xAxis1.setDrawGridLines(false);
            xAxis1.setDrawAxisLine(true);


            final YAxis leftAxis = mChartBar.getAxisLeft();
            leftAxis.setAxisMinimum(0);
            leftAxis.setLabelCount(3);


            final YAxis rightAxis = mChartBar.getAxisRight();
            rightAxis.setEnabled(false);

            ArrayList<String> labels1 = new ArrayList<>();
            labels1.add(nm1);
            labels1.add(nm2);
            labels1.add(nm3);

            // one color per bar
            int p = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int q = ContextCompat.getColor(MainActivity.context, R.color.red);
            int r = ContextCompat.getColor(MainActivity.context, R.color.chat_green);

            int[] cols = new int[labels1.size()];
            cols[0] = p;
            cols[1] = q;
            cols[2] = r;

            set1.setDrawIcons(false);
            set1.setIconsOffset(new MPPointF(0, 40));

            set1.setColors(cols);

            BarData data = new BarData(set1);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextSize(11);
            data.setValueTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));

            mChartBar.setData(data);

            Description description = new Description();
            description.setText("");
            mChartBar.setDescription(null);

            mChartBar.highlightValues(null);
            mChartBar.invalidate();
        }

        public static class MyValueFormatter implements IAxisValueFormatter {

            private DecimalFormat mFormat;

            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }

        }

    }

    /**
     * MTD attendance page, pager position 1. It holds a gauge for the attendance percentage and a
     * pie of full days, half days, week offs and leave. Everything it shows is read from
     * preferences that allDetailRequest writes.
     */
    public static class DashboardMTDAttendanceFragment extends Fragment {
        View view;
        /**
         * Static so CallBack and allDetailRequest can update the leave count, gauge and pie
         * without a page instance.
         */
        public static TextView mAttendanceTitle, mCompilanceTitle, mCurrentDateTextView, mComplianceMtdTextView, mPercentageTextView, dashboard_kre_leave_tv, cureent_date_day, current_day_month;
        public static TextView mFullDayTextView, mHalfDayTextView, mWeekOffTextView, mMtdTextView, mDateTextView;
        public static PieChart chart;

        public static PointerSpeedometer pointerSpeedometer;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Views are bound and filled only on the first call. Later calls return the cached
            // view.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardattendance, container, false);

                // attendanceView must run before attendanceData, which reads the static views it
                // binds.
                attendanceView();

                attendanceData();
            }

            return view;
        }

        /**
         * Fills the page from preferences: the title from name, the day and month parts of
         * current_date, the gauge styling and value, and the pie chart.
         */
        public void attendanceData() {

            mAttendanceTitle.setText(PreferenceConfigration.getPreference("name") + " Attendance");
            mCompilanceTitle.setText("Attendance Compliance");
            String d = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", PreferenceConfigration.getPreference("current_date"));

            // current_date is reformatted from yyyy-MM-dd into its day part and its short month
            // part, for the two date labels.
            String d1 = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd", PreferenceConfigration.getPreference("current_date"));
            String d2 = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "MMM", PreferenceConfigration.getPreference("current_date"));
            cureent_date_day.setText(d1);
            current_day_month.setText(d2);

            // The gauge shows a % unit. All its parts use colorPrimary on a white background
            // circle.
            pointerSpeedometer.setUnit("%");
            pointerSpeedometer.setTickTextFormat((byte)0);
            pointerSpeedometer.setSpeedTextFormat((byte)0);
            pointerSpeedometer.setSpeedTextPadding(35);

            pointerSpeedometer.setPointerColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setCenterCircleColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setSpeedometerColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setSpeedTextColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setIndicatorColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setMarkColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setUnitTextColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setTextColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setIndicatorLightColor(ContextCompat.getColor(MainActivity.context,R.color.colorPrimary));
            pointerSpeedometer.setBackgroundCircleColor(ContextCompat.getColor(MainActivity.context,R.color.white));

            // The needle moves only when the stored percentage is non-empty. A value that does not
            // parse as a float is dropped by the empty catch, leaving the needle where it was.
            if (!PreferenceConfigration.getPreference("percentage").isEmpty()) {
                try {
                    pointerSpeedometer.speedTo(Float.parseFloat(PreferenceConfigration.getPreference("percentage")));
                } catch (Exception e) {

                }
            }
            // Trembling is off, so the needle rests on the value.
            pointerSpeedometer.setWithTremble(false);


            // The pie is rebuilt from preferences, then animated over 1400 ms.
            setData();
            chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            chart.notifyDataSetChanged();

        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs again on each resume, so preference values saved while the page was hidden
            // appear.
            attendanceData();

        }


        /**
         * Binds the static views. It must run once per inflated view, before attendanceData or
         * setData use them.
         */
        public void attendanceView() {
            cureent_date_day = view.findViewById(R.id.date_day);
            current_day_month = view.findViewById(R.id.date_mon);
            mAttendanceTitle = view.findViewById(R.id.dashboard_kre_attendance_title_tv);
            mCompilanceTitle = view.findViewById(R.id.dashboard_compilance_title_tv);
            mMtdTextView = view.findViewById(R.id.dashboard_kre_attendance_tv);
            mFullDayTextView = view.findViewById(R.id.dashboard_kre_fullday_tv);
            mHalfDayTextView = view.findViewById(R.id.dashboard_kre_halfday_tv);
            mWeekOffTextView = view.findViewById(R.id.dashboard_kre_weekoff_tv);
            dashboard_kre_leave_tv = view.findViewById(R.id.dashboard_kre_leave_tv);
            mCurrentDateTextView = view.findViewById(R.id.dashboard_currentdate_tv);
            mComplianceMtdTextView = view.findViewById(R.id.dashboard_mtd_tv);
            mPercentageTextView = view.findViewById(R.id.dashboard_percentage_tv);
            chart = view.findViewById(R.id.pie_chart);
            pointerSpeedometer = view.findViewById(R.id.pointerSpeedometer);
        }

        /**
         * Static so allDetailRequest can rebuild the pie. chart must be bound. Each slice and its
         * colour are added together, so colour index i always matches slice i.
         */
        public static void setData() {

            ArrayList<PieEntry> pe = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<Integer>();

            // A slice is added only when its value is neither "0" nor empty. Each value that
            // passes must parse as a float. Example: full_day "18", half_day "0", week_off "4",
            // leave "" gives two slices, 18 in chat_green and 4 in chat_blue.
            if (!PreferenceConfigration.getPreference("full_day").equals("0") && !PreferenceConfigration.getPreference("full_day").equals("")) {
                pe.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("full_day"))), "Full day"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.chat_green));
            }
            if (!PreferenceConfigration.getPreference("half_day").equals("0") && !PreferenceConfigration.getPreference("half_day").equals("")) {
                pe.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("half_day"))), "Half day"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.login_btn_color));
            }
            if (!PreferenceConfigration.getPreference("week_off").equals("0") && !PreferenceConfigration.getPreference("week_off").equals("")) {
                pe.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("week_off"))), "Week off"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.chat_blue));
            }
            if (!PreferenceConfigration.getPreference("leave").equals("0") && !PreferenceConfigration.getPreference("leave").equals("")) {
                pe.add(new PieEntry(Float.parseFloat(String.valueOf(PreferenceConfigration.getPreference("leave"))), "Leave"));
                colors.add(ContextCompat.getColor(MainActivity.context, R.color.fab_color_1));
            }


            PieDataSet pieDataSet = new PieDataSet(pe, "");
            pieDataSet.setDrawIcons(false);
            // Slice labels sit outside the slices. Slices have a 1 dp gap and move out 5 dp when
            // selected.
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            pieDataSet.setSliceSpace(1f);
            pieDataSet.setIconsOffset(new MPPointF(0, 40));
            pieDataSet.setSelectionShift(5f);
            pieDataSet.setColors(colors);
            PieData data = new PieData(pieDataSet);
            data.setValueFormatter(new SupportLeaveFragment.MyValueFormatter());
            data.setValueTextSize(11f);
            // Values are drawn in white inside the slices, and the outside entry labels in black.
            data.setValueTextColor(Color.WHITE);
            chart.setData(data);
            Description description = new Description();
            description.setText("");
            chart.setDescription(null);

            // undo all highlights
            chart.highlightValues(null);


            chart.setEntryLabelColor(Color.BLACK);
            chart.setEntryLabelTextSize(12f);


            chart.invalidate();

        }
    }

    /**
     * Target vs achievement bar chart and list over targetList. Its statics are filled by
     * targetRequest, which also redraws the chart when mChartBar is bound.
     */
    public static class DashboardTargetFragment extends Fragment {
        View view;
        private static RecyclerView stock_in_hand_listview;
        public static BarChart mChartBar;
        public static TextView tv_empty_view_target;
        public static String nm1 = "", nm2 = "", nm3 = "", nm4 = "", nm5 = "";

        /**
         * labels and m_tar are filled together in target order, one entry per target row. m_ach is
         * filled in the order of the achievement array.
         */
        public static ArrayList<String> labels = new ArrayList<>();
        public static ArrayList<String> m_tar = new ArrayList<>();
        public static ArrayList<String> m_ach = new ArrayList<>();

        public static String m1_tar = "", m2_tar = "", m3_tar = "", m4_tar = "", m5_tar = "";
        public static String m1_ach = "", m2_ach = "", m3_ach = "", m4_ach = "", m5_ach = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Views and adapter5 are set up only once, because view is cached.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardtarget, container, false);

                stock_in_hand_listview = view.findViewById(R.id.stock_in_hand_listview);
                mChartBar = view.findViewById(R.id.chart_bar);
                tv_empty_view_target = view.findViewById(R.id.tv_empty_view_target);

                stock_in_hand_listview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(MainActivity.context);
                stock_in_hand_listview.setLayoutManager(llm);

                // adapter5 is built over the shared targetList, which targetRequest clears and
                // refills in place.
                adapter5 = new TargetRecycleradapter(MainActivity.context, DashboardMainFragment.targetList);
                stock_in_hand_listview.setAdapter(adapter5);

                stockInHandMethod();
            }

            return view;
        }

        /**
         * Despite its name, this draws the target chart, sets the empty view from targetList's
         * size and notifies adapter5.
         */
        private void stockInHandMethod() {

            setData_target();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            mChartBar.notifyDataSetChanged();

            if (tv_empty_view_target != null) {
                if (targetList.size() < 1) {
                    tv_empty_view_target.setVisibility(View.VISIBLE);
                    DashboardTargetFragment.stock_in_hand_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view_target.setVisibility(View.GONE);
                    DashboardTargetFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);


                }

            }
            adapter5.notifyDataSetChanged();

        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs again on each resume to pick up targets loaded while the page was away.
            stockInHandMethod();
        }

        /**
         * Draws nothing while labels is empty, so the chart keeps its previous state until targets
         * arrive. Every m_tar and m_ach value must parse as a float.
         */
        private static void setData_target() {

            if (labels.size() > 0) {
                BarData data;
                int targetColor = ContextCompat.getColor(MainActivity.context, R.color.fab_color_1);
                int achievedColor = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
                ArrayList<BarEntry> yVals1 = new ArrayList<>();
                ArrayList<BarEntry> yVals2 = new ArrayList<>();
                // Target bars take x = their index, so the bar for label i sits in group i.
                for (int i = 0; i < m_tar.size(); i++) {
                    yVals1.add(new BarEntry(i, Float.parseFloat(m_tar.get(i))));

                }

                for (int i = 0; i < m_ach.size(); i++) {
                    yVals2.add(new BarEntry(i, Float.parseFloat(m_ach.get(i))));
                }


                // Two data sets are grouped below, target first and achieved second within each
                // group.
                BarDataSet set1 = new BarDataSet(yVals1, "Target");
                set1.setColor(targetColor);
                BarDataSet set2 = new BarDataSet(yVals2, "Achieved");
                set2.setColor(achievedColor);


                data = new BarData(set1, set2);
                data.setValueFormatter(new LargeValueFormatter());

                mChartBar.setDescription(null);


                XAxis xAxis = mChartBar.getXAxis();
                YAxis leftAxis = mChartBar.getAxisLeft();


                leftAxis.setAxisMinimum(0f);

                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setGranularity(1f);
                // Labels are centred under each group rather than placed at its start.
                xAxis.setCenterAxisLabels(true);
                xAxis.setGranularityEnabled(true);
                xAxis.setDrawGridLines(false);
                xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

                mChartBar.getAxisRight().setEnabled(false);
                leftAxis.setLabelCount(5);
                leftAxis.setDrawGridLines(false);
                leftAxis.setSpaceTop(35f);
                leftAxis.setAxisMinimum(0f);


                mChartBar.setDescription(null);

                mChartBar.setData(data);
                mChartBar.animateY(1400);


                // With bar width 0.5, group space 0.1 and bar space 0, groupBars makes each group
                // 2 × (0.5 + 0) + 0.1 = 1.1 wide, starting at x = 0.
                float barWidth = 0.5f;

                mChartBar.getBarData().setBarWidth(barWidth);
                mChartBar.getXAxis().setAxisMinimum(0f);
                // The axis maximum uses group space 0.4 instead: 2 × 0.5 + 0.4 = 1.4 per label, so
                // 3 labels give a maximum of 4.2.
                mChartBar.getXAxis().setAxisMaximum(mChartBar.getBarData().getGroupWidth(0.4f, 0.0f) * labels.size() + 0f);
                mChartBar.groupBars(0f, 0.1f, 0.0f);
                mChartBar.getData().setHighlightEnabled(false);
                // Adds half a bar width of padding at the axis ends so the outermost bars are
                // drawn whole.
                mChartBar.setFitBars(true);

                mChartBar.invalidate();
            }

        }
    }

    /**
     * Target summary page, pager position 0. It holds a progress ring, the total target,
     * achievement to date and incentive to date. targetACHVRequest and getIncentiveValue write
     * into its static views, and four tiles open the master list screen.
     */
    public static class DashboardTargetFragmentNew extends Fragment {
        View view;
        public static RingProgressBar progressBar;
        /**
         * Static so the outer fragment's callbacks can set them. They are null until this page has
         * been built.
         */
        public static TextView tot_target,achv_till_date,inct_till_date;


        private LinearLayout attendance_compliance,brand_compliance,eligible_models,incentive_slab;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Views and click listeners are set up only once, because view is cached.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardtarget_new, container, false);

                progressBar =  view.findViewById(R.id.progress_bar);

                tot_target = view.findViewById(R.id.tot_target);
                achv_till_date = view.findViewById(R.id.achv_till_date);
                inct_till_date = view.findViewById(R.id.incv_till_date);


                eligible_models = view.findViewById(R.id.eligible_models);
                incentive_slab = view.findViewById(R.id.incentive_slabs);
                attendance_compliance = view.findViewById(R.id.attendance_compliance);
                brand_compliance = view.findViewById(R.id.brand_compliance);

                // Each tile opens DashboardMasterListFragment with a fragment argument naming
                // which list to show. All four tiles pass the same title and tag strings; only the
                // argument differs.
                eligible_models.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardMasterListFragment dashboardMasterListFragment = new DashboardMasterListFragment();
                        Bundle b = new Bundle();
                        b.putString("fragment","eligible_models");
                        dashboardMasterListFragment.setArguments(b);
                        ((MainActivity) MainActivity.context).replaceFragment(dashboardMasterListFragment, true, "Eligible models", "Eligible models");
                    }
                });
                incentive_slab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardMasterListFragment dashboardMasterListFragment = new DashboardMasterListFragment();
                        Bundle b = new Bundle();
                        b.putString("fragment","incentive_slab");
                        dashboardMasterListFragment.setArguments(b);
                        ((MainActivity) MainActivity.context).replaceFragment(dashboardMasterListFragment, true, "Eligible models", "Eligible models");
                    }
                });
                attendance_compliance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardMasterListFragment dashboardMasterListFragment = new DashboardMasterListFragment();
                        Bundle b = new Bundle();
                        b.putString("fragment","attendance_compliance");
                        dashboardMasterListFragment.setArguments(b);
                        ((MainActivity) MainActivity.context).replaceFragment(dashboardMasterListFragment, true, "Eligible models", "Eligible models");
                    }
                });
                brand_compliance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardMasterListFragment dashboardMasterListFragment = new DashboardMasterListFragment();
                        Bundle b = new Bundle();
                        b.putString("fragment","brand_compliance");
                        dashboardMasterListFragment.setArguments(b);
                        ((MainActivity) MainActivity.context).replaceFragment(dashboardMasterListFragment, true, "Eligible models", "Eligible models");
                    }
                });
            }

            return view;
        }

        /**
         * Nothing is reloaded here. The outer fragment's onResume requests refill this page's
         * views.
         */
        @Override
        public void onResume() {
            super.onResume();

        }

    }


    /**
     * Loads the dashboard, keeps it in dashboardModel, refills the six shared lists and the stock
     * chart values, saves attendance to preferences, computes the KRE target figures and refreshes
     * every bound page.
     */
    public void allDetailRequest() {

        String url = "https://api.example/api/are/dashboard";

        JSONStringer jsonText = null;

        try {

            // The body carries the stored uniquecode and device, plus the token from
            // UtilityMethods.tokenValue().
            jsonText = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonText stays null only when building the body threw. In that case no request is sent.
        if (jsonText == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader(url, jsonText.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String responsebody) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                // All handling below runs in one runnable on the UI thread. A null or empty body
                // is ignored, leaving every list and view as it was.
                if (responsebody != null) {
                    if (!responsebody.isEmpty()) {


                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<DashboardModel>() {
                            }.getType();
                            // dashboardModel is replaced even when the status reports an error, so
                            // CallBack filters whatever model arrived last.
                            dashboardModel = gson.fromJson(responsebody, listType);

                            final String status = dashboardModel.getStatus();
                            final String msg = dashboardModel.getMessage();

                            // "-1" shows the server message in a dialog, "1" refills everything,
                            // and any other status changes no lists. A null status throws into the
                            // catch below.
                            switch (status) {
                                case "0":

                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                    break;


                                case "-1":

                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.requestDialog(msg);
                                        }
                                    });
                                    break;
                                case "1":

                                    // The lists are cleared in place before the loop, so rows from
                                    // earlier responses never mix with these.
                                    kreListSellout.clear();
                                    stockListInHand.clear();
                                    storeListSellout.clear();
                                    accessSelloutstoreList.clear();
                                    accessSelloutKreList.clear();
                                    accessStockListInHand.clear();
                                    // Each data entry's index i also picks which of the five chart
                                    // slots on the two stock pages its totals go into.
                                    for (int i = 0; i < dashboardModel.getData().length; i++) {
                                        DashboardModel.Attendance_data attendanceObj = dashboardModel.getData()[i].getAttendance_data();
                                        if (attendanceObj != null) {
                                            if (!attendanceObj.equals("")) {

                                                // Values are kept in fields first and saved to
                                                // preferences in the runnable below. That runnable
                                                // runs at once, because this code is already on the
                                                // UI thread.
                                                mtd = attendanceObj.getMTD();
                                                fullDay = attendanceObj.getFull_day();
                                                halfDay = attendanceObj.getHalf_day();
                                                weekOff = attendanceObj.getWeek_off();
                                                leave = attendanceObj.getLeave();

                                                date = attendanceObj.getCurrent_date();
                                                percentage = attendanceObj.getPercentage();


                                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {


                                                        // Preferences are written before the redraw, because
                                                        // setData and the gauge read them rather than these
                                                        // fields.
                                                        PreferenceConfigration.setPreference("MTD", mtd);
                                                        PreferenceConfigration.setPreference("full_day", fullDay);
                                                        PreferenceConfigration.setPreference("half_day", halfDay);
                                                        PreferenceConfigration.setPreference("week_off", weekOff);
                                                        PreferenceConfigration.setPreference("current_date", date);
                                                        PreferenceConfigration.setPreference("leave", leave);
                                                        PreferenceConfigration.setPreference("percentage", percentage);

                                                        // The attendance page is redrawn only if it has
                                                        // bound its chart. The gauge then moves to the saved
                                                        // percentage, and a value that does not parse is
                                                        // ignored.
                                                        if (DashboardMTDAttendanceFragment.chart != null) {
                                                            if (DashboardMTDAttendanceFragment.chart != null) {

                                                                if (!PreferenceConfigration.getPreference("percentage").isEmpty() && !PreferenceConfigration.getPreference("percentage").equals("")) {
                                                                    try {
                                                                        DashboardMTDAttendanceFragment.pointerSpeedometer.speedTo(Float.parseFloat(PreferenceConfigration.getPreference("percentage")));

                                                                    } catch (Exception e) {

                                                                    }
                                                                }
                                                                DashboardMTDAttendanceFragment.setData();
                                                                DashboardMTDAttendanceFragment.chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                                DashboardMTDAttendanceFragment.chart.notifyDataSetChanged();


                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        // Stock rows are appended to stockListInHand for every
                                        // entry. Only entries 0–4 also set a name and a total for
                                        // the device stock chart.
                                        DashboardModel.Stock_in_hand_data[]  stockInHandArr = dashboardModel.getData()[i].getStock_in_hand_data();
                                        if( stockInHandArr != null ) {
                                            if( !stockInHandArr.equals( "[]" ) ) {
                                                int sum = 0;
                                                for( int j = 0; j < stockInHandArr.length; j++ ) {
                                                    DashboardModel.Stock_in_hand_data stockInHandModel = stockInHandArr[j];
                                                    stockListInHand.add( stockInHandModel );
                                                    // Each qty must parse as an integer. A bad or null
                                                    // value throws into the outer catch, which ends
                                                    // processing for this and all later entries.
                                                    sum += Integer.parseInt(stockInHandModel.getQty() );
                                                    // nm1–nm5 are overwritten on every row, so each slot
                                                    // ends up with the category of the entry's last row.
                                                    if( i == 0 ) {
                                                        DashboardStockInHandFragment.nm1 = stockInHandModel.getProduct_category();
                                                    }
                                                    if( i == 1 ) {
                                                        DashboardStockInHandFragment.nm2 = stockInHandModel.getProduct_category();
                                                    }
                                                    if( i == 2 ) {
                                                        DashboardStockInHandFragment.nm3 = stockInHandModel.getProduct_category();
                                                    }
                                                    if( i == 3 ) {
                                                        DashboardStockInHandFragment.nm4 = stockInHandModel.getProduct_category();
                                                    }
                                                    if( i == 4 ) {
                                                        DashboardStockInHandFragment.nm5 = stockInHandModel.getProduct_category();
                                                    }
                                                }
                                                // The entry's quantity total goes into the slot
                                                // matching its index. For example, entry 0 with
                                                // quantities "3" and "5" gives m1 = 8.
                                                if( i == 0 ) {
                                                    DashboardStockInHandFragment.m1 = sum;
                                                }
                                                if( i == 1 ) {
                                                    DashboardStockInHandFragment.m2 = sum;
                                                }
                                                if( i == 2 ) {
                                                    DashboardStockInHandFragment.m3 = sum;
                                                }
                                                if( i == 3 ) {
                                                    DashboardStockInHandFragment.m4 = sum;
                                                }
                                                if( i == 4 ) {
                                                    DashboardStockInHandFragment.m5 = sum;
                                                }


                                                if( MainActivity.context != null ) {
                                                    ((MainActivity) MainActivity.context).runOnUiThread( new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The device stock page is refreshed only once its
                                                            // chart is bound: adapter notify, empty view, then a
                                                            // redraw through setData1.
                                                            if(DashboardStockInHandFragment.mChartBar != null ){
                                                                if( adapter != null ) {
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                                if( DashboardStockInHandFragment.stock_in_hand_listview != null ) {
                                                                    if( stockListInHand != null ) {
                                                                        if( stockListInHand.size() < 1 ) {
                                                                            DashboardStockInHandFragment.tv_empty_view.setVisibility( View.VISIBLE );
                                                                            DashboardStockInHandFragment.tv_empty_view.setText( "No stock available" );
                                                                            DashboardStockInHandFragment.stock_in_hand_listview.setVisibility( View.GONE );
                                                                        } else {
                                                                            DashboardStockInHandFragment.tv_empty_view.setVisibility( View.GONE );
                                                                            DashboardStockInHandFragment.stock_in_hand_listview.setVisibility( View.VISIBLE );
                                                                        }
                                                                    }
                                                                }
                                                                if(DashboardStockInHandFragment.mChartBar != null ) {
                                                                    DashboardStockInHandFragment.setData1();
                                                                    DashboardStockInHandFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                                    DashboardStockInHandFragment.mChartBar.notifyDataSetChanged();
                                                                }
                                                            }
                                                        }
                                                    } );
                                                }
                                            }
                                        }

                                        // KRE rows get "0" for any missing FTD, MTD or QTD, so the
                                        // MTD parse below always has a value.
                                        DashboardModel.Are_data[] are_data_arr = dashboardModel.getData()[i].getAre_data();
                                        if( are_data_arr != null ) {
                                            for( int j = 0; j < are_data_arr.length; j++ ) {
                                                DashboardModel.Are_data are_dataObj = are_data_arr[j];
                                                if( are_dataObj.getK_FTD() == null ) {
                                                    are_dataObj.setK_FTD( "0" );
                                                }
                                                if( are_dataObj.getK_MTD() == null ) {
                                                    are_dataObj.setK_MTD( "0" );
                                                }
                                                if( are_dataObj.getK_QTD() == null ) {
                                                    are_dataObj.setK_QTD( "0" );
                                                }
                                                kreListSellout.add( are_dataObj );
                                            }
                                            float n_value_KRE;
                                            float sum_n_value_KRE = 0;
                                            float sum_t_value_KRE = 0;


                                            // The loop covers the whole accumulated list, so later
                                            // entries recompute the totals over every KRE row
                                            // added so far. With MTD "3" and "4": 30 + 40 = 70
                                            // percent and 7 units.
                                            for( int s = 0; s < kreListSellout.size(); s++ ) {
                                                // monthly target is fixed at 10
                                                n_value_KRE = Float.parseFloat( kreListSellout.get( s ).getK_MTD() ) / 10 * 100;
                                                sum_n_value_KRE = sum_n_value_KRE + n_value_KRE;
                                                sum_t_value_KRE = sum_t_value_KRE + Float.parseFloat( kreListSellout.get( s ).getK_MTD() );

                                            }
                                            // With those rows isd_target_achvd reads "Target
                                            // Achieved - 70%". The (int) cast drops any fraction.
                                            isd_taget = "Target (Monthly) - " + 10;
                                            isd_target_achvd = "Target Achieved - " + (int) sum_n_value_KRE + "%";
                                            // The gauge value is capped at 10. MTD totals of 13
                                            // give pointer_val 10, while the percentage text still
                                            // shows the full sum.
                                            if( sum_t_value_KRE > 10 ) {
                                                pointer_val = 10f;
                                            } else {
                                                pointer_val = sum_t_value_KRE;
                                            }
                                            ((Activity) MainActivity.context).runOnUiThread( new Runnable() {

                                                public void run() {

                                                    if( adapter1 != null ) {
                                                        adapter1.notifyDataSetChanged();

                                                    }

                                                    if( DashboardSellOutFragment.tv_empty_view != null ) {
                                                        if( DashboardSellOutFragment.flagSellout.equals( "ISD" ) ) {
                                                            if( DashboardMainFragment.kreListSellout != null ) {
                                                                if( DashboardMainFragment.kreListSellout.size() < 1 ) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.VISIBLE );
                                                                    DashboardSellOutFragment.kre_listview.setVisibility( View.GONE );
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.GONE );
                                                                    DashboardSellOutFragment.kre_listview.setVisibility( View.VISIBLE );
                                                                }
                                                            }
                                                        } else {
                                                            if( storeListSellout != null ) {
                                                                if( storeListSellout.size() < 1 ) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.VISIBLE );
                                                                    DashboardSellOutFragment.store_listview.setVisibility( View.GONE );
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.GONE );
                                                                    DashboardSellOutFragment.store_listview.setVisibility( View.VISIBLE );
                                                                }
                                                            }
                                                        }


                                                    }

                                                    // The gauge is moved only when the static
                                                    // DashboardSellOutFragment.pointerSpeedometer has
                                                    // been assigned.
                                                    if( DashboardSellOutFragment.pointerSpeedometer != null ) {
                                                        DashboardSellOutFragment.pointerSpeedometer.speedTo( pointer_val );
                                                    }

                                                }

                                            } );
                                        }

                                        // Accessory KRE rows get the same "0" defaults. No refresh
                                        // runs here; the final pass after the loop notifies
                                        // adapter3.
                                        DashboardModel.Acc_are_data[] acc_are_data_arr = dashboardModel.getData()[i].getAcc_are_data();
                                        if (acc_are_data_arr != null) {
                                            for (int j = 0; j < acc_are_data_arr.length; j++) {
                                                DashboardModel.Acc_are_data acc_are_dataObj = acc_are_data_arr[j];
                                                if (acc_are_dataObj.getK_FTD() == null) {
                                                    acc_are_dataObj.setK_FTD("0");
                                                }
                                                if (acc_are_dataObj.getK_MTD() == null) {
                                                    acc_are_dataObj.setK_MTD("0");
                                                }
                                                if (acc_are_dataObj.getK_QTD() == null) {
                                                    acc_are_dataObj.setK_QTD("0");
                                                }
                                                accessSelloutKreList.add(acc_are_dataObj);


                                            }
                                        }

                                        // Store rows get "0" defaults, then the device sell-out
                                        // list and its empty view are refreshed at once.
                                        DashboardModel.Store_data[]  store_data_arr = dashboardModel.getData()[i].getStore_data();
                                        if( store_data_arr != null ) {
                                            for( int j = 0; j < store_data_arr.length; j++ ) {
                                                DashboardModel.Store_data store_dataObj = store_data_arr[j];
                                                if( store_dataObj.getS_FTD() == null ) {
                                                    store_dataObj.setS_FTD( "0" );
                                                }
                                                if( store_dataObj.getS_MTD() == null ) {
                                                    store_dataObj.setS_MTD( "0" );
                                                }
                                                if( store_dataObj.getS_QTD() == null ) {
                                                    store_dataObj.setS_QTD( "0" );
                                                }
                                                storeListSellout.add( store_dataObj );
                                            }

                                            ((Activity) MainActivity.context).runOnUiThread( new Runnable() {
                                                @Override
                                                public void run() {
                                                    if( adapter2 != null ) {
                                                        adapter2.notifyDataSetChanged();
                                                    }
                                                    if( DashboardSellOutFragment.tv_empty_view != null ) {
                                                        if( DashboardSellOutFragment.flagSellout.equals( "ISD" ) ) {
                                                            if( DashboardMainFragment.kreListSellout != null ) {
                                                                if( DashboardMainFragment.kreListSellout.size() < 1 ) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.VISIBLE );
                                                                    DashboardSellOutFragment.kre_listview.setVisibility( View.GONE );
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.GONE );
                                                                    DashboardSellOutFragment.kre_listview.setVisibility( View.VISIBLE );
                                                                }
                                                            }
                                                        } else {
                                                            if( storeListSellout != null ) {
                                                                if( storeListSellout.size() < 1 ) {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.VISIBLE );
                                                                    DashboardSellOutFragment.store_listview.setVisibility( View.GONE );
                                                                } else {
                                                                    DashboardSellOutFragment.tv_empty_view.setVisibility( View.GONE );
                                                                    DashboardSellOutFragment.store_listview.setVisibility( View.VISIBLE );
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } );
                                        }
                                        // Accessory store rows get the same defaults and are
                                        // refreshed by the final pass.
                                        DashboardModel.Acc_store_data[] acc_store_data_arr = dashboardModel.getData()[i].getAcc_store_data();
                                        if (acc_store_data_arr != null) {
                                            for (int k = 0; k < acc_store_data_arr.length; k++) {
                                                DashboardModel.Acc_store_data acc_store_data_obj = acc_store_data_arr[k];
                                                if (acc_store_data_obj.getS_FTD() == null) {
                                                    acc_store_data_obj.setS_FTD("0");
                                                }
                                                if (acc_store_data_obj.getS_MTD() == null) {
                                                    acc_store_data_obj.setS_MTD("0");
                                                }
                                                if (acc_store_data_obj.getS_QTD() == null) {
                                                    acc_store_data_obj.setS_QTD("0");
                                                }
                                                accessSelloutstoreList.add(acc_store_data_obj);
                                            }

                                        }

                                        // Same per-entry scheme as device stock, but keyed by the
                                        // accessory category. Each qty must parse as an integer,
                                        // or the outer catch ends processing.
                                        DashboardModel.Accessory_stock_in_hand[] accessory_stock_in_hand_arr = dashboardModel.getData()[i].getAccessory_stock_in_hand();
                                        if (accessory_stock_in_hand_arr != null) {
                                            int sum_acc = 0;
                                            for (int k = 0; k < accessory_stock_in_hand_arr.length; k++) {
                                                DashboardModel.Accessory_stock_in_hand accessory_stock_in_hand_modelObj = accessory_stock_in_hand_arr[k];
                                                accessStockListInHand.add(accessory_stock_in_hand_modelObj);
                                                sum_acc = sum_acc + Integer.parseInt(accessory_stock_in_hand_modelObj.getQty());
                                                if (i == 0) {
                                                    DashboardStockInHandAccessFragment.nm1 = accessory_stock_in_hand_modelObj.getCategory();
                                                }
                                                if (i == 1) {
                                                    DashboardStockInHandAccessFragment.nm2 = accessory_stock_in_hand_modelObj.getCategory();
                                                }
                                                if (i == 2) {
                                                    DashboardStockInHandAccessFragment.nm3 = accessory_stock_in_hand_modelObj.getCategory();
                                                }
                                                if (i == 3) {
                                                    DashboardStockInHandAccessFragment.nm4 = accessory_stock_in_hand_modelObj.getCategory();
                                                }
                                                if (i == 4) {
                                                    DashboardStockInHandAccessFragment.nm5 = accessory_stock_in_hand_modelObj.getCategory();
                                                }
                                            }


                                            // Entry i's accessory total fills slot i+1. Entries
                                            // beyond index 4 add list rows but no chart value.
                                            if (i == 0) {
                                                DashboardStockInHandAccessFragment.m1 = sum_acc;
                                            }
                                            if (i == 1) {
                                                DashboardStockInHandAccessFragment.m2 = sum_acc;
                                            }
                                            if (i == 2) {
                                                DashboardStockInHandAccessFragment.m3 = sum_acc;
                                            }
                                            if (i == 3) {
                                                DashboardStockInHandAccessFragment.m4 = sum_acc;
                                            }
                                            if (i == 4) {
                                                DashboardStockInHandAccessFragment.m5 = sum_acc;
                                            }


                                            if( MainActivity.context != null ) {


                                                ((MainActivity) MainActivity.context).runOnUiThread( new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The accessory stock page is refreshed only once
                                                        // its chart is bound: adapter notify, empty view,
                                                        // then a redraw through setData_acc.
                                                        if(DashboardStockInHandAccessFragment.mChartBar != null)
                                                        {

                                                            if( accessStockListadapter != null ) {
                                                                accessStockListadapter.notifyDataSetChanged();
                                                            }
                                                            if( DashboardStockInHandAccessFragment.stock_in_hand_listview_access != null ) {
                                                                if( accessStockListInHand != null ) {
                                                                    if( accessStockListInHand.size() < 1 ) {
                                                                        DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility( View.VISIBLE );
                                                                        DashboardStockInHandAccessFragment.tv_empty_view_access.setText( "No stock available" );
                                                                        DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility( View.GONE );
                                                                    } else {
                                                                        DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility( View.GONE );
                                                                        DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility( View.VISIBLE );
                                                                    }
                                                                }
                                                            }

                                                            if(DashboardStockInHandAccessFragment.mChartBar != null ){
                                                                DashboardStockInHandAccessFragment.setData_acc();
                                                                DashboardStockInHandAccessFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                                DashboardStockInHandAccessFragment.mChartBar.notifyDataSetChanged();
                                                            }
                                                        }
                                                    }
                                                } );
                                            }
                                        }


                                    }


                                    break;

                            }

                        } catch (Exception e) {
                            // Any parse or number failure lands here. The lists keep the rows
                            // added so far, and the final refresh below still runs.
                            e.printStackTrace();
                        }


                        // A final pass over every bound page that runs for any non-empty body,
                        // whatever the status. Each adapter is notified and each empty view is set
                        // from its list's current size.
                        if (v != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (adapter3 != null) {
                                        adapter3.notifyDataSetChanged();
                                    }
                                    if (adapter4 != null) {
                                        adapter4.notifyDataSetChanged();
                                    }
                                    if (adapter2 != null) {
                                        adapter2.notifyDataSetChanged();
                                    }
                                    if (adapter1 != null) {
                                        adapter1.notifyDataSetChanged();
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (accessStockListadapter != null) {
                                        accessStockListadapter.notifyDataSetChanged();
                                    }

                                    // The accessory sell-out empty view follows flagSelloutAccess:
                                    // the KRE list's size on "ISD", otherwise the store list's.
                                    if (DashboardSellOutAccessFragment.tv_empty_view_sellout_access != null) {
                                        if (DashboardSellOutAccessFragment.flagSelloutAccess.equals("ISD")) {
                                            if (accessSelloutKreList != null) {
                                                if (accessSelloutKreList.size() < 1) {
                                                    DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                                    DashboardSellOutAccessFragment.kre_listview.setVisibility(View.GONE);
                                                } else {
                                                    DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                                    DashboardSellOutAccessFragment.kre_listview.setVisibility(View.VISIBLE);
                                                }

                                            }

                                        } else {
                                            if (accessSelloutstoreList != null) {
                                                if (accessSelloutstoreList.size() < 1) {
                                                    DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.VISIBLE);
                                                    DashboardSellOutAccessFragment.store_listview.setVisibility(View.GONE);
                                                } else {
                                                    DashboardSellOutAccessFragment.tv_empty_view_sellout_access.setVisibility(View.GONE);
                                                    DashboardSellOutAccessFragment.store_listview.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }
                                    }


                                    // Same rule for the device sell-out page, using flagSellout.
                                    if (DashboardSellOutFragment.tv_empty_view != null) {
                                        if (DashboardSellOutFragment.flagSellout.equals("ISD")) {
                                            if (kreListSellout != null) {

                                                if (kreListSellout.size() < 1) {
                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                    DashboardSellOutFragment.kre_listview.setVisibility(View.GONE);
                                                } else {
                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                    DashboardSellOutFragment.kre_listview.setVisibility(View.VISIBLE);
                                                }

                                            }
                                        } else {
                                            if (storeListSellout != null) {
                                                if (storeListSellout.size() < 1) {
                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                    DashboardSellOutFragment.store_listview.setVisibility(View.GONE);
                                                } else {
                                                    DashboardSellOutFragment.tv_empty_view.setVisibility(View.GONE);
                                                    DashboardSellOutFragment.store_listview.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                    }
                                    // The stock pages use their list size only. An empty list also
                                    // resets the text to "No stock available".
                                    if (DashboardStockInHandFragment.stock_in_hand_listview != null) {
                                        if (stockListInHand != null) {
                                            if (stockListInHand.size() < 1) {
                                                DashboardStockInHandFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                DashboardStockInHandFragment.tv_empty_view.setText("No stock available");
                                                DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                            } else {
                                                DashboardStockInHandFragment.tv_empty_view.setVisibility(View.GONE);
                                                DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    if (DashboardStockInHandAccessFragment.stock_in_hand_listview_access != null) {
                                        if (accessStockListInHand != null) {
                                            if (accessStockListInHand.size() < 1) {
                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.VISIBLE);
                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setText("No stock available");
                                                DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.GONE);
                                            } else {
                                                DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.GONE);
                                                DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                }

                            });
                        }


                    }
                }
                    }
                });
            }

            @Override
            public void onFailure(Request request, IOException e) {


            }

        });
    }
    /**
     * Loads targets and achievements, rebuilds targetList with percentages, and fills the label
     * and value lists behind the target chart.
     */
    public void targetRequest() {

        String url = "https://api.example/api/are/targets";

        JSONStringer jsonText = null;

        try {

            // The body carries the stored store_id as retailer_code, plus uniquecode, device and
            // the token.
            jsonText = new JSONStringer()
                    .object()
                    .key("retailer_code").value(PreferenceConfigration.getPreference("store_id"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonText == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader(url, jsonText.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responsebody) {

                // A null body makes Gson return null, so reading its status throws into the catch
                // and nothing changes.
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<TargetModel>() {
                    }.getType();
                    final TargetModel targetModel = gson.fromJson(responsebody, listType);
                    final String status = targetModel.getStatus();
                    final String msg = targetModel.getMessage();
                    // "-1" shows the server message. "1" rebuilds the target data. Other statuses
                    // do nothing.
                    switch (status) {
                        case "0":

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                            break;

                        case "-1":

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(msg);
                                }
                            });
                            break;
                        case "1":

                            TargetModel.Target[] target = targetModel.getData().getTarget();
                            TargetModel.Achievement[] achievement = targetModel.getData().getAchievement();

                            // Everything target-related is cleared before the length check. An
                            // empty target array therefore leaves all lists empty and posts no UI
                            // refresh.
                            DashboardTargetFragment.labels.clear();
                            DashboardTargetFragment.m_ach.clear();
                            DashboardTargetFragment.m_tar.clear();
                            targetList.clear();
                            targetListDuplicate.clear();
                            if (target.length > 0) {

                                for (int i = 0; i < target.length; i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("target", target[i].getTarget());
                                    map.put("product", target[i].getProduct_category());
                                    // achieved and percent start as empty strings and are replaced
                                    // only for targets that have an achievement row with the same
                                    // category.
                                    map.put("achieved", "");
                                    map.put("percent", "");
                                    targetList.add(map);
                                    DashboardTargetFragment.labels.add(target[i].getProduct_category());
                                    DashboardTargetFragment.m_tar.add(target[i].getTarget());
                                }
                                // m_ach is filled in achievement order and holds one value per
                                // achievement row.
                                for (int i = 0; i < achievement.length; i++) {
                                    DashboardTargetFragment.m_ach.add(achievement[i].getAchive());
                                }


                                // Each achievement is compared with every target row by product
                                // category. Example: targets X "50" and Y "20" and achievement Y
                                // "10" give Y the values achieved "10" and percent "50.0 %", while
                                // X keeps empty strings.
                                for (int i = 0; i < achievement.length; i++) {
                                    for (int j = 0; j < targetList.size(); j++) {

                                        String ach_Pro = achievement[i].getProduct_category();
                                        String tar_Pro = targetList.get(j).get("product");


                                        if (ach_Pro != null && tar_Pro != null && tar_Pro.equals(ach_Pro)) {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("product", (targetList.get(j).get("product")));
                                            map.put("target", (targetList.get(j).get("target")));
                                            map.put("achieved", achievement[i].getAchive());
                                            String targetValue = map.get("target");
                                            if (targetValue != null) {
                                                try {
                                                    // If either value fails to parse, the new map has no
                                                    // percent key at all.
                                                    map.put("percent", Float.parseFloat(achievement[i].getAchive()) / Float.parseFloat(targetValue) * 100 + " %");
                                                } catch (NumberFormatException nfe) {

                                                }
                                            }
                                            String percent = map.get("percent");
                                            if (percent != null) {
                                                // 0 achieved against a 0 target gives "NaN %", and 0
                                                // against a nonzero target gives "0.0 %". Both are
                                                // shown as "0 %".
                                                if (percent.equals("NaN %") || (percent.equals("0.0 %"))) {
                                                    map.put("percent", "0 %");
                                                }
                                            }
                                            // The matched row is replaced at the same index, so
                                            // targetList keeps target order.
                                            targetList.remove(j);
                                            targetList.add(j, map);

                                        }
                                    }
                                }

                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // adapter5, the empty view and the chart are each
                                        // refreshed only if the target page has bound them.
                                        if (adapter5 != null) {
                                            adapter5.notifyDataSetChanged();
                                        }
                                        if (DashboardTargetFragment.tv_empty_view_target != null) {
                                            if (targetList.size() < 1) {
                                                DashboardTargetFragment.tv_empty_view_target.setVisibility(View.VISIBLE);
                                                DashboardTargetFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                            } else {
                                                DashboardTargetFragment.tv_empty_view_target.setVisibility(View.GONE);
                                                DashboardTargetFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                            }

                                        }

                                        if (DashboardTargetFragment.mChartBar != null) {
                                            DashboardTargetFragment.setData_target();
                                            DashboardTargetFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                            DashboardTargetFragment.mChartBar.notifyDataSetChanged();

                                        }

                                        int g = targetList.size();
                                    }
                                });
                            }


                            break;
                    }

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

        });
    }

    /**
     * Fetches the overall target and achievement, shows both on the summary page and sets its ring
     * to the achievement percentage, coloured by band.
     */
    public void targetACHVRequest() {
        String url = "https://api.example/api/are/incentive/target_achievement";

        JSONStringer jsonText = null;

        try {

            // Same body as targetRequest: retailer_code from store_id, plus uniquecode, token and
            // device.
            jsonText = new JSONStringer()
                    .object()
                    .key("retailer_code").value(PreferenceConfigration.getPreference("store_id"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonText == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader(url, jsonText.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responsebody) {

                try {
                    // JSONObject.getString throws when status or message is missing, which ends
                    // handling in the catch.
                    final  JSONObject jsonObject = new JSONObject(responsebody);
                    String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    switch (status) {
                        case "0":

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                            break;

                        case "-1":

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(msg);
                                }
                            });
                            break;
                        case "1":
                           // target and achievement arrive as strings and must parse as doubles,
                           // otherwise the catch ends handling before any view changes.
                           JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                             final String target = jsonObject1.getString("target");
                             final String achievement = jsonObject1.getString("achievement");

                             // Example: target "200" and achievement "90" give 45.0.
                             final double  achv_perc = ( Double.parseDouble(achievement) / Double.parseDouble(target)  ) * 100;

                          ((MainActivity) MainActivity.context).runOnUiThread( new Runnable() {
                              @Override
                              public void run() {
                                  // These views are written without a null check, so the summary
                                  // page must have been built before a response arrives.
                                  DashboardTargetFragmentNew.tot_target.setText( target );
                                  DashboardTargetFragmentNew.achv_till_date.setText( achievement );

                                  // The ring gets the rounded percentage, so 45.0 becomes 45. A
                                  // NaN percentage, from 0 over 0, rounds to 0.
                                  DashboardTargetFragmentNew.progressBar.setProgress( ( int ) Math.round( achv_perc ) );

                                  // Bands: below 40 is red, 40 to 70 inclusive is login_btn_color,
                                  // and above 70 is green. A NaN percentage matches no band, so
                                  // the colours stay as they were.
                                  if(achv_perc < 40){
                                      // Colors are read through the activity context, so this
                                      // works whether or not DashboardMainFragment is still
                                      // attached when the runnable runs.
                                      DashboardTargetFragmentNew.progressBar.setTextColor( ContextCompat.getColor( MainActivity.context, R.color.red ) );
                                      DashboardTargetFragmentNew.progressBar.setRingProgressColor( ContextCompat.getColor( MainActivity.context, R.color.red ) );

                                  }else  if(achv_perc >= 40 && achv_perc <= 70){
                                      DashboardTargetFragmentNew.progressBar.setTextColor( ContextCompat.getColor( MainActivity.context, R.color.login_btn_color ) );
                                      DashboardTargetFragmentNew.progressBar.setRingProgressColor( ContextCompat.getColor( MainActivity.context, R.color.login_btn_color ) );
                                  }else if(achv_perc > 70){
                                      DashboardTargetFragmentNew.progressBar.setTextColor( ContextCompat.getColor( MainActivity.context, R.color.green ) );
                                      DashboardTargetFragmentNew.progressBar.setRingProgressColor( ContextCompat.getColor( MainActivity.context, R.color.green ) );
                                  }

                              }
                          } );
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
    /**
     * Fetches the incentive earned so far and shows it, prefixed with the rupee sign, on the
     * summary page.
     */
    public void getIncentiveValue() {
        String url = "https://api.example/api/are/incentive";

        JSONStringer jsonText = null;

        try {

            // Same body as the other target requests: retailer_code, uniquecode, token and device.
            jsonText = new JSONStringer()
                    .object()
                    .key("retailer_code").value(PreferenceConfigration.getPreference("store_id"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonText == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader(url, jsonText.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responsebody) {

                try {
                    final  JSONObject jsonObject = new JSONObject(responsebody);
                    String status = jsonObject.getString("status");
                    // getString throws when status or data is missing, which ends handling in the
                    // catch and leaves the text unchanged.
                    final String data = jsonObject.getString("data");

                    ((MainActivity) MainActivity.context).runOnUiThread( new Runnable() {
                        @Override
                        public void run() {

                            // The text is set only once the summary page has bound the view. An
                            // empty data string is shown as "₹ 0".
                            if(DashboardTargetFragmentNew.inct_till_date != null){
                                if (!data.equals(""))
                                    DashboardTargetFragmentNew.inct_till_date.setText("₹ " +data );
                                else
                                    DashboardTargetFragmentNew.inct_till_date.setText("₹ 0");
                        }
                        }
                    } );

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

}
