package com.app.triad.tclpromoter.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that shows a round magnifying lens while it is touched. The lens is centred on
 * the finger and shows the image around that point enlarged 2x; it follows the finger and goes
 * away when the finger is lifted.
 */
public class ImageMagnifier extends ImageView {

    private static final float ZOOM = 2f;
    private static final float LENS_RADIUS_DP = 80f;
    private static final float BORDER_DP = 2f;

    private final Path lensPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lensRadius;
    private float touchX, touchY;
    private boolean magnifying;

    public ImageMagnifier(Context context) {
        super(context);
        init();
    }

    public ImageMagnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageMagnifier(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        lensRadius = LENS_RADIUS_DP * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_DP * density);
        borderPaint.setColor(Color.GRAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                magnifying = true;
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                magnifying = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!magnifying) {
            return;
        }
        lensPath.reset();
        lensPath.addCircle(touchX, touchY, lensRadius, Path.Direction.CW);

        int saveCount = canvas.save();
        canvas.clipPath(lensPath);
        // Cover the normal-size image inside the lens, then draw it again enlarged around the
        // touched point.
        canvas.drawColor(Color.WHITE);
        canvas.scale(ZOOM, ZOOM, touchX, touchY);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

        canvas.drawCircle(touchX, touchY, lensRadius, borderPaint);
    }
}
