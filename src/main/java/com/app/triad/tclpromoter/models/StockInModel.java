package com.app.triad.tclpromoter.models;

/**
 * One stock-in-hand row, filled by hand from the stock list replies. Every value is text. For
 * accessory rows the callers put the "asin" value into model, and upc is only set for them.
 */
public class StockInModel {

    private String model;

    private String item_description;

    private String internal_name;

    private String mrp;

    private String qty;

    private String upc;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }
}
