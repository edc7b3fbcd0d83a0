package com.app.triad.tclpromoter.models;

/**
 * Reply of an audit answer (/api/are/audit/save_answer), filled by Gson. ques_array lists the
 * numbers of the questions answered so far, as text.
 */
public class AuditModel {

    private String status;

    private String message;

    private String[] ques_array;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String[] getQues_array() {
        return ques_array;
    }
}
