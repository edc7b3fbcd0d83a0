// Stand-in for MPAndroidChart's BarChart (library not served here): a plain view that keeps the bar
// data and axes it is given and draws the bars of every data set (coloured by the set's colours
// in turn) with their formatted values, the left/right axis labels and grid lines, and the x-axis
// labels and line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public BarData getBarData() {
        return mData;
    }

    /** Places the data sets' bars side by side in groups; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    /**
     * With fit bars the x range ends exactly at the outer edges of the first and last bar;
     * otherwise every x value gets a slot one unit wide.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Without fit bars the x range is widened by half a unit on each side, so x values 0..4
        // give -0.5..4.5; MPAndroidChart widens it only with fit bars and otherwise ends the range
        // at the first and last x, cutting the outer bars in half.
        float half = mFitBars ? mData.getBarWidth() / 2f : 0.5f;
        float xMin = mXAxis.resolveMinimum(mData.getXMin() - half);
        float xMax = mXAxis.resolveMaximum(mData.getXMax() + half);
        float yMin = mAxisLeft.resolveMinimum(Math.min(0f, mData.getYMin()));
        float yMax = mAxisLeft.resolveMaximum(mData.getYMax());
        if (!mAxisLeft.hasCustomMaximum()) {
            yMax += (yMax - yMin) * mAxisLeft.getSpaceTop() / 100f;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float labelRoom = dp(36f);
        float edge = dp(8f);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mViewPortHandler.restrainViewPort(
                getPaddingLeft() + (mAxisLeft.isEnabled() ? labelRoom : edge),
                getPaddingTop() + (xLabels && mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelRoom / 2f : edge),
                getPaddingRight() + (mAxisRight.isEnabled() ? labelRoom : edge),
                getPaddingBottom() + (xLabels && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelRoom / 2f : edge));
        RectF content = mViewPortHandler.getContentRect();
        float sx = content.width() / (xMax - xMin);
        float sy = content.height() / (yMax - yMin);

        mTextPaint.setTextSize(dp(10f));
        drawYAxis(canvas, mAxisLeft, true, content, yMin, yMax, sy);
        drawYAxis(canvas, mAxisRight, false, content, yMin, yMax, sy);
        drawXAxis(canvas, content, xMin, xMax, sx);

        canvas.save();
        canvas.clipRect(content);
        mPaint.setStyle(Paint.Style.FILL);
        float barWidth = mData.getBarWidth();
        float base = Math.max(0f, yMin);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = content.left + (e.getX() - barWidth / 2f - xMin) * sx;
                float right = left + barWidth * sx;
                float top = content.bottom - (e.getY() * mPhaseY - yMin) * sy;
                float bottom = content.bottom - (base - yMin) * sy;
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), mPaint);
                if (isHighlighted(e)) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), mPaint);
                }
                mTextPaint.setColor(mData.getValueTextColor());
                mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // A value is drawn above every bar whatever the data set's draw-values setting,
                // whereas MPAndroidChart skips sets whose values are turned off.
                String value = mData.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                canvas.drawText(value, (left + right) / 2f, top - dp(3f), mTextPaint);
            }
        }
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left, RectF content, float yMin, float yMax, float sy) {
        if (!axis.isEnabled()) {
            return;
        }
        // Axis and grid lines are always light grey and one dp wide in this stub, while
        // MPAndroidChart draws them with each axis's own line and grid colours and widths.
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(dp(1f));
        float x = left ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        }
        int count = Math.max(2, axis.getLabelCount());
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int k = 0; k < count; k++) {
            float value = yMin + k * (yMax - yMin) / (count - 1);
            float y = content.bottom - (value - yMin) * sy;
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(value), left ? x - dp(4f) : x + dp(4f), y, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF content, float xMin, float xMax, float sx) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? content.bottom : content.top;
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
        float step = (xMax - xMin) / Math.max(1, mXAxis.getLabelCount());
        if (mXAxis.isGranularityEnabled()) {
            step = Math.max(step, mXAxis.getGranularity());
        }
        // Labels sit on whole multiples of the step, or in the middle of each step when centred.
        float offset = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float value = (float) Math.ceil(xMin / step) * step; value + offset <= xMax; value += step) {
            float x = content.left + (value + offset - xMin) * sx;
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            String label = mXAxis.getFormattedLabel(value);
            if (mXAxis.isDrawLabelsEnabled() && label != null) {
                canvas.drawText(label, x, bottom ? y + dp(14f) : y - dp(4f), mTextPaint);
            }
        }
    }
}
