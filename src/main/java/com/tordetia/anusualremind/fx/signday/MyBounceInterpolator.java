/*
 * Interpolator that rises along a parabola, then drops back and rises on three smaller parabolas,
 * each on a higher base value.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    public MyBounceInterpolator() {
    }

    public MyBounceInterpolator(Context context, AttributeSet attrs) {
    }

    public float getInterpolation(float input) {
        // Tracing input 1 gives 1.1226, which takes the last branch: 0.0791 squared times 8 plus
        // 0.95 is about 1.0.
        input *= 1.1226f;
        if (input < 0.3535f) {
            return bounce(input);
        } else if (input < 0.7408f) {
            return bounce(input - 0.54719f) + 0.7f;
        } else if (input < 0.9644f) {
            return bounce(input - 0.8526f) + 0.9f;
        } else {
            return bounce(input - 1.0435f) + 0.95f;
        }
    }

    private static float bounce(float t) {
        return t * t * 8.0f;
    }
}
