package com.app.triad.tclpromoter.models;

/**
 * Reply of the week list request (/api/are/week_list), filled by Gson: status, message and one
 * Data entry per week.
 */
public class WeekModel {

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
     * One week: its label and its start and end dates. The spinner's placeholder row is a Data
     * with only week set. This is a non-static inner class: weekModel.new Data().
     */
    public class Data {

        private String week;

        private String start_date;

        private String end_date;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
