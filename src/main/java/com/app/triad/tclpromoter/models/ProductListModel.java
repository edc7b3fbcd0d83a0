package com.app.triad.tclpromoter.models;

/**
 * Declared as a field type by the product list and FSN issue screens; neither of them reads or
 * writes anything through it (their lists hold ProductModel.Data.Product.Device rows instead).
 */
public class ProductListModel {
}
