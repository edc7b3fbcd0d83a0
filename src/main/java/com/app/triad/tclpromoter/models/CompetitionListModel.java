/*
 * Carries a competition list result: message and status strings plus an array of Data rows. Each
 * row holds its values as strings, and callers reach them through accessor pairs that pass values
 * through unchanged. Nothing is parsed or checked, so a null means the value was never set.
 */
package com.app.triad.tclpromoter.models;

public class CompetitionListModel
{
    private String message;

    private String status;

    /**
     * Null until setData runs; the getter hands back this same array rather than a copy.
     */
    private Data[] data;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public Data[] getData ()
    {
        return data;
    }

    public void setData (Data[] data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // The data array prints by its default toString, so log output shows its type and hash,
        // not the rows.
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }

    /**
     * Non-static inner class, so building one in code needs an enclosing instance, as in list.new
     * Data(); it declares no toString, so it prints in Object's default form.
     */
    public class Data
    {
        private String samsung;

        private String sony;

        private String zone;

        private String hire;

        private String tv;

        private String state;

        private String lg;

        private String date;

        private String panasonic;

        private String city;

        private String store_code;

        private String reconnect;

        private String timestamp;

        private String sharp;

        private String other;

        private String uniquecode;

        private String id;

        private String name;

        private String week;

        private String store_name;

        /**
         * Accessor pairs exist for week, hire, reconnect, sharp, other, samsung, lg, sony and
         * panasonic; each returns or stores the string unchanged.
         */
        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getHire() {
            return hire;
        }

        public void setHire(String hire) {
            this.hire = hire;
        }

        public String getReconnect() {
            return reconnect;
        }

        public void setReconnect(String reconnect) {
            this.reconnect = reconnect;
        }

        public String getSharp() {
            return sharp;
        }

        public void setSharp(String sharp) {
            this.sharp = sharp;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public String getSamsung ()
        {
            return samsung;
        }

        public void setSamsung (String samsung)
        {
            this.samsung = samsung;
        }

        public String getLg ()
        {
            return lg;
        }

        public void setLg (String lg)
        {
            this.lg = lg;
        }

        public String getSony ()
        {
            return sony;
        }

        public void setSony (String sony)
        {
            this.sony = sony;
        }

        public String getPanasonic ()
        {
            return panasonic;
        }

        public void setPanasonic (String panasonic)
        {
            this.panasonic = panasonic;
        }

    }
}
