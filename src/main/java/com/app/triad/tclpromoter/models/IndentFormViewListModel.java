package com.app.triad.tclpromoter.models;

/**
 * One line of a submitted indent form: asin, quantity, unit price and line value, all as text.
 */
public class IndentFormViewListModel {

    private String asin;

    private String qty;

    private String price;

    private String value;

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
