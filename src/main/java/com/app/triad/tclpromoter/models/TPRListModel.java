package com.app.triad.tclpromoter.models;

/**
 * Reply of the TPR list (/api/are/tpr_list), filled by Gson: message and one Data entry per TPR.
 * The screen reads status straight from the JSON.
 */
public class TPRListModel {

    private String message;

    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One TPR: its title, dates ("yyyy-MM-dd") and master_txn, the id its detail is asked for
     * with. This is a non-static inner class.
     */
    public class Data {

        private String promo_title;

        private String start_date;

        private String end_date;

        private String launch_date;

        private String master_txn;

        public String getPromo_title() {
            return promo_title;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getLaunch_date() {
            return launch_date;
        }

        public String getMaster_txn() {
            return master_txn;
        }
    }
}
