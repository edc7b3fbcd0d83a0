package com.app.triad.tclpromoter.models;

/**
 * Reply of one page of gift items (/api/kre-app/get_burn_sub.php), filled by Gson: status,
 * message and one Data entry per gift item.
 */
public class BurnCategoryItemsModel {

    private String status;

    private String message;

    private Data[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One gift item. product_cost is its price in points, as text. This is a non-static inner
     * class.
     */
    public class Data {

        private String product_id;

        private String type_of_gift;

        private String product_name;

        private String product_image;

        private String product_cost;

        private String short_desc;

        private String long_desc;

        public String getProduct_id() {
            return product_id;
        }

        public String getType_of_gift() {
            return type_of_gift;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getProduct_cost() {
            return product_cost;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public String getLong_desc() {
            return long_desc;
        }
    }
}
