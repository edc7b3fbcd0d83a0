/*
 * Holds one indent-form item as five strings, color, model_id, mrp, item_description and
 * internal_name, each with a plain accessor pair and no validation, so a null means the value was
 * never set.
 */
package com.app.triad.tclpromoter.models;

public class IndentFormItemListModel
{
    private String color;

    private String model_id;

    private String mrp;

    private String item_description;

    private String internal_name;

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

    @Override
    public String toString()
    {
        // color is the one field left out of this string, and the prefix is the class name rather
        // than ClassPojo.
        return "IndentFormItemListModel [model_id = "+model_id+", mrp = "+mrp+", item_description = "+item_description+", internal_name = "+internal_name+"]";
    }
}
