package com.app.triad.tclpromoter.models;

/**
 * Reply of the target request (/api/are/targets), filled by Gson: status, message and data with
 * the targets and the achievements per product category. Targets and achievements are matched by
 * product_category, and their numbers are text.
 */
public class TargetModel {

    private String status;

    private String message;

    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The two lists. This is a non-static inner class.
     */
    public class Data {

        private Target[] target;

        private Achievement[] achievement;

        public Target[] getTarget() {
            return target;
        }

        public Achievement[] getAchievement() {
            return achievement;
        }
    }

    /**
     * The target set for one product category.
     */
    public class Target {

        private String product_category;

        private String target;

        public String getProduct_category() {
            return product_category;
        }

        public String getTarget() {
            return target;
        }
    }

    /**
     * What was achieved for one product category. The key is spelled "achive".
     */
    public class Achievement {

        private String product_category;

        private String achive;

        public String getProduct_category() {
            return product_category;
        }

        public String getAchive() {
            return achive;
        }
    }
}
