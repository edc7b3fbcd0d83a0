/*
 * Holds one ticket record of thirteen string fields. They cover its id, date, subject,
 * description, product category and sub_category, image_url, status and remarks, plus the asin,
 * dsn, SM and AM values. Each getter returns exactly what its setter stored. Nothing is checked or
 * converted, and every field starts as null.
 */
package com.app.triad.tclpromoter.models;

public class ViewTicketModel{
    /**
     * dt is kept as raw text, so ordering tickets by it needs parsing unless the stored format
     * sorts correctly as a string.
     */
    private String dt;

    private String ticket_id;

    private String product_category;

    /**
     * image_url is only a string; nothing here loads it or checks its form.
     */
    private String image_url;

    private String status;

    private String description;

    private String subject;

    private String remarks;

    /**
     * SM and AM have upper-case accessor names, getSM, setSM, getAM and setAM, unlike the other
     * fields.
     */
    private String SM;

    private String AM;

    private String asin;

    private String dsn;

    private String sub_category;

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSM() {
        return SM;
    }

    public void setSM(String SM) {
        this.SM = SM;
    }

    public String getAM() {
        return AM;
    }

    public void setAM(String AM) {
        this.AM = AM;
    }

    @Override
    public String toString() {
        // asin, dsn and sub_category are not part of this text, so logging a ticket shows only the
        // other ten fields.
        return "ClassPojo [dt = "+dt+", ticket_id = "+ticket_id+", product_category = "+product_category+", image_url = "+image_url+", status = "+status+", description = "+description+", subject = "+subject+", remarks = "+remarks+", SM = "+SM+", AM = "+AM+"]";
    }
}
