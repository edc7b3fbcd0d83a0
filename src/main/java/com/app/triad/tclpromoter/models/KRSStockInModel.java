/*
 * Holds one stock-in record as a mutable bean of seven text fields, each read and written through
 * a plain getter and setter pair with no checks or conversion. Every field starts as null, so a
 * caller must set each one it needs before reading it back.
 */
package com.app.triad.tclpromoter.models;

public class KRSStockInModel {

    private String retailer_code;
    private String store_name;
    /**
     * count and qty are kept as strings, so any arithmetic on them needs the caller to parse them
     * and to handle null or non-numeric text.
     */
    private String count;
    private String qty;
    private String item_description;
    private String internal_name;
    private String upc;

    public String getRetailer_code() {
        return retailer_code;
    }

    public void setRetailer_code(String retailer_code) {
        this.retailer_code = retailer_code;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getInternal_name() {
        return internal_name;
    }

    public void setInternal_name(String internal_name) {
        this.internal_name = internal_name;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    @Override
    public String toString() {
        // Any unset field prints as the word null in this text.
        return "ClassPojo [store_name = " + store_name + ", count = " + count + ", qty = " + qty + ", item_description = " + item_description + ", internal_name = " + internal_name + ", upc = " + upc + "]";
    }
}
