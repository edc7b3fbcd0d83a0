// Stand-in for MPAndroidChart's PieChart (library not served here): a plain view that keeps the
// pie data it is given and draws one slice per entry (sized by its share of the total, coloured
// by the data set's colours in turn), the formatted value in each slice and the entry labels
// inside or outside the slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {

    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
        invalidate();
    }

    /** Size of the entry labels, in dp. */
    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getEntries()) {
            total += e.getValue();
        }
        if (total <= 0f) {
            return;
        }
        mViewPortHandler.restrainViewPort(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        RectF content = mViewPortHandler.getContentRect();
        boolean labelsOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(content.width(), content.height()) / 2f - shift;
        if (labelsOutside) {
            // Leaves room around the pie for the labels.
            radius *= 0.75f;
        }
        if (radius <= 0f) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);

        mPaint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float offset = isHighlighted(e) ? shift : 0f;
            float sx = cx + (float) Math.cos(mid) * offset;
            float sy = cy + (float) Math.sin(mid) * offset;
            mPaint.setColor(set.getColor(i));
            RectF oval = new RectF(sx - radius, sy - radius, sx + radius, sy + radius);
            canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, mPaint);

            // Value in the slice, label inside below it or outside next to the slice.
            float inX = sx + (float) Math.cos(mid) * radius * 0.7f;
            float inY = sy + (float) Math.sin(mid) * radius * 0.7f;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(mData.getValueTextColor());
            mTextPaint.setTextSize(dp(mData.getValueTextSize()));
            String value = mData.getValueFormatter().getFormattedValue(e.getValue(), e, 0, mViewPortHandler);
            canvas.drawText(value, inX, inY, mTextPaint);
            if (e.getLabel() != null) {
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                if (labelsOutside) {
                    float outR = radius + offset + dp(12f);
                    float outX = cx + (float) Math.cos(mid) * outR;
                    float outY = cy + (float) Math.sin(mid) * outR;
                    mTextPaint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(e.getLabel(), outX, outY, mTextPaint);
                } else {
                    canvas.drawText(e.getLabel(), inX, inY + mTextPaint.getTextSize(), mTextPaint);
                }
            }
            angle += sweep;
        }
    }
}
