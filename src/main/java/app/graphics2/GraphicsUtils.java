/*
 * Static drawing helpers for density, matrix scale, bitmap resizing, layer saving, quiet closing
 * and trimming a Path to a fractional window of its length. Scratch PathMeasure, Path and float[]
 * objects come from ThreadLocals, so each thread reuses its own copies without allocating.
 * trimPath and saveLayerCompat call L.endSection without beginning a section, so the matching
 * begin is left to the caller.
 */
package app.graphics2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;

import java.io.Closeable;

import com.airbnb.lottie.L;

public final class GraphicsUtils {
    public static final PathMeasureLocal PATH_MEASURE_LOCAL = new PathMeasureLocal();
    public static final PathLocal PATH_LOCAL = new PathLocal();
    public static final SegmentPathLocal SEGMENT_PATH_LOCAL = new SegmentPathLocal();
    public static final FloatArrayLocal FLOAT_ARRAY_LOCAL = new FloatArrayLocal();

    public static final float HALF_SQRT2 = (float) (Math.sqrt(2) / 2);
    /**
     * The value -1 marks the density as not yet read; the first call to getDensity fills it from
     * the system resources and later calls reuse it.
     */
    public static float cachedDensity = -1f;

    public static float getDensity() {
        if (cachedDensity == -1f) {
            cachedDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        return cachedDensity;
    }


    public static float getMatrixScale(Matrix matrix) {
        float[] vec = FLOAT_ARRAY_LOCAL.get();
        vec[0] = 0f;
        vec[1] = 0f;
        // The origin and a unit-length diagonal point are mapped together, so translation cancels
        // out in the difference. A uniform scale of 2 maps the point to about (1.414, 1.414), and
        // hypot then gives 2.
        vec[2] = vec[3] = HALF_SQRT2;
        matrix.mapPoints(vec);
        return (float) Math.hypot(vec[2] - vec[0], vec[3] - vec[1]);
    }


    /**
     * When sizes differ, the input is recycled, so callers must use only the returned bitmap
     * afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            return scaledBitmap;
        } else {
            return bitmap;
        }
    }


    /**
     * Uses the flags overload of {@link Canvas#saveLayer(RectF, Paint, int)} below API 23.
     */
    public static void saveLayerCompat(Canvas canvas, RectF bounds, Paint paint, int flags) {
        // The flags overload is used only below API 23; from 23 onward, flags is ignored.
        if (Build.VERSION.SDK_INT < 23) {
            canvas.saveLayer(bounds, paint, flags);
        } else {
            canvas.saveLayer(bounds, paint);
        }
        L.endSection("Utils#saveLayer");
    }


    /**
     * Null is a no-op. RuntimeExceptions from close propagate, while checked ones such as
     * IOException are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }


    /**
     * startD, endD and offsetD are fractions of the path length. For length 100 with start 0.8,
     * end 0.3 and offset 0.4, the window becomes 70..120. The first getSegment takes 70..100, and
     * the newEnd > length branch appends 0..20.
     */
    public static void trimPath(Path outPath, float startD, float endD, float offsetD) {
        PathMeasure pathMeasure = PATH_MEASURE_LOCAL.get();
        Path path = PATH_LOCAL.get();
        Path segment = SEGMENT_PATH_LOCAL.get();

        pathMeasure.setPath(outPath, false);
        float length = pathMeasure.getLength();
        // A start of 1 with an end of 0 leaves the path unchanged.
        if (startD == 1f && endD == 0f) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // Paths shorter than one unit, or windows spanning the whole length, are left untouched.
        if (length < 1f || Math.abs(endD - startD - 1f) < .01) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        float start = startD * length;
        float end = endD * length;
        float offset = offsetD * length;
        float newStart = Math.min(start, end);
        float newEnd = Math.max(start, end);
        newStart += offset;
        newEnd += offset;
        // If the trim path has rotated around the path, we need to shift it back.
        if (newStart >= length && newEnd >= length) {
            // For example, with length 100, the values 130 and 150 become 30 and 50. floorMod
            // truncates to int, so any fractional part is dropped.
            newStart = GeometryUtils.floorMod(newStart, length);
            newEnd = GeometryUtils.floorMod(newEnd, length);
        }
        if (newStart < 0) {
            newStart = GeometryUtils.floorMod(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = GeometryUtils.floorMod(newEnd, length);
        }
        // An empty window clears the output path.
        if (newStart == newEnd) {
            outPath.reset();
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // A window that wraps past the end is expressed with a negative start. For example, 90..20
        // becomes -10..20, and the newStart < 0 branch below then appends 90..100.
        if (newStart >= newEnd) {
            newStart -= length;
        }
        path.reset();
        pathMeasure.getSegment(newStart, newEnd, path, true);
        if (newEnd > length) {
            segment.reset();
            pathMeasure.getSegment(0, newEnd % length, segment, true);
            path.addPath(segment);
        } else if (newStart < 0) {
            segment.reset();
            pathMeasure.getSegment(newStart + length, length, segment, true);
            path.addPath(segment);
        }
        // Path.set copies the contents, so the scratch path can be reused on the next call.
        outPath.set(path);
        L.endSection("applyTrimPathIfNeeded");
    }

    private static final class PathMeasureLocal extends ThreadLocal<PathMeasure> {
        @Override
        public PathMeasure initialValue() {
            return new PathMeasure();
        }

    }

    private static final class PathLocal extends ThreadLocal<Path> {
        @Override
        public Path initialValue() {
            return new Path();
        }
    }

    private static final class SegmentPathLocal extends ThreadLocal<Path> {
        @Override
        public Path initialValue() {
            return new Path();
        }
    }

    /**
     * Four floats hold the origin and the diagonal point that getMatrixScale maps.
     */
    private static final class FloatArrayLocal extends ThreadLocal<float[]> {
        @Override
        public float[] initialValue() {
            return new float[4];
        }
    }

}
