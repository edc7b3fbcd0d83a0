/*
 * Displays a product catalogue as a horizontal strip of categories above a list of products, and
 * lets the user narrow the list to devices or accessories. Tapping a category fills
 * tempproductListModel with every converted product and accessory entry for it, using the
 * UtilityMethods converters over the catalogue held statically in MainActivity. productListModel
 * is then rebuilt from that full copy as the filtered subset, and a fresh ProductMasterAdapter
 * shows it. The two toggle layouts and the type spinner both filter the same full copy by the type
 * strings "device" and "acc". Categories with several products first ask the user to pick one
 * through DialogSubCategorySelection.
 */
package com.app.triad.tclpromoter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Dialog.DialogSubCategorySelection;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.adapters.ProductMasterAdapter;
import com.app.triad.tclpromoter.adapters.ProdutListHorizontalAdapter;
import com.app.triad.tclpromoter.interfaces.AddFragmentCallBack;
import com.app.triad.tclpromoter.models.Header;
import com.app.triad.tclpromoter.models.ProductListModel;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.utility.RecyclerItemClickListener;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.util.ArrayList;

public class ProductListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public String name;
    public String id;
    TextView device, acc;
    RelativeLayout acc_layout, device_layout;
    ArrayAdapter ProductmastreAdapter;
    Spinner mProductSpinner;
    private String mParam1;
    private String mParam2;
    private AddFragmentCallBack mListener;
    private RecyclerView mrecyclerView;
    private View rootView;
    private ListView mProductListView;
    private Context mCtx;
    private ProductMasterAdapter adapter;
    /**
     * Filtered subset currently shown by the list; it is cleared and refilled on each filter or
     * category change, so it never keeps entries from an earlier category.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    private ProductListModel mProductModel;
    /**
     * Full entry set for the selected category; the filters read from it and never modify it, so
     * it must be filled before any filter runs.
     */
    private ArrayList<ProductModel.Data.Product.Device> tempproductListModel = new ArrayList<>();
    private Spinner mProductTypeSpinner;
    private ArrayList<String> itemList = new ArrayList<>();
    ArrayAdapter<String> adapterList;
    public int positionSubCategory;
    /**
     * Stays false until the spinner's first selection report arrives; onItemSelected uses it to
     * tell that report apart from user choices.
     */
    private boolean spinnerLaidOut;

    /**
     * Stores the two strings in the arguments bundle, where onCreate reads them back into mParam1
     * and mParam2.
     */
    public static ProductListFragment newInstance(String param1, String param2) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Product List");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCtx = getActivity();
        // Reusing the cached rootView keeps bindView from running twice, which would append the
        // spinner's three labels again and add a second touch listener to the strip; it also keeps
        // the loaded list when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
            UtilityMethods.backButtonWithHeading(rootView, "Product List");
            // bindView must run before horizontalList, because horizontalList loads data through
            // AddAllData and touches the toggle views and the list view bound here.
            bindView();
            horizontalList();

            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceClickMethod();
                }
            });

            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accessoriesMethod();
                }
            });

        }
        return rootView;
    }

    /**
     * Marks the device toggle active and the accessory toggle inactive, then copies into
     * productListModel each entry of the full list whose type is exactly "device"; entries with a
     * null type are skipped. For example, a full list of three devices and two accessories leaves
     * three rows. A new adapter is set rather than notifying the old one.
     */
    void deviceClickMethod() {
        device.setTextColor(getResources().getColor(R.color.table_header_color));
        acc.setTextColor(getResources().getColor(R.color.grayDark));
        device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
        acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
        // Clearing here is only possible because the full data lives in tempproductListModel, not
        // in this list.
        productListModel.clear();
        for (int i = 0; i < tempproductListModel.size(); i++) {
            if (tempproductListModel.get(i).getType() != null && tempproductListModel.get(i).getType().equals("device")) {
                productListModel.add(tempproductListModel.get(i));
            }
        }
        adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Mirror of deviceClickMethod for entries typed "acc", with the toggle styling reversed.
     */
    void accessoriesMethod() {
        acc.setTextColor(getResources().getColor(R.color.table_header_color));
        device.setTextColor(getResources().getColor(R.color.grayDark));
        acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
        device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
        productListModel.clear();
        for (int i = 0; i < tempproductListModel.size(); i++) {
            if (tempproductListModel.get(i).getType() != null && tempproductListModel.get(i).getType().equals("acc")) {
                productListModel.add(tempproductListModel.get(i));
            }
        }
        adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds the horizontal category strip over MainActivity.ProductList, preloads the "All" data
     * and wires taps so that each tap replaces both lists with the tapped category's entries.
     */
    private void horizontalList() {
        Header header = getHeader("All");
        ArrayList list = new ArrayList<>();
        list.addAll(MainActivity.ProductListForAdapter);
        list.remove(0);
        ProdutListHorizontalAdapter adapter = new ProdutListHorizontalAdapter(MainActivity.context, header, MainActivity.ProductList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context, LinearLayoutManager.HORIZONTAL, false);
        mrecyclerView = (RecyclerView) rootView.findViewById(R.id.mrecyclerView);
        // Loads the position 0 data so the list is already filled before any tap.
        AddAllData();
        mrecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Both lists are emptied up front so the new category's entries replace the old
                // ones rather than extend them.
                productListModel.clear();
                tempproductListModel.clear();
                device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                device.setTextColor(getResources().getColor(R.color.colorPrimary));
                acc.setTextColor(getResources().getColor(R.color.grayDark));

                // Position 0 is the combined entry; it uses the Position0 converters and needs no
                // sub-category choice.
                if (position == 0) {
                    productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(position));
                    productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModelFoPosition0(position));
                    tempproductListModel.addAll(productListModel);
                    deviceClickMethod();
                } else {

                    // Any other strip position is offset by one into MainActivity.ProductData, so
                    // tapping position 3 reads ProductData[2]. When that category holds more than
                    // one product, the user picks a sub-category first, and both lists stay empty
                    // until a choice is made.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1 && MainActivity.ProductData[position - 1].getProduct().length != 0) {
                        final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim,
                                MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length,MainActivity.ProductData[position - 1].getCategory());
                        dialogSubCategorySelection.show();
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                // Kept on the field, and the same index is passed to both
                                // converters so products and accessories come from the same
                                // sub-category.
                                positionSubCategory = position1;
                                productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, positionSubCategory));
                                // Drops the first converted product entry before the accessories
                                // are appended, as the single-product branch below also does; this
                                // relies on the converter returning at least one entry.
                                productListModel.remove(0);
                                productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, positionSubCategory));
                                tempproductListModel.addAll(productListModel);
                                deviceClickMethod();
                                dialogSubCategorySelection.dismiss();
                            }
                        });

                    } else {
                        // With a single product, the sub-category index is fixed at 0.
                        productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                        productListModel.remove(0);
                        productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, 0));
                        tempproductListModel.addAll(productListModel);
                        deviceClickMethod();

                    }


                }

            }
        }));
        // use a linear layout manager
        mrecyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        mrecyclerView.setAdapter(adapter);

    }

    /**
     * Shows the master card and fills both lists with the combined position 0 data, the same
     * result a tap on the first strip item gives, then applies the device filter.
     */
    private void AddAllData() {

        rootView.findViewById(R.id.master_cardview).setVisibility(View.VISIBLE);
        productListModel.clear();
        tempproductListModel.clear();
        productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
        productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModelFoPosition0(0));
        tempproductListModel.addAll(productListModel);
        deviceClickMethod();
    }

    /**
     * Wraps the given text in a Header for the strip adapter; horizontalList passes "All".
     */
    public Header getHeader(final String text) {
        Header header = new Header();
        header.setHeader(text);
        return header;
    }

    public void bindView() {
        device_layout = rootView.findViewById(R.id.device_layout);
        acc_layout = rootView.findViewById(R.id.acc_layout);
        device = rootView.findViewById(R.id.product);
        acc = rootView.findViewById(R.id.accessories);

        mProductTypeSpinner = rootView.findViewById(R.id.product_category_spinner);

        mProductListView = rootView.findViewById(R.id.product_listview);

        // Label order fixes the spinner positions: 0 is the prompt, 1 is Device and 2 is
        // Accessory. onItemSelected matches on these exact strings, so renaming one here stops its
        // filter from running.
        itemList.add("Select Product Type");
        itemList.add("Device");
        itemList.add("Accessory");

        adapterList = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, itemList);
        mProductTypeSpinner.setAdapter(adapterList);
        mProductTypeSpinner.setOnItemSelectedListener(this);

        // Binds the list to productListModel before any data exists; AddAllData later replaces
        // this adapter through deviceClickMethod.
        adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; any other host makes attaching
        // fail with a RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AddFragmentCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment leaves its activity.
        mListener = null;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        // Android reports the spinner's initial selection once it is laid out, and that first
        // report is ignored only when it is position 0, the prompt. Later reports filter the full
        // list: the prompt shows it unfiltered, while "Device" and "Accessory" filter by type as
        // the toggles do, though the toggle styling is left unchanged. Nothing happens while the
        // full list is empty.
        String text = adapterView.getItemAtPosition(i).toString();
        // The first report is the spinner's own initial selection, not a user choice.
        if (!spinnerLaidOut) {
            spinnerLaidOut = true;
            if (i == 0) {
                return;
            }
        }
        if (tempproductListModel.size() > 0) {
            if (text.equals("Select Product Type")) {
                // Binds the full list itself, so no copy is made for the unfiltered view.
                adapter = new ProductMasterAdapter(MainActivity.context, tempproductListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            if (text.equals("Device")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("device")) {
                        productListModel.add(tempproductListModel.get(j));
                    }
                }
                adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            if (text.equals("Accessory")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("acc")) {
                        productListModel.add(tempproductListModel.get(j));
                    }
                }
                adapter = new ProductMasterAdapter(MainActivity.context, productListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do Nothing
    }


}
