// Stand-in for MPAndroidChart's Easing (library not served here): the easing curves the charts'
// animateY can run with. Only the curve the app asks for is here.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        /** Slow start, fast middle, slow end: 2t² up to half way, mirrored after it. */
        EaseInOutQuad {
            @Override
            public float ease(float t) {
                if (t < 0.5f) {
                    return 2f * t * t;
                }
                float u = -2f * t + 2f;
                return 1f - u * u / 2f;
            }
        };

        /** Maps animation time t in [0, 1] to animation progress in [0, 1]. */
        public abstract float ease(float t);
    }
}
