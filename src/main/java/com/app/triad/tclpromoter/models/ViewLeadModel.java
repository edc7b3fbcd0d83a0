/*
 * Holds one lead record of twelve string fields: customer name, email and mobile, the product
 * category and model, the call date and time, a separate date, a status, a lead id, and sales_loss
 * with its reason. Each getter returns exactly what its setter stored, with no parsing or checks.
 * Every field is null until its setter runs.
 */
package com.app.triad.tclpromoter.models;

public class ViewLeadModel {


    /**
     * date_of_call and time_of_call are separate strings, so building a single point in time means
     * parsing and combining both.
     */
    private String date_of_call;

    private String sales_loss_reason;

    private String model;

    private String product_category;

    private String status;

    private String customer_email;

    private String customer_name;

    /**
     * sales_loss is held as text, so any test on it must compare strings and allow for null.
     */
    private String sales_loss;

    /**
     * The mobile number is kept as a string, which preserves leading zeros and any plus sign
     * exactly as given.
     */
    private String customer_mobile;

    /**
     * date is a field apart from date_of_call, and nothing here keeps the two in step.
     */
    private String date;

    private String lead_id;

    private String time_of_call;

    public String getDate_of_call() {
        return date_of_call;
    }

    public void setDate_of_call(String date_of_call) {
        this.date_of_call = date_of_call;
    }

    public String getSales_loss_reason() {
        return sales_loss_reason;
    }

    public void setSales_loss_reason(String sales_loss_reason) {
        this.sales_loss_reason = sales_loss_reason;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getSales_loss() {
        return sales_loss;
    }

    public void setSales_loss(String sales_loss) {
        this.sales_loss = sales_loss;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLead_id() {
        return lead_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getTime_of_call() {
        return time_of_call;
    }

    public void setTime_of_call(String time_of_call) {
        this.time_of_call = time_of_call;
    }

    @Override
    public String toString() {
        // All twelve fields appear in this text, including the customer's name, email and mobile
        // number.
        return "ClassPojo [date_of_call = " + date_of_call + ", sales_loss_reason = " + sales_loss_reason + ", model = " + model + ", product_category = " + product_category + ", status = " + status + ", customer_email = " + customer_email + ", customer_name = " + customer_name + ", sales_loss = " + sales_loss + ", customer_mobile = " + customer_mobile + ", date = " + date + ", lead_id = " + lead_id + ", time_of_call = " + time_of_call + "]";
    }
}
