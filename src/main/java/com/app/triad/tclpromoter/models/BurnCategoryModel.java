package com.app.triad.tclpromoter.models;

/**
 * Reply of the gift category list (/api/kre-app/get_burn_main.php), filled by Gson: status,
 * message and one Data entry per gift category.
 */
public class BurnCategoryModel {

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
     * One gift category: its name (type_of_gift, sent back when the category's items are asked
     * for) and the URL of its image. This is a non-static inner class.
     */
    public class Data {

        private String type_of_gift;

        private String image;

        public String getType_of_gift() {
            return type_of_gift;
        }

        public String getImage() {
            return image;
        }
    }
}
