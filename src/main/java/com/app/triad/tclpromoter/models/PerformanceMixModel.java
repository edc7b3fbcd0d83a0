package com.app.triad.tclpromoter.models;

/**
 * Reply of the activity sell-out split (/api/are/activity/sellout_data), filled by Gson. data
 * holds two lists of sellers for one model: the AREs (are_sell_data) and the AMs (am_sell_data).
 */
public class PerformanceMixModel {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The two seller lists. This is a non-static inner class.
     */
    public class Data {

        private Are_sell_data[] are_sell_data;

        private Am_sell_data[] am_sell_data;

        public Are_sell_data[] getAre_sell_data() {
            return are_sell_data;
        }

        public Am_sell_data[] getAm_sell_data() {
            return am_sell_data;
        }

        /**
         * One ARE who sold the model: name, code (sent on as the seller code when the DSNs are
         * listed) and how many units were sold, as text.
         */
        public class Are_sell_data {

            private String name;

            private String code;

            private String count;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getCount() {
                return count;
            }
        }

        /**
         * One AM who sold the model, with the same fields as an ARE row.
         */
        public class Am_sell_data {

            private String name;

            private String code;

            private String count;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
