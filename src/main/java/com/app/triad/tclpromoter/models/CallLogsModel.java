/*
 * Holds one call's details in public string fields; static leads, idle and detect are shared by
 * all instances, idle and detect starting at 5.
 */
package com.app.triad.tclpromoter.models;

public class CallLogsModel {

    public String Mobile_No ;
    public String Call_type ;
    public String Call_Date ;
    public String Time ;
    public String Duration ;
    public static String leads;
    public static int idle=5, detect=5;
}
