/*
 * Draws a camera-scanner overlay of corner marks and a moving bar around the rectangle held in
 * ScanningArea.rect. Each onDraw, under drawLock, reads that rectangle and sizes the corners from
 * it. It then draws the corners first and the bar second. drawScanBar posts a delayed message to
 * InvalidateHandler, whose invalidate call brings the next onDraw, so the view keeps redrawing
 * itself every frameDelayMs. The bar's position and direction live in scanOffset and
 * scanMovingDown, which only draw calls change.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.barcodeutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import scanner.ScanningArea;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;

import app.dialogs.ExtFunctionsKt;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;

import app.dialogs.PrefsStore;

public class QRCoverView extends View {

    /**
     * Posts the frame messages that keep redrawing going; it is created at the end of the
     * constructor, before any draw can run.
     */
    public InvalidateHandler handler;
    public int frameDelayMs;
    public boolean animating;
    public final Paint scanPaint;
    public boolean scanMovingDown;
    public int gradientHeight;
    public int barColor;
    /**
     * Canvas y of the bar, starting at 5 and moving 10 px per frame; while it lies outside the
     * clipped frame nothing shows.
     */
    public float scanOffset;

    public final Paint cornerPaint;

    public float cornerLength;
    public float cornerThickness;
    /**
     * Chooses which of the two corner layouts drawCorners uses; read from attribute index 2.
     */
    public boolean cornersInside;

    public RectF viewFinderRect;
    /**
     * onDraw holds this lock while it swaps viewFinderRect and resets the corner sizes.
     */
    public Object drawLock;

    public Context context;

    public QRCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint coverPaint;
        cornerPaint = new Paint();
        scanPaint = new Paint();
        animating = true;
        cornersInside = false;
        frameDelayMs = 5;
        scanOffset = 5;
        gradientHeight = 6;

        drawLock = new Object();

        viewFinderRect = new RectF();
        coverPaint = new Paint();
        scanMovingDown = true;
        this.context = context;

        DisplayMetrics metrics = getResources().getDisplayMetrics();



        // Attributes are read by index from ViewFinderAttrs, with the given defaults when absent;
        // the finally block recycles the TypedArray even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFinderAttrs);
        try {
            a.getDimension(8, ExtFunctionsKt.dpToPx(180));
            int screenWidth = metrics.widthPixels;
            a.getDimension(8, ExtFunctionsKt.dpToPx(180));

            // These styled sizes only last until the first onDraw, which replaces them with fixed
            // values.
            cornerLength = a.getDimension(1, ExtFunctionsKt.dpToPx(16));
            cornerThickness = a.getDimension(3, ExtFunctionsKt.dpToPx(3));
            cornersInside = a.getBoolean(2, false);
            coverPaint.setColor(a.getColor(6, ContextCompat.getColor(context, R.color.scanner_cover)));
            // A stored value of 0 counts as no saved scheme and falls back to the resource colour.
            int storedColor = PrefsStore.getInstance(context).getInt("selected_color_scheme");
            if (storedColor != 0){
                cornerPaint.setColor(storedColor);
            }else {
                cornerPaint.setColor(ContextCompat.getColor(context, R.color.scanner_corners));

            }
            barColor = ContextCompat.getColor(context, R.color.scanner_bar);
            animating = a.getBoolean(5, true);
        } finally {
            a.recycle();
        }
        handler = new InvalidateHandler(this);
    }

    /**
     * Clips to the frame inset by 20 px on each side, steps the offset and draws a 3 px bar from
     * scanOffset-6 to scanOffset-3 across the full width, so only the part inside the clip shows.
     */
    public final void drawScanBar(Canvas canvas, RectF frame) {
        if (animating) {
            Path clipPath = new Path();
            scanPaint.setAntiAlias(true);
            scanPaint.setColor(0);
            scanPaint.setAlpha(255);
            RectF scanFrame1 = new RectF();
            scanFrame1.top = frame.top;
            scanFrame1.bottom = frame.bottom;
            scanFrame1.left = frame.left + 20;
            scanFrame1.right = frame.right - 20;


            if (scanMovingDown) {
                scanOffset += 10f;
            } else {
                scanOffset -= 10f;
            }

            clipPath.reset();
            clipPath.addRect(scanFrame1, Path.Direction.CW);
            // From API 26 the one-argument clipPath intersects with the current clip; older
            // versions use REPLACE. The clip is never restored, so everything drawn after it in
            // the same onDraw is clipped too.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipPath(clipPath);
            } else {
                canvas.clipPath(clipPath, Region.Op.REPLACE);
            }

            // The gradient is built but never applied; the bar is drawn in a solid colour.
            new LinearGradient(0, scanOffset - gradientHeight, 0, scanOffset, new int[]{0x00000000, barColor}, null, Shader.TileMode.CLAMP);
            scanPaint.setColor(barColor);

            // The bar is drawn before the direction checks, so at the turn it may sit at the
            // bottom edge; with bottom 700 and offset 700 it covers y 694 to 697.
            canvas.drawRect(0, scanOffset - gradientHeight, getWidth(), scanOffset - 3, scanPaint);
            // With top 300 and bottom 700, moving down flips once the offset reaches 700. Moving
            // up flips back once the offset is at or below 310, since the check subtracts 10.
            if (scanMovingDown && scanOffset >= scanFrame1.bottom) {
                scanMovingDown = false;
            }
            if (!scanMovingDown && scanOffset - 10f <= scanFrame1.top) {
                scanMovingDown = true;
            }
        } else {
            // With animation off the offset is parked at 0 and no bar is drawn, but the next frame
            // is still scheduled below.
            scanOffset = 0;
        }

        // The -1 matches InvalidateHandler.ID; this is the only place frames get scheduled, so
        // each draw requests the next one.
        handler.sendEmptyMessageDelayed(-1, frameDelayMs);
    }

    /**
     * Each corner is two rectangles, a vertical leg and a horizontal leg. When cornersInside is
     * true the legs lie just outside the frame edges, offset by cornerThickness. Otherwise they
     * lie inside; for example, with left and top at 100, length 32 and thickness 4, the top-left
     * legs are x 100–104, y 100–132 and x 104–132, y 100–104.
     */
    public final void drawCorners(Canvas canvas, RectF frame) {
        if (cornersInside) {
            canvas.drawRect(frame.left - cornerThickness,
                    (frame.top - cornerThickness),
                    frame.left,
                    ((frame.top) + cornerLength - cornerThickness),
                    cornerPaint);

            canvas.drawRect(frame.left,
                    (frame.top - cornerThickness),
                    (frame.left + cornerLength - cornerThickness),
                    (frame.top),
                    cornerPaint);

            canvas.drawRect((frame.right - cornerLength + cornerThickness),
                    (frame.top - cornerThickness),
                    (frame.right + cornerThickness),
                    (frame.top),
                    cornerPaint);

            canvas.drawRect((frame.right),
                    (frame.top),
                    (frame.right + cornerThickness),
                    ((frame.top) + cornerLength - cornerThickness),
                    cornerPaint);

            canvas.drawRect((frame.right),
                    (frame.bottom - cornerLength + cornerThickness),
                    (frame.right + cornerThickness),
                    (frame.bottom + cornerThickness),
                    cornerPaint);

            canvas.drawRect((frame.right - cornerLength + cornerThickness),
                    (frame.bottom),
                    (frame.right),
                    (frame.bottom + cornerThickness),
                    cornerPaint);

            canvas.drawRect((frame.left - cornerThickness),
                    (frame.bottom - cornerLength + cornerThickness),
                    frame.left,
                    (frame.bottom + cornerThickness),
                    cornerPaint);

            canvas.drawRect(frame.left,
                    frame.bottom,
                    (frame.left + cornerLength - cornerThickness),
                    (frame.bottom + cornerThickness),
                    cornerPaint);
        } else {

            canvas.drawRect(frame.left,
                    frame.top,
                    (frame.left + cornerThickness),
                    (frame.top + cornerLength),
                    cornerPaint);

            canvas.drawRect((frame.left + cornerThickness),
                    frame.top,
                    (frame.left + cornerLength),
                    (frame.top + cornerThickness),
                    cornerPaint);

            canvas.drawRect(frame.right - cornerLength,
                    frame.top,
                    frame.right,
                    frame.top + cornerThickness,
                    cornerPaint);

            canvas.drawRect(frame.right - cornerThickness,
                    frame.top + cornerThickness,
                    frame.right,
                    frame.top + cornerLength,
                    cornerPaint);

            canvas.drawRect(frame.right - cornerThickness,
                    frame.bottom - cornerLength,
                    frame.right,
                    frame.bottom,
                    cornerPaint);

            canvas.drawRect(frame.right - cornerLength,
                    frame.bottom - cornerThickness,
                    frame.right - cornerThickness,
                    frame.bottom,
                    cornerPaint);

            canvas.drawRect(frame.left,
                    frame.bottom - cornerLength,
                    (frame.left + cornerThickness),
                    frame.bottom,
                    cornerPaint);

            canvas.drawRect((frame.left + cornerThickness),
                    (frame.bottom - cornerThickness),
                    (frame.left + cornerLength),
                    (frame.bottom),
                    cornerPaint);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        synchronized (drawLock) {
            // An all-zero rectangle here sets both corner sizes to 0, so no corners show until a
            // scanning area is set.
            RectF frame = ScanningArea.rect;
            // This aliases ScanningArea.rect itself, so getViewFinderRect returns that shared object.
            viewFinderRect = frame;
            if (frame.bottom == 0 && frame.right ==0&&frame.top ==0&&frame.left==0){
                cornerLength = ExtFunctionsKt.dpToPx(0);
                cornerThickness = ExtFunctionsKt.dpToPx(0);
            }else {
                cornerLength = ExtFunctionsKt.dpToPx(32);
                cornerThickness = ExtFunctionsKt.dpToPx(4);
            }
            // Corners go first because drawScanBar clips the canvas for the rest of this draw.
            drawCorners(canvas, viewFinderRect);
            drawScanBar(canvas, viewFinderRect);
        }
    }

    /**
     * Before the first onDraw this is the empty RectF made in the constructor; after it, the same
     * object as ScanningArea.rect.
     */
    public RectF getViewFinderRect() {
        return viewFinderRect;
    }


    // Redraws the view each time the delayed frame message arrives.
    public static final class InvalidateHandler extends Handler {

        /**
         * Message code that drawScanBar sends; messages with any other code are ignored.
         */
        private static final int ID = -1;

        /**
         * The weak reference lets the view be collected while frame messages are still queued; a
         * cleared reference just skips the redraw.
         */
        public WeakReference<QRCoverView> viewRef;

        public InvalidateHandler(QRCoverView view) {
            // The no-argument Handler constructor binds to the looper of the calling thread, here
            // the one that builds the view.
            super();
            viewRef = new WeakReference<QRCoverView>(view);
        }

        @Override
        public final void handleMessage(Message m) {
            if (ID == m.what) {
                QRCoverView view = viewRef.get();
                if (view != null) {
                    view.invalidate();
                }
            }
        }
    }

}
