/*
 * Stores one walk-in entry as four strings (a date, a name, a role and the walkin value) with
 * plain getters and setters.
 */
package com.app.triad.tclpromoter.models;

public class WalkInModel {
    private String on_date;

    private String are_name;

    private String role;

    private String walkin;

    public String getOn_date() {
        return on_date;
    }

    public void setOn_date(String on_date) {
        this.on_date = on_date;
    }

    public String getAre_name() {
        return are_name;
    }

    public void setAre_name(String are_name) {
        this.are_name = are_name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getWalkin() {
        return walkin;
    }

    public void setWalkin(String walkin) {
        this.walkin = walkin;
    }

    @Override
    public String toString() {
        // are_name is printed under the label kre_name, so a search of this output should use that
        // label.
        return "ClassPojo [on_date = " + on_date + ", kre_name = " + are_name + ", role = " + role + ", walkin = " + walkin + "]";
    }
}
