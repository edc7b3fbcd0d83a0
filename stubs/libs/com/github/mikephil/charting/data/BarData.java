// Stand-in for MPAndroidChart's BarData (library not served here): the bar series of a bar chart,
// the bar width (in x units) and the placing of several series side by side in groups.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    /** Width of one bar in x-axis units. */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Width of one group: a bar and its bar space per data set, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSets().size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Puts the i-th entry of every data set next to each other into group i. Groups follow each
     * other from fromX on, each one group width wide: half the group space, then each bar with
     * half a bar space on either side, then the other half of the group space. The entries' x
     * values are moved to the centres of their bars.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (BarDataSet set : getDataSets()) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float x = fromX;
        for (int i = 0; i < groups; i++) {
            x += groupSpace / 2f;
            for (BarDataSet set : getDataSets()) {
                x += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x);
                }
                x += mBarWidth / 2f + barSpace / 2f;
            }
            x += groupSpace / 2f;
        }
        calcMinMax();
    }
}
