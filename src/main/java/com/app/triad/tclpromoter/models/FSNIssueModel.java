package com.app.triad.tclpromoter.models;

/**
 * One raised DSN issue, filled by hand from the issue list reply: fsn_no holds the "dsn" value
 * and product the "category" value. status is what the list's status filter compares.
 */
public class FSNIssueModel {

    private String asin;

    private String fsn_no;

    private String date;

    private String status;

    private String product;

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getFsn_no() {
        return fsn_no;
    }

    public void setFsn_no(String fsn_no) {
        this.fsn_no = fsn_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
