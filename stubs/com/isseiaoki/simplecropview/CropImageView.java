// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView, not served by the registry):
// an ImageView that shows its image fitted in the view with a square frame over it (the largest square
// inside the shown image, moved by dragging), and cropAsync(uri, callback) that cuts that square out of
// the shown image on a worker thread and answers on the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends AppCompatImageView {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final RectF frame = new RectF();
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        maskPaint.setColor(0x99000000);
    }

    /** The rectangle the image is drawn in, in view coordinates; null without an image. */
    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    /** Keeps the frame the largest square inside the image, moved by dx/dy but never outside it. */
    private void placeFrame(float dx, float dy) {
        RectF img = imageRect();
        if (img == null) {
            frame.setEmpty();
            return;
        }
        float side = Math.min(img.width(), img.height());
        float left = frame.isEmpty() || frame.width() != side ? img.centerX() - side / 2 : frame.left + dx;
        float top = frame.isEmpty() || frame.width() != side ? img.centerY() - side / 2 : frame.top + dy;
        left = Math.max(img.left, Math.min(left, img.right - side));
        top = Math.max(img.top, Math.min(top, img.bottom - side));
        frame.set(left, top, left + side, top + side);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        frame.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        placeFrame(0, 0);
        if (frame.isEmpty()) return;
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(frame, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                placeFrame(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Cuts the framed square out of the image shown (at its drawable's own size) on a worker thread and
     * hands it to cropCallback on the main thread; with no image shown, onError. The real view decodes
     * sourceUri again at full size; here the shown image is enough (it is loaded from that uri).
     */
    public void cropAsync(final Uri sourceUri, final CropCallback cropCallback) {
        placeFrame(0, 0);
        final RectF img = imageRect();
        final Drawable drawable = getDrawable();
        final Handler main = new Handler(Looper.getMainLooper());
        if (img == null || frame.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cropCallback.onError(new IllegalStateException("No image to crop"));
                }
            });
            return;
        }
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        final Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable copy = state != null ? state.newDrawable(getResources()).mutate() : drawable;
        copy.setBounds(0, 0, width, height);
        copy.draw(new Canvas(source));
        final RectF part = new RectF(
                (frame.left - img.left) / img.width(), (frame.top - img.top) / img.height(),
                (frame.right - img.left) / img.width(), (frame.bottom - img.top) / img.height());
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int left = Math.round(part.left * width);
                int top = Math.round(part.top * height);
                int side = Math.min(Math.round(part.width() * width), Math.round(part.height() * height));
                side = Math.max(1, Math.min(side, Math.min(width - left, height - top)));
                final Bitmap cropped = Bitmap.createBitmap(source, left, top, side, side);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cropCallback.onSuccess(cropped);
                    }
                });
            }
        });
    }
}
