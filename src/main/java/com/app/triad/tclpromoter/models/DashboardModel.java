/*
 * Models a dashboard result: message and status strings plus an array of Data. Each Data groups
 * one sku string, a single Attendance_data object and arrays of Stock_in_hand_data, Are_data,
 * Store_data, Acc_are_data, Acc_store_data and Accessory_stock_in_hand records. All record types
 * are non-static inner classes of DashboardModel, declared beside Data rather than inside it, so
 * creating any of them in code needs a DashboardModel instance, as in dashboard.new Store_data().
 * Every value is a String, so counts, percentages and prices must be parsed by callers before
 * arithmetic.
 */
package com.app.triad.tclpromoter.models;

public class DashboardModel {

    private String message;

    private String status;

    /**
     * Null until setData is called; getData returns this same array, so callers that modify its
     * elements change the model's state.
     */
    private Data[] data;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public Data[] getData ()
    {
        return data;
    }

    public void setData (Data[] data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // data prints through the array's default toString, giving type and hash rather than the
        // entries.
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }

    /**
     * The category and description fields are each reachable through two accessor pairs, so a
     * value written under one name is read back under the other.
     */
    public class Stock_in_hand_data
    {
        private String category;

        private String description;

        /**
         * qty and mrp are strings; nothing here guarantees they are numeric, so callers must parse
         * and check them before summing or comparing.
         */
        private String qty;

        private String mrp;

        private String model;

        private String internal_name;

        /**
         * sub_category is set and read only through its own pair and is not part of toString.
         */
        private String sub_category;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSub_category() {
            return sub_category;
        }

        public void setSub_category(String sub_category) {
            this.sub_category = sub_category;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        /**
         * Alias of getCategory: both read the same category field, so after setCategory("X") this
         * also returns "X".
         */
        public String getProduct_category() {
            return category;
        }

        /**
         * Writes the same field as setCategory, so whichever of the two setters runs last wins.
         */
        public void setProduct_category(String category) {
            this.category = category;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        /**
         * Alias of getDescription over the shared description field; setItem_description below
         * likewise overwrites whatever setDescription stored.
         */
        public String getItem_description() {
            return description;
        }

        public void setItem_description(String description) {
            this.description = description;
        }

        public String getInternal_name() {
            return internal_name;
        }

        public void setInternal_name(String internal_name) {
            this.internal_name = internal_name;
        }

        @Override
        public String toString()
        {
            // category is printed under the label product_category and description under
            // item_description; sub_category is left out.
            return "ClassPojo [model = "+model+", product_category = "+category+", mrp = "+mrp+", qty = "+qty+", item_description = "+description+", internal_name = "+internal_name+"]";
        }
    }

    /**
     * One dashboard block; each array field stays null until set, so callers must check each one
     * before iterating, while attendance_data is a single object rather than an array.
     */
    public class Data
        {

        /**
         * The only plain value in Data; every other field holds nested records.
         */
        private String sku;

        private Stock_in_hand_data[] stock_in_hand_data;


        private Attendance_data attendance_data;

        /**
         * The arrays are stored by reference: setters keep the caller's array and getters return
         * it, so both sides share and can modify the same elements.
         */
        private Are_data[] are_data;

        private Store_data[] store_data;

        private Acc_are_data[] acc_are_data;

        private Acc_store_data[] acc_store_data;

        private Accessory_stock_in_hand[] accessory_stock_in_hand;

        public Stock_in_hand_data[] getStock_in_hand_data() {
            return stock_in_hand_data;
        }

        public void setStock_in_hand_data(Stock_in_hand_data[] stock_in_hand_data) {
            this.stock_in_hand_data = stock_in_hand_data;
        }

        public Accessory_stock_in_hand[] getAccessory_stock_in_hand() {
            return accessory_stock_in_hand;
        }

        public void setAccessory_stock_in_hand(Accessory_stock_in_hand[] accessory_stock_in_hand) {
            this.accessory_stock_in_hand = accessory_stock_in_hand;
        }

        public Store_data[] getStore_data() {
            return store_data;
        }

        public void setStore_data(Store_data[] store_data) {
            this.store_data = store_data;
        }

        public Acc_are_data[] getAcc_are_data() {
            return acc_are_data;
        }

        public void setAcc_are_data(Acc_are_data[] acc_are_data) {
            this.acc_are_data = acc_are_data;
        }

        /**
         * Despite the deeper indentation, these accessors are ordinary members of Data like the
         * ones above.
         */
        public String getSku ()
            {
                return sku;
            }

            public void setSku (String sku)
            {
                this.sku = sku;
            }

            public Are_data[] getAre_data ()
            {
                return are_data;
            }

            public void setAre_data (Are_data[] are_data)
            {
                this.are_data = are_data;
            }

            /**
             * Returns null when no attendance object was set, so callers reading its fields must
             * check first.
             */
            public Attendance_data getAttendance_data ()
            {
                return attendance_data;
            }

            public void setAttendance_data (Attendance_data attendance_data)
            {
                this.attendance_data = attendance_data;
            }

            public Acc_store_data[] getAcc_store_data() {
                return acc_store_data;
            }

            public void setAcc_store_data(Acc_store_data[] acc_store_data) {
                this.acc_store_data = acc_store_data;
            }

            @Override
            public String toString()
            {
                // Each array prints by identity, not content, and the labels acc_kre_data and
                // kre_data stand for the acc_are_data and are_data fields.
                return "ClassPojo [stock_in_hand_data = "+stock_in_hand_data+", accessory_stock_in_hand = "+accessory_stock_in_hand+", store_data = "+store_data+", acc_kre_data = "+acc_are_data+", sku = "+sku+", kre_data = "+are_data+", attendance_data = "+attendance_data+", acc_store_data = "+acc_store_data+"]";
            }

        }
        /**
         * A member of DashboardModel, not of Data, despite the indentation; Data reaches it only
         * through its attendance_data field.
         */
        public class Attendance_data
        {
            private String half_day;

            /**
             * Upper-case field name with accessors getMTD and setMTD; percentage and current_date
             * beside it are plain strings with no format or range check.
             */
            private String MTD;

            private String leave;

            private String week_off;

            private String full_day;

            private String percentage;

            private String current_date;

            public String getHalf_day() {
                return half_day;
            }

            public void setHalf_day(String half_day) {
                this.half_day = half_day;
            }

            public String getLeave() {
                return leave;
            }

            public void setLeave(String leave) {
                this.leave = leave;
            }

            public String getWeek_off() {
                return week_off;
            }

            public void setWeek_off(String week_off) {
                this.week_off = week_off;
            }

            public String getFull_day() {
                return full_day;
            }

            public void setFull_day(String full_day) {
                this.full_day = full_day;
            }

            public String getPercentage() {
                return percentage;
            }

            public void setPercentage(String percentage) {
                this.percentage = percentage;
            }

            public String getCurrent_date() {
                return current_date;
            }

            public void setCurrent_date(String current_date) {
                this.current_date = current_date;
            }

            public String getMTD() {
                return MTD;
            }

            public void setMTD(String MTD) {
                this.MTD = MTD;
            }

            @Override
            public String toString()
            {
                // Prints all seven fields, MTD last.
                return "ClassPojo [half_day = "+half_day+", leave = "+leave+", week_off = "+week_off+", full_day = "+full_day+", percentage = "+percentage+", current_date = "+current_date+", MTD = "+MTD+"]";
            }
        }
        /**
         * Same field set as Store_data but with K_FTD, K_QTD and K_MTD in place of the S_ fields,
         * and description exposed through getDescription and setDescription.
         */
        public class Are_data {

            private String model_number;

            private String asin;

            private String K_FTD;

            private String mrp;

            private String description;

            private String K_QTD;

            private String K_MTD;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getModel_number() {
                return model_number;
            }

            public void setModel_number(String model_number) {
                this.model_number = model_number;
            }

            public String getAsin() {
                return asin;
            }

            public void setAsin(String asin) {
                this.asin = asin;
            }

            public String getK_FTD() {
                return K_FTD;
            }

            /**
             * The parameter shares the field's name, so this.K_FTD is needed; without it the
             * assignment would only set the parameter, and setK_QTD and setK_MTD rely on the same
             * form.
             */
            public void setK_FTD(String K_FTD) {
                this.K_FTD = K_FTD;
            }

            public String getMrp() {
                return mrp;
            }

            public void setMrp(String mrp) {
                this.mrp = mrp;
            }

            public String getK_QTD() {
                return K_QTD;
            }

            public void setK_QTD(String K_QTD) {
                this.K_QTD = K_QTD;
            }

            public String getK_MTD() {
                return K_MTD;
            }

            public void setK_MTD(String K_MTD) {
                this.K_MTD = K_MTD;
            }

            @Override
            public String toString()
            {
                // description is printed under the label item_description, although its accessors
                // are getDescription and setDescription.
                return "ClassPojo [model_number = "+model_number+", asin = "+asin+", K_FTD = "+K_FTD+", mrp = "+mrp+", item_description = "+description+", K_QTD = "+K_QTD+", K_MTD = "+K_MTD+"]";
            }
        }
        /**
         * Holds model_number, asin, mrp, a description and the S_FTD, S_QTD and S_MTD strings;
         * description is read and written through getItem_description and setItem_description.
         */
        public class Store_data {
            private String model_number;

            private String asin;

            private String S_FTD ;

            private String mrp;

            private String description;

            private String S_QTD ;

            private String S_MTD ;

            public String getS_MTD() {
                return S_MTD;
            }

            /**
             * The lower-case parameter s_MTD differs from the field S_MTD, so the bare assignment
             * targets the field; renaming the parameter to S_MTD would turn it into a
             * self-assignment that leaves the field unchanged.
             */
            public void setS_MTD(String s_MTD) {
                S_MTD = s_MTD;
            }

            public String getModel_number() {
                return model_number;
            }

            public void setModel_number(String model_number) {
                this.model_number = model_number;
            }

            public String getAsin() {
                return asin;
            }

            public void setAsin(String asin) {
                this.asin = asin;
            }

            public String getS_FTD() {
                return S_FTD;
            }

            /**
             * The case difference between s_FTD and S_FTD is what keeps this bare assignment
             * pointed at the field, as in setS_MTD.
             */
            public void setS_FTD(String s_FTD) {
                S_FTD = s_FTD;
            }

            public String getMrp() {
                return mrp;
            }

            public void setMrp(String mrp) {
                this.mrp = mrp;
            }

            public String getS_QTD() {
                return S_QTD;
            }

            public void setS_QTD(String s_QTD) {
                S_QTD = s_QTD;
            }

            public String getItem_description() {
                return description;
            }

            public void setItem_description(String description) {
                this.description = description;
            }

            @Override
            public String toString()
            {
                // Lists all seven fields, with description shown under the label item_description.
                return "ClassPojo [S_MTD = "+S_MTD+", model_number = "+model_number+", asin = "+asin+", S_FTD = "+S_FTD+", mrp = "+mrp+", S_QTD = "+S_QTD+", item_description = "+description+"]";
            }
        }
        /**
         * Same fields as Store_data, but the description accessors are named getDescription and
         * setDescription, so code switching between the two types must change those calls.
         */
        public class Acc_store_data {
            private String model_number;

            private String asin;

            private String S_FTD ;

            private String mrp;

            private String description;

            private String S_QTD ;

            private String S_MTD ;

            public String getS_MTD() {
                return S_MTD;
            }

            public void setS_MTD(String s_MTD) {
                // s_MTD and S_MTD differ only in case, so this assignment writes the field; the
                // other S_ setters here work the same way.
                S_MTD = s_MTD;
            }

            public String getModel_number() {
                return model_number;
            }

            public void setModel_number(String model_number) {
                this.model_number = model_number;
            }

            public String getAsin() {
                return asin;
            }

            public void setAsin(String asin) {
                this.asin = asin;
            }

            public String getS_FTD() {
                return S_FTD;
            }

            public void setS_FTD(String s_FTD) {
                S_FTD = s_FTD;
            }

            public String getMrp() {
                return mrp;
            }

            public void setMrp(String mrp) {
                this.mrp = mrp;
            }

            public String getS_QTD() {
                return S_QTD;
            }

            public void setS_QTD(String s_QTD) {
                S_QTD = s_QTD;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            @Override
            public String toString()
            {
                // Output has the same layout and ClassPojo prefix as Store_data's, so a log line
                // alone does not show which of the two types produced it.
                return "ClassPojo [S_MTD = "+S_MTD+", model_number = "+model_number+", asin = "+asin+", S_FTD = "+S_FTD+", mrp = "+mrp+", S_QTD = "+S_QTD+", item_description = "+description+"]";
            }
        }
        /**
         * Same fields and accessor names as Are_data, differing only in how the K_ setters name
         * their parameters.
         */
        public class Acc_are_data {

            private String model_number;

            private String asin;

            private String K_FTD ;

            private String mrp;

            private String description;

            private String K_QTD ;

            private String K_MTD ;

            public String getModel_number() {
                return model_number;
            }

            public void setModel_number(String model_number) {
                this.model_number = model_number;
            }

            public String getAsin() {
                return asin;
            }

            public void setAsin(String asin) {
                this.asin = asin;
            }

            public String getK_FTD() {
                return K_FTD;
            }

            /**
             * k_FTD differs in case from K_FTD, so the field is set without this; setK_QTD and
             * setK_MTD follow the same pattern.
             */
            public void setK_FTD(String k_FTD) {
                K_FTD = k_FTD;
            }

            public String getMrp() {
                return mrp;
            }

            public void setMrp(String mrp) {
                this.mrp = mrp;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getK_QTD() {
                return K_QTD;
            }

            public void setK_QTD(String k_QTD) {
                K_QTD = k_QTD;
            }

            public String getK_MTD() {
                return K_MTD;
            }

            public void setK_MTD(String k_MTD) {
                K_MTD = k_MTD;
            }

            @Override
            public String toString()
            {
                // Same layout as Are_data's output, including the item_description label for
                // description, so the two types print alike.
                return "ClassPojo [model_number = "+model_number+", asin = "+asin+", K_FTD = "+K_FTD+", mrp = "+mrp+", item_description = "+description+", K_QTD = "+K_QTD+", K_MTD = "+K_MTD+"]";
            }
        }
        /**
         * Has the same fields as Stock_in_hand_data plus upc, but only one accessor pair per
         * field, so there is no product_category or item_description alias here.
         */
        public class Accessory_stock_in_hand
        {
            private String category;

            private String description;

            /**
             * qty and mrp are kept as strings, so callers parse them before any arithmetic.
             */
            private String qty;

            private String mrp;

            private String model;

            private String internal_name;

            private String upc;

            private String sub_category;

            public String getSub_category() {
                return sub_category;
            }

            public void setSub_category(String sub_category) {
                this.sub_category = sub_category;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getMrp() {
                return mrp;
            }

            public void setMrp(String mrp) {
                this.mrp = mrp;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }


            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getInternal_name() {
                return internal_name;
            }

            public void setInternal_name(String internal_name) {
                this.internal_name = internal_name;
            }

            public String getUpc() {
                return upc;
            }

            public void setUpc(String upc) {
                this.upc = upc;
            }

            @Override
            public String toString()
            {
                // category prints as product_category and description as item_description;
                // sub_category is not included.
                return "ClassPojo [model = "+model+", product_category = "+category+", mrp = "+mrp+", qty = "+qty+", item_description = "+description+", internal_name = "+internal_name+", upc = "+upc+"]";
            }
        }
}
