// Stand-in for MPAndroidChart's MPPointF (library not served here): a plain x/y pair, used as the
// offset of a data set's icons.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
