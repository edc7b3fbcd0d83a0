/*
 * Carries one store sell-out row of six strings (description, mrp, model number and the QTD, MTD
 * and FTD values) through plain getter and setter pairs. It has the same shape as KreSellOutModel,
 * with an S_ prefix on each field.
 */
package com.app.triad.tclpromoter.models;

public class StoreSellOutModel {


    private String S_description;
    /**
     * The mrp and period values are text and null until set, so callers parse them before
     * computing any totals.
     */
    private String S_mrp;
    private String S_Model_Number;
    private String S_QTD;
    private String S_MTD;
    private String S_FTD;

    public String getS_Model_Number() {
        return S_Model_Number;
    }

    public void setS_Model_Number(String sModelNumber) {
        this.S_Model_Number = sModelNumber;
    }


    public String getS_description() {
        return S_description;
    }

    public void setS_description(String sDescription) {
        this.S_description = sDescription;
    }

    public String getS_mrp() {
        return S_mrp;
    }

    public void setS_mrp(String sMrp) {
        this.S_mrp = sMrp;
    }

    public String getS_MTD() {
        return S_MTD;
    }

    public void setS_MTD(String sMtd) {
        this.S_MTD = sMtd;
    }

    public String getS_QTD() {
        return S_QTD;
    }

    public void setS_QTD(String sQtd) {
        this.S_QTD = sQtd;
    }

    public String getS_FTD() {
        return S_FTD;
    }

    public void setS_FTD(String sFtd) {
        this.S_FTD = sFtd;
    }

    @Override
    public String toString() {
        // Fields print in the order ftd, mtd, qtd, then description, mrp and model number, with
        // null for any unset value.
        return "Store sell out [ftd = " + S_FTD + ", mtd = " + S_MTD + ", qtd = " + S_QTD + ", description = " + S_description + ", mrp = " + S_mrp + ", store_model_number = " + S_Model_Number + "]";
    }
}
