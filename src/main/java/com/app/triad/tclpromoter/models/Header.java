package com.app.triad.tclpromoter.models;

/**
 * Title of the first (header) entry of the horizontal product category strip, e.g. "All".
 */
public class Header {

    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
