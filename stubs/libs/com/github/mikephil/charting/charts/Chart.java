// Stand-in for MPAndroidChart's Chart base class (library not served here): the part PieChart and
// BarChart share — a plain View keeping the data, the description and the highlighted entries it
// is given, animating the values' height (phase) in along Y, and drawing the description.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Description mDescription = new Description();
    protected Entry[] mHighlighted;
    /** Share of every value drawn, 0..1; animateY runs it up to 1. */
    protected float mPhaseY = 1f;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the chart's data. */
    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** The description drawn in the bottom right corner; null draws none. */
    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    /** Marks these entries as highlighted; null removes all highlights. */
    public void highlightValues(Entry[] highlighted) {
        mHighlighted = highlighted;
        invalidate();
    }

    /** Recomputes the data's ranges after the data was changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.calcMinMax();
        }
        invalidate();
    }

    /** Grows the values from zero to full height over durationMillis, evenly. */
    public void animateY(int durationMillis) {
        startAnimation(durationMillis, null);
    }

    /** Grows the values from zero to full height over durationMillis along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        startAnimation(durationMillis, easing);
    }

    private void startAnimation(int durationMillis, final Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(t -> easing == null ? t : easing.ease(t));
        mAnimator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    protected boolean isHighlighted(Entry entry) {
        if (mHighlighted == null || !mData.isHighlightEnabled()) {
            return false;
        }
        for (Entry e : mHighlighted) {
            if (e == entry) {
                return true;
            }
        }
        return false;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        drawData(canvas);
        if (mDescription != null && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(8f));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5f),
                    getHeight() - getPaddingBottom() - dp(5f), mTextPaint);
        }
    }

    /** Draws the data into the view port's content rectangle. */
    protected abstract void drawData(Canvas canvas);
}
