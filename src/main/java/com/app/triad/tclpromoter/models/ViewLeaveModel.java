/*
 * Describes one leave entry with eight string fields: id, from and to dates, day count, time,
 * reason, status and cancel_leave. Each is read and written through a getter and setter pair that
 * stores the value as given.
 */
package com.app.triad.tclpromoter.models;

public class ViewLeaveModel {


    /**
     * cancel_leave is kept as text, so code testing it compares strings and must allow for null.
     */
    private String cancel_leave;

    private String status;

    private String leave_reason;

    private String leave_time;

    private String leave_id;

    private String leave_to;

    /**
     * leave_days is text and is not derived here from leave_from and leave_to, so nothing keeps
     * the three consistent.
     */
    private String leave_days;

    private String leave_from;

    public String getCancel_leave() {
        return cancel_leave;
    }

    public void setCancel_leave(String cancel_leave) {
        this.cancel_leave = cancel_leave;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getLeave_to() {
        return leave_to;
    }

    public void setLeave_to(String leave_to) {
        this.leave_to = leave_to;
    }

    public String getLeave_days() {
        return leave_days;
    }

    public void setLeave_days(String leave_days) {
        this.leave_days = leave_days;
    }

    public String getLeave_from() {
        return leave_from;
    }

    public void setLeave_from(String leave_from) {
        this.leave_from = leave_from;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, with null for any that are unset.
        return "ViewLeaveModel [cancel_leave = " + cancel_leave + ", status = " + status + ", leave_reason = " + leave_reason + ", leave_time = " + leave_time + ", leave_id = " + leave_id + ", leave_to = " + leave_to + ", leave_days = " + leave_days + ", leave_from = " + leave_from + "]";
    }
}
