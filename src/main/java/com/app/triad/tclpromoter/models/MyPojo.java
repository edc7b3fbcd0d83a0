package com.app.triad.tclpromoter.models;

/**
 * Global data held in StaticObjectClass.gobalData. The sell-out screens read only its
 * models_earn_product array, taking each entry's data_to_send value.
 */
public class MyPojo {

    private Models_earn_product[] models_earn_product;

    public Models_earn_product[] getModels_earn_product() {
        return models_earn_product;
    }

    /**
     * One model that earns on a sale; data_to_send is the text the screens collect for it. This
     * is a non-static inner class: outer.new Models_earn_product().
     */
    public class Models_earn_product {

        private String data_to_send;

        public String getData_to_send() {
            return data_to_send;
        }
    }
}
