/*
 * Bundles an item id with a purchase quantity and price, all as text, so one purchase line can be
 * passed around as a single object.
 */
package com.app.triad.tclpromoter.models;

public class PurchaseItemAddModel {

    /**
     * These fields have package access, so code in this package can change them without going
     * through the setters.
     */
    String itemId;
    String itemPurchaseQty;
    String itemPurchasePrice;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemPurchaseQty() {
        return itemPurchaseQty;
    }

    public void setItemPurchaseQty(String itemPurchaseQty) {
        this.itemPurchaseQty = itemPurchaseQty;
    }

    public String getItemPurchasePrice() {
        return itemPurchasePrice;
    }

    public void setItemPurchasePrice(String itemPurchasePrice) {
        this.itemPurchasePrice = itemPurchasePrice;
    }
}
