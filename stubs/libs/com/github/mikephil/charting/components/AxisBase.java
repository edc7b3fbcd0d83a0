// Stand-in for MPAndroidChart's AxisBase (library not served here): the settings an axis of a bar
// chart keeps (range, labels, grid, line, formatter) and the label text for a value.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {

    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,##0.#");

    private boolean mEnabled = true;
    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mGranularityEnabled = false;
    private boolean mCenterAxisLabels = false;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private int mTextColor = 0xFF000000;
    private float mAxisMinimum = Float.NaN;
    private float mAxisMaximum = Float.NaN;
    private IAxisValueFormatter mValueFormatter;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /** Smallest step between two labels; only applied when granularity is enabled. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    /** Labels are drawn in the middle of their step instead of on its start. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** A fixed lower end for the axis instead of the one taken from the data. */
    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /** A fixed upper end for the axis instead of the one taken from the data. */
    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** The fixed minimum if one was set, otherwise dataMin. */
    public float resolveMinimum(float dataMin) {
        return Float.isNaN(mAxisMinimum) ? dataMin : mAxisMinimum;
    }

    /** The fixed maximum if one was set, otherwise dataMax. */
    public float resolveMaximum(float dataMax) {
        return Float.isNaN(mAxisMaximum) ? dataMax : mAxisMaximum;
    }

    public boolean hasCustomMaximum() {
        return !Float.isNaN(mAxisMaximum);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label text for an axis value: from the formatter when one is set, else the number. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return DEFAULT_FORMAT.format(value);
    }
}
