/*
 * Carries an audit list result: message and status strings plus an array of Data entries, each
 * describing one audit with its ids, dates, score, question count and an array of question
 * strings. All values are kept as strings, so callers must parse score or ques_count themselves
 * before doing arithmetic.
 */
package com.app.triad.tclpromoter.models;

public class AuditListModel
{
    private String message;

    private String status;

    /**
     * Null until setData is called; the getter returns this same array, so changes a caller makes
     * to its elements show up here.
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
        // The data array prints through its default toString, showing type and hash rather than
        // the entries.
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }

    /**
     * Non-static inner class: creating one in code requires an enclosing AuditListModel, as in
     * outer.new Data().
     */
    public class Data
    {
        private String end_date;

        private String are_code;

        private String audit_id;

        private String score;

        private String master_audit_id;

        private String ques_count;

        private String are_status;

        public String getMaster_audit_id() {
            return master_audit_id;
        }

        public void setMaster_audit_id(String master_audit_id) {
            this.master_audit_id = master_audit_id;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        /**
         * Declared between accessors but an ordinary field like the rest; nothing checks that
         * ques_array's length matches ques_count.
         */
        private String start_date;

        private String[] ques_array;

        public String getAre_code() {
            return are_code;
        }

        public void setAre_code(String are_code) {
            this.are_code = are_code;
        }

        public String getAudit_id() {
            return audit_id;
        }

        public void setAudit_id(String audit_id) {
            this.audit_id = audit_id;
        }

        public String getQues_count() {
            return ques_count;
        }

        public void setQues_count(String ques_count) {
            this.ques_count = ques_count;
        }

        public String getAre_status() {
            return are_status;
        }

        public void setAre_status(String are_status) {
            this.are_status = are_status;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String[] getQues_array() {
            return ques_array;
        }

        public void setQues_array(String[] ques_array) {
            this.ques_array = ques_array;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        @Override
        public String toString()
        {
            // The labels differ from the field names: are_code prints as kre_code and are_status
            // as kre_status, so log searches must use those labels; ques_array prints by array
            // identity.
            return "ClassPojo [master_audit_id = "+master_audit_id+",score = "+score+",end_date = "+end_date+", kre_code = "+are_code+", audit_id = "+audit_id+", ques_count = "+ques_count+", kre_status = "+are_status+", start_date = "+start_date+", ques_array = "+ques_array+"]";
        }
    }
}
