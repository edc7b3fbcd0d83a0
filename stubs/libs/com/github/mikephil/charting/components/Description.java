// Stand-in for MPAndroidChart's Description (library not served here): the text a chart draws in
// its bottom right corner.
package com.github.mikephil.charting.components;

public class Description {

    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
