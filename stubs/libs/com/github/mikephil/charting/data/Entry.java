// Stand-in for MPAndroidChart's Entry (library not served here): one data point, an x position and
// a y value.
package com.github.mikephil.charting.data;

public class Entry {

    private float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    /** Bar grouping moves entries along x. */
    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }
}
