/*
 * Builds shared PathInterpolator and LinearInterpolator instances for animation timing curves.
 * Each one lives in its own nested class, so it is created by that class's static initializer the
 * first time its interpolator field is read. Every path starts at (0, 0), ends at (1, 1) and never
 * turns back along x, as PathInterpolator requires. The y value is the animated fraction returned
 * for input fraction x.
 */
package com.tt.ug.reward.game;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Common interpolators.
 */
class Interpolators {
    /**
     * Private so no instance can be made; callers read the nested holders' static fields.
     */
    private Interpolators() {}

    /**
     * Linear interpolator.
     */
    public static class LinearInterpolators {
        /**
         * Linear interpolator.
         */
        public static final Interpolator interpolator;

        static {
            interpolator = new LinearInterpolator();
        }
    }

    /**
     * Slow-in interpolator.
     */
    public static class SlowInInterpolators {
        /**
         * Slow-in interpolator.
         */
        public static final Interpolator interpolator;
        private static final Path path = new Path();

        static {
            // A new Path's current point is the origin, so this line starts at (0, 0). Output
            // stays flat at 0 for the first half (input 0.3 still yields 0), then the cubic rises
            // from x 0.5 to reach 1 at x 1.
            path.lineTo(0.5f, 0f);
            path.cubicTo(0.7f, 0f, 0.6f, 1f, 1f, 1f);
            interpolator = new PathInterpolator(path);
        }
    }

    /**
     * Slow-out interpolator.
     */
    public static class SlowOutInterpolators {
        /**
         * Slow-out interpolator.
         */
        public static final Interpolator interpolator;
        private static final Path path = new Path();

        static {
            // Control points: (0.2, 0.0), (0.1, 1.0)
            path.cubicTo(0.2f, 0f, 0.1f, 1f, 0.5f, 1f);
            // The cubic already reaches y 1 at x 0.5, so this line holds the output at 1 for the
            // whole second half; for example, input 0.7 gives 1.
            path.lineTo(1f, 1f);
            interpolator = new PathInterpolator(path);
        }
    }

    /**
     * Wobble interpolator.
     */
    public static class WobbleInterpolators {
        /**
         * Wobble interpolator.
         */
        public static final Interpolator interpolator;

        static {
            final Path path = new Path();
            path.moveTo(0f, 0f);
            // Three cubic segments end at x 1/3, 2/3 and 1; the middle one levels off near 0.68
            // before the last one climbs to 1.
            path.cubicTo(0.06834272f, 0.019925667f, 0.19220331f, 0.15855429f, 0.33333334f, 0.3492616f);
            path.cubicTo(0.38410434f, 0.41477913f, 0.5494579f, 0.6813603f, 0.6666667f, 0.68279964f);
            path.cubicTo(0.75258625f, 0.6817962f, 0.73725396f, 0.8788962f, 1f, 1f);

            interpolator = new PathInterpolator(path);
        }
    }

    /**
     * Smooth interpolator.
     */
    public static class SmoothInterpolators {
        /**
         * Smooth interpolator.
         */
        public static final Interpolator interpolator;
        private static final Path path = new Path();

        static {
            // Three joined cubics rise steadily with no flat stretch, passing close to (0.48,
            // 0.49) midway.
            path.moveTo(0f, 0f);
            path.cubicTo(0.0375f, 0f, 0.12876461f, 0.0895381f, 0.25f, 0.21855351f);
            path.cubicTo(0.32241032f, 0.2956106f, 0.43666667f, 0.41759142f, 0.48333332f, 0.48982617f);
            path.cubicTo(0.69f, 0.80972296f, 0.79333335f, 0.95001614f, 1f, 1f);
            interpolator = new PathInterpolator(path);
        }
    }

    /**
     * Hold interpolator.
     */
    public static class HoldInterpolators {
        /**
         * Hold interpolator.
         */
        public static final Interpolator interpolator;
        private static final Path path = new Path();

        static {
            path.moveTo(0f, 0f);
            // Output stays 0 until x 0.3665 and climbs to 0.5 at x 0.68325, where both
            // neighbouring control points share y 0.5 so the curve is level there. It then rises
            // to 1.
            path.lineTo(0.3665f, 0f);
            path.cubicTo(0.4725262f, 0.06240991f, 0.6154161f, 0.5f, 0.68325f, 0.5f);
            path.cubicTo(0.75475060f, 0.50f, 0.75725830f, 0.81451010f, 1f, 1f);
            interpolator = new PathInterpolator(path);
        }
    }

    /**
     * Smooth start interpolator.
     */
    public static class LinearStartInterpolators {
        /**
         * Linear start interpolator.
         */
        public static final Interpolator interpolator;
        private static final Path path = new Path();

        static {
            path.moveTo(0f, 0f);
            // Output stays 0 for the first fifth of the input (0.1 maps to 0) before the two
            // cubics carry it to 1.
            path.lineTo(0.2f, 0f);
            path.cubicTo(0.39583334f, 0f, 0.47484508f, 0.20679761f, 0.59166664f, 0.41708294f);
            path.cubicTo(0.715161f, 0.6393796f, 0.81625f, 0.9745569f, 1f, 1f);
            interpolator = new PathInterpolator(path);
        }
    }
}
