/*
 * Touch listener singleton that stops the touched view's parent from intercepting the current
 * gesture. It returns false, so the view itself still receives and handles the event.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity;

public final class ParentTouchListener implements View.OnTouchListener {
    public static final ParentTouchListener INSTANCE = new ParentTouchListener();

    public final boolean onTouch(View view, MotionEvent event) {
        GenerateInfoActivity.Companion companion = GenerateInfoActivity.Companion;
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
