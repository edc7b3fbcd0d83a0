package com.app.triad.tclpromoter.models;

/**
 * Reply of the promotional activity list (/api/are/activity/get_activity), filled by Gson: status,
 * message and one Data entry per activity.
 */
public class Activities {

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
     * One activity. activity_status is shown as a tick when it is "Active"; activity_code
     * identifies the activity in later requests. This is a non-static inner class.
     */
    public class Data {

        private String activity_name;

        private String activity_description;

        private String start_date;

        private String end_date;

        private String activity_status;

        private String activity_code;

        public String getActivity_name() {
            return activity_name;
        }

        public String getActivity_description() {
            return activity_description;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getActivity_status() {
            return activity_status;
        }

        public String getActivity_code() {
            return activity_code;
        }
    }
}
