/*
 * Lets a pinch and a one-finger drag act on one shared zoomMatrix, which starts as a copy of
 * baseMatrix, the placement the current scale type gave the image. Each pinch step and each pan
 * step posts its change to zoomMatrix, then keepImageInView corrects it before setImageMatrix
 * draws it. zoomed and currentScale are shared by the touch handler and the gesture callbacks;
 * resetZoom clears both and puts back the scale type that startZoom saved. Parents are kept from
 * intercepting while zoomed or while a second finger is down.
 */
package com.app.triad.tclpromoter.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that can be pinched to zoom (up to 4x) and dragged to pan while zoomed. The image
 * starts as its scale type places it; the first pinch switches to a matrix based on that
 * placement. Zooming back out to 1x, or setting a new image, restores the original scale type.
 */
public class TouchImageView extends ImageView {

    /**
     * Limit on currentScale, which is measured against baseMatrix: 4 means four times the size the
     * scale type first drew, not four times the intrinsic size.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private ScaleType scaleTypeBeforeZoom;
    private boolean zoomed;
    /**
     * Zoom factor on top of baseMatrix only; 1 means the unzoomed placement.
     */
    private float currentScale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return startZoom();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at currentScale 3.5 a factor of 1.5 would give 5.25, clamped to 4, so
                // only 4 / 3.5 ≈ 1.14 is applied; pinching in at 1 gives factor 1 and nothing
                // moves.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, currentScale * detector.getScaleFactor()));
                float factor = newScale / currentScale;
                currentScale = newScale;
                // The focus is shifted by the padding because ImageView applies the image matrix
                // after moving the canvas to the padded content area.
                zoomMatrix.postScale(factor, factor,
                        detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                keepImageInView();
                setImageMatrix(zoomMatrix);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The lower clamp stops currentScale at exactly 1, so a full pinch-in ends here
                // and the original scale type returns.
                if (currentScale <= 1f) {
                    resetZoom();
                }
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Called from the super constructor too, before the fields above are set up.
        if (baseMatrix != null) {
            // Clearing the zoom first lets the new image be placed by the saved scale type instead
            // of the old matrix.
            resetZoom();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        resetZoom();
        super.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event before the switch, so isInProgress below reflects the
        // current gesture.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // While zoomed, drags pan the image instead of scrolling or paging the parent.
                disallowParentIntercept(zoomed);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Continue panning from the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Panning needs a single finger and no pinch, so the pinch's own movement is not
                // applied twice.
                if (zoomed && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepImageInView();
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                break;
        }
        // Taking every event, the down event included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /** Switches to matrix mode, starting from where the current scale type draws the image. */
    private boolean startZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        // Rebuilds the base when not zoomed yet, or when the scale type was changed from outside
        // while zoomed.
        if (!zoomed || getScaleType() != ScaleType.MATRIX) {
            if (getScaleType() == ScaleType.FIT_XY) {
                // FIT_XY draws without a matrix, so build the matching one.
                baseMatrix.setRectToRect(
                        new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                        new RectF(0, 0, contentWidth(), contentHeight()),
                        Matrix.ScaleToFit.FILL);
            } else {
                baseMatrix.set(getImageMatrix());
            }
            scaleTypeBeforeZoom = getScaleType();
            zoomMatrix.set(baseMatrix);
            currentScale = 1f;
            zoomed = true;
            // MATRIX is set before the matrix so ImageView draws with zoomMatrix and sizes the
            // drawable to its intrinsic bounds, which baseMatrix assumes.
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(zoomMatrix);
        }
        return true;
    }

    private void resetZoom() {
        if (zoomed) {
            zoomed = false;
            currentScale = 1f;
            zoomMatrix.reset();
            if (scaleTypeBeforeZoom != null) {
                setScaleType(scaleTypeBeforeZoom);
            }
        }
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and otherwise stops it
     * from being dragged past its edges.
     */
    private void keepImageInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        zoomMatrix.mapRect(imageRect);
        float dx = fixOffset(imageRect.left, imageRect.right, contentWidth());
        float dy = fixOffset(imageRect.top, imageRect.bottom, contentHeight());
        zoomMatrix.postTranslate(dx, dy);
    }

    /**
     * Example with 1000 available: an image at 100..700 (600 wide) gets 200 - 100 = 100 to sit at
     * 200..800; one at 100..1650 gets -100 to meet the left edge; one at -50..1500 gets 0.
     */
    private static float fixOffset(float start, float end, float available) {
        float size = end - start;
        if (size <= available) {
            return (available - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < available) {
            return available - end;
        }
        return 0f;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
