/*
 * Pairs an rd_code with its rd_name; both start null, pass through their accessors unchanged, and
 * toString prints them under the class name.
 */
package com.app.triad.tclpromoter.models;

public class IndentFormRetailerListModel
{
    private String rd_code;

    private String rd_name;

    public String getRd_code ()
    {
        return rd_code;
    }

    public void setRd_code (String rd_code)
    {
        this.rd_code = rd_code;
    }

    public String getRd_name ()
    {
        return rd_name;
    }

    public void setRd_name (String rd_name)
    {
        this.rd_name = rd_name;
    }

    @Override
    public String toString()
    {
        return "IndentFormRetailerListModel [rd_code = "+rd_code+", rd_name = "+rd_name+"]";
    }
}
