package com.app.triad.tclpromoter.models;

/**
 * Reply of the audit completion request (/api/are/audit/done), filled by Gson. data is a plain
 * text message shown to the user on success.
 */
public class AuditCompletionModel {

    private String status;

    private String message;

    private String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
