package com.app.triad.tclpromoter.interfaces;

/**
 * Receives the product (category / sub-category) picked in a product list adapter.
 * Implemented by ProductSelectionFragment and DashboardMainFragment.
 */
public interface ProductSelectionInterface {

    void CallBack(String name, int position, String sku);

    void CallBack(String name, int position, String sku, String img);

    /**
     * subcategoryPosition: index of the chosen sub-category; position: index of the category;
     * sku: category title; img: image URL; skuSubName: sub-category name.
     */
    void CallBack(int subcategoryPosition, int position, String sku, String img, String skuSubName);
}
