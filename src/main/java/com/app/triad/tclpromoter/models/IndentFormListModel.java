/*
 * Holds one indent-form record as nine strings, among them rd_code, po_no, po_date, po_value,
 * status and image_link, each with a getter and setter that pass the value through unchanged.
 * There is no toString, so logging an instance prints Object's default form.
 */
package com.app.triad.tclpromoter.models;

public class IndentFormListModel
{
    /**
     * Package-private, so classes in this package can read and write these fields without the
     * accessors; every field starts null, and po_value is a string that callers must parse before
     * any arithmetic.
     */
    String  rd_code, po_no, transaction_id, po_date, po_value, image_link,status,rq_date,distributor;

    public String getDistributor() {
        return distributor;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRq_date() {
        return rq_date;
    }

    public void setRq_date(String rq_date) {
        this.rq_date = rq_date;
    }

    public String getRd_code() {
        return rd_code;
    }

    public void setRd_code(String rd_code) {
        this.rd_code = rd_code;
    }

    public String getPo_no() {
        return po_no;
    }

    public void setPo_no(String po_no) {
        this.po_no = po_no;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getPo_date() {
        return po_date;
    }

    public void setPo_date(String po_date) {
        this.po_date = po_date;
    }

    public String getPo_value() {
        return po_value;
    }

    public void setPo_value(String po_value) {
        this.po_value = po_value;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }
}
