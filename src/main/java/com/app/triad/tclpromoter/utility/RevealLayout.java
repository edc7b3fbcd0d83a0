package com.app.triad.tclpromoter.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows one child (step) at a time, starting with the first. next(duration)
 * moves to the following child, uncovering it with a circular reveal that grows from the centre
 * of the layout (or from the tapped point) over the given milliseconds. Hidden steps are kept
 * INVISIBLE, so they do not get touches or focus but still take part in layout.
 *
 * By default a tap on the layout itself (not taken by a child) moves to the next step from the
 * tapped point; callers that drive the steps themselves remove this with setOnTouchListener(null).
 */
public class RevealLayout extends FrameLayout {

    private static final int DEFAULT_DURATION = 500;

    private int currentIndex;

    public RevealLayout(Context context) {
        super(context);
        init();
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    next(DEFAULT_DURATION, (int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateVisibility();
    }

    /** Reveals the next child from the centre of the layout. Does nothing on the last child. */
    public void next(int duration) {
        next(duration, getWidth() / 2, getHeight() / 2);
    }

    private void next(int duration, int centerX, int centerY) {
        if (currentIndex + 1 >= getChildCount()) {
            return;
        }
        final View previous = getChildAt(currentIndex);
        currentIndex++;
        final View incoming = getChildAt(currentIndex);
        incoming.setVisibility(VISIBLE);

        if (duration <= 0 || !isAttachedToWindow() || incoming.getWidth() == 0 || incoming.getHeight() == 0) {
            previous.setVisibility(INVISIBLE);
            return;
        }
        // Positions in the child's own coordinates, with a radius that reaches its far corner.
        int cx = centerX - incoming.getLeft();
        int cy = centerY - incoming.getTop();
        float radius = (float) Math.hypot(Math.max(cx, incoming.getWidth() - cx),
                Math.max(cy, incoming.getHeight() - cy));
        Animator reveal = ViewAnimationUtils.createCircularReveal(incoming, cx, cy, 0f, radius);
        reveal.setDuration(duration);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The old step stays underneath until the new one covers it fully.
                if (previous != getChildAt(currentIndex)) {
                    previous.setVisibility(INVISIBLE);
                }
            }
        });
        reveal.start();
    }

    private void updateVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentIndex ? VISIBLE : INVISIBLE);
        }
    }
}
