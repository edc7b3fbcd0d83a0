package com.app.triad.tclpromoter.models;

/**
 * Reply of the SKU list request (/api/get-data/sku-list), filled by Gson: status, message and one
 * Data entry per product category. Each category holds its products (sub-categories), and each
 * product holds the devices and accessories that can be picked for it. Every value is text, so
 * counts such as no_of_fsn need parsing first.
 */
public class ProductModel {

    private String status;

    private String message;

    private Data[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One product category with its image and its products. This is a non-static inner class, so
     * outside ProductModel create it with outer.new Data().
     */
    public class Data {

        private String category;

        private String category_image;

        private Product[] product;

        public String getCategory() {
            return category;
        }

        public String getCategory_image() {
            return category_image;
        }

        public Product[] getProduct() {
            return product;
        }

        /**
         * One product (sub-category) of a category. no_of_fsn is how many DSNs one unit carries,
         * as text: above 1 the product is a combo. device and accessory are the models that belong
         * to it. This is a non-static inner class: data.new Product().
         */
        public class Product {

            private String sub_category;

            private String sub_category_image;

            private String no_of_fsn;

            private Device[] device;

            private Accessory[] accessory;

            public String getSub_category() {
                return sub_category;
            }

            public String getSub_category_image() {
                return sub_category_image;
            }

            public String getNo_of_fsn() {
                return no_of_fsn;
            }

            public Device[] getDevice() {
                return device;
            }

            public Accessory[] getAccessory() {
                return accessory;
            }

            /**
             * One device model. type and qty are not sent by the server: the screens use them to
             * keep the row's state, type as "true"/"false" (ticked or not) in the checklists or
             * "device"/"acc" in the mixed model lists, and qty as the picked quantity. This is a
             * non-static inner class: product.new Device().
             */
            public class Device {

                private String sku;

                private String model;

                private String description;

                private String internal_name;

                private String mrp;

                private String asin;

                private String type;

                private String qty;

                public String getSku() {
                    return sku;
                }

                public String getModel() {
                    return model;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getInternal_name() {
                    return internal_name;
                }

                public void setInternal_name(String internal_name) {
                    this.internal_name = internal_name;
                }

                public String getMrp() {
                    return mrp;
                }

                public void setMrp(String mrp) {
                    this.mrp = mrp;
                }

                public String getAsin() {
                    return asin;
                }

                public void setAsin(String asin) {
                    this.asin = asin;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }
            }

            /**
             * One accessory model. upc is the barcode number that scanning gives, and it is looked
             * up to find the asin. This is a non-static inner class: product.new Accessory().
             */
            public class Accessory {

                private String upc;

                private String asin;

                private String description;

                private String mrp;

                public String getUpc() {
                    return upc;
                }

                public String getAsin() {
                    return asin;
                }

                public String getDescription() {
                    return description;
                }

                public String getMrp() {
                    return mrp;
                }
            }
        }
    }
}
