// Stand-in for DigitalWatchView (library not served here): a plain view that keeps the hours and
// minutes it is given and draws them as a digital clock, "HH:MM", or "HH:MM:SS" when seconds are
// shown (only hours and minutes are ever set, so seconds read 00).
package io.github.deweyreed.digitalwatchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class DigitalWatchView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHours = 0;
    private int mMinutes = 0;
    private boolean mShowSeconds = true;

    public DigitalWatchView(Context context) {
        super(context);
    }

    public DigitalWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHours(int hours) {
        mHours = hours;
        invalidate();
    }

    public void setMinutes(int minutes) {
        mMinutes = minutes;
        invalidate();
    }

    public void setShowSeconds(boolean showSeconds) {
        mShowSeconds = showSeconds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mShowSeconds
                ? String.format(Locale.US, "%02d:%02d:00", mHours, mMinutes)
                : String.format(Locale.US, "%02d:%02d", mHours, mMinutes);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(h * 0.7f);
        // Shrinks the digits when the text is wider than the view.
        float textWidth = mPaint.measureText(text);
        if (textWidth > w && textWidth > 0f) {
            mPaint.setTextSize(mPaint.getTextSize() * w / textWidth);
        }
        canvas.drawText(text, getPaddingLeft() + w / 2f,
                getPaddingTop() + h / 2f - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
    }
}
