// Stand-in for speedviewlib's PointerSpeedometer (library not served here): a plain view that keeps
// the speed (0..100) and the colours and texts it is given, and draws a round gauge: background
// circle, a 270° track with marks and tick numbers, the covered part of the track, a needle with
// a pointer dot at the speed, a centre circle, and the speed with its unit below the centre.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;
import java.util.Random;

public class PointerSpeedometer extends View {

    /**
     * The range is fixed at 0..100 in this stub, while speedviewlib lets the app set its own
     * minimum and maximum speed.
     */
    private static final float MIN_SPEED = 0f;
    private static final float MAX_SPEED = 100f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /** Format value for whole numbers; any other value shows one decimal. */
    private static final byte INTEGER_FORMAT = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();

    private float mSpeed = MIN_SPEED;
    private String mUnit = "";
    private byte mTickTextFormat = 1;
    private byte mSpeedTextFormat = 1;
    private float mSpeedTextPadding = 0f;
    private boolean mWithTremble = true;

    private int mPointerColor = Color.WHITE;
    private int mCenterCircleColor = Color.WHITE;
    private int mSpeedometerColor = Color.LTGRAY;
    private int mSpeedTextColor = Color.BLACK;
    private int mIndicatorColor = Color.WHITE;
    private int mMarkColor = Color.WHITE;
    private int mUnitTextColor = Color.BLACK;
    private int mTextColor = Color.BLACK;
    private int mIndicatorLightColor = Color.WHITE;
    private int mBackgroundCircleColor = Color.WHITE;

    public PointerSpeedometer(Context context) {
        super(context);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the gauge to the speed, kept within 0..100. */
    public void speedTo(float speed) {
        // The needle jumps straight to the new speed on the next draw, unlike speedviewlib, whose
        // speedTo animates the move from the old speed.
        mSpeed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    /** With tremble the needle is drawn slightly off the speed, a little differently each time. */
    public void setWithTremble(boolean withTremble) {
        mWithTremble = withTremble;
        invalidate();
    }

    public void setUnit(String unit) {
        mUnit = unit;
        invalidate();
    }

    public void setTickTextFormat(byte format) {
        mTickTextFormat = format;
        invalidate();
    }

    public void setSpeedTextFormat(byte format) {
        mSpeedTextFormat = format;
        invalidate();
    }

    /** Gap between the centre and the speed text, in pixels. */
    public void setSpeedTextPadding(float padding) {
        mSpeedTextPadding = padding;
        invalidate();
    }

    public void setPointerColor(int color) {
        mPointerColor = color;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        mCenterCircleColor = color;
        invalidate();
    }

    public void setSpeedometerColor(int color) {
        mSpeedometerColor = color;
        invalidate();
    }

    public void setSpeedTextColor(int color) {
        mSpeedTextColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setMarkColor(int color) {
        mMarkColor = color;
        invalidate();
    }

    public void setUnitTextColor(int color) {
        mUnitTextColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setIndicatorLightColor(int color) {
        mIndicatorLightColor = color;
        invalidate();
    }

    public void setBackgroundCircleColor(int color) {
        mBackgroundCircleColor = color;
        invalidate();
    }

    private static String format(byte format, float value) {
        return format == INTEGER_FORMAT ? String.valueOf((int) value) : String.format(Locale.getDefault(), "%.1f", value);
    }

    private float angleOf(float speed) {
        return START_ANGLE + (speed - MIN_SPEED) / (MAX_SPEED - MIN_SPEED) * SWEEP_ANGLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float stroke = radius / 8f;
        float trackR = radius - stroke;
        RectF track = new RectF(cx - trackR, cy - trackR, cx + trackR, cy + trackR);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundCircleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mSpeedometerColor);
        mPaint.setAlpha(80);
        canvas.drawArc(track, START_ANGLE, SWEEP_ANGLE, false, mPaint);

        float drawnSpeed = mSpeed;
        if (mWithTremble) {
            // Tremble here is a fresh random offset of up to one unit either way, taken only when
            // the view happens to redraw; speedviewlib instead runs its own repeating animation
            // that keeps the needle shaking.
            drawnSpeed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, mSpeed + (mRandom.nextFloat() - 0.5f) * 2f));
        }
        float angle = angleOf(drawnSpeed);
        mPaint.setColor(mIndicatorLightColor);
        mPaint.setAlpha(120);
        canvas.drawArc(track, START_ANGLE, angle - START_ANGLE, false, mPaint);

        // Marks and tick numbers every tenth of the range.
        mPaint.setStrokeWidth(density);
        mPaint.setTextSize(10f * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= 10; i++) {
            float tick = MIN_SPEED + i * (MAX_SPEED - MIN_SPEED) / 10f;
            double a = Math.toRadians(angleOf(tick));
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mMarkColor);
            canvas.drawLine(cx + cos * (trackR - stroke / 2f), cy + sin * (trackR - stroke / 2f),
                    cx + cos * (trackR + stroke / 2f), cy + sin * (trackR + stroke / 2f), mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            float textR = trackR - stroke - 8f * density;
            canvas.drawText(format(mTickTextFormat, tick), cx + cos * textR, cy + sin * textR, mPaint);
        }

        double a = Math.toRadians(angle);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f * density);
        mPaint.setColor(mIndicatorColor);
        canvas.drawLine(cx, cy, cx + cos * (trackR - stroke), cy + sin * (trackR - stroke), mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mPointerColor);
        canvas.drawCircle(cx + cos * trackR, cy + sin * trackR, stroke / 2f, mPaint);
        mPaint.setColor(mCenterCircleColor);
        canvas.drawCircle(cx, cy, stroke / 2f, mPaint);

        float textY = cy + mSpeedTextPadding + 16f * density;
        mPaint.setTextSize(16f * density);
        mPaint.setColor(mSpeedTextColor);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format(mSpeedTextFormat, mSpeed), cx, textY, mPaint);
        mPaint.setColor(mUnitTextColor);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(mUnit, cx + 2f * density, textY, mPaint);
    }
}
