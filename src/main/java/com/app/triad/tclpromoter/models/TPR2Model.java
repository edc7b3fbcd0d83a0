package com.app.triad.tclpromoter.models;

/**
 * Reply of a TPR's detail (/api/are/tpr_list/detail), filled by Gson: message and one Data entry
 * per model in the TPR. The screen reads status straight from the JSON.
 */
public class TPR2Model {

    private String message;

    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One model of the TPR: its name, asin, the TPR price (trp) and the discount, all as text.
     * This is a non-static inner class.
     */
    public class Data {

        private String model;

        private String asin;

        private String trp;

        private String discount;

        public String getModel() {
            return model;
        }

        public String getAsin() {
            return asin;
        }

        public String getTrp() {
            return trp;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
