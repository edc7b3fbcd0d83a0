package com.app.triad.tclpromoter.utility;

import com.app.triad.tclpromoter.models.MyPojo;

/**
 * Objects kept in memory for the life of the process so several screens can read them.
 */
public class StaticObjectClass {

    /** Earn-product data (models with the data to send for combos); null until something stores it. */
    public static MyPojo gobalData;
}
