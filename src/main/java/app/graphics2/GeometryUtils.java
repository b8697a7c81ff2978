/*
 * Static helpers for adding points, clamping, integer floor modulo and one Lottie key-path
 * matching step.
 */
package app.graphics2;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;

import java.util.List;

public final class GeometryUtils {
    public static PointF tmpPoint = new PointF();

    public static PointF addPoints(PointF a, PointF b) {
        return new PointF(a.x + b.x, a.y + b.y);
    }

    /**
     * Clamps to 0..255; for example, 300 becomes 255 and -4 becomes 0.
     */
    public static int clampColor(int color) {
        return Math.max(0, Math.min(255, color));
    }

    public static float clampFloat(float x, float min, float max) {
        return Math.max(min, Math.min(max, x));
    }

    /**
     * Both floats are truncated toward zero first, so floorMod(-5.7f, 4f) is floorMod(-5, 4) = 3.
     * A b strictly between -1 and 1 becomes 0 and throws ArithmeticException.
     */
    public static int floorMod(float a, float b) {
        return Math.floorMod((int) a, (int) b);
    }

    /**
     * Adds root, extended by the content's name and resolved to that content, only when group
     * matches that name at index.
     */
    public static void collectMatching(KeyPath group, int index, List<KeyPath> results, KeyPath root, KeyPathElementContent something) {
        if (group.matches(something.getName(), index)) {
            results.add(root.addKey(something.getName()).resolve(something));
        }
    }
}
