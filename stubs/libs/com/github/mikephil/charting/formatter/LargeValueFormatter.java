// Stand-in for MPAndroidChart's LargeValueFormatter (library not served here): writes large numbers
// short, with at most one decimal and a k / m / b / t suffix (1200 -> "1.2k", 3500000 -> "3.5m",
// 950 -> "950"). Used both for bar values and for axis labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

    private final DecimalFormat mFormat = new DecimalFormat("##0.#");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return makePretty(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return makePretty(value);
    }

    private String makePretty(double number) {
        int suffix = 0;
        double scaled = number;
        // Divides by 1000 while the rounded number still has four digits, so 999960 becomes "1m"
        // rather than "1000k".
        while (Math.abs(Math.round(scaled * 10) / 10.0) >= 1000 && suffix < SUFFIXES.length - 1) {
            scaled /= 1000;
            suffix++;
        }
        return mFormat.format(scaled) + SUFFIXES[suffix];
    }
}
