/*
 * Holds four string values for one accessory entry; the fields are package-private, so code in the
 * same package can read them directly as well as through the accessors.
 */
package com.app.triad.tclpromoter.models;

public class AccessariesModel
{
    String model_number, fsn,id,extraForDeleteDSNOnlySubCategory;

    public String getExtraForDeleteDSNOnlySubCategory() {
        return extraForDeleteDSNOnlySubCategory;
    }

    public void setExtraForDeleteDSNOnlySubCategory(String extraForDeleteDSNOnlySubCategory) {
        this.extraForDeleteDSNOnlySubCategory = extraForDeleteDSNOnlySubCategory;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    /**
     * Leaves all four fields null until their setters run.
     */
    public AccessariesModel() {
    }

    /**
     * Sets only fsn and id; model_number and extraForDeleteDSNOnlySubCategory stay null until
     * their setters are called.
     */
    public AccessariesModel(String fsn, String id) {
        this.fsn = fsn;
        this.id = id;
    }

    public String getFsn() {
        return fsn;
    }

    public void setFsn(String fsn) {
        this.fsn = fsn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
