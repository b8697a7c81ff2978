/*
 * Draws a scanner viewfinder: a centered rounded frame whose pixels are cleared, and a horizontal
 * line that moves back and forth across it by scanStep pixels per frame. The constructor reads
 * sizes, colors and step from styled attributes, falling back to resource defaults. onSizeChanged
 * turns those dp sizes into the frame's pixel bounds and resets the line to the top. onDraw uses
 * the bounds and calls invalidate to keep animating. No children are laid out.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.barcodeutils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;

public class ScannerOverlay extends ViewGroup {

    /**
     * The scanning line color
     */
    public int lineColor;
    /**
     * The scanning frame dimensions
     */
    public int rectWidth;
    public int rectHeight;
    /**
     * The scanning line width
     */
    public int strokeWidth;
    public int scanStep;
    /**
     * The scanner frame bounds
     */
    public float top = 0;
    /**
     * Scan line position
     */
    public float lineY = top;
    public float left = 0;
    /**
     * Paint used by canvas to draw shapes on screen
     */
    public Paint linePaint;
    public Paint maskPaint;
    public PorterDuffXfermode clearMode;
    public boolean movingDown;
    public RectF frameRect;

    /**
     * Pass in context and attribute parameters
     *
     * @param context - the activity context
     * @param attrs   - the attributes to fetch data from
     */
    public ScannerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final Resources.Theme theme = context.getTheme();
        // Attributes are read by position in the ScannerOverlay styleable, each falling back to a
        // resource value. scanStep falls back to the same line_width resource as strokeWidth.
        final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ScannerOverlay, 0, 0);

        rectWidth = a.getInteger(4,
                getResources().getInteger(R.integer.scanner_rect_width));
        rectHeight = a.getInteger(3,
                getResources().getInteger(R.integer.scanner_rect_height));
        lineColor = a.getColor(0,
                ContextCompat.getColor(context, R.color.scanner_line));
        strokeWidth = a.getInteger(2,
                getResources().getInteger(R.integer.line_width));
        scanStep = a.getInteger(1,
                getResources().getInteger(R.integer.line_width));

        linePaint = new Paint();
        maskPaint = new Paint();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        frameRect = new RectF(0, 0, 0, 0);
        // A ViewGroup skips onDraw by default, so this is needed for the frame and line to be
        // drawn.
        setWillNotDraw(false);

    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Scales by horizontal pixel density against the 160 dpi baseline; for example 100 dp at 320
     * xdpi gives 200 px.
     */
    public int dpToPx(int dp) {
        float densityDpi = getResources().getDisplayMetrics().xdpi;
        return Math.round((float) dp * (densityDpi / 160.0f));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        maskPaint.setAntiAlias(true);
        // With CLEAR mode the rounded frame erases pixels instead of painting them, leaving the
        // frame area transparent.
        maskPaint.setXfermode(clearMode);

        canvas.drawRoundRect(frameRect, 15, 15, maskPaint);


        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);

        // Worked trace with top 100, scanStep 5 and a 200 px frame: lineY climbs 105, 110… until
        // it reaches 305, then falls back to exactly 105 and turns again. The equality test relies
        // on lineY landing exactly on top + scanStep.
        if (lineY >= top + dpToPx(rectHeight) + scanStep) {
            movingDown = true;
        } else if (lineY == top + scanStep) {
            movingDown = false;
        }

        if (movingDown) {
            lineY -= scanStep;
        } else {
            lineY += scanStep;
        }
        canvas.drawLine(left, lineY, left + dpToPx(rectWidth), lineY, linePaint);
        // Requests another draw immediately, so the line advances one step every frame.
        invalidate();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Log.e("onMeasure:", widthMeasureSpec + " " + heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int xSize = MeasureSpec.getSize(widthMeasureSpec);
        int ySize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact parent size wins. Otherwise rectWidth and rectHeight are used as raw pixel
        // counts, without dp conversion.
        int xUse = wMode == MeasureSpec.EXACTLY ? xSize : rectWidth;
        int yUse = hMode == MeasureSpec.EXACTLY ? ySize : rectHeight;

        setMeasuredDimension(
                xUse, yUse
        ); // requsted dims by parent have priority, fit dims used otherwise

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e("onSizeChanged:", w + " " + h + " " + oldw + " " + oldh);

        // Integer division centres the frame horizontally; for example a 1080 px width and a 600
        // px frame give left = 240.
        left = ((w - dpToPx(rectWidth)) / 2);
        // The frame is centred vertically, then raised by 100 dp.
        top = ((h - dpToPx(rectHeight)) / 2) - dpToPx(100);
        lineY = top;

        dpToPx(100);
        dpToPx(150);

        // frameRect is rebuilt from the new bounds on every size change, so onDraw always uses the
        // current size.
        frameRect = new RectF(left, top, left + dpToPx(rectWidth), top + dpToPx(rectHeight));

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
