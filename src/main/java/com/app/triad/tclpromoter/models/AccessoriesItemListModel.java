/*
 * Wraps an array of item records for Gson. The outer object's "data" array is bound to model_data,
 * and each element becomes a Model_data holding string fields such as color, mrp and qty. Nothing
 * is validated or converted, so number-like values stay strings and a null means the key was
 * absent or never set.
 */
package com.app.triad.tclpromoter.models;

import com.google.gson.annotations.SerializedName;

public class AccessoriesItemListModel
{
    /**
     * Gson reads the JSON key "data" into this field instead of using the field name model_data,
     * so changing the annotation value changes which key is read.
     */
    @SerializedName("data")
    private Model_data[] model_data;

    public Model_data[] getModel_data ()
    {
        return model_data;
    }

    public void setModel_data (Model_data[] model_data)
    {
        this.model_data = model_data;
    }

    @Override
    public String toString()
    {
        // Concatenating an array uses its default toString, so this prints the array type and
        // hash, not the element values.
        return "ClassPojo [model_data = "+model_data+"]";
    }

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing
     * AccessoriesItemListModel, as in outer.new Model_data().
     */
    public class Model_data
    {
        private String color;

        private String internal_name;

        private String item_description;

        private String model_id;

        private String mrp;

        private String qty;

        private String upc;

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getColor ()
        {
            return color;
        }

        public void setColor (String color)
        {
            this.color = color;
        }

        public String getModel_id ()
        {
            return model_id;
        }

        public void setModel_id (String model_id)
        {
            this.model_id = model_id;
        }

        public String getMrp ()
        {
            return mrp;
        }

        public void setMrp (String mrp)
        {
            this.mrp = mrp;
        }

        public String getItem_description ()
        {
            return item_description;
        }

        public void setItem_description (String item_description)
        {
            this.item_description = item_description;
        }

        public String getInternal_name ()
        {
            return internal_name;
        }

        public void setInternal_name (String internal_name)
        {
            this.internal_name = internal_name;
        }

        public String getUpc ()
        {
            return upc;
        }

        public void setUpc (String upc)
        {
            this.upc = upc;
        }

        @Override
        public String toString()
        {
            // Every field except qty appears in this string.
            return "ClassPojo [color = "+color+", model_id = "+model_id+", mrp = "+mrp+", item_description = "+item_description+", internal_name = "+internal_name+", upc = "+upc+"]";
        }
    }
}
