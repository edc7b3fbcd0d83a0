/*
 * Carries one sell-out row of six string fields through getter and setter pairs that store and
 * return values unchanged. It has the same shape as StoreSellOutModel, with a K_ prefix on most
 * names.
 */
package com.app.triad.tclpromoter.models;

public class KreSellOutModel {

    private String K_description;
    /**
     * K_mrp and the three period fields are text, so sums or comparisons need parsing by the
     * caller, and each is null until set.
     */
    private String K_mrp;
    private String K_QTD;
    private String model_number;
    private String K_MTD;
    private String K_FTD;

    public String getK_description() {
        return K_description;
    }

    public void setK_description(String kDescription) {
        this.K_description = kDescription;
    }

    public String getK_mrp() {
        return K_mrp;
    }

    public void setK_mrp(String kMrp) {
        this.K_mrp = kMrp;
    }

    public String getK_QTD() {
        return K_QTD;
    }

    public void setK_QTD(String kQtd) {
        this.K_QTD = kQtd;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getK_MTD() {
        return K_MTD;
    }

    public void setK_MTD(String kMtd) {
        this.K_MTD = kMtd;
    }

    public String getK_FTD() {
        return K_FTD;
    }

    public void setK_FTD(String kFtd) {
        this.K_FTD = kFtd;
    }

    @Override
    public String toString() {
        // model_number is printed under the label store_model_number.
        return "kre sell out [ftd = " + K_FTD + ", mtd = " + K_MTD + ", qtd = " + K_QTD + ", description = " + K_description + ", mrp = " + K_mrp + ", store_model_number = " + model_number + "]";
    }
}
