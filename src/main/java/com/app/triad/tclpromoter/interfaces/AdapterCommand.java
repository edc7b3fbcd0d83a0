package com.app.triad.tclpromoter.interfaces;

/**
 * Type of the optional listener the list adapters (SchemeAdapter, TPRAdapter, TPRNewAdapter,
 * StockRecyclerAdapter, Stock_In_HandRecyclerAdapter, BurnCategoryAdapter,
 * BurnCategoryItemsAdapter) take in their constructors. The adapters only store it; no method is
 * called on it.
 */
public interface AdapterCommand {
}
