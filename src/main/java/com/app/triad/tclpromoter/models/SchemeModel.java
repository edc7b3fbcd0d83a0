/*
 * Represents a scheme response: a message and status string, plus an array of Data entries, each a
 * flat set of eighteen string fields about one scheme. Callers read getData and then each entry's
 * getters. Nothing is validated or converted, and every field is null until set. Data is an inner
 * class, not static, so each entry is tied to an enclosing SchemeModel instance and is created as
 * outer.new Data().
 */
package com.app.triad.tclpromoter.models;

public class SchemeModel {

    private String message;

    private String status;

    /**
     * setData stores the given array and getData returns that same reference, so changes made to
     * it outside also show up in this object. It is null when no data has been set.
     */
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Concatenating the array uses the array's own toString, which gives its type and identity
        // hash rather than its entries, or null when data is unset.
        return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + "]";
    }

    /**
     * Each entry keeps prices, discount, dates, titles, descriptions and targeting fields exactly
     * as given, with no link or check between them.
     */
    public class Data {


        /**
         * trp_price and tpr_price are separate fields. trp_price has its own accessors, while
         * tpr_price is reached only through getPrice and setPrice.
         */
        private String trp_price;
        private String discount;
        private String audience;
        private String scheme_type;
        private String model_name;
        private String region;
        private String asin;
        private String uploaded_terms;
        private String state;
        /**
         * start_date, end_date and launch_date are plain strings with no format checked here, so
         * comparing or sorting entries by them needs parsing by the caller.
         */
        private String end_date;
        private String tpr_price;
        private String launch_date;
        private String short_description;
        private String description;
        private String promo_title;
        private String sub_promo_title;
        private String uploaded_image;
        private String start_date;

        public String getTrp_price() {
            return trp_price;
        }

        public void setTrp_price(String trp_price) {
            this.trp_price = trp_price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getAudience() {
            return audience;
        }

        public void setAudience(String audience) {
            this.audience = audience;
        }

        public String getScheme_type() {
            return scheme_type;
        }

        public void setScheme_type(String scheme_type) {
            this.scheme_type = scheme_type;
        }

        public String getModel_name() {
            return model_name;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getAsin() {
            return asin;
        }

        public void setAsin(String asin) {
            this.asin = asin;
        }

        public String getUploaded_terms() {
            return uploaded_terms;
        }

        public void setUploaded_terms(String uploaded_terms) {
            this.uploaded_terms = uploaded_terms;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        /**
         * Returns tpr_price, so a caller wanting trp_price must use getTrp_price instead.
         */
        public String getPrice() {
            return tpr_price;
        }

        /**
         * Writes tpr_price only; trp_price is left untouched.
         */
        public void setPrice(String tpr_price) {
            this.tpr_price = tpr_price;
        }

        public String getLaunch_date() {
            return launch_date;
        }

        public void setLaunch_date(String launch_date) {
            this.launch_date = launch_date;
        }

        public String getShort_description() {
            return short_description;
        }

        public void setShort_description(String short_description) {
            this.short_description = short_description;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPromo_title() {
            return promo_title;
        }

        public void setPromo_title(String promo_title) {
            this.promo_title = promo_title;
        }

        public String getSub_promo_title() {
            return sub_promo_title;
        }

        public void setSub_promo_title(String sub_promo_title) {
            this.sub_promo_title = sub_promo_title;
        }

        public String getUploaded_image() {
            return uploaded_image;
        }

        public void setUploaded_image(String uploaded_image) {
            this.uploaded_image = uploaded_image;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        @Override
        public String toString() {
            // Here the price label shows tpr_price, while trp_price appears under its own name.
            // audience and scheme_type are left out of this text.
            return "ClassPojo [model_name = " + model_name + ",discount = " + discount + ",trp_price = " + trp_price + ",region = " + region + ", asin = " + asin + ", uploaded_terms = " + uploaded_terms + ", state = " + state + ", end_date = " + end_date + ", price = " + tpr_price + "" +
                    ", launch_date = " + launch_date + ", short_description = " + short_description + ", description = " + description + ", promo_title = " + promo_title + ", sub_promo_title = " + sub_promo_title + ", uploaded_image = " + uploaded_image + "" +
                    ", start_date = " + start_date + "]";
        }
    }

}
